/*
 * All state arrives through the constructor: two BottomSheetState flags that the star listeners
 * set, the host MainActivity and the sheet's dialog. onClick reads the flags when submit is
 * tapped.
 */
package com.lanbetec.photovideoalbum;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanbetec.photovideoalbum.activity.MainActivity;

/**
 * Kind 2: submit of the rate sheet shown on leaving. Without a star it asks for one; four or five
 * stars open the store page, fewer thank the user; a rating is kept in App.isRated and the app
 * leaves as the close button does.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final BottomSheetState starChosen;
    public final MainActivity activity;
    public final BottomSheetState highRating;
    public final Dialog dialog;
    public final int kind;

    public DialogActionListener(BottomSheetState starChosen, MainActivity activity, BottomSheetState highRating, Dialog dialog, int kind) {
        this.starChosen = starChosen;
        this.activity = activity;
        this.highRating = highRating;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // With no star chosen the sheet stays open and nothing is recorded.
        if (!this.starChosen.value) {
            Toast.makeText(this.activity, "Please select a rating", Toast.LENGTH_SHORT).show();
            return;
        }
        // Recorded before the dialog closes and before either branch runs.
        App.isRated = true;
        this.dialog.dismiss();
        if (this.highRating.value) {
            // The store URL ends with this app's package name, as returned by getPackageName.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getPackageName())));
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.thank_for_rate), Toast.LENGTH_SHORT).show();
        }
        App.rateExit = true;
        // rateExit is raised first; finishAffinity then closes this activity and those below it in
        // the task that share its affinity.
        this.activity.finishAffinity();
    }
}
