package com.lanbetec.photovideoalbum;

public abstract class PackedValueUtils {
    /**
     * Entries 0, 1 and 2 hold type codes 0, 1 and 2 shifted into bits 32 and up.
     */
    public static final UnitType[] SIZE_PRESETS = new UnitType[]{new UnitType(0L), new UnitType(0x100000000L), new UnitType(0x200000000L)};

    static {
        LayoutDirectionUtils.pack(0L, Float.NaN);
    }

    // the type is kept in bits 32..39, the float value in the low 32 bits
    public static final long extractSize(long v) {
        // A type byte above 2 throws ArrayIndexOutOfBoundsException.
        return PackedValueUtils.SIZE_PRESETS[(int)((v & 0xFF00000000L) >>> 0x20)].value;
    }

    public static final float extractFloat(long v) {
        // The int cast keeps only the low 32 bits, read as raw float bits.
        return Float.intBitsToFloat(((int)(v & -1L)));
    }
}
