/*
 * Fills two ordinal-indexed tables, one for ShopFragment.PurchaseOption and one for PurchaseType.
 * Each constant gets a case number from 1 to 3 so int switches can use it.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.shop.PurchaseType;

public abstract class PurchaseSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$view$ShopFragment$PurchaseOption;
    public static final int[] $SwitchMap$com$edsa$haiker$shop$PurchaseType;

    static {
        int[] is = new int[ShopFragment.PurchaseOption.values().length];
        try {
            is[ShopFragment.PurchaseOption.YEARLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[ShopFragment.PurchaseOption.MONTHLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[ShopFragment.PurchaseOption.LIFETIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$view$ShopFragment$PurchaseOption = is;
        // The order differs from the table above: LIFETIME is 3 as a PurchaseOption but Lifetime
        // is 1 as a PurchaseType. A number from one table means nothing in the other.
        int[] is1 = new int[PurchaseType.values().length];
        try {
            is1[PurchaseType.Lifetime.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is1[PurchaseType.Yearly.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is1[PurchaseType.Monthly.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$edsa$haiker$shop$PurchaseType = is1;
    }
}
