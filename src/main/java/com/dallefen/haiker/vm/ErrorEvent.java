/*
 * Fieldless map dialog event, used through its single shared instance.
 */
package com.dallefen.haiker.vm;

public final class ErrorEvent extends MapDialogEvent {
    public static final ErrorEvent INSTANCE = new ErrorEvent();
}
