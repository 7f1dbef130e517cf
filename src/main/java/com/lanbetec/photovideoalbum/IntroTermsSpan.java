/*
 * Styles a clickable span in the intro screen's text. Both kind values draw the text in the app's
 * theme colour with no underline, and both null-check the clicked view.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanbetec.photovideoalbum.activity.Intro_screen;

public final class IntroTermsSpan extends ClickableSpan {
    public final Intro_screen activity;
    /**
     * Selects a branch in onClick and updateDrawState; any value other than 0 takes the default
     * branch, which does the same as case 0.
     */
    public final int kind;

    @Override
    public final void onClick( View widget) {
        switch ( this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(widget, "widget");

                break;
            default:
                Intrinsics.checkNotNullParameter(widget, "widget");

                break;
        }
    }

    @Override
    public final void updateDrawState( TextPaint textPaint) {
        switch ( this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(textPaint, "ds");
                // super applies the default link look first, so the colour and underline set after
                // it take precedence.
                super.updateDrawState(textPaint);
                textPaint.setColor(ContextCompat.getColor(this.activity, R.color.theme));
                textPaint.setUnderlineText(false);
                break;
            default:
                Intrinsics.checkNotNullParameter(textPaint, "ds");
                super.updateDrawState(textPaint);
                textPaint.setColor(ContextCompat.getColor(this.activity, R.color.theme));
                textPaint.setUnderlineText(false);
                break;
        }
    }

    public IntroTermsSpan(Intro_screen intro_screen, int kind) {
        this.kind = kind;
        this.activity = intro_screen;
    }
}
