/*
 * Handles the shop screen's clicks with one listener class, kind choosing the action. Selecting a
 * plan writes fragment.purchaseOption and redraws prices and buttons; the buy action then reads
 * that option and the ProductDetails left on the matching button's tag, so a plan choice and a
 * rendered plan list come before any purchase.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import com.android.billingclient.api.ProductDetails
import com.dallefen.haiker.R
import com.dallefen.haiker.shop.freeSubscriptionOffer
import app.log.Logger2

class ShopClickListener(val fragment: ShopFragment, val kind: Int) : View.OnClickListener
{
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Select Yearly plan
                fragment.purchaseOption = ShopFragment.PurchaseOption.YEARLY
                // refreshPrices and refreshButtons run in the same order as after the plan list is
                // rendered, so the screen reflects the new choice.
                fragment.refreshPrices()
                fragment.refreshButtons()
            }
            1 -> {
                // Select Monthly plan
                fragment.purchaseOption = ShopFragment.PurchaseOption.MONTHLY
                fragment.refreshPrices()
                fragment.refreshButtons()
            }
            2 -> {
                // Select Lifetime plan
                fragment.purchaseOption = ShopFragment.PurchaseOption.LIFETIME
                fragment.refreshPrices()
                fragment.refreshButtons()
            }
            3 -> {
                // Buttons action
                // Use stored product details from tag
                val productDetails = when (fragment.purchaseOption) {
                    // as? gives null when a tag holds no ProductDetails, and then the tap does
                    // nothing.
                    ShopFragment.PurchaseOption.YEARLY -> fragment.binding.yearlyButton.tag as? ProductDetails
                    ShopFragment.PurchaseOption.MONTHLY -> fragment.binding.monthlyButton.tag as? ProductDetails
                    ShopFragment.PurchaseOption.LIFETIME -> fragment.binding.lifetimeButton.tag as? ProductDetails
                }
                if (productDetails != null) {
                    when (fragment.purchaseOption) {
                        ShopFragment.PurchaseOption.YEARLY,
                        ShopFragment.PurchaseOption.MONTHLY -> {
                            // Try free subscription offer first
                            val offer = productDetails.freeSubscriptionOffer ?: productDetails.subscriptionOfferDetails?.firstOrNull()
                            val offerToken = offer?.offerToken
                            if (offerToken == null) {
                                // Without an offer token no purchase starts; the product id is
                                // only logged.
                                Logger2.debug("ShopFragment", "No offer token available for ${productDetails.productId}")
                            } else {
                                fragment.viewModel.shopHelper.buy(fragment.requireActivity(), productDetails, offerToken)
                            }
                        }
                        ShopFragment.PurchaseOption.LIFETIME -> {
                            // Buy lifetime product details
                            fragment.viewModel.shopHelper.buy(fragment.requireActivity(), productDetails)
                        }
                    }
                }
            }
            4 -> {
                // Return to the previous activity
                fragment.requireActivity().onBackPressed()
            }
            5 -> {
                // Open Feature Comparison Sheet
                fragment.analyticsTracker.value.logEvent("feature_comparison_opened", bundleOf("source" to "shop"))
                val sheet = FeatureComparisonBottomSheet()
                // The sheet is shown in the child fragment manager, tagged with its class's simple
                // name.
                sheet.show(fragment.childFragmentManager, FeatureComparisonBottomSheet::class.simpleName)
            }
            6 -> {
                // Manage Subscription (Google Play)
                val context = fragment.requireContext()
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Any failure to start the view intent, such as no app able to handle it, is
                    // caught and reported with a long toast instead of crashing.
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, R.string.cannot_open_subscriptions, Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                // Try reconnect
                fragment.viewModel.shopHelper.startConnection()
            }
        }
    }
}
