/*
 * Lets the user choose a four-digit PIN by typing it twice, then saves it and closes. onCreate
 * must run first: it binds the views and gives each keypad button a KeypadClickListener with an
 * integer code. addDigit gets each digit and lights one dot per digit. On the first pass, the
 * fourth digit stores the list under "currentPassword" in AppState's preference utility and starts
 * the confirm pass. On a match, the code sets the lock status, finishes the screen named by the
 * "activityname" extra and writes the PIN to a hidden file.
 */
package com.lanbetec.photovideoalbum.Lock

import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.lanbetec.photovideoalbum.AppPreferences
import com.lanbetec.photovideoalbum.AppState
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.KeypadClickListener
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.activity.MainActivity
import java.io.FileWriter

class LockActivity : BaseActivity() {
    /**
     * Digits of the pass in progress; it is cleared after every fourth digit, so its size stays
     * between 0 and 4 between calls.
     */
    lateinit var enteredPin: ArrayList<String>
    /**
     * False during the first entry and true during the confirm entry; a mismatch sets it back to
     * false, so the user must type both entries again.
     */
    @JvmField var isConfirming = false
    lateinit var titleText: TextView
    lateinit var backButton: ImageView
    lateinit var shakeLayout: LinearLayout
    lateinit var hintText: TextView
    lateinit var pinDot1: ImageView
    lateinit var pinDot2: ImageView
    lateinit var pinDot3: ImageView
    lateinit var pinDot4: ImageView
    lateinit var digitButton1: ImageView
    lateinit var digitButton2: ImageView
    lateinit var digitButton3: ImageView
    lateinit var digitButton4: ImageView
    lateinit var digitButton5: ImageView
    lateinit var digitButton6: ImageView
    lateinit var digitButton7: ImageView
    lateinit var digitButton8: ImageView
    lateinit var digitButton9: ImageView
    lateinit var digitButton0: ImageView
    lateinit var clearButton: ImageView
    lateinit var moveToAlbumButton: TextView
    /**
     * Read from the "activityname" intent extra; on success it selects which earlier screen to
     * finish, and null or any other value finishes neither.
     */
    var activityName: String? = null

