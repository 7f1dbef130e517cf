/*
 * Empty marker interface; it declares no members to implement.
 */
package com.lanbetec.photovideoalbum;

public interface MarkerTwo {
}
