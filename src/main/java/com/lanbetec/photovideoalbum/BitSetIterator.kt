package com.lanbetec.photovideoalbum

class BitSetIterator(private val input: ChunkTable, private val output: Sink) : suspend (Consumer2) -> Unit {
   override suspend fun invoke(consumer: Consumer2)
    {
        // The final entry of words is never scanned, so fewer than two words emits nothing.
        val lastWord = input.words.size - 2
        if (lastWord < 0)
        {
            return
        }
        var word = 0
        while (true)
        {
            var setBits = input.words[word]
            // Words whose slots are all empty or deleted are skipped
            if ((setBits.inv() shl 7 and setBits and -9187201950435737472L) != -9187201950435737472L)
            {
                // The last word is scanned for 7 slots only
                val iterations = 8 - ((word - lastWord).inv() ushr 31)
                var d = 0
                while (d < iterations)
                {
                    val clean = setBits and 0xFFL
                    // A slot byte below 0x80 marks a used slot
                    if (clean < 128L)
                    {
                        // Eight slots per word, e.g. word 2, byte 3 gives index 19.
                        val index = (word shl 3) + d

                        // Set before emitting so the sink holds the index of the value being
                        // emitted.
                        output.index = index
                        consumer.emit(input.values[index])
                    }
                    // Brings the next slot's byte into the low 8 bits.
                    setBits = setBits shr 8
                    d++
                }
                // Only the last word runs 7 iterations, so scanning ends here.
                if (iterations != 8)
                {
                    return
                }
            }
            if (word == lastWord)
            {
                return
            }

            word++
        }
    }
}
