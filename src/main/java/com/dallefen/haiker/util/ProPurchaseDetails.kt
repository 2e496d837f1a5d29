/*
 * Holds an order id and a purchase time, both private.
 */
package com.dallefen.haiker.util

data class ProPurchaseDetails(
    private val orderId: String?,
    private val purchaseDate: Long
)
