/*
 * Exposes only flush; what flushing does is left to each implementer.
 */
package com.lanbetec.photovideoalbum;

public interface Releasable {
    void flush();
}
