/*
 * An AppException subtype that only passes its message to the superclass.
 */
package com.lanbetec.photovideoalbum;

public final class NamedStringItem extends AppException {

    public NamedStringItem(String message) {
        super(message);
    }
}
