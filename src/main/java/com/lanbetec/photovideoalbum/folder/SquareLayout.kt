/*
 * Makes a square FrameLayout by measuring it with the width spec passed as both width and height,
 * so the height always matches the width.
 */
package com.lanbetec.photovideoalbum.folder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout as tall as it is wide, so grid cells stay square whatever the column count.
 */
class SquareLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
