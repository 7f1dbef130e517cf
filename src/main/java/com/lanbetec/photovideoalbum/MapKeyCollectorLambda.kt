/*
 * Each metadata long packs eight one-byte slot controls that line up with the elements array, and
 * occupied slots are passed to collector.emit in slot order.
 */
package com.lanbetec.photovideoalbum

// Walks the metadata groups of the set and emits the element of every occupied slot
public suspend fun SetWrapper.collectWithMapKeys(collector: Consumer2): Unit {
    val keys: Array<Any?> = this.set.elements
    val controls: LongArray = this.set.metadata
    val lastIndex: Int = controls.size - 2
    var slot: Int = 0
    if (lastIndex >= 0) {
        while (true) {
            var word: Long = controls[slot]
            // Words that fail this mask test are scanned byte by byte; the others are skipped
            // whole.
            if ((word and (word.inv() shl 7) and -9187201950435737472L) != -9187201950435737472L) {
                val limit: Int = if (slot == lastIndex) 7 else 8
                var bit: Int = 0
                while (bit < limit) {
                    // A control byte below 128 marks an occupied slot.
                    if ((word and 255L) < 128L) {
                        // The slot index is the word index times 8 plus the byte index, so word 2,
                        // byte 3 gives element 19.
                        collector.emit(keys[(slot shl 3) + bit])
                    }
                    word = word shr 8
                    ++bit
                }
            }
            if (slot == lastIndex) break
            ++slot
        }
    }
}
