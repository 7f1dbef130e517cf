/*
 * A Kotlin function type that maps one object to another through transform.
 */
package com.lanbetec.photovideoalbum;

public interface Transformer extends kotlin.Function<Object> {
    Object transform(Object input);
}
