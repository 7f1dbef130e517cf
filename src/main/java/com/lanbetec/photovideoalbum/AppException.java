/*
 * Exception carrying a message and optional cause, passed straight to BaseException's
 * constructors.
 */
package com.lanbetec.photovideoalbum;

public class AppException extends BaseException {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
