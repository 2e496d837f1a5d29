package app.appset;

import features.FeatureInfo;

public abstract class AppSetFeatures {
    public static final FeatureInfo appSetIdFeature;
    public static final FeatureInfo[] features;

    static {
        // The only entry in features: app_set_id with value 1.
        FeatureInfo featureInfo = new FeatureInfo("app_set_id", 1L);
        appSetIdFeature = featureInfo;
        features = new FeatureInfo[]{featureInfo};
    }
}
