/*
 * StateAdapter over a Supplier whose wrap builds a ValueWrapper, marking null values as such.
 */
package com.lanbetec.photovideoalbum;

public final class ValueWrapperFactory extends StateAdapter {
    public final ValueWrapper wrap(Object o) {
        return new ValueWrapper(this, o, o == null, null, false);
    }

    public ValueWrapperFactory(Supplier supplier) {
        super(supplier);
    }
}
