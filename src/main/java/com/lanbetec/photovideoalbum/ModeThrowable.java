/*
 * Lightweight throwable that carries a message and an int mode. fillInStackTrace switches on mode
 * 0, 1 or any other value, and each case calls its own synchronized method.
 */
package com.lanbetec.photovideoalbum;

// Skips stack trace capture; every mode returns this unchanged
public final class ModeThrowable extends Throwable {
    private synchronized Throwable thisForModeZero() {
        return this;
    }

    private synchronized Throwable thisForModeOne() {
        return this;
    }

    private synchronized Throwable thisForModeDefault() {
        return this;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // When this is called from the Throwable constructor, mode has not been assigned yet and
        // still reads 0.
        switch (mode) {
            case 0 : return thisForModeZero();
            case 1: return thisForModeOne();
            default: return thisForModeDefault();

        }
    }
    public ModeThrowable(String message, int mode) {

        super(message);
        this.mode = mode;
    }

    public final int mode;
}
