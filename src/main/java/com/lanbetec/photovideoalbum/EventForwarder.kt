/*
 * Forwards each event unchanged to the wrapped handler, suspending meanwhile.
 */
package com.lanbetec.photovideoalbum

class EventForwarder(private val handler: EventHandler) {
    suspend operator fun invoke(event: Event) {
        handler.handle(event)
    }
}
