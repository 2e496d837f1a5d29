/*
 * Singleton DialogEvent for creating a new item; equality accepts any CreateNewAction.
 */
package com.dallefen.haiker.dialog;

public final class CreateNewAction extends DialogEvent {
    public static final CreateNewAction INSTANCE = new CreateNewAction();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof CreateNewAction;
    }

    @Override
    public int hashCode() {
        // A fixed hash stays consistent with equals, because all instances compare equal.
        return 679754722;
    }

    public String toString() {
        return "CreateNew";
    }
}
