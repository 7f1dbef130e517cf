package com.lanbetec.photovideoalbum

/**
 * Calling it like a function suspends until the handler returns.
 */
class PayloadEventForwarder(private val handler: EventHandler) {
    // Wraps the payload in an event before handing it on.
    suspend operator fun invoke(
        payload: Payload
    ) {
        handler.handle(PayloadEvent(payload))
    }
}
