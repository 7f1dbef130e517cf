/*
 * Supplier of initial values chosen by kind: the EMPTY and NULL_RESULT constants yield null, and
 * NEW_RESULT yields a Results object.
 */
package com.lanbetec.photovideoalbum;

public final class EmptyValueFactory extends AbstractFunction implements Supplier {
    public static final EmptyValueFactory EMPTY;
    public static final EmptyValueFactory NEW_RESULT;
    public static final EmptyValueFactory NULL_RESULT;
    public final int kind;

    static {
        EmptyValueFactory emptyValueFactory = new EmptyValueFactory(0, 0);
        EMPTY = emptyValueFactory;
        EmptyValueFactory emptyValueFactory2 = new EmptyValueFactory(0, 1);
        NULL_RESULT = emptyValueFactory2;
        EmptyValueFactory emptyValueFactory3 = new EmptyValueFactory(0, 2);
        NEW_RESULT = emptyValueFactory3;
    }

    public EmptyValueFactory(int i, int kind) {
        super(i);
        this.kind = kind;
    }

    @Override
    public final Object createValue() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                return null;
            }
            return new Results();
        }
        return null;
    }
}
