/*
 * Forgot-password screen: it shows the saved security question, checks the typed answer against
 * the saved one and, on a match, opens LockActivity with activityname set to
 * ForgotPasswordActivity. Both values come from SharedPreferences through PreferenceUtils. The
 * answer and email fields get FieldTextWatcher listeners, and the submit button is handled by
 * onClick. onCreate also creates the AppPreferences singleton from the data_app preferences if it
 * is still missing, reads the theme index and tints the back button and texts.
 */
package com.lanbetec.photovideoalbum.Lock;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetec.photovideoalbum.ActionClickListener2;
import com.lanbetec.photovideoalbum.AppPreferences;
import com.lanbetec.photovideoalbum.AppUtils;
import com.lanbetec.photovideoalbum.BaseActivity;
import androidx.core.content.ContextCompat;
import com.lanbetec.photovideoalbum.FieldTextWatcher;
import com.lanbetec.photovideoalbum.PreferenceUtils;
import com.lanbetec.photovideoalbum.R;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class setPasswordForgotactivity extends BaseActivity implements View.OnClickListener {
    /**
     * Points at the latest created instance; it is set in onCreate and never cleared here.
     */
    public static setPasswordForgotactivity instance;
    public EditText questionField;
    public ImageView backButton;
    public PreferenceUtils preferenceUtils;
    public TextView titleView;
    public EditText emailField;
    public EditText answerField;
    public TextView moveToAlbumButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.background));
        getWindow().getDecorView().setSystemUiVisibility(8192);
        setContentView(R.layout.activity_set_password_forgot);
        instance = this;
        // Source of the question, questionanswer and currentPassword keys read by this screen.
        this.preferenceUtils = new PreferenceUtils(getApplicationContext());
        this.backButton = (ImageView) findViewById(R.id.btn_back);
        ImageView imageView = this.backButton;
        Intrinsics.checkNotNull(imageView);
        imageView.setOnClickListener(new ActionClickListener2(this, 15));
        this.titleView = (TextView) findViewById(R.id.txt_title);
        RelativeLayout layoutWrite = (RelativeLayout) findViewById(R.id.lmain);
        this.moveToAlbumButton = (TextView) findViewById(R.id.btnMoveToAlbum);
        TextView textView = this.titleView;
        Intrinsics.checkNotNull(textView);
        textView.setText(getResources().getString(R.string.forgot_password));
        this.questionField = (EditText) findViewById(R.id.edit_security_question);
        this.answerField = (EditText) findViewById(R.id.edit_security_answer);
        this.emailField = (EditText) findViewById(R.id.editEmail);
        // Only the submit button uses this activity as its click listener; the back button has a
        // listener of its own.
        View view = (TextView) findViewById(R.id.btnSubmitForgetPassword);
        Intrinsics.checkNotNull(view);
        view.setOnClickListener(this);
        EditText editText = this.answerField;
        Intrinsics.checkNotNull(editText);
        editText.addTextChangedListener(new FieldTextWatcher(this, 0));
        EditText editText2 = this.emailField;
        Intrinsics.checkNotNull(editText2);
        editText2.addTextChangedListener(new FieldTextWatcher(this, 1));
        ArrayList arrThemesIndex = new ArrayList();
        // Lazy singleton: the first caller opens data_app in private mode (0) and keeps one editor
        // for it, and later calls reuse that instance.
        if (AppPreferences.instance == null) {
            AppPreferences newPreferences = new AppPreferences();
            SharedPreferences sharedPreferences = getSharedPreferences("data_app", 0);
            Intrinsics.checkNotNull(sharedPreferences);
            newPreferences.preferences = sharedPreferences;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
            newPreferences.editor = editor;
            AppPreferences.instance = newPreferences;
        }
        AppPreferences appPreferences = AppPreferences.instance;
        Intrinsics.checkNotNull(appPreferences);
        // The theme index defaults to 0 when none is stored.
        int selectedThemeIndex = appPreferences.preferences.getInt("themeindex", 0);
        arrThemesIndex.clear();
        Object themeColor = AppUtils.getThemeColors(this).get(selectedThemeIndex);
        Intrinsics.checkNotNullExpressionValue(themeColor, "get(...)");
        ((Number) themeColor).intValue();
        ImageView imageView2 = this.backButton;
        Intrinsics.checkNotNull(imageView2);
        imageView2.setColorFilter(getResources().getColor(R.color.txt_colour));
        TextView textView2 = this.titleView;
        Intrinsics.checkNotNull(textView2);
        textView2.setTextColor(getResources().getColor(R.color.txt_colour));
        TextView textView3 = this.moveToAlbumButton;
        Intrinsics.checkNotNull(textView3);
        textView3.setTextColor(getResources().getColor(R.color.txt_colour));
        AppUtils.applyLightStatusBar(this);
        EditText editText3 = this.questionField;
        Intrinsics.checkNotNull(editText3);
        PreferenceUtils preferenceUtils2 = this.preferenceUtils;
        Intrinsics.checkNotNull(preferenceUtils2);
        // The field shows empty when no question was saved, since the default is the empty string.
        editText3.setText(((SharedPreferences) preferenceUtils2.target).getString("question", ""));
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        int view2 = view.getId();
        if (view2 == R.id.btn_back) {
            onBackPressed();
        } else if (view2 == R.id.btnSubmitForgetPassword) {
            EditText editText = this.answerField;
            Intrinsics.checkNotNull(editText);
            // With the answer field disabled, a submit press does nothing and shows no message.
            if (editText.isEnabled()) {
                EditText editText5 = this.answerField;
                Intrinsics.checkNotNull(editText5);
                // The text is trimmed before the length test, so an answer of only spaces counts
                // as empty and gets the Enter Answer toast.
                if (StringsKt.trim((CharSequence) editText5.getText().toString()).toString().length() == 0) {
                    Toast.makeText(this, "Enter Answer.", Toast.LENGTH_SHORT).show();
                } else {
                    EditText editText6 = this.answerField;
                    Intrinsics.checkNotNull(editText6);
                    // The typed answer is trimmed like the stored one, and the comparison is
                    // case sensitive, so "Blue " matches "Blue" but "blue" does not.
                    Object answerField2 = StringsKt.trim((CharSequence) editText6.getText().toString()).toString();
                    PreferenceUtils preferenceUtils2 = this.preferenceUtils;
                    Intrinsics.checkNotNull(preferenceUtils2);
                    // The saved answer defaults to the empty string, and empty input never reaches
                    // this check, so with no saved answer every entry is reported invalid.
                    if (Intrinsics.areEqual(answerField2, ((SharedPreferences) preferenceUtils2.target).getString("questionanswer", ""))) {
                        new ArrayList();
                        PreferenceUtils preferenceUtils3 = this.preferenceUtils;
                        Intrinsics.checkNotNull(preferenceUtils3);
                        // The saved password list is read here only to log its size.
                        ArrayList list = preferenceUtils3.getStringList("currentPassword");
                        Log.e("ForgotPasswordActivity", "check password : " + list.size());
                        Intent intent = new Intent(this, LockActivity.class);
                        intent.putExtra("activityname", "ForgotPasswordActivity");
                        // This screen is not finished, so it stays beneath LockActivity on the
                        // back stack.
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Invalid Answer. Please Enter Correct Answer", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
