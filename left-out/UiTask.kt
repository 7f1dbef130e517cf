/*
 * Performs one UI action chosen by kind on an untyped target, which is cast to what that kind
 * expects. The actions are clicking a text field's edit text, calling a toolbar method, rebuilding
 * a window panel menu through its callback, moving a position holder to 0, or setting a ViewPager
 * to idle.
 */
package com.lanbetec.photovideoalbum

// Left out of UiTask.kt: the library kinds of run()'s switch (0 Material TextInputLayout end icon, 1 Toolbar, 2 appcompat panel menu rebuild, 6 and the default ViewPager scroll-state reset), which no app code constructs; the real libraries serve them.
            0 -> {
                val editText = (target as TextInputLayout).f.j
                editText.performClick()
                // After the click, jumpDrawablesToCurrentState makes state drawables show their
                // new state at once, skipping the transition animation.
                editText.jumpDrawablesToCurrentState()
            }

            1 -> {
                // Toolbar.x()
                (target as Toolbar).x()
            }

            2 -> {
                val host = target as MenuHost
                val themedHost = host.windowCallback
                // The menu is obtained before updates are suspended, so the same instance is
                // suspended, rebuilt and resumed.
                val menu = host.obtainMenu()
                val helper = menu as? SessionHolder
                // Menu updates stay suspended while it is rebuilt, and the finally block always
                // resumes them, even if a callback throws.
                helper?.suspendUpdates()
                try {
                    menu.clear()
                    // onPreparePanel only runs if onCreatePanelMenu returns true. If either
                    // returns false, the menu is left empty.
                    if (!(
                            themedHost.onCreatePanelMenu(0, menu) &&
                                themedHost.onPreparePanel(0, null, menu)
                        )
                    ) {
                        // Clearing a second time removes any items the callbacks added before
                        // returning false.
                        menu.clear()
                    }
                } finally {
                    helper?.resumeUpdates()
                }
            }
            6 -> {
                (target as PositionHolder).moveTo(0)
            }

            else -> {
                val migrateViewPager = target as ViewPager
                migrateViewPager.setScrollState(ViewPager.SCROLL_STATE_IDLE)
                migrateViewPager.s()
            }
