/*
 * Exposes two fixed instances, freeState and proState, of a subclass of SubscriptionStateBase that
 * adds nothing.
 */
package com.dallefen.haiker.shop;

public final class SubscriptionStateItem extends SubscriptionStateBase {
    public static final SubscriptionStateItem freeState = new SubscriptionStateItem();
    public static final SubscriptionStateItem proState = new SubscriptionStateItem();
}
