/*
 * Continuation for a suspending StateHolder call: on resume, invokeSuspend keeps the incoming
 * value in result, sets the top bit of resultFlags, and hands itself back to owner.process so the
 * owner carries on.
 */
package com.lanbetec.photovideoalbum;

public final class ResumableContinuation extends BaseContinuation {
    public StateHolder delegate;
    public Object result;
    public int resultFlags;
    public final StateHolder owner;

    public ResumableContinuation(StateHolder stateHolder, BaseContinuation completion) {
        super(completion);
        this.owner = stateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as being resumed.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}
