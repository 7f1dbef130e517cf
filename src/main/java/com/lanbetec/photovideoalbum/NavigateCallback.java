/*
 * Invoked as a Kotlin function. It sets the static Splash_screen.navigated flag, starts
 * MainActivity and finishes the splash, so pressing back doesn't return to it.
 */
package com.lanbetec.photovideoalbum;

import android.content.Intent;

import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.activity.Splash_screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 17: leaves the splash for the main screen once, after its interstitial closes or fails. */
public final class NavigateCallback implements Function0<Unit> {
    public final Splash_screen activity;
    public final int kind;

    public NavigateCallback(Splash_screen activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        // The flag is set before the new activity is started.
        Splash_screen.navigated = true;
        this.activity.startActivity(new Intent(this.activity, MainActivity.class));
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
