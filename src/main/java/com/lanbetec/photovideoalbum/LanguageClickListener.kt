package com.lanbetec.photovideoalbum

import android.view.View

/**
 * Kind 2: a row of the language list; the row becomes the checked one and the screen's holder
 * receives its code.
 */
class LanguageClickListener(val kind: Int, val adapter: AlbumAdapter2, val language: LanguageItem) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.items = language.code
        adapter.notifyDataSetChanged()
        adapter.host!!.invoke(language.code)
    }
}
