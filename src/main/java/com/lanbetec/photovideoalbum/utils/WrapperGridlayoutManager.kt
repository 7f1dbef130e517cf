/*
 * Wraps GridLayoutManager so a grid can be built from a span count alone; the one-argument
 * constructor passes a null Context through.
 */
package com.lanbetec.photovideoalbum.utils

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A vertical GridLayoutManager with the given column count. GridLayoutManager doesn't use its
 * Context, so most callers give only the span count.
 */
class WrapperGridlayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
    constructor(spanCount: Int) : this(null, spanCount)
}
