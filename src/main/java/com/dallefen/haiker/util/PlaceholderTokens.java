/*
 * Shared list of the three literal tokens "{x}", "{y}" and "{z}".
 */
package com.dallefen.haiker.util;

import java.util.List;

public abstract class PlaceholderTokens {
    public static final List tokens = java.util.Arrays.asList(new String[]{"{x}", "{y}", "{z}"});
}
