/*
 * Fetches remote configuration, with the calling coroutine waiting on a SafeContinuation until the
 * task chain reports back. The config object is built lazily through remoteConfig on first use and
 * reused afterwards.
 */
package com.dallefen.haiker.util;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler$FetchType;

import java.util.HashMap;

import app.di.ProviderFactory;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import app.map.overlay.MultiRoleAdapter;

public final class AppDispatchers {
    public final Lazy remoteConfig = LazyKt.b(new ProviderFactory(19));

    /**
     * Reads the handler's stored minimum fetch interval and copies its headers, adding a
     * fetch-type header. It then chains three steps, each on its own executor, and registers a
     * MultiRoleAdapter holding the continuation on the final task.
     */
    public final Object fetchRemoteConfig(Continuation continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.b(continuation));
        v5.b_2 config = (v5.b_2) this.remoteConfig.getValue();
        w5.g_2 fetchHandler = config.f;
        long interval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", w5.g_2.i);
        // Copying keeps the added header out of the handler's own map.
        HashMap headers = new HashMap(fetchHandler.h);
        headers.put("X-Firebase-RC-Fetch-Type", ConfigFetchHandler$FetchType.BASE.getValue() + "/1");
        D3.s_2 task = fetchHandler.e.b().f(fetchHandler.c, new A2.l_2(fetchHandler, interval, headers)).l(com.google.firebase.concurrent.a_2.a(), new RegistrarDispatcher(15)).l(config.b, new v5.a_2(config));
        task.b(new MultiRoleAdapter(safeContinuation, 5));
        task.c(D3.l_2.a, DialogHelper.INSTANCE);
        Object result = safeContinuation.a();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }
}
