/*
 * The host SettingsActivity, the dialog and a BottomSheetState that the dialog's other listeners
 * set are all given at construction. onClick closes the dialog, then acts on state by kind, and
 * any kind other than 0 takes the rate branch.
 */
package com.lanbetec.photovideoalbum;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.lanbetec.photovideoalbum.activity.SettingsActivity;

/**
 * The apply button of a settings dialog. Kind 0: the theme; the choice is saved as "dark_mode" in
 * AppPreferences, the one value every theme reader reads, mirrored in App.isDarkMode, and applied
 * as the night mode. Kind 1: the rate sheet; four or five stars open the store page, fewer only
 * thank the user.
 */
public final class DialogConfirmListener implements View.OnClickListener {
    public final BottomSheetState state;
    public final SettingsActivity activity;
    public final Dialog dialog;
    public final int kind;

    public DialogConfirmListener(BottomSheetState state, SettingsActivity activity, Dialog dialog, int kind) {
        this.state = state;
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        switch (this.kind) {
            case 0:
                // This uses the editor that AppPreferences shares, and apply writes in the
                // background, so any value still pending on that editor is written too. Example:
                // choosing dark gives dark_mode true and night mode 2.
                this.activity.preferences.editor.putBoolean("dark_mode", this.state.value).apply();
                App.isDarkMode = this.state.value;
                App.themeChanged = true;
                // 2 is MODE_NIGHT_YES and 1 MODE_NIGHT_NO, as MainActivity applies it at start.
                AppCompatDelegate.setDefaultNightMode(this.state.value ? 2 : 1);
                return;
            default:
                // A true value here means four or five stars.
                if (this.state.value) {
                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
                } else {
                    Toast.makeText(this.activity, this.activity.getString(R.string.thank_for_rate), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
