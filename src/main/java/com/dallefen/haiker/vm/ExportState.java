/*
 * Empty abstract base for export states, declaring no members.
 */
package com.dallefen.haiker.vm;

public abstract class ExportState {
}
