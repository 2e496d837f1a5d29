/*
 * Abstract base, with no members, that SubscriptionStateItem extends.
 */
package com.dallefen.haiker.shop;

public abstract class SubscriptionStateBase {
}
