/*
 * Runs a collection for a SharedCache owner inside the caller's Job. It registers that Job,
 * attaches a CacheObserver, adds the owner's entry to the shared runningStates linked set,
 * refreshes the owner's current items and then runs the scoped block. The finally block disposes
 * the observer, releases the owner's runner job, updates its state and unregisters the entry,
 * whether the run ends normally, throws or is cancelled.
 */
package com.lanbetec.photovideoalbum

class ScopeRunContinuation(
    private val owner: SharedCache,
    private val scope: FlowSource,
    private val block: FlowSink
) {
    suspend operator fun invoke(wrapper: CollectedValue) {
        val newContext = wrapper.context()
        // The context must carry a Job. Without one, error() throws IllegalStateException before
        // anything is registered.
        val outerJob = newContext.get(CoroutineKey.job) as Cancellable?
            ?: error("Current context doesn't contain Job in it: $newContext")

        SharedCache.registerJob(owner, outerJob)
        val job = LogHelper.registerObserver(CacheObserver(owner, 1))
        val collector = owner.entry
        // Appends this owner's entry to the shared linked set unless it is already present
        while (true) {
            val v = SharedCache.runningStates
            val oldState = v.value
            val current = oldState as LinkedEntrySet
            val newState = if (!current.links.containsKey(collector)) {
                if (current.isEmpty())
                    LinkedEntrySet(collector, collector, current.links.put(collector, EntryLink(AnChange.END, AnChange.END)))
                else {
                    val lastLink = current.links.get(current.last) as EntryLink
                    LinkedEntrySet(
                        current.first,
                        collector,
                        current.links
                            .put(
                                current.last,
                                EntryLink(lastLink.previous, collector)
                            )
                            .put(collector, EntryLink(current.last, AnChange.END))
                    )
                }
            } else current
            if (oldState === newState) break
            else {
                // The CAS fails if another writer replaced the state after it was read. The loop
                // then rebuilds the set from the fresh value.
                if (v.compareAndSet(oldState ?: Symbols.NULL, newState)) break
            }
        }
        try {
            val items = synchronized(owner.lock) { owner.currentItems() }
            for (i in 0 until items.size) {
                items[i].refresh()
            }
            ActivityProvider.runScoped(ScopedRun(scope, block, null))
        } finally {
            job.dispose()
            synchronized(owner.lock) {
                // runnerJob is cleared only if it is still this run's Job, so a newer run's Job is
                // kept.
                if (owner.runnerJob === outerJob) owner.runnerJob = null
                owner.updateState()
            }
            CacheRegistry.unregister(owner.entry)
        }
    }
}
