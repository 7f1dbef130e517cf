/*
 * Abstract one-argument function whose toString joins the simple class name, an at sign and
 * DebugNames.hexAddress.
 */
package com.lanbetec.photovideoalbum;

public abstract class ObjectFunction {
    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + DebugNames.hexAddress(this);
    }

    public abstract Object apply(Object obj);
}
