/*
 * Handles the settings dialog's camera radio group; the choice is written and shown on every
 * change, with no separate apply step.
 */
package com.lanbetec.photovideoalbum;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.lanbetec.photovideoalbum.activity.SettingsActivity;

/**
 * Saves the camera shortcut choice at once as "camera" = "Show" or "Hide" in the default
 * preferences (the main screen's ic_camera reads it on resume) and shows it on the settings row.
 */
public final class CameraShortcutListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than radioshow, including the -1 of a cleared group, is saved as
        // Hide.
        String value = checkedId == R.id.radioshow ? "Show" : "Hide";
        ((SharedPreferences) SettingsActivity.preferenceUtils.target).edit().putString("camera", value).apply();
        SettingsActivity.cameraStatusText.setText(value);
    }
}
