/*
 * Helpers that split a dialog's setup into steps: request a window feature, read the activity's
 * visible display frame, set the background and content, then add window flags. The Rect made by
 * prepareDialog is the one fitToDisplay fills, and the window that fitToDisplay returns feeds
 * setContent, so a caller passes both values from step to step.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

/** The steps every bottom-sheet dialog of the app takes before it is shown. */
object DialogUtils {
    // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView. The
    // empty Rect is filled with the visible display frame by the caller.
    fun prepareDialog(dialog: Dialog?, feature: Int): Rect {
        // The !! throws on a null dialog rather than skipping the step.
        dialog!!.requestWindowFeature(feature)
        return Rect()
    }

    // Fills rect with the activity's visible window frame and hands back the dialog's window.
    fun fitToDisplay(activity: Activity?, rect: Rect, dialog: Dialog): Window {
        // The visible frame leaves out the areas the system bars cover, so its width and height
        // suit sizing the dialog.
        activity!!.window.decorView.getWindowVisibleDisplayFrame(rect)
        return dialog.window!!
    }

    // Color 0 clears the window background before the layout becomes the content.
    fun setContent(color: Int, window: Window, dialog: Dialog, layout: Int, title: String) {
        window.setBackgroundDrawable(ColorDrawable(color))
        dialog.setContentView(layout)
        dialog.setTitle(title)
    }

    fun setContent(color: Int, window: Window, dialog: Dialog, layout: Int, id: Int): View? {
        window.setBackgroundDrawable(ColorDrawable(color))
        dialog.setContentView(layout)
        // Null when the layout has no view with that id.
        return dialog.findViewById(id)
    }

    // Flag 2 is FLAG_DIM_BEHIND. The window comes back for setLayout.
    fun styleWindow(dialog: Dialog, flags: Int, background: Int): Window {
        val window = dialog.window!!
        window.addFlags(flags)
        window.setBackgroundDrawableResource(background)
        return window
    }
}
