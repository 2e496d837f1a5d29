/*
 * Exposes the retry button of a LinearLayout-rooted error layout; bind casts the view, and the
 * private constructor looks the button up once by id.
 */
package com.dallefen.haiker.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallefen.haiker.R;

/** View binding of layout/shop_error_layout.xml (written like a generated one). */
public final class ShopErrorLayoutBinding {
    private final LinearLayout rootView;
    public final Button retryButton;

    private ShopErrorLayoutBinding(LinearLayout rootView) {
        this.rootView = rootView;
        retryButton = rootView.findViewById(R.id.retryButton);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * Throws ClassCastException when the view is not a LinearLayout.
     */
    public static ShopErrorLayoutBinding bind(View view) { return new ShopErrorLayoutBinding((LinearLayout) view); }
}
