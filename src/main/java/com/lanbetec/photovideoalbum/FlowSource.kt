/*
 * Runs an endless cache-maintenance loop: each time the shared cache reports a change with pending
 * work, it hands a RemovalTask to the job runner and then drains the cache. The lists and sets are
 * allocated once and passed to every RemovalTask, so their contents carry across rounds unless
 * something clears them. The companion helpers empty those collections under the cache lock,
 * closing and evicting entries, and copy out the cache's closed items.
 */
package com.lanbetec.photovideoalbum

import java.util.ArrayList

class FlowSource(
    private val cache: SharedCache
) : suspend (CollectedValue, TaskRunner) -> Unit {

    override suspend operator fun invoke(value: CollectedValue, job: TaskRunner) {
        run(job)
    }

    private suspend fun run(job: TaskRunner) {

        val staleEntries = ArrayList<CacheEntry>()
        val expiredEntries = ArrayList<CacheEntry>()
        val closedEntries = ArrayList<CacheEntry>()
        val entriesA = ObjectSet<CacheEntry>()
        val entriesB = ObjectSet<CacheEntry>()
        val entriesC = ObjectSet<CacheEntry>()
        val entrySet = SetWrapper(entriesC)
        val entriesD = ObjectSet<CacheEntry>()

        while (true) {
            // An empty synchronized block returns only once the cache lock is free, so a round
            // does not begin while another thread holds it.
            synchronized(cache.lock) {}
            cache.awaitChange()
            if (cache.hasPending()) {

                job.resolve(
                    RemovalTask(
                        cache,
                        entriesC, entriesD, staleEntries, expiredEntries,
                        entriesA, closedEntries, entriesB, entrySet
                    )
                )

                cache.drain()
            }
        }
    }

    companion object {

        @JvmStatic
        fun releaseAll(
            cache: SharedCache,
            staleEntries: MutableList<CacheEntry>,
            expiredEntries: MutableList<CacheEntry>,
            closedEntries: MutableList<CacheEntry>,
            entriesA: ObjectSet<CacheEntry>,
            entriesB: ObjectSet<CacheEntry>,
            entriesC: ObjectSet<CacheEntry>,
            entriesD: ObjectSet<CacheEntry>
        ) {
            // Entries in closedEntries, entriesA and entriesD are closed and evicted, entriesB
            // entries are only released, and the stale, expired and entriesC collections are just
            // cleared, all under the lock.
            synchronized(cache.lock) {
                staleEntries.clear()
                expiredEntries.clear()

                for (i in 0 until closedEntries.size) {
                    val e = closedEntries[i]
                    e.close()
                    cache.evict(e)
                }
                closedEntries.clear()

                entriesA.forEach { e ->
                    e.close()
                    cache.evict(e)
                }
                entriesA.clear()

                entriesB.forEach { e ->
                    e.release()
                }
                entriesB.clear()

                entriesC.clear()

                entriesD.forEach { e ->
                    e.close()
                    cache.evict(e)
                }
                entriesD.clear()
            }
        }

        @JvmStatic
        fun drainPending(
            pendingItems: MutableList<CacheItem>,
            cache: SharedCache
        ) {
            // Items are copied and then cleared within one lock hold, so an item closed by another
            // thread lands either in this batch or in the next one.
            pendingItems.clear()
            synchronized(cache.lock) {
                val size = cache.closedItems.size
                for (i in 0 until size) {
                    pendingItems.add(cache.closedItems[i])
                }
                cache.closedItems.clear()
            }
        }
    }
}
