/*
 * Declares a marker annotation type with no elements.
 */
package com.lanbetec.photovideoalbum;

public @interface Placeholder2 {
}
