/*
 * Exposes two fixed integer ids as a shared public array.
 */
package com.dallefen.haiker;

public abstract class AttrIds {

    /** Theme attribute resource ids. */
    public static final int[] attrIds = {
            2130969130,
            2130969131
    };


}
