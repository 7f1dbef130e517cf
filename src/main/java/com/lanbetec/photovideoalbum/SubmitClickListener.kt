/*
 * Checks the question before the answer, so each tap shows at most one toast, and nothing is
 * stored unless both checks pass. kind is not read.
 */
package com.lanbetec.photovideoalbum

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.lanbetec.photovideoalbum.Lock.LockActivity
import com.lanbetec.photovideoalbum.Lock.QuestionSecurityactivity

/**
 * Submit of the security-question screen: stores the chosen question and the trimmed answer (the
 * forgot screen compares a trimmed answer), then opens LockActivity to set the PIN; LockActivity
 * finishes this screen once the PIN is confirmed.
 */
class SubmitClickListener(val activity: QuestionSecurityactivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // An answer of "  blue " is stored as "blue", and an all-space answer becomes empty and is
        // refused.
        val answer = activity.answerInput.text.toString().trim()
        if (activity.selectedQuestion == "null") {
            Toast.makeText(activity, "Select Question.", Toast.LENGTH_SHORT).show()
        } else if (answer.isEmpty()) {
            Toast.makeText(activity, "Enter Answer.", Toast.LENGTH_SHORT).show()
        } else {
            val editor = (activity.preferences.target as android.content.SharedPreferences).edit()
            // apply writes to disk asynchronously, but the values can already be read from the
            // same SharedPreferences object.
            editor.putString("question", activity.selectedQuestion).putString("questionanswer", answer).apply()
            val intent = Intent(activity, LockActivity::class.java)
            // Tells LockActivity which screen opened it.
            intent.putExtra("activityname", "SecurityQAActivity")
            activity.startActivity(intent)
        }
    }
}
