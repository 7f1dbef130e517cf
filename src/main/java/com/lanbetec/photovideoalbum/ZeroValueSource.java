/*
 * ValueSource whose zeroValue is always 0.0F, whatever value it wraps.
 */
package com.lanbetec.photovideoalbum;

public final class ZeroValueSource extends ValueSource {
    @Override
    public final float zeroValue() {
        return 0.0F;
    }

    public ZeroValueSource(ValueHolder3 value) {
        super(value);
    }
}
