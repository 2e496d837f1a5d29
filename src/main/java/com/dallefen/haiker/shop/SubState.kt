/*
 * Billing states as a sealed class: loading, no connection, not bought with the details of all
 * three plans, or bought with its order id, plan and optional details.
 */
package com.dallefen.haiker.shop

import com.android.billingclient.api.ProductDetails

/** What the billing connection reports to the shop. */
sealed class SubState {
    object Loading : SubState()
    object CantConnect : SubState()
    class NotPurchased(val monthlyDetails: ProductDetails, val yearlyDetails: ProductDetails, val lifetimeDetails: ProductDetails) : SubState()
    class Purchased(val orderId: String, val purchaseType: PurchaseType, val productDetails: ProductDetails?) : SubState()
}

enum class PurchaseType { Monthly, Yearly, Lifetime }
