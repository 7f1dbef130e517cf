/*
 * Switch lookup table sized by newOrdinalArray(5), with index 4 set to 1.
 */
package com.lanbetec.photovideoalbum;

public abstract class EnumOrdinalMap {
    public static final int[] SWITCH_MAP = new int[StringUtils.newOrdinalArray(5).length];

    static {
        try {
            SWITCH_MAP[4] = 1;
        } catch (NoSuchFieldError unused) {
        }
    }
}
