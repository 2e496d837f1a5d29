/*
 * Implements several callback interfaces in one class, with kind, fixed at construction, choosing
 * what f and then do. f hands a container to a static method of a Firebase registrar class picked
 * by kind. a and i receive exceptions.
 */
package com.dallefen.haiker.util;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.util.Set;

import app.log.Logger2;

public final class RegistrarDispatcher implements D3.f_2, P4.e_2, j4.z_2, r2.g_2, D3.i_2 {
    public final int kind;

    public RegistrarDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Exceptions passed here are dropped without any action.
     */
    @Override
    public final void a(Exception error) {
    }

    /**
     * Exceptions passed here are logged with their stack trace, whatever the kind.
     */
    @Override
    public final void i(Exception error) {
        Logger2.INSTANCE.logErrorWithTrace("Failed to ask for review", error);
    }

    /**
     * Kinds 2 to 7 go to FirebaseSessionsRegistrar, 8 to 10 go to TransportRegistrar, and 12 goes
     * to FirebaseInstallationsRegistrar. For example, kind 9 returns
     * TransportRegistrar.b(container). Every other kind, including 0, 1, 11 and 13 or more, takes
     * the default branch.
     */
    @Override
    public final Object f(C7.c_2 container) {
        switch (this.kind) {
            case 2:
                return FirebaseSessionsRegistrar.f(container);
            case 3:
                return FirebaseSessionsRegistrar.e(container);
            case 4:
                return FirebaseSessionsRegistrar.d(container);
            case 5:
                return FirebaseSessionsRegistrar.c(container);
            case 6:
                return FirebaseSessionsRegistrar.a(container);
            case 7:
                return FirebaseSessionsRegistrar.b(container);
            case 8:
                return TransportRegistrar.c(container);
            case 9:
                return TransportRegistrar.b(container);
            case 10:
                return TransportRegistrar.a(container);
            case 12:
                return FirebaseInstallationsRegistrar.a(container);
            default:
                // Builds a u5.b_2 from the set of u5.a_2 entries the container returns, plus the
                // static u5.c_2.b instance. That instance is created on first use and reused
                // afterwards.
                Set set = container.p(u5.a_2.class);
                // Lazily created shared instance, double-checked locking
                u5.c_2 instance = u5.c_2.b;
                if (instance == null) {
                    synchronized (u5.c_2.class) {
                        instance = u5.c_2.b;
                        if (instance == null) {
                            instance = new u5.c_2(0);
                            u5.c_2.b = instance;
                        }
                    }
                }
                return new u5.b_2(set, instance);
        }
    }

    /**
     * Kind 15 casts the argument to w5.f_2 and all other kinds to w5.d_2, and an argument of
     * another type throws ClassCastException. Either way the result is a.a_2.l(null).
     */
    @Override
    public final D3.j_2 then(Object obj) {
        switch (this.kind) {
            case 15:
                w5.f_2 config = (w5.f_2) obj;
                return a.a_2.l(null);
            default:
                w5.d_2 info = (w5.d_2) obj;
                return a.a_2.l(null);
        }
    }
}
