/*
 * Single-method contract mapping one untyped object to another.
 */
package com.lanbetec.photovideoalbum;

public interface ValueMapper {
    Object apply(Object obj);
}
