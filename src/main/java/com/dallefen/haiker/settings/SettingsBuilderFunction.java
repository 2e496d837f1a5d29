/*
 * A one-argument function bound to a SettingsBuilder, a key and a callback, which forwards each
 * value to a SettingsBuilder handler. The constructor overload picks the handler. The (builder,
 * key, callback) form sets id 1 for boolean changes, and the (builder, callback, key) form sets id
 * 0 for any value.
 */
package com.dallefen.haiker.settings;

import kotlin.jvm.functions.Function1;

public final class SettingsBuilderFunction implements Function1 {
    public final int classId;
    public final SettingsBuilder builder;
    public final String key;
    public final Function1 callback;

    public SettingsBuilderFunction(SettingsBuilder settingsBuilder, String str, Function1 function1) {
        this.classId = 1;
        this.builder = settingsBuilder;
        this.key = str;
        this.callback = function1;
    }

    public SettingsBuilderFunction(SettingsBuilder settingsBuilder, Function1 function1, String str) {
        this.classId = 0;
        this.builder = settingsBuilder;
        this.callback = function1;
        this.key = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                SettingsBuilder settingsBuilder = this.builder;
                return SettingsBuilder.onValueChanged(settingsBuilder, this.callback, this.key, obj);
            default:
                // The argument is unboxed here, so a null or non-Boolean value throws instead of
                // reaching onBooleanChanged.
                return SettingsBuilder.onBooleanChanged(this.builder, this.key, this.callback, ((Boolean) obj).booleanValue());
        }
    }
}
