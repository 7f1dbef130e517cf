/*
 * Removes one pending entry from a RingBuffer when the job is released, but only if the entry
 * still owns its slot, then lets the buffer clean up its tail. All of this runs while holding the
 * buffer's lock.
 */
package com.lanbetec.photovideoalbum;

public final class BufferSlotReleaser implements CoroutineJob {

    public final RingBuffer buffer;
    public final long sequence;
    public final Object sender;
    public final Dispatcher waiter;

    public BufferSlotReleaser(RingBuffer buffer, long sequence, Object sender, Dispatcher waiter) {
        this.buffer = buffer;
        this.sequence = sequence;
        this.sender = sender;
        this.waiter = waiter;
    }

    @Override
    public final void release() {
        RingBuffer ringBuffer = this.buffer;
        synchronized (ringBuffer) {
            // Sequences below the head are already gone, so nothing is touched.
            if (this.sequence < ringBuffer.getHead()) {
                return;
            }
            Object[] slots = ringBuffer.buffer;
            zy.g(slots);
            // Masking needs a power-of-two length: sequence 13 in 8 slots gives 13 & 7 = 5.
            int index = ((int) this.sequence) & (slots.length - 1);
            // The slot may now hold a newer entry; only this object's own entry is cleared.
            if (slots[index] != this) {
                return;
            }
            ViewUpdater.setBufferAt(slots, this.sequence, ViewUpdater.EMPTY);
            ringBuffer.cleanupTail();
        }
    }
}
