/*
 * Wraps a Flow so that collection and current-value reads go straight to the delegate. fuse
 * decides whether a requested buffering setup can keep this wrapper or needs a ChannelFlow around
 * it.
 */
package com.lanbetec.photovideoalbum;

public final class FlowDelegate implements Flowable, FlowNode, FlowWrapper {

    public final Flow delegate;

    public FlowDelegate(Flow flow) {
        this.delegate = flow;
    }

    @Override
    public final FlowNode fuse(CoroutineContext coroutineContext, int capacity, int overflow) {
        boolean conflatedCapacity = true;
        boolean defaultCapacity = capacity >= 0 && capacity < 2;
        boolean reuseSelf = false;
        // Capacity -2 counts like 0 or 1, and any of these with overflow 2 returns this, as does
        // capacity 0 or -3 with overflow 1; capacity 64 with overflow 2 builds a ChannelFlow.
        if (capacity == -2) {
            defaultCapacity = true;
        }
        if (defaultCapacity && overflow == 2) {
            return this;
        }
        if (capacity != 0 && capacity != -3) {
            conflatedCapacity = false;
        }
        if (conflatedCapacity && overflow == 1) {
            reuseSelf = true;
        }
        return reuseSelf ? this : new ChannelFlow(this, coroutineContext, capacity, overflow);
    }

    @Override
    public final Object emit(Collector collector, Continuation continuation) {
        this.delegate.collect(collector, continuation);
        return CoroutineState.COROUTINE_SUSPENDED;
    }

    @Override
    public final Object getValue() {
        return this.delegate.getValue();
    }
}
