/*
 * Declares no members; it serves only as a type that classes can implement.
 */
package com.lanbetec.photovideoalbum;

public interface MarkerInterfaceOne {
}
