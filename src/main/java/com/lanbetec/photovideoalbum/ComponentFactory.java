/*
 * Single-method factory that builds a ModelLoader from a given Request.
 */
package com.lanbetec.photovideoalbum;

public interface ComponentFactory {

    ModelLoader create(Request request);
}
