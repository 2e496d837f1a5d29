/*
 * Empty abstract base extended by MultiSelectMode and SingleSelectMode; it declares no members.
 */
package com.dallefen.haiker.adapter;

public abstract class PointAction {
}
