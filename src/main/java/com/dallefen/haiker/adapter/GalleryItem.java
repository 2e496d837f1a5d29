/*
 * Empty abstract base that SectionRow extends; it declares no members.
 */
package com.dallefen.haiker.adapter;

public abstract class GalleryItem {
}
