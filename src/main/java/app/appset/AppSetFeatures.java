/*
 * Declares the single "app_set_id" feature at version 1 and exposes it both alone and as a
 * one-element array.
 */
package app.appset;

import com.google.android.gms.common.Feature;

public abstract class AppSetFeatures {
    public static final Feature appSetIdFeature;
    public static final Feature[] features;

    static {
        Feature featureInfo = new Feature("app_set_id", 1L);
        appSetIdFeature = featureInfo;
        features = new Feature[]{featureInfo};
    }
}
