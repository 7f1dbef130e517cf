/*
 * Empty interface with no methods for implementers to provide.
 */
package com.lanbetec.photovideoalbum;

public interface Listener {
}
