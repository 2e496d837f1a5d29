package com.dallefen.haiker.util

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Logs the end of the Mobile Ads initialisation that precedes a banner load. */
class AdInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        Log.d("Ad-Tracklia", "Initialized")
    }
}
