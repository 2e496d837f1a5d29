/*
 * Thin static wrappers, each making one Android platform or Material call with fixed arguments.
 * None keeps state, and each returns or applies the result of the single call it wraps.
 */
package com.dallefen.haiker.view;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.view.MenuItem;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

public abstract class PlatformApiHelper {

    /**
     * Looks up the same channel id that createAvailabilityChannel uses, so it finds that channel
     * once it is registered and returns null before then.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * The channel is only built here and must still be handed to the notification manager before
     * it exists.
     */
    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, 4);
    }

    /**
     * With a null receiver nothing is registered; the call only returns the current sticky intent
     * matching the filter, or null.
     */
    public static Intent registerReceiverExported(Context context, IntentFilter intentFilter) {
        return context.registerReceiver(null, intentFilter, 4);
    }

    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(1);
    }

    public static AudioFocusRequest.Builder disableWillPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    public static OffsetDateTime toUtcOffsetDateTime(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    /**
     * Replaces the whole colorMode field, so any bits the caller wants to keep must already be set
     * in colorMode.
     */
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void abandonFocusRequest(AudioManager manager, AudioFocusRequest request) {
        manager.abandonAudioFocusRequest(request);
    }

    public static void clearIconTint(MenuItem item) {
        item.setIconTintList(null);
    }

    public static void enableAutofill(TextInputLayout layout) {
        layout.setImportantForAutofill(1);
    }
}
