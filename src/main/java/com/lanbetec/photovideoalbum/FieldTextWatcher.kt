/*
 * A TextWatcher attached to one field of the forgot-password screen; kind says which field. All
 * three callbacks are empty, so edits reach no other state.
 */
package com.lanbetec.photovideoalbum

import android.text.Editable
import android.text.TextWatcher
import com.lanbetec.photovideoalbum.Lock.setPasswordForgotactivity

/**
 * Watches the answer (0) and email (1) fields of the forgot screen. Nothing stores the email and
 * submit reads the answer itself, so typing changes nothing and the answer field stays enabled.
 */
class FieldTextWatcher(val activity: setPasswordForgotactivity, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
