/*
 * onCreate applies any saved language to the application's resources, then branches once on the
 * "intro" flag. The ad fields are static and shared with code outside this class, and whether
 * interstitialAd is already set at this moment decides the flag given to DeferredAction.
 */
package com.lanbetec.photovideoalbum.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanbetec.photovideoalbum.AppPreferences;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.DeferredAction;
import com.lanbetec.photovideoalbum.R;

import java.util.Locale;

/**
 * The launcher. It applies the saved language, then a first start (no "intro" yet) goes through
 * the first-run screens: Intro_new_Activity, PermissionActivity when storage is not granted,
 * Intro_screen, Languages_Activity, then MainActivity. A later start goes to MainActivity through
 * DeferredAction's default kind, after an interstitial when one is loaded.
 */
public final class Splash_screen extends BaseActivity {
    public static boolean navigated;
    public static boolean adRequested;
    public static InterstitialAd interstitialAd;
    public static AppOpenAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The same preferences file, named after app_name, holds language_id for the language
        // screens. With none saved, the system locale stays.
        String languageCode = getSharedPreferences(getString(R.string.app_name), 0).getString("language_id", null);
        if (languageCode != null) {
            Locale locale = new Locale(languageCode);
            Locale.setDefault(locale);
            Resources resources = getApplicationContext().getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            // Both the default locale and the application's resources change, so resources loaded
            // after this follow the saved language.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // Until "intro" is stored as true, every launch restarts the first-run path, and nothing
        // past this return runs then.
        if (!new AppPreferences(this).preferences.getBoolean("intro", false)) {
            startActivity(new Intent(this, Intro_new_Activity.class));
            finish();
            return;
        }
        // Reset on every later start, before DeferredAction runs.
        navigated = false;
        new DeferredAction(this, 24).invoke(interstitialAd != null);
    }
}
