/*
 * Unchecked exception with a message and optional cause; callers need not declare it.
 */
package com.lanbetec.photovideoalbum;

public final class GalleryException extends RuntimeException {
    public GalleryException(String message) {
        super(message);
    }

    public GalleryException(String message, Throwable cause) {
        super(message, cause);
    }
}
