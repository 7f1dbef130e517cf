/*
 * Casts owner and payload before anything runs, so a wrong owner or payload fails with
 * ClassCastException and neither the listener nor the state change happens.
 */
package com.lanbetec.photovideoalbum

// Left out of ActionClickListener.kt: kind 18 of onClick (a library state holder, StateHolder, switched to state 1 after a wrapped click), which no app code constructs; the library serves it.
            18 -> {
                val holder = owner as StateHolder
                val payload = payload as MainMenuClickListener
                // The wrapped listener runs first, then the holder is switched to state 1.
                payload.onClick(view)
                holder.setState(1)
            }
