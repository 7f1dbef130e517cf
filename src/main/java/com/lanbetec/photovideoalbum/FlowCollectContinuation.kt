/*
 * Private suspend helper that hands the receiver and collector straight to this source's
 * collectTo.
 */
package com.lanbetec.photovideoalbum

private suspend fun FlowSource.collectValue(receiver: CollectedValue, collector: FlowCollector) =
    collectTo(receiver, collector)
