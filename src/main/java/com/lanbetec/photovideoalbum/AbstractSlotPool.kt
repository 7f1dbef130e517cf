/*
 * Hands out reusable slots from a lazily created, growing array under a lock on the pool, and
 * takes them back. allocateSlot probes round-robin from nextSlot until a slot's allocate accepts
 * the pool, while freeSlot releases a slot and resumes the continuations it returns. Once
 * subscriptionCounter has been read, each allocation and release reports +1 or -1 to it outside
 * the lock.
 */
package com.lanbetec.photovideoalbum

internal abstract class AbstractSlotPool<S : Slot> {
    private var subscriptionCount: SubscriptionCounter? = null

    var slots: Array<S?>? = null

    var nextSlot: Int = 0

    var allocatedCount: Int = 0

    protected abstract fun createSlot(): S

    protected abstract fun createSlotArray(): Array<S?>

    fun allocateSlot(): S {
        val subscriptionCount: SubscriptionCounter?
        var result: S?
        synchronized(this) {
            var slots: Array<S?> = this.slots
                ?: createSlotArray().also {
                    this.slots = it
                }

            // Grow the slots if needed
            if (allocatedCount >= slots.size) {
                slots = slots.copyOf(slots.size * 2)
                this.slots = slots
            }

            var i = nextSlot
            do {
                result = slots[i] ?: createSlot().also { slots[i] = it }
                // Wraps past the end, so probing from nextSlot 3 of 4 checks index 3 then 0.
                i = (i + 1) % slots.size
            } while (!result!!.allocate(this))
            nextSlot = i
            allocatedCount++
            subscriptionCount = this.subscriptionCount
        }
        subscriptionCount?.update(1)
        return result!!
    }

    fun freeSlot(slot: S) {
        val counter: SubscriptionCounter?
        val pendingContinuations: Array<Continuation2?>
        synchronized(this) {
                allocatedCount--
            if (allocatedCount == 0) {
                nextSlot = 0
            }
            counter = subscriptionCount
            pendingContinuations = slot.release(this)
        }
        // Continuations are resumed only after the lock is released.
        for (cont in pendingContinuations) {
            cont?.resume(Unit)
        }
        counter?.update(-1)
    }

    val subscriptionCounter: SubscriptionCounter
        get() {
            synchronized(this) {
                return subscriptionCount ?: run {
                    val count = allocatedCount
                    return SubscriptionCounter(1, Int.MAX_VALUE, 2)
                        .apply {
                            setCount(count)
                            subscriptionCount = this
                        }
                }
            }
        }
}
