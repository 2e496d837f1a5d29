/*
 * Fetches remote configuration, with the calling coroutine waiting until the task reports back. The config object is built lazily through remoteConfig on first use and
 * reused afterwards.
 */
package com.dallefen.haiker.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.tasks.TasksKt;

public final class AppDispatchers {
    // ProviderFactory(19): settings (1 h fetch interval) and the in-app defaults, over the public API.
    public final Lazy<FirebaseRemoteConfig> remoteConfig = LazyKt.lazy(() -> {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build());
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("show_subs_only", false);
        defaults.put("enable_security", false);
        defaults.put("enable_rewarded_ads", true);
        defaults.put("enable_interstitials", true);
        defaults.put("rewarded_daily_limit", 5L);
        config.setDefaultsAsync(defaults);
        return config;
    });

    /** Fetches and activates the remote values; the coroutine waits for the task. */
    public final Object fetchRemoteConfig(Continuation<? super Boolean> continuation) {
        return TasksKt.await(this.remoteConfig.getValue().fetchAndActivate(), continuation);
    }
}
