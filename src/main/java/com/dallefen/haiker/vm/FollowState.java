/*
 * Empty abstract base for the follow states FollowEnabled and FollowDisabled.
 */
package com.dallefen.haiker.vm;

public abstract class FollowState {
}
