/*
 * Connects ShopHelper to this view model: state callbacks feed state and message callbacks feed
 * messages.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.J_2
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

    val state = J_2<Any>()
    val messages = SingleLiveEvent<Any>()

    init {
        // Both callbacks are registered before startConnection, so nothing reported during
        // connection lacks a receiver; mode 0 handles state, mode 1 handles messages.
        shopHelper.setStateCallback(ShopCallback(this, 0))
        shopHelper.setMessageCallback(ShopCallback(this, 1))
        shopHelper.startConnection()
    }
}
