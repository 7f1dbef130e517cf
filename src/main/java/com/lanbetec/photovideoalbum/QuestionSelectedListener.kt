/*
 * The string "null", not a Kotlin null, is the shared sentinel that SubmitClickListener tests for;
 * kind is not read.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.widget.AdapterView
import com.lanbetec.photovideoalbum.Lock.QuestionSecurityactivity

/**
 * Keeps the spinner's choice in selectedQuestion. Row 0 is the "Select Question" prompt, which
 * leaves the default "null" so that submit refuses it.
 */
class QuestionSelectedListener(val activity: QuestionSecurityactivity, val kind: Int) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Any other row stores the toString of its adapter item, so the stored question is exactly
        // the text shown.
        activity.selectedQuestion = if (position == 0) "null" else parent.getItemAtPosition(position).toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        activity.selectedQuestion = "null"
    }
}
