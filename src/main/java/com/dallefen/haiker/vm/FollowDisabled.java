/*
 * Fieldless follow state, shared as a single INSTANCE.
 */
package com.dallefen.haiker.vm;

public final class FollowDisabled extends FollowState {
    public static final FollowDisabled INSTANCE = new FollowDisabled();
}
