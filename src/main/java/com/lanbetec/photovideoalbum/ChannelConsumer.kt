/*
 * Repeatedly takes elements from the channel held in params and passes each to params.handler,
 * finishing with Unit once params.counter has been decremented to exactly zero. The state field
 * records where a resume re-enters invokeSuspend: 0 for a fresh start, 1 while the handler waits
 * in nextStep for a received element, and 2 after the handler has been called. invoke starts a new
 * instance made by create. The receive claims cell positions from the channel's shared counter,
 * walks its segments, and parks a cancellable waiter in the cell when no element is ready. Any
 * suspension returns COROUTINE_SUSPENDED to the caller.
 */
package com.lanbetec.photovideoalbum

import java.util.concurrent.atomic.AtomicInteger

class ChannelConsumer(
    @JvmField val params: Request,
    continuation: Continuation<Any?>?
) : ContinuationImpl(2, continuation),
    Function2 {

    /**
     * Holds the handler from the moment a receive starts until the element arrives, and is cleared
     * before the handler runs.
     */
    @JvmField
    var nextStep: Function2? = null

    @JvmField
    var state: Int = 0

    /**
     * Each call makes a fresh instance sharing the same params, so every run starts at state 0
     * with no pending handler.
     */
    override fun create(continuation: Continuation<*>?, value: Any?): Continuation<Any?> =
        ChannelConsumer(params, continuation as Continuation<Any?>?)

    override fun invoke(value: Any?, continuation: Any?): Any? {
        val collected = value as CollectedValue
        return (create(continuation as Continuation<*>?, collected) as ChannelConsumer)
            .invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val currentState = state
        val p = params

        when (currentState) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                // A counter of 0 or less fails at once, since the loop stops only when a decrement
                // lands on exactly zero.
                if ((p.counter as AtomicInteger).get() <= 0) {
                    throw IllegalStateException("Check failed.")
                }
            }
            1 -> {
                val next = nextStep!!
                ResultUtils.throwOnFailure(result)
                nextStep = null
                state = 2
                if (next.invoke(result, this) === suspended) {
                    return suspended
                }
                // The handler finished without suspending, so this element is counted; with a
                // counter of 3, the third handled element brings it to 0 and the run completes.
                if ((p.counter as AtomicInteger).decrementAndGet() == 0) return Unit
            }
            2 -> {
                ResultUtils.throwOnFailure(result)
                // Resumed after the handler suspended, so only the counting step is left for that
                // element.
                if ((p.counter as AtomicInteger).decrementAndGet() == 0) return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }

        while (true) {
            // Checked once per element, so cancelling the collecting scope stops the loop between
            // elements.
            CloseableUtils.ensureActive((p.scope as CollectedValue).currentContext())

            val handler: Function2 = p.handler as ValueHandler
            nextStep = handler
            // Set before receiving so that a suspended receive resumes into branch 1, which hands
            // the element to the handler.
            state = 1

            // Inline of the channel's receive
            val channel = p.channel as Channel<Any?>
            val segmentUpdater = Channel.headSegmentUpdater
            var segment = segmentUpdater.get(channel) as Segment<Any?>
            var received: Any? = null
            while (true) {
                val statusUpdater = Channel.statusUpdater
                if (channel.isClosed(statusUpdater.get(channel), true)) {
                    val closeCause = channel.closeException()
                    val marker = ErrorRecovery.marker
                    throw closeCause
                }
                val counterUpdater = Channel.counterUpdater
                // Each increment claims a distinct cell position, so concurrent receivers never
                // share a cell.
                val position: Long = counterUpdater.getAndIncrement(channel)
                val segmentSize = Symbols.SEGMENT_SIZE
                // For example, if the segment size were 32, position 70 would map to segment 2,
                // cell 6.
                val segmentId = position / segmentSize
                val cellIndex = (position % segmentSize).toInt()
                // A null segment means that id is gone, so the loop claims a fresh position.
                val currentSegment = if (segment.id != segmentId) channel.findSegment(segmentId, segment) ?: continue else segment
                received = channel.updateCell(currentSegment, cellIndex, position, null)
                val suspendMarker = Symbols.SUSPENDED
                if (received === suspendMarker) {
                    // Without a waiter, the cell cannot park this receiver, so SUSPENDED is
                    // treated as an error.
                    throw IllegalStateException("unexpected")
                }
                val retryMarker = Symbols.RETRY
                // RETRY abandons this cell and claims the next position, first cleaning earlier
                // segments when a sender has already passed it.
                if (received === retryMarker) {
                    if (position < channel.sendersCount()) {
                        currentSegment.cleanPrevious()
                    }
                    segment = currentSegment
                    continue
                }
                if (received === Symbols.NO_WAITER) {
                    // No element yet: register a cancellable waiter in the cell and suspend on it
                    val waiter = ViewUpdater.obtainCancellable(CoroutineHelpers.intercepted(this))
                    run register@{
                        var cellResult: Any? = null
                        try {
                            cellResult = channel.updateCell(currentSegment, cellIndex, position, waiter)
                            if (cellResult === suspendMarker) {
                                // The waiter is now parked in the cell; cancellation is tied to
                                // that exact segment and index.
                                waiter.invokeOnCancellation(currentSegment, cellIndex)
                                return@register
                            }
                        } catch (error: Throwable) {
                            // The waiter's claim is released before the error propagates.
                            waiter.releaseClaim()
                            throw error
                        }

                        val undelivered = channel.onUndelivered
                        val waiterContext = waiter.context
                        try {
                            val selectResult: SelectResult?
                            if (cellResult === retryMarker) {
                                if (position < channel.sendersCount()) {
                                    currentSegment.cleanPrevious()
                                }
                                var retrySegment = segmentUpdater.get(channel) as Segment<Any?>
                                while (true) {
                                    // Inside the waiter path a closed channel resumes the waiter
                                    // with the close failure instead of throwing.
                                    if (channel.isClosed(statusUpdater.get(channel), true)) {
                                        waiter.resumeWith(ResultUtils.failure(channel.closeException()))
                                        return@register
                                    }
                                    val retryPosition = counterUpdater.getAndIncrement(channel)
                                    val retrySegmentSize = Symbols.SEGMENT_SIZE
                                    val retrySegmentId = retryPosition / retrySegmentSize
                                    val retryCellIndex = (retryPosition % retrySegmentSize).toInt()
                                    if (retrySegment.id != retrySegmentId) {
                                        retrySegment = channel.findSegment(retrySegmentId, retrySegment) ?: continue
                                    }
                                    cellResult = channel.updateCell(retrySegment, retryCellIndex, retryPosition, waiter)
                                    if (cellResult === Symbols.SUSPENDED) {
                                        waiter.invokeOnCancellation(retrySegment, retryCellIndex)
                                        return@register
                                    }
                                    if (cellResult !== Symbols.RETRY) {
                                        break
                                    }
                                    if (retryPosition < channel.sendersCount()) {
                                        retrySegment.cleanPrevious()
                                    }
                                }
                                if (cellResult === Symbols.NO_WAITER) {
                                    throw IllegalStateException("unexpected")
                                }
                                retrySegment.cleanPrevious()
                                // A SelectResult is built only when the channel has an
                                // onUndelivered callback, for the element passed to resume.
                                selectResult = if (undelivered != null) SelectResult(undelivered, cellResult, waiterContext, 2) else null
                            } else {
                                currentSegment.cleanPrevious()
                                selectResult = if (undelivered != null) SelectResult(undelivered, cellResult, waiterContext, 2) else null
                            }

                            // An element turned up while registering, so the waiter is resumed
                            // with it at once.
                            waiter.resume(cellResult, selectResult)
                        } catch (error: Throwable) {
                            waiter.releaseClaim()
                            throw error
                        }
                    }
                    // Returns either the element or COROUTINE_SUSPENDED if the waiter is still
                    // parked.
                    received = waiter.getResult()
                } else {
                    currentSegment.cleanPrevious()
                }
                break
            }

            if (received === suspended) {
                return suspended
            }

            nextStep = null
            state = 2
            // State 2 is set first, so a suspending handler resumes into the branch that only
            // counts the element.
            if (handler.invoke(received, this) === suspended) {
                return suspended
            }
            if ((p.counter as AtomicInteger).decrementAndGet() == 0) return Unit
        }
    }
}
