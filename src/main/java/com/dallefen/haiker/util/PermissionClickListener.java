/*
 * Dialog click handler that ends with the given intent started, if present, and TRUE reported to
 * the MapFragmentCallback. When background location is requested, that work is wrapped in a
 * FigureCallback with id 0. On API 29 and above, ACCESS_BACKGROUND_LOCATION is requested first;
 * the work runs in either case.
 */
package com.dallefen.haiker.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.dallefen.haiker.view.MapFragmentCallback;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final Intent intent;
    public final MapFragmentCallback callback;
    public final boolean requestBackground;

    public PermissionClickListener(boolean z, FragmentActivity activity, Intent intent, MapFragmentCallback mapFragmentCallback) {
        this.requestBackground = z;
        this.activity = activity;
        this.intent = intent;
        this.callback = mapFragmentCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MapFragmentCallback mapFragmentCallback = this.callback;
        // The activity serves as the Context both for launching the intent and for building the
        // permission request.
        Context context = this.activity;
        Intent intent = this.intent;
        if (this.requestBackground) {
            // Id 0 performs the same steps as the non-background branch below, so both routes end
            // with the intent started and TRUE reported.
            FigureCallback figureCallback = new FigureCallback(intent, 0, mapFragmentCallback, context);
            // Background location has to be requested separately on API 29+.
            if (Build.VERSION.SDK_INT >= 29) {
                String[] strArr = {"android.permission.ACCESS_BACKGROUND_LOCATION"};
                ActivityCompat.requestPermissions(this.activity, strArr, 11);
            }
            figureCallback.invoke();
            return;
        }
        // A null intent only skips the launch, and the callback still receives TRUE.
        if (intent != null) {
            context.startActivity(intent);
        }
        mapFragmentCallback.invoke(Boolean.TRUE);
    }
}
