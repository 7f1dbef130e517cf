/*
 * Runs one share command as a resumable state machine: command 0 collects the upstream flow into
 * the shared state, command 1 does nothing, and command 2 resets the shared state to initialValue.
 * label records where execution resumes after collect suspends. invoke builds a fresh instance for
 * each command, so label and command are never shared between calls. Resetting throws when
 * initialValue is the NO_VALUE sentinel.
 */
package com.lanbetec.photovideoalbum

class ReplayCacheResetCoroutine(
    val upstream: FlowNode,
    val sharedState: SharedStateFlow,
    val initialValue: Float?,
    completion: Continuation2?,
) : SuspendBlock(2, completion), TwoArgFunction {
    /**
     * 0 on first entry, 1 after collect has suspended; any other value throws.
     */
    var label: Int = 0
    var command: Any? = null
    override fun create(completion: Continuation2?, value: Any?): Continuation2? {
        // Copies the captured upstream, state and initial value into a new instance tied to the
        // given completion.
        val coroutine = ReplayCacheResetCoroutine(upstream, sharedState, initialValue, completion)
        coroutine.command = value
        return coroutine
    }
    override fun invoke(command: Any?, continuation: Any?): Any? {
        // Starts the new instance with Unit as the first result.
        return (create(continuation as Continuation2?, command as ShareCommand) as ReplayCacheResetCoroutine).invokeSuspend(Unit.INSTANCE)
    }
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                when ((command as ShareCommand).ordinal) {
                    0 -> {
                        // label is set before collect, so a later resume enters branch 1 instead
                        // of restarting the command.
                        label = 1
                        if (upstream.collect(sharedState, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {}
                    2 -> {
                        // Identity check against the sentinel that marks the absence of an initial
                        // value.
                        if ((initialValue as Any?) === FlowSymbols.NO_VALUE) {
                            throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                        } else {
                            sharedState.updateState(null, initialValue)
                        }
                    }
                }
            }
            // On resume, a failed collect rethrows its exception here.
            1 -> ResultUtils.throwOnFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Every path that completes without suspending returns Unit.
        return Unit.INSTANCE
    }
}
