// Stand-in for the Mobile Ads SDK's AdLoadCallback (full-screen ad loads).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
