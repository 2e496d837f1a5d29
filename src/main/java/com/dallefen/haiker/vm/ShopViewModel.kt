/*
 * Connects ShopHelper to this view model: state callbacks feed state and message callbacks feed
 * messages.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base.SingleLiveEvent
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.util.CryptoPreferences

class ShopViewModel(
    val shopHelper: ShopHelper,
    val cryptoPreferences: CryptoPreferences,
    val preferences: Preferences
) : ViewModel() {

    val state = MutableLiveData<Any>()
    val messages = SingleLiveEvent<Any>()

    init {
        // Both callbacks are registered before startConnection, so nothing reported during
        // connection lacks a receiver; mode 0 handles state, mode 1 handles messages.
        shopHelper.stateCallback = ShopCallback(this, 0)
        shopHelper.messageCallback = ShopCallback(this, 1)
        shopHelper.startConnection()
    }
}
