/*
 * Keeps the state of a suspended host.invoke call. invokeSuspend stores the resumed value in
 * result, sets the sign bit of label while keeping its lower bits, and re-enters host.invoke with
 * this object.
 */
package com.lanbetec.photovideoalbum;

public final class SuspendResumeContinuation extends BaseContinuation {

    public MarkerInterfaceOne savedState;
    public Object savedArgument;
    public Object result;
    public int label;
    public final SuspendFunctionHost host;

    public SuspendResumeContinuation(SuspendFunctionHost suspendFunctionHost,
            BaseContinuation continuation) {
        super(continuation);
        this.host = suspendFunctionHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return host.invoke(this);
    }
}
