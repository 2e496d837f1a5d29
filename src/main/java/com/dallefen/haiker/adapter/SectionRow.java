/*
 * Single shared GalleryItem subclass without state, reached through its static instance.
 */
package com.dallefen.haiker.adapter;

public final class SectionRow extends GalleryItem {
    public static final SectionRow instance;
    static {
        instance = new SectionRow();
    }
}
