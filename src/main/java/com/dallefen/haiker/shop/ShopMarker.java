/*
 * Final class with no fields or methods, carrying no state.
 */
package com.dallefen.haiker.shop;

public final class ShopMarker {
}
