/*
 * Callback that opens the shop screen from a stored context, tagging the visit with the source
 * "pro_dialog", then returns Unit.
 */
package com.dallefen.haiker.util;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProDialogAction implements Function0 {
    public final int kind;
    public final Context localContext$inlined;

    /**
     * Only the context and kind are kept. Kinds 0, 1 and any other value all make the same call,
     * so kind does not change behaviour.
     */
    public ProDialogAction(ProFeatureGate proFeatureGate, Context context, int i) {
        this.kind = i;
        this.localContext$inlined = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ProFeatureGate.openShopFragment(this.localContext$inlined, "pro_dialog");
                return Unit.INSTANCE;
            case 1:
                ProFeatureGate.openShopFragment(this.localContext$inlined, "pro_dialog");
                return Unit.INSTANCE;
            default:
                ProFeatureGate.openShopFragment(this.localContext$inlined, "pro_dialog");
                return Unit.INSTANCE;
        }
    }
}
