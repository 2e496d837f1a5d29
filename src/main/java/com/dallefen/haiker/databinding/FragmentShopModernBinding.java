/*
 * Gathers the views of fragment_shop_modern under a ScrollView root: a back button, purchase
 * texts, a loading bar, plan containers with their price texts, buy and compare buttons, and two
 * nested bindings for sub-layouts. bind casts an already inflated view, and the constructor
 * resolves every id once with findViewById and no null checks.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallefen.haiker.R;

import databinding.PurchasedStatusLayoutBinding;

/** View binding of layout/fragment_shop_modern.xml (written like a generated one). */
public final class FragmentShopModernBinding {
    private final ScrollView rootView;
    public final ImageButton backButton;
    public final TextView purchasedTitle, purchaseDetails, freeTrialBadge, yearlyPriceText, yearlyMonthlyText, monthlyPriceText, lifetimePriceText;
    public final ProgressBar loadingLayout;
    /**
     * yearlyButton, monthlyButton and lifetimeButton are LinearLayouts, not Buttons, while
     * buyButton and compareButton are real Buttons.
     */
    public final LinearLayout plansLayout, yearlyButton, monthlyButton, lifetimeButton;
    public final Button buyButton, compareButton;
    public final PurchasedStatusLayoutBinding purchasedLayout;
    public final ShopErrorLayoutBinding errorLayout;

    private FragmentShopModernBinding(ScrollView rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.backButton);
        purchasedTitle = rootView.findViewById(R.id.purchasedTitle);
        purchaseDetails = rootView.findViewById(R.id.purchaseDetails);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        plansLayout = rootView.findViewById(R.id.plansLayout);
        yearlyButton = rootView.findViewById(R.id.yearlyButton);
        monthlyButton = rootView.findViewById(R.id.monthlyButton);
        lifetimeButton = rootView.findViewById(R.id.lifetimeButton);
        freeTrialBadge = rootView.findViewById(R.id.freeTrialBadge);
        yearlyPriceText = rootView.findViewById(R.id.yearlyPriceText);
        yearlyMonthlyText = rootView.findViewById(R.id.yearlyMonthlyText);
        monthlyPriceText = rootView.findViewById(R.id.monthlyPriceText);
        lifetimePriceText = rootView.findViewById(R.id.lifetimePriceText);
        buyButton = rootView.findViewById(R.id.buyButton);
        compareButton = rootView.findViewById(R.id.compareButton);
        // The two nested bindings are created inside this constructor from the views with ids
        // purchasedLayout and errorLayout, so building this binding also runs their bind methods,
        // and an exception from either stops this one from being built.
        purchasedLayout = PurchasedStatusLayoutBinding.bind(rootView.findViewById(R.id.purchasedLayout));
        errorLayout = ShopErrorLayoutBinding.bind(rootView.findViewById(R.id.errorLayout));
    }

    public ScrollView getRoot() { return rootView; }

    /**
     * view must be a ScrollView; any other type makes the cast throw.
     */
    public static FragmentShopModernBinding bind(View view) { return new FragmentShopModernBinding((ScrollView) view); }
}
