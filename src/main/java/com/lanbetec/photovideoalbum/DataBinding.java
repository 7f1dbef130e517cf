/*
 * Holds one BindingData; the Skeleton argument is accepted but not stored.
 */
package com.lanbetec.photovideoalbum;

public final class DataBinding implements BindingSource {

    public final BindingData data;

    public DataBinding(Skeleton skeleton, BindingData data) {
        this.data = data;
    }
}
