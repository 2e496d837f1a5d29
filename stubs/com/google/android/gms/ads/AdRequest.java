// Stand-in for the Mobile Ads SDK's AdRequest (carries nothing: nothing is ever sent).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(this); }
    }
}
