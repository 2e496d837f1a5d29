/*
 * Derives trial and price details from Play Billing product details. It finds the subscription
 * offer that has a zero-priced pricing phase. The billing period of that free phase becomes a day
 * count, and the same offer is preferred when choosing the price string to show. A product without
 * a free phase therefore yields null days and shows the price of its first offer instead.
 */
package com.dallefen.haiker.shop

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

val ProductDetails.freeSubscriptionOffer: ProductDetails.SubscriptionOfferDetails?
    get() {
        val offers = subscriptionOfferDetails ?: return null
        val freeOffer =
            offers.firstOrNull {
                val pricingPhases = it.pricingPhases.pricingPhaseList
                if (pricingPhases.isEmpty()) {
                    return@firstOrNull false
                }

                pricingPhases.any { (it.priceAmountMicros == 0.toLong()) }
            }
        return freeOffer
    }

val ProductDetails.billingPeriodDays: Int?
    get() {
        val offerDetails = freeSubscriptionOffer ?: return null
        val pricingPhases = offerDetails.pricingPhases ?: return null
        val pricingPhasesList = pricingPhases.pricingPhaseList ?: return null
        val billingPeriod =
            pricingPhasesList.find { it.priceAmountMicros == 0.toLong() }?.billingPeriod
                ?: return null

        // The billing period is an ISO 8601 duration, matched first as days and then as weeks:
        // "P7D" gives 7 and "P2W" gives 14, while a period such as "P1M" matches neither and gives
        // null.
        Regex("""P(\d+)D""").find(billingPeriod)?.let { match ->
            val days = match.groupValues[1].toIntOrNull()
            if (days != null) {
                return days
            }
        }

        Regex("""P(\d+)W""").find(billingPeriod)?.let { match ->
            val weeks = match.groupValues[1].toIntOrNull()
            return weeks?.let { it * 7 }
        }

        return null
    }

val ProductDetails.formattedPrice: String
    get() {
        // Every missing offer, phase list or phase ends in "-" rather than null, so callers always
        // get something printable.
        val offerDetails =
            freeSubscriptionOffer ?: subscriptionOfferDetails?.firstOrNull() ?: return "-"
        val pricingPhases = offerDetails.pricingPhases ?: return "-"
        val pricingPhasesList = pricingPhases.pricingPhaseList ?: return "-"
        // The last phase is taken because phases run in order and the last one follows any free or
        // introductory phases, so it carries the recurring price.
        val formattedPrice = pricingPhasesList.lastOrNull()?.formattedPrice ?: return "-"
        return formattedPrice
    }

val BillingResult.isSuccessful: Boolean
    get() {
        return responseCode == BillingClient.BillingResponseCode.OK
    }
