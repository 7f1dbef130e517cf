/*
 * onCreate fills the theme, delay and camera rows from two preference stores and gives each row
 * one SettingsClickListener. The two labels and preferenceUtils are static fields that are set
 * again on every onCreate.
 */
package com.lanbetec.photovideoalbum.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.lanbetec.photovideoalbum.AppPreferences;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.PreferenceUtils;
import com.lanbetec.photovideoalbum.R;
import com.lanbetec.photovideoalbum.SettingsClickListener;

/**
 * The settings screen: each row is a SettingsClickListener case (0 back, 1 theme, 2 slideshow
 * delay, 3 camera shortcut, 4 language, 5 share, 6 rate, 7 privacy policy); the rows show the saved
 * theme, delay and camera shortcut.
 */
public final class SettingsActivity extends BaseActivity {
    public static TextView cameraStatusText;
    public static TextView delayLabel;
    public static PreferenceUtils preferenceUtils;
    public AppPreferences preferences;
    public int selectedDelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        preferences = new AppPreferences(this);
        preferenceUtils = new PreferenceUtils(this);
        ((TextView) findViewById(R.id.txt_theme)).setText(preferences.isDarkMode() ? "Dark" : "Light");
        // The delay is stored in milliseconds with a default of 2000 and shown in whole seconds by
        // integer division, so 2000 and 2500 both read "2 Sec.".
        selectedDelay = preferences.preferences.getInt("selectedDelay", 2000);
        delayLabel = findViewById(R.id.txt_delay);
        delayLabel.setText((selectedDelay / 1000) + " Sec.");
        cameraStatusText = findViewById(R.id.txt_camera);
        // The camera row reads "camera" from the SharedPreferences held in target, with "Show" as
        // the default.
        cameraStatusText.setText(((SharedPreferences) preferenceUtils.target).getString("camera", "Show"));
        // The array index is the listener's case number, so reordering the array changes which
        // action each row runs.
        int[] rows = {R.id.iv_back, R.id.ll_theme, R.id.ll_slideshow, R.id.ll_camera, R.id.ll_language, R.id.ll_share, R.id.ll_rate, R.id.ll_privacy};
        for (int i = 0; i < rows.length; i++) {
            findViewById(rows[i]).setOnClickListener(new SettingsClickListener(this, i));
        }
    }
}
