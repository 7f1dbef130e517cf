package com.lanbetec.photovideoalbum

/**
 * Forwards every value of [shard] to [copyForegroundService]; collection never completes normally.
 */
class Activer(
    val shard: Fify,
    val copyForegroundService: VideoValueForegroundService
) {
    suspend fun loadSanitizationConfig(): Nothing {
        shard.collect(FlagBundle(copyForegroundService, 3))
        // Reached only if collect returns; the call then ends with FlowAbort instead.
        throw FlowAbort(0)
    }
}
