/*
 * Shows the security-question screen: a spinner of localized questions, an email field and an
 * answer field, with back and submit wired to shared listener classes. onCreate sets the static
 * instance so LockActivity can finish this screen after a PIN is confirmed. It also reads the
 * "toActivity" extra into targetActivity and styles the status bar by dark mode and API level.
 * questions holds English text for the same seven entries as the spinner, in the same order, with
 * index 0 being the "Select Question" prompt.
 */
package com.lanbetec.photovideoalbum.Lock

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.lanbetec.photovideoalbum.AppPreferences
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.ActionClickListener2
import androidx.core.content.res.ResourcesCompat
import com.lanbetec.photovideoalbum.PreferenceUtils
import com.lanbetec.photovideoalbum.QuestionSelectedListener
import com.lanbetec.photovideoalbum.QuestionSpinnerAdapter
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.SubmitClickListener

class QuestionSecurityactivity : BaseActivity() {
    lateinit var questions: ArrayList<String>
    lateinit var titleText: TextView
    lateinit var backButton: ImageView
    lateinit var submitButton: TextView
    lateinit var emailInput: EditText
    lateinit var answerInput: EditText
    lateinit var moveToAlbumButton: TextView
    lateinit var preferences: PreferenceUtils
    lateinit var titleFont: Typeface
    var targetActivity: String? = null
    /**
     * Starts as the four-letter string "null", not a Kotlin null, so it is never null.
     */
    var selectedQuestion = "null"

    lateinit var lockChecker : AppPreferences
    companion object {
        /**
         * Reading this before any QuestionSecurityactivity has run onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: QuestionSecurityactivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.background)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The keyboard starts hidden even though the email field takes focus below.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        
        setContentView(R.layout.activity_question_security)

        lockChecker = AppPreferences(this)
        // Each new creation replaces the reference, so it always points at the most recently
        // created screen.
        instance = this

        questions = ArrayList<String>()
        questions.add("Select Question")
        questions.add("What was your childhood nickname?")
        questions.add("In what city or town did your parent meet?")
        questions.add("What is your favorite movie?")
        questions.add("What was your favorite food as a child?")
        questions.add("Who is your childhood sports hero?")
        questions.add("In what town was your first job?")

        backButton = findViewById<ImageView>(R.id.btn_back)
        titleText = findViewById<TextView>(R.id.txt_title)
        titleText.text = resources.getString(R.string.security_question)
        submitButton = findViewById<TextView>(R.id.btnSubmit)
        answerInput = findViewById<EditText>(R.id.editAnswer)
        emailInput = findViewById<EditText>(R.id.editEmail)
        val mainLayout = findViewById<RelativeLayout>(R.id.lmain)
        moveToAlbumButton = findViewById<TextView>(R.id.btnMoveToAlbum)

        emailInput.requestFocus()

        titleFont = ResourcesCompat.getFont(this, R.font.inter_medium)!!

        preferences = PreferenceUtils(applicationContext)

        // Null when the opener passes no "toActivity" extra.
        targetActivity = intent.getStringExtra("toActivity")

        val questionSpinner = findViewById<Spinner>(R.id.spinnerCustom)
        val spinnerQuestions = ArrayList<String>()
        // Built from string resources, in the same order as the questions list above.
        spinnerQuestions.add(resources.getString(R.string.select_question))
        spinnerQuestions.add(resources.getString(R.string.childhood_nickname))
        spinnerQuestions.add(resources.getString(R.string.parent_meet_city))
        spinnerQuestions.add(resources.getString(R.string.favorite_movie))
        spinnerQuestions.add(resources.getString(R.string.favorite_food))
        spinnerQuestions.add(resources.getString(R.string.childhood_sports_hero))
        spinnerQuestions.add(resources.getString(R.string.first_job_town))

        questionSpinner.adapter = QuestionSpinnerAdapter(this, spinnerQuestions)
        // The selection listener receives this activity and the code 1.
        questionSpinner.onItemSelectedListener = QuestionSelectedListener(this,1)

        // Back and submit use separate listener classes, each bound to this activity with its own
        // integer code.
        backButton.setOnClickListener(ActionClickListener2(this,12))
        submitButton.setOnClickListener(SubmitClickListener(this,4))

        // Status bar customization based on Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = WindowInsetsControllerCompat(window, window.decorView)

            // Dark mode turns off light status-bar icons; on older API levels, 0 clears the light
            // flag set at the top of onCreate.
            if (lockChecker.isDarkMode()) {
                controller.isAppearanceLightStatusBars = false
            } else {
                controller.isAppearanceLightStatusBars = true
            }
        } else {
            if (!lockChecker.isDarkMode()) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = 0
            }
        }

        // Tints the header views with txt_colour, as on the PIN screen.
        backButton.setColorFilter(resources.getColor(R.color.txt_colour))
        titleText.setTextColor(resources.getColor(R.color.txt_colour))
        moveToAlbumButton.setTextColor(resources.getColor(R.color.txt_colour))
    }

    /**
     * Pointer capture changes get no response here.
     */
    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }
}
