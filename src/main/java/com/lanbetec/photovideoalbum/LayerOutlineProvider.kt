/*
 * Supplies a view's outline by casting the view to O40 and copying the result of b() on its h
 * field; a null result throws.
 */
package com.lanbetec.photovideoalbum

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class LayerOutlineProvider : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        val resolver = (view as O40).h
        outline.set(resolver.b()!!)
    }
}
