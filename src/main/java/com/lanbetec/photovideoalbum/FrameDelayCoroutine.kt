/*
 * Suspends through ServiceLocator.delayCoroutine(16), then passes the System.nanoTime() reading to
 * frameCallback.transform and returns what it gives back.
 */
package com.lanbetec.photovideoalbum

suspend fun frameDelayCoroutine(frameCallback: Transformer): Any? {
    ServiceLocator.delayCoroutine(16)
    val nanoTime = System.nanoTime()
    val frameTime: Long = nanoTime
    return frameCallback.transform(frameTime)
}
