/*
 * Closing the dialog drops any choice that its other listeners hold and an apply button has not
 * saved.
 */
package com.lanbetec.photovideoalbum;

import android.app.Dialog;
import android.view.View;

/** The cancel button of a dialog: every kind only dismisses it, nothing is saved. */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
