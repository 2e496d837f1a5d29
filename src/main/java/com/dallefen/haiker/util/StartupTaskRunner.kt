package com.dallefen.haiker.util

import com.dallefen.haiker.shop.ShopHelper

/** Run by MainActivity at start: connects billing and reloads the purchases, which refreshes the Pro state. */
class StartupTaskRunner(private val shopHelper: ShopHelper) {
    fun run() = shopHelper.startConnection()
}
