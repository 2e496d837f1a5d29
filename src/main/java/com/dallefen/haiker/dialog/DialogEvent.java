/*
 * Member-less base type for dialog events such as CreateNewAction.
 */
package com.dallefen.haiker.dialog;

public abstract class DialogEvent {
}
