/*
 * Acts on the result of an ad load, with kind set by the constructor used: kind 0 shows or hides
 * an AdView, kind 1 passes errors to an In target.
 */
package com.dallefen.haiker.util;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.In;

import java.util.Objects;

public final class AdLoadListener extends F2.b_2 {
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
    public final void i() {
        switch (this.kind) {
            case 0:
                Log.d("Ad-Tracklia", "AD loaded.");
                ((AdView) this.target).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Kind 0 hides the view with GONE, so it takes no layout space, then logs; other kinds pass
     * In.L3(error) to target.I3.
     */
    @Override
    public final void c(F2.j_2 error) {
        switch (this.kind) {
            case 0:
                ((AdView) this.target).setVisibility(View.GONE);
                Log.e("Ad-Tracklia", "AD load failed.");
                return;
            default:
                ((In) this.target).I3(In.L3(error));
                break;
        }
    }

    /**
     * Unlike the AdView constructor, this one rejects a null target.
     */
    public AdLoadListener(In target) {
        super();
        kind = 1;
        Objects.requireNonNull(target);
        this.target = target;
    }
}
