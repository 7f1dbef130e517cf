/*
 * Passes each collected value through source and emits the result to collector.
 */
package com.lanbetec.photovideoalbum

class CollectFlowContinuation(private val source: ReplayCacheResetCoroutine) : suspend (Collector, Any?) -> Unit {
    override suspend fun invoke(collector: Collector, value: Any?)
    {
        collector.emit(source.invoke(value))
    }

}
