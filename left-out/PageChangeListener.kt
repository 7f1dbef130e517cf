/*
 * Responds to pager events for kind 2, whose target is a LoadTask. Scroll-state changes switch its
 * loading on or off and may flush pending animator work, and selecting a page starts the task.
 */
package com.lanbetec.photovideoalbum

// Left out of PageChangeListener.kt: kind 2 of onPageScrollStateChanged and onPageSelected (a library load gate, LoadTask with its animator, driven by the pager's scroll state), which no app code constructs; the library serves it.
// onPageScrollStateChanged:
            2 -> {
                (target as LoadTask).apply {
                    // Loading is allowed only while the user is actively dragging (state 1) and no
                    // animation is running; any other state or a running animation switches it
                    // off.
                    shouldLoad = state == 1 && !animator.isActive
                    // When scrolling settles to idle (state 0) and the animator still has pending
                    // work, execute() runs it now so it is not left waiting.
                    if (state == 0 && animator.pending != null) {
                        // execute runs inside apply, so it acts on the same LoadTask whose
                        // shouldLoad was set just above.
                        execute()
                    }
                }
            }
// onPageSelected:
            2 -> {
                (target as LoadTask).start()
            }
