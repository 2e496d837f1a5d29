/*
 * Handle whose single remove() call undoes whatever registration produced it.
 */
package com.dallefen.haiker.creator.models;

public interface LocationListenerHandle {
    void remove();
}
