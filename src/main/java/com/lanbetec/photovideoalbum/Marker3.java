/*
 * Interface with no members; implementing it adds no obligations to a type.
 */
package com.lanbetec.photovideoalbum;

public interface Marker3 {
}