    /**
     * Appends the digit and lights the dot that matches the new size; only the fourth digit causes
     * any further action, and it ends in a return on every branch.
     */
    fun addDigit(digit: String) {
        enteredPin.add(digit)
        when (enteredPin.size) {
            1 -> pinDot1.setImageResource(R.drawable.circle)
            2 -> pinDot2.setImageResource(R.drawable.circle)
            3 -> pinDot3.setImageResource(R.drawable.circle)
            4 -> {
                pinDot4.setImageResource(R.drawable.circle)
                if (isConfirming) {
                    // The saved first-pass list is compared element by element: entering
                    // "1","2","3","4" and then "1","2","3","4" matches, but "1","2","3","5" does
                    // not.
                    if (enteredPin == AppState.setCommonPreferenceUtils.getStringList("currentPassword")) {
                        MainActivity.adShown = true
                        Toast.makeText(this, "Password Set Successfully", Toast.LENGTH_SHORT).show()
                        // This utility takes the value first and the key second.
                        AppState.setCommonPreferenceUtils.putInt(1, "isLockStatus")
                        // Each earlier screen is closed through its static instance so that the
                        // user does not return to it after the PIN is saved.
                        if (activityName == "SecurityQAActivity") {
                            QuestionSecurityactivity.instance.finish()
                        } else if (activityName == "ForgotPasswordActivity") {
                            setPasswordForgotactivity.instance.finish()
                        }

                        // Joins the digits into one string; for example, "1","2","3","4" becomes
                        // "1234".
                        val pinBuilder = StringBuilder()
                        for (char in enteredPin) {
                            pinBuilder.append(char)
                        }
                        val pinString = pinBuilder.toString()

                        try {
                            // FileWriter without append replaces any earlier PIN in the dot-named
                            // file under filesDir. A write failure is only printed, and the
                            // activity still finishes.
                            val writer = FileWriter("$filesDir/.password.txt")
                            writer.write(pinString)
                            writer.flush()
                            writer.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        finish()
                        return
                    } else {
                        Toast.makeText(this, "No match Pin.", Toast.LENGTH_SHORT).show()
                        hintText.text = resources.getString(R.string.please_enter_your_pin)
                        // Only the typed digits are cleared; "currentPassword" keeps the
                        // first-pass value until the next first pass replaces it.
                        enteredPin.clear()
                        shakeLayout.startAnimation(
                            AnimationUtils.loadAnimation(
                                applicationContext,
                                R.anim.shake_anim
                            )
                        )
                        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(800)
                        pinDot1.setImageResource(R.drawable.ic_inactive)
                        pinDot2.setImageResource(R.drawable.ic_inactive)
                        pinDot3.setImageResource(R.drawable.ic_inactive)
                        pinDot4.setImageResource(R.drawable.ic_inactive)
                        // The next four digits go through the first-pass branch again.
                        isConfirming = false
                        return
                    }
                } else {
                    // The first entry is saved before enteredPin is cleared, so the confirm pass
                    // can compare against it.
                    AppState.setCommonPreferenceUtils.putStringList("currentPassword", enteredPin)
                    enteredPin.clear()
                    hintText.text = resources.getString(R.string.please_enter_confirm_pin)
                    pinDot1.setImageResource(R.drawable.ic_inactive)
                    pinDot2.setImageResource(R.drawable.ic_inactive)
                    pinDot3.setImageResource(R.drawable.ic_inactive)
                    pinDot4.setImageResource(R.drawable.ic_inactive)
                    isConfirming = true
                    return
                }
            }
        }
    }

    /**
     * Back closes the screen at any stage; nothing is saved unless the confirm entry matched.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.statusBarColor = ContextCompat.getColor(this, R.color.background)
        // This light-status-bar flag can be replaced below by the dark-mode branch before the
        // screen is shown.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContentView(R.layout.activity_lock)
        // A new empty list is made on each create, so a recreated activity starts again at the
        // first pass.
        enteredPin = ArrayList()
        backButton = findViewById<ImageView>(R.id.btn_back)
        titleText = findViewById<TextView>(R.id.txt_title)
        titleText.text = resources.getString(R.string.set_pin)
        shakeLayout = findViewById<LinearLayout>(R.id.layoutShakeAnimation)
        hintText = findViewById<TextView>(R.id.txtHintTextPassword)
        pinDot1 = findViewById<ImageView>(R.id.hidePin1)
        pinDot2 = findViewById<ImageView>(R.id.hidePin2)
        pinDot3 = findViewById<ImageView>(R.id.hidePin3)
        pinDot4 = findViewById<ImageView>(R.id.hidePin4)
        digitButton1 = findViewById<ImageView>(R.id.img_number1)
        digitButton2 = findViewById<ImageView>(R.id.img_number2)
        digitButton3 = findViewById<ImageView>(R.id.img_number3)
        digitButton4 = findViewById<ImageView>(R.id.img_number4)
        digitButton5 = findViewById<ImageView>(R.id.img_number5)
        digitButton6 = findViewById<ImageView>(R.id.img_number6)
        digitButton7 = findViewById<ImageView>(R.id.img_number7)
        digitButton8 = findViewById<ImageView>(R.id.img_number8)
        digitButton9 = findViewById<ImageView>(R.id.img_number9)
        digitButton0 = findViewById<ImageView>(R.id.img_number0)
        clearButton = findViewById<ImageView>(R.id.img_clear)
        moveToAlbumButton = findViewById<TextView>(R.id.btnMoveToAlbum)
        val mainLayout = findViewById<RelativeLayout>(R.id.lmain)
        // The codes do not follow the digit order: back is 0, clear is 4, digits 7 to 9 are 1 to
        // 3, and digits 0 to 6 are 5 to 11. KeypadClickListener turns each code into an action.
        backButton.setOnClickListener(KeypadClickListener(this,0))
        digitButton0.setOnClickListener(KeypadClickListener(this,5))
        digitButton1.setOnClickListener(KeypadClickListener(this,6))
        digitButton2.setOnClickListener(KeypadClickListener(this,7))
        digitButton3.setOnClickListener(KeypadClickListener(this,8))
        digitButton4.setOnClickListener(KeypadClickListener(this,9))
        digitButton5.setOnClickListener(KeypadClickListener(this,10))
        digitButton6.setOnClickListener(KeypadClickListener(this,11))
        digitButton7.setOnClickListener(KeypadClickListener(this,1))
        digitButton8.setOnClickListener(KeypadClickListener(this,2))
        digitButton9.setOnClickListener(KeypadClickListener(this,3))
        clearButton.setOnClickListener(KeypadClickListener(this,4))

        val prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
        val editor = prefs.edit()

        // On API 30 and higher, the insets controller sets the status-bar icon style. Older
        // versions set systemUiVisibility directly, where 0 removes the light flag for dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = WindowInsetsControllerCompat(window, window.decorView)

            if (AppPreferences(this).isDarkMode()) {
                controller.isAppearanceLightStatusBars = false
            } else {
                controller.isAppearanceLightStatusBars = true
            }
        } else {
            if (!AppPreferences(this).isDarkMode()) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = 0
            }
        }

        // Tints the header and the album button with the theme text colour so that they stay
        // readable in both modes.
        backButton.setColorFilter(resources.getColor(R.color.txt_colour))
        titleText.setTextColor(resources.getColor(R.color.txt_colour))
        moveToAlbumButton.setTextColor(resources.getColor(R.color.txt_colour))

        // Sets the first-pass prompt; addDigit changes it to the confirm prompt after four digits
        // and back to this prompt on a mismatch.
        hintText.text = resources.getString(R.string.please_enter_your_pin)
        activityName = intent.getStringExtra("activityname")
    }

    companion object {
        const val NO_FLAGS: Int = 0
    }

}
