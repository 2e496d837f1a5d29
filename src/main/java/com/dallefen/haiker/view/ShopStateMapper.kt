/*
 * Renders shop state onto ShopFragment's binding: with kind 0 the value is a SubState that decides
 * which of four panes, loading, plans, purchased or error, is visible and fills that pane, and
 * with any other kind the value is a ShowMessage2 whose text goes to showMessage. Every SubState
 * branch shows exactly one pane and hides the other three, so a state change never leaves two
 * visible. The plans branch stores each ProductDetails on its button tag and then calls
 * refreshPrices and refreshButtons. The function always returns Unit.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.R
import com.dallefen.haiker.shop.PurchaseType
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.shop.formattedPrice
import com.dallefen.haiker.shop.freeSubscriptionOffer
import com.dallefen.haiker.vm.ShowMessage2
import databinding.PurchasedStatusLayoutBinding
import extensions.hide
import extensions.show
import app.log.Logger2

class ShopStateMapper(
    val fragment: ShopFragment,
    val kind: Int,
) : (Any?) -> Any {

    /**
     * The value is cast without a check, so kind 0 must only receive SubState and other kinds only
     * ShowMessage2, or a ClassCastException is thrown.
     */
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val state = value as SubState
                when (state) {
                    is SubState.Loading -> {
                        fragment.binding.loadingLayout.show()
                        fragment.binding.plansLayout.hide()
                        fragment.binding.purchasedLayout.root.hide()
                        fragment.binding.errorLayout.root.hide()
                    }
                    is SubState.NotPurchased -> {
                        val monthlyProduct = state.monthlyDetails
                        val yearlyProduct = state.yearlyDetails
                        val lifetimeProduct = state.lifetimeDetails
                        fragment.binding.loadingLayout.hide()
                        fragment.binding.plansLayout.show()
                        fragment.binding.purchasedLayout.root.hide()
                        fragment.binding.errorLayout.root.hide()
                        // Update plan details
                        fragment.binding.apply {
                            // Yearly
                            yearlyPriceText.text = "${yearlyProduct.formattedPrice} / ${fragment.getString(R.string.yearly)}"
                            // The free-trial badge follows whether getFreeSubscriptionOffer finds
                            // an offer on the yearly product.
                            if (yearlyProduct.freeSubscriptionOffer != null) {
                                freeTrialBadge.show()
                            } else {
                                freeTrialBadge.hide()
                            }
                            // Monthly equivalent of the yearly price
                            val priceText = yearlyProduct.formattedPrice
                            val yearlyPrice = try {
                                // Stripping everything but digits, dots and commas, then turning
                                // commas into dots, yields the number: a yearly price shown as
                                // €59.99 gives 59.99, and 59,99 € also gives 59.99; text that
                                // still does not parse gives null.
                                Regex("[^\\d.,]").replace(priceText, "").replace(",", ".").toDoubleOrNull()
                            } catch (e: Exception) {
                                Logger2.printThrowable(e)
                                null
                            }
                            val currencyText = yearlyProduct.formattedPrice
                            var currency: String? = null
                            try {
                                // The currency symbol is the first character that is not a digit,
                                // dot, comma or whitespace, so €59.99 and 59,99 € both give €.
                                currency = Regex("[^\\d.,\\s]").find(currencyText)?.value
                            } catch (e: Exception) {
                                Logger2.printThrowable(e)
                            }

                            if (yearlyPrice != null && currency != null) {
                                // With 59.99 and €, 59.99 / 12 is about 4.9992, which %.2f rounds
                                // to 5.00, giving (€5.00 / month) with the month string;
                                // String.format uses the default locale, so the decimal mark
                                // follows the device. The line is hidden when either the number or
                                // the symbol is missing.
                                val monthlyEquivalent = yearlyPrice / 12.0
                                yearlyMonthlyText.show()
                                yearlyMonthlyText.text = String.format("(%s%.2f / ${fragment.getString(R.string.month)})", currency, monthlyEquivalent)
                            } else {
                                yearlyMonthlyText.hide()
                            }
                            monthlyPriceText.text = "${monthlyProduct.formattedPrice} / ${fragment.getString(R.string.month)}"
                            // A lifetime product without one-time purchase details shows a dash
                            // instead of a price.
                            lifetimePriceText.text = lifetimeProduct.oneTimePurchaseOfferDetails?.formattedPrice ?: "-"
                            // ShopClickListener kind 3 reads these tags back, choosing the one
                            // that matches the selected plan, to pick the product to buy.
                            monthlyButton.tag = monthlyProduct
                            yearlyButton.tag = yearlyProduct
                            lifetimeButton.tag = lifetimeProduct
                            // Refresh price layout
                            fragment.refreshPrices()
                            // Refresh buttons UI
                            fragment.refreshButtons()
                        }
                    }
                    is SubState.Purchased -> {
                        fragment.binding.loadingLayout.hide()
                        fragment.binding.plansLayout.hide()
                        fragment.binding.errorLayout.root.hide()
                        fragment.binding.purchasedLayout.root.show()
                        // Set title
                        fragment.binding.purchasedTitle.setText(R.string.pro_plan)
                        fragment.binding.purchaseDetails.hide()
                        // Update purchase status
                        PurchasedStatusLayoutBinding.bind(fragment.binding.purchasedLayout.root).apply {
                            // Plan name
                            statusView.text = when (state.purchaseType) {
                                PurchaseType.Lifetime -> fragment.getString(R.string.lifetime)
                                PurchaseType.Yearly -> fragment.getString(R.string.annual)
                                PurchaseType.Monthly -> fragment.getString(R.string.monthly)
                            }
                            // Order number
                            orderView.text = fragment.getString(R.string.order_number, state.orderId)
                            // Lifetime purchases show only the plan name and order number; the
                            // price line and the button are kept for subscriptions.
                            if (state.purchaseType != PurchaseType.Lifetime) {
                                // Price paid
                                var priceText: String? = null
                                val productDetails = state.productDetails
                                // The price line appears only when productDetails is present, so a
                                // subscription whose details are missing shows no paid text while
                                // the button still appears.
                                if (productDetails != null) {
                                    when (state.purchaseType) {
                                        PurchaseType.Yearly -> priceText = "${productDetails.formattedPrice} / ${fragment.getString(R.string.yearly)}"
                                        PurchaseType.Monthly -> priceText = "${productDetails.formattedPrice} / ${fragment.getString(R.string.month)}"
                                        else -> {}
                                    }
                                }
                                if (priceText != null) {
                                    labelView.show()
                                    labelView.text = fragment.getString(R.string.you_paid, priceText)
                                }
                                // Show the button for subscriptions
                                button.show()
                            }
                            // Order number click action
                            orderView.setOnClickListener(ClickActionListener(6, fragment, state))
                        }
                    }
                    is SubState.CantConnect -> {
                        fragment.binding.loadingLayout.hide()
                        fragment.binding.plansLayout.hide()
                        fragment.binding.purchasedLayout.root.hide()
                        fragment.binding.errorLayout.root.show()
                    }
                }
            }
            else -> {
                fragment.showMessage((value as ShowMessage2).message)
            }
        }
        return Unit
    }
}
