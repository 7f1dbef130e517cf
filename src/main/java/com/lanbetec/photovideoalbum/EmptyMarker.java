/*
 * Declares an interface with no methods or constants.
 */
package com.lanbetec.photovideoalbum;

public interface EmptyMarker {
}
