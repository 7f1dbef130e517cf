/*
 * Obtains the system ClipboardManager from the given context and exposes it as clipboard.
 */
package com.lanbetec.photovideoalbum

import android.content.ClipboardManager
import android.content.Context

class ClipboardHelper(context: Context) : ClipboardProvider{
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

}
