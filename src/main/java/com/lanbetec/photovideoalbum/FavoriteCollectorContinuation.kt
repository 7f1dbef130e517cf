package com.lanbetec.photovideoalbum

import kotlinx.coroutines.CoroutineScope

// Collects the layer's source within [scope]; one fresh holder is shared by the collector across all values.
internal suspend fun PendingConfirmationLayer.FavoriteCollectorContinuation(
    scope: CoroutineScope,
    receiver: ValueReceiver
) {
    // Created once per call, so separate collections never share a holder.
    val holder = ValueHolder()
    source.collect(SourceCollector(holder, scope, this, receiver))
}
