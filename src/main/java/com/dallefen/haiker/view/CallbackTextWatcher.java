/*
 * Passes each finished text edit to a stored callback and ignores the edit contents. The
 * before-change and during-change hooks do nothing, so the callback runs once per edit, after the
 * text has already changed.
 */
package com.dallefen.haiker.view;

import android.text.Editable;
import android.text.TextWatcher;

public final class CallbackTextWatcher implements TextWatcher {
    public final int kind;
    public final LazyFactoryFunction target;

    public CallbackTextWatcher(LazyFactoryFunction lazyFactoryFunction, int i) {
        this.kind = i;
        this.target = lazyFactoryFunction;
    }

    private final void onAfterChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onBeforeChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onEdited(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Both branches call target.invoke() with no arguments, so kind never changes the outcome
        // and the Editable is never read.
        switch (this.kind) {
            case 0:
                this.target.invoke();
                return;
            default:
                this.target.invoke();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
