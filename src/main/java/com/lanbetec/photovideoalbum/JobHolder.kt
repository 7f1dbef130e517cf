package com.lanbetec.photovideoalbum

abstract class JobHolder : LinkedListNode(), CoroutineJob, ListHolder, Transformer {
    final override val isRoot: Boolean
        get() = true

    lateinit var job: JobState

    open fun getParent(): Cancellable = job

    final override val childList: NodeList?
        get() = null

    /**
     * Removes this node from its job's state and never blocks.
     */
    final override fun detachFromList() {
        val job = job
        while (true) {
            val state: Any? = job.state
            // A single-node state is replaced by EMPTY_STATE only if that node is this one. A
            // failed compareAndSet means a concurrent change, so the loop re-reads the state.
            if (state is JobHolder) { // the state is a single node
                if (state !== this) return // another node is the state
                // this node is the whole state: reset the job to the empty state, retry if the state changed meanwhile
                if (JobState.stateUpdater.compareAndSet(job, state, EMPTY_STATE)) return
            } else {
                // is this job with a list? otherwise there is nothing to do here
                if (state is ListHolder && state.childList != null) {
                    this.remove()
                    break
                }
                return
            }
        }
    }

    final override fun toString(): String = "${javaClass.simpleName}@${this.hexId()}[job@${job.hexId()}]"
    abstract fun handleFailure(cause: Throwable?)
}
