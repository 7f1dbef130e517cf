/*
 * onCreate turns the fixed terms sentence into a SpannableString with two clickable IntroTermsSpan
 * ranges and wires the start button.
 */
package com.lanbetec.photovideoalbum.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lanbetec.photovideoalbum.ActionClickListener2;
import com.lanbetec.photovideoalbum.AppPreferences;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.IntroTermsSpan;
import com.lanbetec.photovideoalbum.R;

/** First-run intro with the terms line; its button (ActionClickListener2 case 3) stores "intro" and opens the language list. */
public final class Intro_screen extends BaseActivity {
    public static int INIT_FLAG;
    public AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        preferences = new AppPreferences(this);
        String terms = "By continuing you accept the Terms of Use and the Privacy Policy";
        SpannableString text = new SpannableString(terms);
        // indexOf finds the first match, so the sentence must keep "Terms", " and" and "Privacy"
        // in this order. With the current text the first span covers "Terms of Use" and the second
        // covers "Privacy Policy" to the end. A missing word gives -1 and setSpan throws.
        text.setSpan(new IntroTermsSpan(this, 0), terms.indexOf("Terms"), terms.indexOf(" and"), 33);
        text.setSpan(new IntroTermsSpan(this, 1), terms.indexOf("Privacy"), terms.length(), 33);
        TextView termsView = findViewById(R.id.txt_terms);
        termsView.setText(text);
        // Without LinkMovementMethod the spans would not receive taps.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_start).setOnClickListener(new ActionClickListener2(this, 3));
    }
}
