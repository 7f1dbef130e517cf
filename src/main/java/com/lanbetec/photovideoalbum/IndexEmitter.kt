package com.lanbetec.photovideoalbum

/**
 * Array IDs are yielded first, then mask IDs in ascending order, and nothing is deduplicated. An
 * ID in both the array and a mask is yielded twice.
 */
class IndexEmitter(
    private val source: IdSet
) {

    /**
     * Yields every ID of the set: first the IDs held in the array,
     * then the IDs marked in the low and high 64-bit masks.
     */
    suspend fun collectIds(
        collector: YieldScope<Int>
    ) {

        // IDs held in the array
        val ids = source.ids
        // A null array adds nothing, but both masks are still read.
        if (ids != null) {
            for (i in ids) {
                collector.yieldValue(i)
            }
        }

        // IDs base..base+63 from the low mask
        val low = source.lowBits
        if (low != 0L) {
            for (i in 0 until 64) {
                // Bit i set means ID base+i. For example, base 100 with low = 0b1001 yields 100,
                // then 103.
                if ((low and (1L shl i)) != 0L) {
                    collector.yieldValue(source.base + i)
                }
            }
        }

        // IDs base+64..base+127 from the high mask
        val high = source.highBits
        if (high != 0L) {
            for (i in 0 until 64) {
                if ((high and (1L shl i)) != 0L) {
                    // High bit i maps to base+64+i, so bit 0 with base 100 yields 164.
                    collector.yieldValue(source.base + 64 + i)
                }
            }
        }
    }
}
