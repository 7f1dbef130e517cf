/*
 * Immutable record tying a model class and a data class, passed in that order, to the
 * ResourceEncoder used for them.
 */
package com.lanbetec.photovideoalbum;

public final class DataTypeEntry {
    public final Class dataClass;
    public final ResourceEncoder encoder;
    public final Class modelClass;

    public DataTypeEntry(Class cls, Class cls2, ResourceEncoder resourceEncoder) {
        this.modelClass = cls;
        this.dataClass = cls2;
        this.encoder = resourceEncoder;
    }
}
