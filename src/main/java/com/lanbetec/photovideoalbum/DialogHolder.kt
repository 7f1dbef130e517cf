/*
 * A Runnable holding the activity, the dialog and a kind; run replaces the static favourites list
 * and then runs DispatchRunnable directly on the same thread.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.app.AlertDialog
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity

/**
 * Posted by DispatchHolder kind 17 when a favourites copy or move is done. Kind 2 reloads the
 * favourites from the database; DispatchRunnable 15 then swaps the grid and pager items and
 * dismisses [dialog].
 */
class DialogHolder(
    @JvmField val activity: FavoriteMediaActivity,
    @JvmField val dialog: AlertDialog,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        // loadAll's result replaces the whole list before DispatchRunnable 15 runs.
        FavoriteMediaActivity.mediaList = activity.favoriteDatabase!!.loadAll()
        DispatchRunnable(15, activity, this).run()
    }
}
