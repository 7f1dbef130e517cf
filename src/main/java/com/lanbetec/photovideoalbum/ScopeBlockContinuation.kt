/*
 * Runs a suspending block, then marks the result it returns as completed before handing it back.
 */
package com.lanbetec.photovideoalbum

class ScopeBlockContinuation(
    private val block: suspend (BlockResult) -> BlockResult
) {
    suspend operator fun invoke(value: BlockResult): BlockResult {
        val result = block(value)
        result.completed.set(true)
        return result
    }
}
