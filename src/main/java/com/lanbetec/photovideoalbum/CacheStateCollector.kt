/*
 * Offers an ItemEvent for the holder's current state unless it is a LoadedState, then collects the
 * state flow into a CollectorWrapper joining a new channel, SourceAdapter and StateMatchCoroutine.
 */
package com.lanbetec.photovideoalbum

class CacheStateCollector(
    private val holder: StateHolder
) : suspend (Source) -> Unit {

    override suspend operator fun invoke(collector: Source) {
        val value = holder.state.value

        // Report the current value unless it is already loaded
        if (value !is LoadedState) {
            holder.events.offer(ItemEvent(value))
        }

        val match = StateMatchCoroutine(value, null)

        val source = SourceAdapter(collector, 2)
        val ref = Channel<Any?>()
        val wrapper = CollectorWrapper(ref, source, match)

        holder.state.collect(wrapper)
    }
}
