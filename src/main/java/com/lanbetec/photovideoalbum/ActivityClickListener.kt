/*
 * Sends an album picker click to SelectAlbumsActivity. Any action other than 0 is treated as
 * create-folder, and the clicked view is passed along.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity

/**
 * The album picker's buttons: action 0 is the toolbar's back arrow, 1 the create-folder button.
 */
class ActivityClickListener(val activity: SelectAlbumsActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 0) {
            activity.onBackPressed()
        } else {
            activity.createfolder(view)
        }
    }
}
