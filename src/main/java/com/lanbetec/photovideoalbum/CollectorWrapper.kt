/*
 * Wraps a downstream Collector with one of three behaviours chosen by the constructor: drop
 * consecutive equivalent values, skip values while a predicate holds, or emit through a captured
 * coroutine context. Each constructor sets kind and fills the three untyped fields, and emit casts
 * them back according to kind.
 */
package com.lanbetec.photovideoalbum

import kotlin.coroutines.CoroutineContext

class CollectorWrapper : Collector {

    val source: Any?
    val downstream: Any?
    val extra: Any?

    val kind: Int


    constructor(originState: ValueSource, compute: FileHolder, destinationTarget: Collector) {
        this.kind = 0
        this.source = originState
        this.extra = compute
        this.downstream = destinationTarget
    }

    constructor(flagState: BottomSheetState, collector: Collector, onMove: suspend (Any?) -> Boolean) {
        this.kind = 1
        this.source = flagState
        this.downstream = collector
        this.extra = onMove
    }

    constructor(target: Collector, srcContext: CoroutineContext) {
        this.kind = 2
        this.source = srcContext
        this.extra = ServiceLocator.getThreadContextElements(srcContext)
        val emitBlock: suspend (Any?) -> Unit = { value -> target.emit(value) }
        this.downstream = emitBlock
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val storageRef = extra as FileHolder
                val lastTriggered = storageRef.lastValue
                // nullMarker means nothing has passed yet, so the first value always goes through.
                // After that, a value passes only if areEquivalent says it differs from the last
                // one passed; for example, 1, 1, 2 yields 1, 2 when equal numbers count as
                // equivalent.
                if (lastTriggered === MatrixUtils.nullMarker || !(source as ValueSource).areEquivalent(lastTriggered, value)) {
                    storageRef.lastValue = value

                    (downstream as Collector).emit(value)
                }
            }
            1 -> {
                if ((source as BottomSheetState).expanded) {
                    (downstream as Collector).emit(value)
                } else {
                    val stateCollector = extra as suspend (Any?) -> Boolean

                    // once the predicate fails, every following value is passed on
                    if (!stateCollector(value)) {
                        // The flag lives on the passed-in BottomSheetState, not in this wrapper,
                        // so it stays set for later emits and is seen by anything else holding
                        // that object.
                        source.expanded = true
                        (downstream as Collector).emit(value)
                    }
                }
            }
            else -> {

                collectInContext(source as CoroutineContext, value, this.extra, this.downstream as suspend (Any?) -> Unit)
            }
        }
    }
}
