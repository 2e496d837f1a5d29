/*
 * Empty abstract base that HeaderEntry extends; it declares no members.
 */
package com.dallefen.haiker.adapter;

public abstract class AdapterItem {
}
