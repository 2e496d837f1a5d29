// Stand-in for the Mobile Ads SDK's InitializationStatus (no adapters here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {}
