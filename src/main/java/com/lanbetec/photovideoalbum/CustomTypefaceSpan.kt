/*
 * Only the paint's typeface is replaced; size, colour and other span effects stay.
 */
package com.lanbetec.photovideoalbum

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws and measures the spanned text with [typeface]; used where TypefaceSpan(Typeface) is not
 * available (before API 28).
 */
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    /**
     * Setting it here too makes line width and wrapping use the same font as the drawing.
     */
    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
