/*
 * Handles one UI event. An item event may wait on awaitReady depending on the current state, and
 * fails in the final state; an image request context goes to handleImageRequest.
 */
package com.lanbetec.photovideoalbum

private suspend fun EventHandler.handleEvent(event: UiEvent) {
    if (event is ItemEvent<*>) {
        when (val current = state.value) {
            is LoadedState<*> -> {}
            is ValueState<*> -> if (current === event.lastState) awaitReady()
            ReadyState -> awaitReady()
            is FinalState -> error("Can't read in final state.")
        }
    } else if (event is ImageRequestContext) {
        handleImageRequest(event)
    }
}
