/*
 * Routes a single value to one of two static GlobalSubscriptionHandler handlers. Id 0 treats the
 * value as a SubState change and any other id treats it as a String message.
 */
package com.dallefen.haiker.shop;

import kotlin.jvm.functions.Function1;

public final class SubscriptionHandlerFunction implements Function1 {
    public final int classId;
    public final GlobalSubscriptionHandler handler;

    public SubscriptionHandlerFunction(GlobalSubscriptionHandler globalSubscriptionHandler, int i) {
        this.classId = i;
        this.handler = globalSubscriptionHandler;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The value is cast to the type the chosen handler expects, so a mismatched id and value
        // throws ClassCastException.
        switch (this.classId) {
            case 0:
                return GlobalSubscriptionHandler.onSubStateChanged(this.handler, (SubState) obj);
            default:
                return GlobalSubscriptionHandler.onMessageReceived(this.handler, (String) obj);
        }
    }
}
