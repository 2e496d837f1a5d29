/*
 * Value object for one row comparing free and pro plans. It holds a feature name and whether the
 * free plan offers it, while pro availability is fixed as true.
 */
package com.dallefen.haiker.shop;

public final class FeatureComparison {
    public final String featureName;
    public final boolean isFreeAvailable;

    public FeatureComparison(String str, boolean z) {
        this.featureName = str;
        this.isFreeAvailable = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeatureComparison)) {
            return false;
        }
        FeatureComparison featureComparison = (FeatureComparison) obj;
        // featureName.equals is called on this instance, so a null name throws
        // NullPointerException.
        return this.featureName.equals(featureComparison.featureName) && this.isFreeAvailable == featureComparison.isFreeAvailable;
    }

    @Override
    public final int hashCode() {
        // Mixes the name hash with 1231 or 1237 for the free flag (the Boolean.hashCode values)
        // and a constant 1231 for the fixed pro flag, staying consistent with equals.
        return (((this.featureName.hashCode() * 31) + (this.isFreeAvailable ? 1231 : 1237)) * 31) + 1231;
    }

    @Override
    public final String toString() {
        return "FeatureComparison(featureName=" + this.featureName + ", isFreeAvailable=" + this.isFreeAvailable + ", isProAvailable=true)";
    }
}
