/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.lanbetec.photovideoalbum;

public interface Tagged {
}
