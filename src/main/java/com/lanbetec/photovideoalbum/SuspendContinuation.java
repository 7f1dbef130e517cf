/*
 * Continuation for EventHandler.handle. invokeSuspend stores the resumed value, sets label's sign
 * bit, and re-enters handle with this same object.
 */
package com.lanbetec.photovideoalbum;

public final class SuspendContinuation extends BaseContinuation {
    public Object first;
    public int label;
    public final EventHandler owner;
    public Object input;
    public Object second;

    public SuspendContinuation(EventHandler eventHandler, BaseContinuation continuation) {
        super(continuation);
        this.owner = eventHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle(this);
    }
}
