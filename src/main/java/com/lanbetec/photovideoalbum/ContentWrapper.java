/*
 * Final ContentHolder subclass that only forwards its source upward.
 */
package com.lanbetec.photovideoalbum;

public final class ContentWrapper extends ContentHolder {
    public ContentWrapper(ContentSource source) {
        super(source);
    }
}
