/*
 * An immutable pair holding an arbitrary value with an int index; the constructor takes the value
 * first and the index second.
 */
package com.dallefen.haiker.view;

public final class TaggedValue {
    public final int index;
    public final Object value;

    public TaggedValue(Object value, int index) {
        this.index = index;
        this.value = value;
    }
}
