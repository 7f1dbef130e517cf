/*
 * Loading the class runs Defaults.of once for each value from 0 through 6. equals answers true for
 * the same instance and false for anything that is not a ConstantKey, including null.
 */
package com.lanbetec.photovideoalbum;

public final class ConstantKey {

    static {
        Defaults.of(0);
        Defaults.of(1);
        Defaults.of(2);
        Defaults.of(3);
        Defaults.of(4);
        Defaults.of(5);
        Defaults.of(6);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ConstantKey) {
            ((ConstantKey) obj).getClass();
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
