/*
 * Immutable holder for a single path string, set once at construction.
 */
package com.lanbetec.photovideoalbum;

public final class PathHolder {
    public final String path;

    public PathHolder(String str) {
        this.path = str;
    }
}
