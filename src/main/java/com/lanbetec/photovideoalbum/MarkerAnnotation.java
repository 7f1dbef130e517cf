/*
 * Element-less annotation; default CLASS retention hides it from runtime reflection.
 */
package com.lanbetec.photovideoalbum;

public @interface MarkerAnnotation {
}
