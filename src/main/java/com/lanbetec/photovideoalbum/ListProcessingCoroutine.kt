package com.lanbetec.photovideoalbum

// Hands the captured list over to the collector
suspend fun processList(onChunk: ChunkCollector, list: List<MediaGalleryModel>) {
    // Argument order is swapped relative to processInChunks, which takes the list first.
    processInChunks(list, onChunk)
}
