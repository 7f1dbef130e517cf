/*
 * AppException subtype that passes a message, and optionally a cause, unchanged to its superclass.
 */
package com.lanbetec.photovideoalbum;

public final class TemplateException extends AppException {
    public TemplateException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public TemplateException(String msg) {
        super(msg);
    }
}
