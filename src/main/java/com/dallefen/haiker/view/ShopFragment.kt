/*
 * The shop screen wires its plan, buy, back, compare, purchased and retry buttons to one click
 * listener class keyed by code. It renders the view model's state and messages through a mapper
 * keyed the same way. The chosen plan lives in purchaseOption, and refreshPrices and
 * refreshButtons redraw the selection and the buy label from it. Both refresh methods need the
 * binding that onViewCreated sets first.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import base.BaseFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentShopModernBinding
import com.dallefen.haiker.shop.freeSubscriptionOffer
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.vm.ShopViewModel
import com.android.billingclient.api.ProductDetails

/** The shop (opened by MainActivity.openShop): the three plans and buy, the purchased plan, or a retry. */
class ShopFragment : BaseFragment(R.layout.fragment_shop_modern) {
    enum class PurchaseOption { YEARLY, MONTHLY, LIFETIME }

    lateinit var binding: FragmentShopModernBinding
    /**
     * Both this and the tracker are created on first use, not when the fragment is constructed.
     */
    val viewModel: ShopViewModel by lazy(ShopViewModelProvider(this, null, null))
    val analyticsTracker: Lazy<AnalyticsTracker> = lazy(ShopFragmentBillingProvider(this, null, null))
    /**
     * Yearly is preselected until a plan button changes it.
     */
    var purchaseOption = PurchaseOption.YEARLY

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.nav_shop)
        // This must come before everything below: binding is lateinit, and any earlier access
        // throws.
        binding = ShopFragmentBinder(view)
        binding.yearlyButton.setOnClickListener(ShopClickListener(this, 0))
        binding.monthlyButton.setOnClickListener(ShopClickListener(this, 1))
        binding.lifetimeButton.setOnClickListener(ShopClickListener(this, 2))
        binding.buyButton.setOnClickListener(ShopClickListener(this, 3))
        binding.backButton.setOnClickListener(ShopClickListener(this, 4))
        binding.compareButton.setOnClickListener(ShopClickListener(this, 5))
        binding.purchasedLayout.button.setOnClickListener(ShopClickListener(this, 6))
        binding.errorLayout.retryButton.setOnClickListener(ShopClickListener(this, 7))
        // The observers stop with the view's lifecycle; mapper kind 0 renders state and kind 1
        // renders messages.
        viewModel.state.observe(viewLifecycleOwner, Observer { ShopStateMapper(this, 0)(it) })
        viewModel.messages.observe(viewLifecycleOwner, Observer { ShopStateMapper(this, 1)(it) })
    }

    /** Marks the chosen plan. */
    fun refreshPrices() {
        // Exactly one plan button is selected at a time.
        binding.yearlyButton.isSelected = purchaseOption == PurchaseOption.YEARLY
        binding.monthlyButton.isSelected = purchaseOption == PurchaseOption.MONTHLY
        binding.lifetimeButton.isSelected = purchaseOption == PurchaseOption.LIFETIME
    }

    /** Names the buy button after the chosen plan: a free trial, a subscription or a one-time purchase. */
    fun refreshButtons() {
        binding.buyButton.setText(when {
            purchaseOption == PurchaseOption.LIFETIME -> R.string.buy_lifetime
            // The yearly button's tag is read as its ProductDetails; if the tag is missing or has
            // no free offer, the label falls back to subscribe.
            purchaseOption == PurchaseOption.YEARLY && (binding.yearlyButton.tag as? ProductDetails)?.freeSubscriptionOffer != null -> R.string.start_free_trial
            else -> R.string.subscribe
        })
    }

    fun showMessage(message: String) = showSnackbar(message)
}
