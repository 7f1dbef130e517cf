package com.lanbetec.photovideoalbum

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds a single current value and lets any number of collectors observe it.
 * Each collector owns a [StateSlot] through which it is woken when the value changes.
 */
class Flow(initialState: Any?) :
    AbstractSlotPool<StateSlot>(), MutableStateFlowBase, FlowNode, FlowWrapper {

    /**
     * Odd while an updateState call is waking collectors. Each update that arrives meanwhile adds
     * 2, so the value stays odd but changes, and the waking caller repeats its pass.
     */
    @JvmField
    var sequence = 0

    @Volatile
    private var _state: Any? = initialState

    /**
     * Returns this flow itself for the listed capacity and overflow pairs. Any other pair is
     * wrapped in a Fuse.
     */
    override fun tick(context: CoroutineContext, capacity: Int, onBufferOverflow: Int): FlowNode {
        if (((capacity in 0..1 || capacity == -2) && onBufferOverflow == 2) ||
            ((capacity == 0 || capacity == -3) && onBufferOverflow == 1)
        ) {
            return this
        }
        return Fuse(this, context, capacity, onBufferOverflow)
    }

    override suspend fun emit(value: Any?) {
        // Null is stored as NullSurrogate.NULL. In updateState a null expectedState means "no
        // expected value", so a stored null could not be compared against.
        updateState(null, value ?: NullSurrogate.NULL)
    }

    override fun createSlot(): StateSlot = StateSlot()

    /**
     * The first slot array has room for two collectors.
     */
    override fun createSlotArray(): Array<StateSlot?> = arrayOfNulls<StateSlot>(2)

    override suspend fun collect(collector: ValueCollector): Nothing {
        val slot = allocateSlot()
        try {
            val job = coroutineContext[Job]
            // Null means nothing has been emitted yet, so the first value read always reaches the
            // collector.
            var oldState: Any? = null // previously emitted value
            while (true) {
                // read the most recent state so that stale values are conflated
                val newState = STATE_UPDATER.get(this)
                // always check for cancellation
                job?.ensureActive()
                // conflate value emissions using equality
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NullSurrogate.NULL) null else newState)
                    oldState = newState
                }
                // a pending update was already posted to the slot: go around again
                if (StateSlot.STATE_UPDATER.getAndSet(slot, SlotStates.NONE)!! === SlotStates.PENDING) continue
                // otherwise park the continuation in the slot until an update wakes it
                suspendCancellableCoroutine<Unit> { cont ->
                    while (true) {
                        // Parks only if the slot is still NONE. If an update marked it PENDING
                        // after the getAndSet above, the continuation resumes at once so that
                        // update is not missed.
                        if (StateSlot.STATE_UPDATER.compareAndSet(slot, SlotStates.NONE, cont)) break
                        if (StateSlot.STATE_UPDATER.get(slot) !== SlotStates.NONE) {
                            cont.resume(Unit)
                            break
                        }
                    }
                }
            }
        } finally {
            // Runs on cancellation as well, so a cancelled collector gives its slot back.
            freeSlot(slot)
        }
    }

    override val value: Any?
        get() {
            val state = STATE_UPDATER.get(this)
            return if (state === NullSurrogate.NULL) null else state
        }

    fun updateState(
        expectedState: Any?,
        newState: Any?,
    ): Boolean {
        var curSequence = 0
        var curSlots: Array<StateSlot?>? = null
        synchronized(this) {
            val oldState = STATE_UPDATER.get(this)
            // A null expectedState makes the update unconditional. A non-null one turns this into
            // compare-and-set on equality.
            if (expectedState != null && oldState != expectedState) return false // CAS support

            // Equal values (by equals) wake no collectors and still count as success.
            if (oldState == newState) return true // Don't do anything if updating to the same value
            STATE_UPDATER.set(this, newState)
            // Some other thread is in the process of emitting, so let it do our bidding by
            // modifying sequence.
            curSequence = sequence
            // An odd sequence means another caller is already waking slots. That caller will see
            // the new state on its next pass.
            if ((curSequence and 1) != 0) {
                // make it even, so the emitter thread will reiterate
                sequence = curSequence + 2
                return true
            }
            // we are the coordinator now
            curSequence++
            sequence = curSequence
            // The slot array is copied under the lock. Slots allocated later are picked up in the
            // recheck below.
            curSlots = slots
        }
        while (true) {
            // mark every slot as pending and resume a collector that is waiting in it
            curSlots?.let { array ->
                for (slot in array) {
                    if (slot != null) { // array can be null when not all slots are allocated
                        while (true) {
                            // A slot whose state is null is skipped.
                            val state = StateSlot.STATE_UPDATER.get(slot) ?: break
                            if (state === SlotStates.PENDING) break // already pending
                            if (state === SlotStates.NONE) {
                                // NONE becomes PENDING, so the collector's next getAndSet sees the
                                // update without suspending.
                                if (StateSlot.STATE_UPDATER.compareAndSet(slot, state, SlotStates.PENDING)) break
                            } else if (StateSlot.STATE_UPDATER.compareAndSet(slot, state, SlotStates.NONE)) {
                                // the slot held a waiting continuation that we took over
                                @Suppress("UNCHECKED_CAST")
                                (state as CancellableContinuation<Unit>).resume(Unit)
                                break
                            }
                        }
                    }
                }
            }
            // our coordinator job is done if no new slots were added in the meantime
            synchronized(this) {
                // Example: the pass started at 5, and two updates during it raised sequence to 9.
                // 9 differs from 5, so slots are reread and the pass repeats. A clean pass at 9
                // stores 10, which is even and means idle.
                if (sequence == curSequence) { // check sequence
                    sequence = curSequence + 1 // done
                    return true
                }
                // reread concurrently added slots and keep coordinating in a loop
                curSlots = slots
                curSequence = sequence
            }
        }
    }

    companion object {
        @JvmField
        val STATE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(Flow::class.java, Any::class.java, "_state")
    }
}
