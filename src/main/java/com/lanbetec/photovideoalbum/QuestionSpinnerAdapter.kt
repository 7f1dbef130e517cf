package com.lanbetec.photovideoalbum

import android.content.Context

/**
 * The security questions in the spinner of QuestionSecurityactivity, one plain text row each.
 */
class QuestionSpinnerAdapter(context: Context, questions: ArrayList<String>) :
    android.widget.ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, questions)
