/*
 * Registers the handler as a content observer on the uri. Then, while the SourceReader's to()
 * returns true, it calls observe(), reads the global animator duration scale and emits it. The
 * finally block unregisters the observer even on cancellation or an exception.
 */
package com.lanbetec.photovideoalbum

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings

internal suspend fun AnimatorScaleCoroutine(
    source: ContentResolver,
    uri: Uri,
    handler: ScaleHandler,
    emitter: ScaleEmitter,
    sink: ScaleSink,
    context: Context
) {
    source.registerContentObserver(uri, false, handler)
    try {
        val obs = SourceReader(sink)
        var current = obs.to()
        // Re-reads the animator duration scale each time the sink signals a change
        while (current) {
            obs.observe()
            // The read goes through context.contentResolver, not source, and falls back to 1.0f
            // when the setting is absent.
            val newScale = Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f)
            emitter.emit(newScale)
            current = obs.to()
        }
    } finally {
        source.unregisterContentObserver(handler)
    }
}
