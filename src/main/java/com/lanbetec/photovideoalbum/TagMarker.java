/*
 * Has no members, so it acts only as a type that classes can implement.
 */
package com.lanbetec.photovideoalbum;

public interface TagMarker {
}
