/*
 * Keeps the state of a suspended host.read call. invokeSuspend stores the resumed value in result,
 * sets the sign bit of label while keeping its lower bits, and calls host.read again with this
 * same object.
 */
package com.lanbetec.photovideoalbum;

import java.io.FileInputStream;

public final class SuspendReadContinuation extends BaseContinuation {
    public FileInputStream stream;
    public EventHandler savedArgument;
    public Object result;
    public int label;
    public final EventHandler host;

    public SuspendReadContinuation(EventHandler signature, BaseContinuation continuation) {
        super(continuation);
        this.host = signature;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return host.read(this);
    }
}
