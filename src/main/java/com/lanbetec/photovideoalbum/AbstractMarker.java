/*
 * Declares an empty abstract type; subclasses gain no fields or methods from it.
 */
package com.lanbetec.photovideoalbum;

public abstract class AbstractMarker {
}
