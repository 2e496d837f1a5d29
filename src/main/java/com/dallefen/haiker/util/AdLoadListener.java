/*
 * Acts on the result of an ad load, with kind set by the constructor used: kind 0 shows or hides
 * an AdView. (Kind 1, a Mobile Ads SDK internal forwarder to its In target, is left out: see README.)
 */
package com.dallefen.haiker.util;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadListener extends AdListener {
    public final int kind;
    public final Object target;

    public AdLoadListener(AdView target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * Only kind 0 acts here: it logs, then makes the view visible.
     */
    @Override
    public final void onAdLoaded() {
        switch (this.kind) {
            case 0:
                Log.d("Ad-Tracklia", "AD loaded.");
                ((AdView) this.target).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Kind 0 hides the view with GONE, so it takes no layout space, then logs.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            case 0:
                ((AdView) this.target).setVisibility(View.GONE);
                Log.e("Ad-Tracklia", "AD load failed.");
                return;
        }
    }
}
