package com.dallefen.haiker.shop

import androidx.lifecycle.MutableLiveData
import app.log.Logger2
import base.UiResult
import com.dallefen.haiker.util.CryptoPreferences

/**
 * App-wide store watcher (MainActivity): keeps the pro flag in step with what billing reports and
 * sends freeState when a pro user's purchase is no longer found. Loading and CantConnect change nothing.
 */
class GlobalSubscriptionHandler(val shopHelper: ShopHelper, val settings: CryptoPreferences) {
    val event = MutableLiveData<UiResult<SubscriptionStateBase>>()

    init {
        @Suppress("UNCHECKED_CAST")
        shopHelper.stateCallback = SubscriptionHandlerFunction(this, 0) as (SubState) -> Unit
        @Suppress("UNCHECKED_CAST")
        shopHelper.messageCallback = SubscriptionHandlerFunction(this, 1) as (String) -> Unit
        shopHelper.startConnection()
    }

    companion object {
        @JvmStatic
        fun onSubStateChanged(handler: GlobalSubscriptionHandler, state: SubState): Any {
            if (state is SubState.Purchased) handler.settings.setPro(true)
            else if (state is SubState.NotPurchased && handler.settings.isPro()) {
                handler.settings.setPro(false)
                handler.event.postValue(UiResult(SubscriptionStateItem.freeState))
            }
            return Unit
        }

        @JvmStatic
        fun onMessageReceived(handler: GlobalSubscriptionHandler, message: String): Any = Logger2.debug("GlobalSubscriptionHandler", message)
    }
}
