/*
 * Builds a menu item from a popup's toolbar context and title and, when a mode 14 click comes in,
 * hands that item to the popup's window callback. Both tints are cleared and their flags turned
 * off, so the item carries only its context, title, and fixed modifier and flag values.
 */
package com.lanbetec.photovideoalbum

// Left out of ConfirmClickListener2.kt: the (popup) constructor and mode 14 of onClick (appcompat ToolbarWidgetWrapper's navigation click: an ActionMenuItem of the toolbar title sent to the window callback), which no app code constructs; appcompat serves it.
    // Mode 14: a menu item built from the popup's title, forwarded to its window callback on click
    constructor(popup: MenuPopup) : this(
        14,
        MenuItemData().apply {
            val itemContext = popup.toolbar.context
            val itemTitle = popup.title
            primaryModifiers = 4096
            secondaryModifiers = 4096
            primaryTint = null
            secondaryTint = null
            hasPrimaryTint = false
            hasSecondaryTint = false
            flags = 16
            context = itemContext
            title = itemTitle
        },
        popup
    )


            14 -> {
                // The cast expects the popup given to the mode 14 constructor; any other holder
                // type throws ClassCastException.
                val binder = holder as MenuPopup
                val cb = binder.callback
                if (cb != null) {
                    // The item reaches the callback only when a callback exists and
                    // callbackEnabled is true. Otherwise the click does nothing.
                    if (binder.callbackEnabled) {
                        // The first argument is always 0 here.
                        cb.onMenuItemSelected(0, target as MenuItemData)
                    }
                }
            }

