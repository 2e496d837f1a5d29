/*
 * Selection state carrying an error message and whether dismissing it should go back, with value
 * equality on both fields.
 */
package com.dallefen.haiker.vm;

public final class ErrorState3 extends MapSelectionState {
    public final String message;
    public final boolean backOnDismiss;

    public ErrorState3(String message, boolean backOnDismiss) {
        this.message = message;
        this.backOnDismiss = backOnDismiss;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorState3)) return false;
        ErrorState3 other = (ErrorState3) o;
        // message must be non-null, since equals and hashCode call methods on it.
        if (!message.equals(other.message)) return false;
        return backOnDismiss == other.backOnDismiss;
    }

    @Override
    public int hashCode() {
        int result = message.hashCode();
        // Result is message.hashCode() times 31, plus 1231 when backOnDismiss is true, else plus
        // 1237.
        result = 31 * result + (backOnDismiss ? 1231 : 1237);
        return result;
    }

    @Override
    public String toString() {
        return "Error(message=" + message + ", backOnDismiss=" + backOnDismiss + ")";
    }
}
