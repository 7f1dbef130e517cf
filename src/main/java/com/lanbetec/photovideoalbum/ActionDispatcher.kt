/*
 * Routes callbacks from several screens through one object. The kind tag picks the branch inside
 * the contextual action-mode callbacks, while onSingleTap, flush, onDialogShown and
 * onAlbumSelected ignore kind and simply cast target to the type they need. In a selection action
 * mode, onCreateActionMode stores the menu on the holder and onPrepareActionMode recolours the
 * status bar. Then onActionItemClicked acts on the selection and swaps the menu's first icon, and
 * onDestroyActionMode clears the selection. Most state is shared through static fields on the
 * holders and MainActivity, such as media lists, adapters and title callbacks, so those must be
 * set before these methods run.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.view.ActionMode
import androidx.appcompat.app.AlertDialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.lanbetec.photovideoalbum.activity.Intro_new_Activity
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The kind code fixes what target holds and which interface methods apply: 18 ListAnimator, 23
 * map, 8 settings file, 21 MarkableStream, 6 Intro_new_Activity, 22 ContextStore, 19
 * DeleteMediaHolder. The action-mode methods treat every kind other than 19 as GlobalHolder.
 * Each method casts target without checking, so calling one on the wrong kind throws
 * ClassCastException.
 */
class ActionDispatcher : ActionMode.Callback,
    SingleTapListener, Releasable, CopyTaskListener, OnAlbumSelectedListener {
    /**
     * Selects the branch in the action-mode methods, where 19 is one case and every other value
     * falls to the GlobalHolder branch.
     */
    @JvmField
    val kind: Int
    /**
     * The object each method casts. It is nullable, but every method casts it with a non-null
     * cast, so null makes any of them throw.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The intro screen's constructor fixes kind to 6 so that getAutoStartState can cast target to
     * Intro_new_Activity.
     */
    constructor(activity: Intro_new_Activity) {
        kind = 6
        target = activity
        // The manufacturer comparison ignores case. Non-matching devices are only logged, and
        // construction carries on normally.
        if (!Build.MANUFACTURER.equals("xiaomi", true)) {
            Log.e("Autostart", "Autostart: Not Xiaomi")
        }
        // The hidden-API unseal (utils.Reflection, a library not on the class path) was called here
        // once per process; it is dropped, so only the flag is set.
        if (!reflectionInitialized) {
            // The companion flag is shared by every instance, so this block takes effect only for
            // the first intro dispatcher in the process.
            try {
                reflectionInitialized = true
            } catch (e: Exception) {
                Log.e("Autostart: ", e.localizedMessage.toString())
            }
        }
    }

    // Reads MIUI's autostart permission state: 1 = allowed, 2 = denied, 3 = not available, 4 = unknown
    fun getAutoStartState(): Int {
        var result: Any? = null
        var clazz: Class<*>? = null
        try {
            // A missing class means the device lacks this API, which maps straight to 3, not
            // available.
            clazz = Class.forName("android.miui.AppOpsUtils")
        } catch (e: ClassNotFoundException) {
        }
        if (clazz == null) {
            return 3
        }
        var declaredMethod: Method?
        try {
            // Only the exact (Context, String) signature is accepted.
            declaredMethod = clazz.getDeclaredMethod("getApplicationAutoStart", Context::class.java, String::class.java)
            declaredMethod.isAccessible = true
        } catch (e: NoSuchMethodException) {
            // Same-named overloads with other parameters are only logged. declaredMethod stays
            // null, so the result is still 3.
            for (method in clazz.declaredMethods) {
                if (method.name == "getApplicationAutoStart") {
                    Log.i("Autostart", "Found a new method matching method name")
                }
            }
            declaredMethod = null
        }
        if (declaredMethod == null) {
            return 3
        }
        try {
            val activity = target as Intro_new_Activity
            // The method is invoked statically with a null receiver. If either caught exception is
            // thrown, result stays null and the method returns 4. A wrong target kind throws
            // ClassCastException, which is not caught here.
            result = declaredMethod.invoke(null, activity, activity.packageName)
        } catch (illegalAccessException: IllegalAccessException) {
            illegalAccessException.printStackTrace()
        } catch (invocationTargetException: InvocationTargetException) {
            invocationTargetException.printStackTrace()
        }
        if (result !is Int) {
            return 4
        }
        // For example, a raw 0 returns 1 (allowed) and a raw 1 returns 2 (denied). Any other Int,
        // such as 5, returns 4.
        return when (result) {
            0 -> 1
            1 -> 2
            else -> 4
        }
    }

    /**
     * Storing the menu on the holder is what later lets onActionItemClicked swap the icon on item
     * 0. Returning true lets the action mode start.
     */
    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        when (kind) {
            19 -> {
                (target as DeleteMediaHolder).selectionMenu = menu
                actionMode.getMenuInflater().inflate(R.menu.menu_delete, menu)
                return true
            }
            else -> {
                (target as GlobalHolder).selectionMenu = menu
                actionMode.getMenuInflater().inflate(R.menu.menu_private, menu)
                try {
                    // Menu implementations hide icons in the overflow by default, so this private
                    // setter is called reflectively to show them. Any failure is printed and
                    // ignored, and the mode still starts.
                    val method = menu.javaClass.getDeclaredMethod(
                        "setOptionalIconsVisible",
                        Boolean::class.javaPrimitiveType
                    )
                    method.isAccessible = true
                    method.invoke(menu, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }
    }

    /**
     * Restores the main screen's bars (0 is View.VISIBLE) and hides the favourite popup layout (8
     * is View.GONE), then either reloads or stops the refresh spinner.
     */
    override fun flush() {
        MainActivity.toolbar!!.setVisibility(0)
        MainActivity.viewSeparator!!.setVisibility(0)
        MainActivity.optionLayout!!.setVisibility(0)
        MainActivity.adLayout!!.setVisibility(0)
        PagerAnimationViewFavorite_main.popupMenuLayout!!.setVisibility(8)
        // The static selection mode is read before target is cast, so the branch depends on global
        // FavoriteFragment state rather than on this instance.
        val state = FavoriteFragment.selectionMode
        val favoriteFragment = target as FavoriteFragment
        // Selection mode 0 (browsing) starts a full reload. Otherwise the spinner is just stopped.
        if (state == 0) {
            // The flag is raised before loadMediaList is called.
            favoriteFragment.needsRefresh = true
            favoriteFragment.loadMediaList()
            return
        }
        (favoriteFragment.binding.swipeRefresh as SwipeRefreshLayout).setRefreshing(false)
    }

    /**
     * Returning false for an unknown item id lets other handlers process the click. Each
     * recognised id returns true, even when only a toast was shown.
     */
    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        when (kind) {
            19 -> {
                val itemId = menuItem.itemId
                val holder = target as DeleteMediaHolder
                if (itemId == R.id.Delete) {
                    if (holder.getSelectedItems().size >= 1) {
                        holder.showDeleteDialog()
                    } else {
                        Toast.makeText(holder.activity, "Select Image.", Toast.LENGTH_SHORT).show()
                    }
                } else if (itemId == R.id.Selector) {
                    // Selector acts as a toggle. Finishing the mode triggers onDestroyActionMode,
                    // which clears the selection again and drops the static title callback.
                    if (holder.allSelected) {
                        holder.clearSelection()
                        val item = holder.selectionMenu!!.getItem(0)
                        item.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(holder.hostActivity!!, R.drawable.ic_selected_toolbar))
                        actionMode.finish()
                    } else {
                        val list = DeleteMediaHolder.mediaList!!
                        if (list.size >= 1) {
                            holder.selectionSource = "BoxBtn"
                            val size = DeleteMediaHolder.mediaList!!.size
                            // Marks every item of the static list as selected. With 5 items, the
                            // title becomes "5" and selectedCount becomes 5.
                            for (i in 0 until size) {
                                (DeleteMediaHolder.mediaList!![i] as PhotoMedia).selected = true
                            }
                            // The null check covers the window after onDestroyActionMode has
                            // cleared the callback.
                            if (DeleteMediaHolder.selectionCallback != null && holder.getSelectedItems().size != 0) {
                                DeleteMediaHolder.selectionCallback!!.setTitle(holder.getSelectedItems().size.toString())
                            }
                            holder.selectedCount = DeleteMediaHolder.mediaList!!.size
                            holder.selectionMode = true
                            holder.allSelected = true
                            holder.emptyHintLayout!!.setVisibility(8)
                            // A full rebind is needed because every row's selected flag changed at
                            // once.
                            DeleteMediaHolder.adapter!!.notifyDataSetChanged()
                            val item = holder.selectionMenu!!.getItem(0)
                            item.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(holder.hostActivity!!, R.drawable.ic_selected))
                        } else {
                            Toast.makeText(holder.context, "No Photos Found!!!", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (itemId == R.id.Share) {
                    if (holder.getSelectedItems().size >= 1) {
                        holder.shareImages(holder.getSelectedItems())
                    } else {
                        Toast.makeText(holder.activity, "Select Image.", Toast.LENGTH_SHORT).show()
                    }
                    // The mode is finished after Share whether or not anything was shared, which
                    // ends selection either way.
                    actionMode.finish()
                } else {
                    if (itemId != R.id.Unlock) {
                        return false
                    }
                    // In this branch Unlock runs directly, with no dialog.
                    if (holder.getSelectedItems().size > 0) {
                        holder.unlockSelected()
                    } else {
                        Toast.makeText(holder.activity, "Select Photo", Toast.LENGTH_SHORT).show()
                    }
                }
                return true
            }
            else -> {
                val itemId = menuItem.itemId
                var handled = true
                val holder = target as GlobalHolder
                if (itemId == R.id.Delete) {
                    // This branch counts selections through the static GlobalHolder list, not
                    // through the holder instance.
                    if (GlobalHolder.getSelectedPhotos().size >= 1) {
                        holder.onShowDeleteDialog()
                    } else {
                        Toast.makeText(holder.activity, "Select Image.", Toast.LENGTH_SHORT).show()
                    }
                } else if (itemId == R.id.Selector) {
                    val prefs = holder.preferenceUtils
                    // Select-all is gated by the stored lock status. A value of 0 or 1 only shows
                    // a toast, and any other value continues to the toggle.
                    val lockStatus = (prefs.target as SharedPreferences).getInt("isLockStatus", 0)
                    if (lockStatus == 0) {
                        Toast.makeText(holder.context, "Please Set Security!!", Toast.LENGTH_SHORT).show()
                    } else if (lockStatus == 1) {
                        Toast.makeText(holder.context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show()
                    } else if (holder.selectionActive) {
                        holder.clearSelection()
                        holder.selectionMenu!!.getItem(0)
                            .setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(holder.requireActivity(), R.drawable.ic_selected_toolbar))
                        actionMode.finish()
                    } else {
                        val list = GlobalHolder.imageItems!!
                        if (list.size >= 1) {
                            val size = GlobalHolder.imageItems!!.size
                            for (i in 0 until size) {
                                (GlobalHolder.imageItems!![i] as PhotoMedia).selected = true
                            }
                            if (GlobalHolder.getSelectedPhotos().size != 0) {
                                GlobalHolder.actionBarController!!.setTitle(GlobalHolder.getSelectedPhotos().size.toString())
                            }
                            holder.selectedCount = GlobalHolder.imageItems!!.size
                            // Sets the same select-all state as the kind-19 branch, plus the
                            // singleClickPending flag. refresh is called on the shared image
                            // adapter, not on an adapter owned by this holder.
                            holder.singleClickPending = true
                            holder.selectionActive = true
                            holder.emptyHintLayout!!.setVisibility(8)
                            GlobalHolder.imageAdapter!!.refresh()
                            holder.selectionMenu!!.getItem(0)
                                .setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(holder.requireActivity(), R.drawable.ic_selected))
                        } else {
                            Toast.makeText(holder.context, "No Photos Found!!", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else if (itemId == R.id.Share) {
                    if (GlobalHolder.getSelectedPhotos().size >= 1) {
                        holder.shareImages(GlobalHolder.getSelectedPhotos())
                    } else {
                        Toast.makeText(holder.activity, "Select Image.", Toast.LENGTH_SHORT).show()
                    }
                    actionMode.finish()
                } else if (itemId == R.id.Unlock) {
                    if (GlobalHolder.getSelectedPhotos().size > 0) {
                        // Unlock here opens a confirmation dialog instead of unlocking
                        // immediately.
                        holder.onShowUnlockDialog()
                    } else {
                        Toast.makeText(holder.activity, "Select photo", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    handled = false
                }
                return handled
            }
        }
    }

    /**
     * Runs on every finish(), including those issued by Selector and Share. Clearing the static
     * callback or controller first stops later code from writing a title into an ended mode.
     */
    override fun onDestroyActionMode(actionMode: ActionMode) {
        when (kind) {
            19 -> {
                DeleteMediaHolder.selectionCallback = null
                (target as DeleteMediaHolder).clearSelection()
            }
            else -> {
                GlobalHolder.actionBarController = null
                (target as GlobalHolder).clearSelection()
            }
        }
    }

    /**
     * Marks a refresh as pending, restarts media services and posts a reload with argument 0 onto
     * the refresh view's queue, so the reload runs on the UI thread after the current work. The
     * dialog must be non-null or dismiss throws.
     */
    override fun onDialogShown(dialog: AlertDialog?) {
        val fragment = target as AllFilesFragment
        AllFilesFragment.refreshPending = true
        val activity: FragmentActivity = fragment.requireActivity()
        AppUtils.restartMediaServices(activity)
        fragment.swiperefresh.post(MediaLoadRunnable(fragment, 0))
        dialog!!.dismiss()
    }

    /**
     * position must be a valid index into the list, and the element must be an AlbumItem. The
     * album name, an albums flag and the cover path go into the extras. The intent is handed to
     * BannerAdLoader.showInterstitial rather than started here.
     */
    override fun onAlbumSelected(position: Int, filteralbumsSorted: ArrayList<*>) {
        val activity = target as FragmentActivity
        val intent = Intent(activity, FolderAllImageActivity::class.java)
        val album = filteralbumsSorted[position]!! as AlbumItem
        intent.putExtra("photos", album.name)
        intent.putExtra("isAlbums", true)
        val album1 = filteralbumsSorted[position]!! as AlbumItem
        intent.putExtra("colorPhoto", album1.cover.path)
        BannerAdLoader.showInterstitial(activity, intent)
    }

    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        when (kind) {
            19 -> {
                val holder = target as DeleteMediaHolder
                // Clearing 0x4000000 (WindowManager FLAG_TRANSLUCENT_STATUS) is needed for the
                // statusBarColor set next to take effect. Both branches apply the same colour, and
                // each returns true so the menu is shown.
                holder.requireActivity().window.clearFlags(0x4000000)
                val activity: Activity = holder.requireActivity()
                activity.window.statusBarColor = holder.resources.getColor(R.color.background)
                return true
            }
            else -> {
                val holder = target as GlobalHolder
                holder.requireActivity().window.clearFlags(0x4000000)
                holder.requireActivity().window.statusBarColor = holder.resources.getColor(R.color.background)
                return true
            }
        }
    }

    /**
     * Ignored while there is no list animator or while it is leaving. Otherwise the first tap
     * stops a running slideshow, and later taps toggle the overlay bars.
     */
    override fun onSingleTap() {
        val viewer = target as PagerAnimationViewFavorite
        if (viewer.listAnimator != null) {
            val listAnimator = viewer.listAnimator!!
            if (!listAnimator.isLeaving) {
                if (viewer.slideShowRunning) {
                    // Stopping the slideshow also brings the bars back and hides an open popup.
                    // The timer is cancelled, purged and set to null, so a later slideshow starts
                    // with a fresh timer.
                    viewer.setShowView(false)
                    viewer.slideShowRunning = false
                    viewer.rl_top!!.setVisibility(0)
                    viewer.ll_bottom!!.setVisibility(0)
                    if (viewer.rl_popup_menu!!.visibility == 0) {
                        viewer.rl_popup_menu!!.setVisibility(8)
                    }
                    if (viewer.swipeTimer != null) {
                        viewer.swipeTimer!!.cancel()
                        viewer.swipeTimer!!.purge()
                        viewer.swipeTimer = null
                    }
                    return
                }
                // Hiding uses 4 (View.INVISIBLE) for the bars, so they keep their layout space,
                // but 8 (View.GONE) for the line view. Showing sets all three back to visible.
                if (viewer.ll_bottom!!.visibility == 0) {
                    viewer.ll_bottom!!.setVisibility(4)
                    viewer.rl_top!!.setVisibility(4)
                    viewer.lineview!!.setVisibility(8)
                } else {
                    viewer.lineview!!.setVisibility(0)
                    viewer.ll_bottom!!.setVisibility(0)
                    viewer.rl_top!!.setVisibility(0)
                }
            }
        }
    }

    companion object {
        /**
         * Process-wide, set by the first intro constructor and never reset here.
         */
        @JvmField
        var reflectionInitialized: Boolean = false
    }
}
