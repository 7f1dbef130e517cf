/*
 * Base for a scheduled task that takes a stored state and resumes the delegate's continuation with
 * a value, a failure or a cancellation. Subclasses supply the state, the delegate and the cancel
 * hook. run switches the thread context around the resume and wraps any escaping throwable in a
 * DispatchException for handleCoroutineException.
 */
package com.lanbetec.photovideoalbum

import java.util.concurrent.CancellationException

abstract class DispatchedTask(@JvmField var resumeMode: Int) :
        ScheduledTask(0L, TaskContexts.DEFAULT) {

    abstract fun takeState(): Any?

    abstract fun getDelegate(): Continuation2<Any?>

    abstract fun cancelResult(state: Any?, cause: CancellationException)

    open fun getSuccessfulResult(state: Any?): Any? = state

    open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? Failed)?.cause

    /**
     * When both errors are present, the finally error is added as suppressed to the first. When
     * only one is present, it is used alone. When there are none, nothing is reported.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        val rootCause = when {
            exception != null && finallyException != null -> exception.apply {
                addSuppressed(finallyException)
            }
            else -> exception ?: finallyException!!
        }
        val exception2 = DispatchException(
            "Fatal exception in coroutines machinery for $this. " +
                    "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            rootCause
        )
        handleCoroutineException(this.getDelegate().context, exception2)
    }

    final override fun run() {
        var exception: Throwable? = null
        val taskContext = this.taskContext
        try {
            val delegate = getDelegate() as DispatchedContinuation<Any?>
            val continuation = delegate.h
            val context = continuation.context
            val oldValue = ServiceLocator.updateThreadContext(context, delegate.j)
            // When updateThreadContext returns noThreadElements, no undispatched completion is
            // tracked.
            val undispatchedCompletion = when (oldValue) {
                ServiceLocator.noThreadElements -> null
                else -> ListFactory.startUndispatched(continuation, context, oldValue)
            }
            try {
                val job = context[Job.Key]
                val state = takeState()
                val exception = state.let { getExceptionalResult(it) }
                // The context's Job is checked only for a state with no failure in a cancellable
                // resume mode.
                val cause = when {
                    exception == null && UpdateManagerSingleton.isCancellableMode(this.resumeMode) -> job
                    else -> null
                }
                when {
                    // When the job's b() is false, the state is cancelled and the continuation
                    // fails with the job's cancellation exception instead of getting the value.
                    cause != null && !cause.b() -> {
                        val cause = (cause as JobState).getCancellationException()
                        cancelResult(state, cause)
                        continuation.resumeWith(createFailure(cause))
                    }
                    exception != null -> continuation.resumeWith(createFailure(exception))
                    else -> continuation.resumeWith(getSuccessfulResult(state))
                }
            } finally {
                // The context stays switched only while an undispatched completion exists that has
                // not yet completed.
                when {
                    undispatchedCompletion != null && !undispatchedCompletion.isUndispatchedCompleted() -> {}
                    else -> ServiceLocator.restoreThreadContext(context, oldValue)
                }
            }
        } catch (cause: Throwable) {
            exception = cause
        } finally {
            // only checks that the task context is present
            val resultException = runCatching { taskContext.javaClass }.exceptionOrNull()
            handleFatalException(exception, resultException)
        }
    }
}
