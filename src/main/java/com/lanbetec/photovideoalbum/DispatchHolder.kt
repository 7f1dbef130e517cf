/*
 * Routes several UI callbacks through one object: `kind` picks the branch in onSingleTap,
 * onActivityResult and onDialogShown, and `target` is cast to whatever class that branch expects,
 * so a mismatched pair throws ClassCastException. The ActionMode callbacks drive the selection
 * toolbar of AllFilesFragment. onCreateActionMode stores the menu on the fragment, and
 * onActionItemClicked later changes item 0's icon through it. onActionItemClicked reads the
 * selection from ServiceLocator and ExecutorHolder.mediaList. onDestroyActionMode clears the
 * static AllFilesFragment.actionMode. Tap callbacks toggle the preview screens' toolbars, which
 * partly live in static fields shared with PagerAnimationViewPrivateVideo and
 * ImagePreviewrecoverActivity.
 */
package com.lanbetec.photovideoalbum

import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.database.Cursor
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TypefaceSpan
import android.util.Log
import android.util.SparseArray
import android.view.ContentInfo
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.activity.Intro_new_Activity
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

import java.lang.reflect.Method
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

import org.json.JSONObject

/**
 * Shared callback holder: [kind] selects which behaviour each callback performs,
 * [target] is the object the callback works on.
 */
open class DispatchHolder(@JvmField var target: Any?, @JvmField val kind: Int) : ActionMode.Callback,
    SingleTapListener,
    CopyTaskListener, androidx.activity.result.ActivityResultCallback<Any?>, PreviewTapListener {

    /**
     * Kind 28 drives a PagerAnimationView instance and every other kind drives
     * PagerAnimationViewPrivateVideo. Taps are ignored while the list animator is missing or
     * leaving. A tap during a running slideshow stops it. Any other tap flips the chrome views
     * between shown and hidden.
     */
    override fun onSingleTap() {
        when (kind) {
            28 -> {
                val galleryPager = target as PagerAnimationView
                if (galleryPager.listAnimator != null) {
                    val listAnimator = galleryPager.listAnimator!!
                    if (!listAnimator.isLeaving) {
                        // Stopping the slideshow puts the pager back to a 1.0 scroll duration
                        // factor and drops every pending message on handlernew before the flag is
                        // cleared and toggleSlideshow runs.
                        if (galleryPager.slideShowRunning) {
                            if (galleryPager.handlernew != null) {
                                PagerAnimationView.viewPager!!.setScrollDurationFactor(1.0)
                                galleryPager.handlernew!!.removeCallbacksAndMessages(null)
                            }
                            galleryPager.setShowView(false)
                            galleryPager.slideShowRunning = false
                            galleryPager.toggleSlideshow()
                            if (galleryPager.swipeTimer != null) {
                                galleryPager.swipeTimer!!.cancel()
                                // purge() removes the cancelled tasks from the Timer's queue.
                                // Setting the field to null makes the next null check skip the
                                // cancel step.
                                galleryPager.swipeTimer!!.purge()
                                galleryPager.swipeTimer = null
                            }
                        } else if (galleryPager.ll_bottom!!.visibility == View.VISIBLE) {
                            galleryPager.ll_bottom!!.visibility = View.GONE
                            galleryPager.fastview!!.visibility = View.GONE
                            galleryPager.rl_top!!.visibility = View.GONE
                            galleryPager.lineview!!.visibility = View.GONE
                        } else {
                            galleryPager.lineview!!.visibility = View.VISIBLE
                            galleryPager.ll_bottom!!.visibility = View.VISIBLE
                            galleryPager.fastview!!.visibility = View.VISIBLE
                            galleryPager.rl_top!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
            else -> {
                // This branch reads the animator, pager, bars and hide timer from static fields of
                // PagerAnimationViewPrivateVideo. Only fastview and lineview come from the target
                // instance.
                val listAnimator = PagerAnimationViewPrivateVideo.listAnimator
                if (listAnimator != null && !listAnimator.isLeaving) {
                    val galleryPager = target as PagerAnimationViewPrivateVideo
                    if (galleryPager.slideShowRunning) {
                        if (galleryPager.handlernew != null) {
                            PagerAnimationViewPrivateVideo.pager!!.setScrollDurationFactor(1.0)
                            galleryPager.handlernew!!.removeCallbacksAndMessages(null)
                        }
                        galleryPager.setShowView(false)
                        galleryPager.slideShowRunning = false
                        galleryPager.toggleSlideshow()
                        if (PagerAnimationViewPrivateVideo.hideTimer != null) {
                            PagerAnimationViewPrivateVideo.hideTimer!!.cancel()
                            PagerAnimationViewPrivateVideo.hideTimer!!.purge()
                            PagerAnimationViewPrivateVideo.hideTimer = null
                        }
                    } else if (PagerAnimationViewPrivateVideo.bottomBar!!.visibility == View.VISIBLE) {
                        PagerAnimationViewPrivateVideo.bottomBar!!.visibility = View.GONE
                        galleryPager.fastview!!.visibility = View.GONE
                        PagerAnimationViewPrivateVideo.topBar!!.visibility = View.GONE
                        galleryPager.lineview!!.visibility = View.GONE
                    } else {
                        galleryPager.lineview!!.visibility = View.VISIBLE
                        PagerAnimationViewPrivateVideo.bottomBar!!.visibility = View.VISIBLE
                        galleryPager.fastview!!.visibility = View.VISIBLE
                        PagerAnimationViewPrivateVideo.topBar!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The tap coordinates are unused. A non-null uiHandler means a moveDialog runnable may still
     * be pending. That tap cancels it, clears the handler so later taps reach the toggle branches,
     * and forces the bars visible.
     */
    override fun onItemTap(x: Int?, y: Int?) {
        val handler = ImagePreviewrecoverActivity.uiHandler
        val activity = target as ImagePreviewrecoverActivity
        if (handler != null) {
            handler.removeCallbacks(activity.moveDialog!!)
            ImagePreviewrecoverActivity.uiHandler = null
            ImagePreviewrecoverActivity.rl_toolbar.visibility = View.VISIBLE
            ImagePreviewrecoverActivity.bottomLayout.visibility = View.VISIBLE
            // The popup menu is closed only on this cancel path; the toggle branches leave it as
            // it is.
            if (ImagePreviewrecoverActivity.popupMenuLayout.visibility == View.VISIBLE) {
                ImagePreviewrecoverActivity.popupMenuLayout.visibility = View.GONE
            }
        } else if (ImagePreviewrecoverActivity.rl_toolbar.visibility == View.VISIBLE) {
            // Hiding uses INVISIBLE for the toolbar and bottom layout, so they keep their layout
            // space, but GONE for lineView.
            ImagePreviewrecoverActivity.rl_toolbar.visibility = View.INVISIBLE
            ImagePreviewrecoverActivity.bottomLayout.visibility = View.INVISIBLE
            activity.lineView!!.visibility = View.GONE
        } else {
            activity.lineView!!.visibility = View.VISIBLE
            ImagePreviewrecoverActivity.rl_toolbar.visibility = View.VISIBLE
            ImagePreviewrecoverActivity.bottomLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The static actionMode is cleared before the selection is reset, so code that checks it sees
     * no active mode from here on. Finishing the mode from the Selector branch also arrives here.
     */
    override fun onDestroyActionMode(actionMode: ActionMode) {
        AllFilesFragment.actionMode = null
        (target as AllFilesFragment).clearSelection()
    }

    /**
     * The result value and kind are both ignored. The only branch re-checks READ_PHONE_STATE and
     * continues only when it is granted; a denial does nothing.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            else -> {
                val activity = target as Intro_new_Activity
                val checkPermission = androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE")
                if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                    activity.proceedAfterPermission()
                }
            }
        }
    }

    /**
     * Returning false tells the framework the menu was not changed on prepare.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu): Boolean {
        return false
    }

    /**
     * Kind 17 targets FavoriteMediaActivity and hands the dialog to DialogHolder without
     * dismissing it here. Any other kind targets FolderAllImageActivity and dismisses the dialog
     * right after posting AlbumLoader. Both branches set a reload flag, restart media services and
     * refresh their adapter first.
     */
    override fun onDialogShown(dialog: androidx.appcompat.app.AlertDialog?) {
        when (kind) {
            17 -> {
                val activity = target as FavoriteMediaActivity
                activity.pendingReload = true
                AppUtils.restartMediaServices(activity)
                FavoriteMediaActivity.folderSelector!!.notifyDataSetChanged()
                // post() queues the runnable on the UI thread, so it runs after the current
                // callback returns, not inline.
                activity.recyclerView!!.post(
                    DialogHolder(activity, dialog!!, 2)
                )
            }
            else -> {
                val activity = target as FolderAllImageActivity
                activity.isTaskRunning = true
                AllFilesFragment.refreshPending = true
                AppUtils.restartMediaServices(activity)
                FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                activity.mediaRecyclerView.post(
                    AlbumLoader(activity, dialog, 6)
                )
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Each handled menu id returns true, which consumes the click. An unknown id returns false so
     * the framework can handle it.
     */
    override fun onActionItemClicked(mode: ActionMode?, menuItem: MenuItem): Boolean {
        val fragment = target as AllFilesFragment
        when (menuItem.itemId) {
            R.id.Selector -> {
                // Selector acts as a select-all toggle. When everything is already selected, it
                // clears the selection, restores the icon and finishes the mode, which triggers
                // onDestroyActionMode.
                if (fragment.isAllSelected) {
                    fragment.clearSelection()
                    fragment.menu!!.getItem(0).icon =
                        ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_selected_toolbar)
                    mode!!.finish()
                } else {
                    // Only PhotoMedia entries get marked, while selectedCount below takes the full
                    // mediaList size. With 10 entries of which 8 are PhotoMedia, 8 are marked and
                    // selectedCount is 10.
                    val size = ExecutorHolder.mediaList.size
                    for (i in 0 until size) {
                        val items = ExecutorHolder.mediaList
                        if (items[i] is PhotoMedia) {
                            (items[i] as PhotoMedia).selected = true
                        }
                    }
                    // The title is skipped when nothing ended up selected, for example a list with
                    // no PhotoMedia entries. actionMode must already be set or !! throws.
                    if (ServiceLocator.selectedItems().size != 0) {
                        AllFilesFragment.actionMode!!.setTitle(ServiceLocator.selectedItems().size.toString() + " Selected")
                    }
                    fragment.selectedCount = ExecutorHolder.mediaList.size
                    fragment.isAllSelected = true
                    AllFilesFragment.selectionActive = true
                    ServiceLocator.adapter().notifyDataSetChanged()
                    fragment.menu!!.getItem(0).icon =
                        ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_selected)
                }
                return true
            }
            R.id.Delete -> {
                // Errors are swallowed: the catch only reads e.message, and the click is still
                // reported as handled.
                try {
                    if (ServiceLocator.selectedItems().size >= 1) {
                        AllFilesFragment.showDeleteDialog(fragment)
                    } else Toast.makeText(
                        fragment.requireActivity(), "Select Image.", Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    e.message
                }
                return true
            }
            R.id.Lock -> {
                try {
                    val preferenceUtils = AppState.setCommonPreferenceUtils
                    // Lock status 0 means no lock is set up yet. That case opens the setup and
                    // ends the action mode; the selection waits in HiddenStore for the vault's first unlock.
                    if ((preferenceUtils.target as SharedPreferences).getInt("isLockStatus", 0) == 0) {
                        // Each press appends one FileEntry per selected item to
                        // HiddenStore.entries; nothing here removes earlier entries.
                        for (m in ServiceLocator.selectedItems()) HiddenStore.entries.add(FileEntry(m.path, m.mediaType, m.mediaId))
                        AllFilesFragment.showSecurityDialog(fragment)
                        mode!!.finish()
                    } else if (ServiceLocator.selectedItems().size >= 1) {
                        MainActivity.adShown = false
                        AllFilesFragment.showHideFilesDialog(fragment)
                    } else Toast.makeText(
                        fragment.requireActivity(), "Select at least one image.", Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    e.message
                }
                return true
            }
            R.id.Copy -> {
                val list = ArrayList<Any>()
                if (ServiceLocator.selectedItems().isEmpty()) {
                    App.showToast(fragment.getString(R.string.err_no_item_selected_for_copy))
                    return true
                }
                list.addAll(ServiceLocator.selectedItems())
                // Copy and Move both use request code 103, so the result comes back to the
                // fragment under the same code. The file_action extra, 0 for copy and 1 for move,
                // is the only thing that tells them apart.
                fragment.startActivityForResult(
                    Intent(
                        fragment.requireActivity(), SelectAlbumsActivity::class.java
                    ).putExtra("file_action", 0), 103
                )
                return true
            }
            R.id.Move -> {
                val list = ArrayList<Any>()
                if (ServiceLocator.selectedItems().isEmpty()) {
                    App.showToast(fragment.getString(R.string.err_no_item_selected_for_move))
                    return true
                }
                list.addAll(ServiceLocator.selectedItems())
                fragment.startActivityForResult(
                    Intent(
                        fragment.requireActivity(), SelectAlbumsActivity::class.java
                    ).putExtra("file_action", 1), 103
                )
                return true
            }
            // Delete1 and favorite are consumed without doing anything.
            R.id.Delete1 -> {
                return true
            }
            R.id.favorite -> {
                return true
            }
            R.id.Share -> {
                try {
                    if (ServiceLocator.selectedItems().size >= 1) fragment.shareFiles(
                        ServiceLocator.selectedItems()
                    )
                    else Toast.makeText(
                        fragment.requireActivity(), "Select Image.", Toast.LENGTH_SHORT
                    ).show()
                    // The mode is finished even when nothing was selected and only the toast was
                    // shown.
                    mode!!.finish()
                } catch (e: Exception) {
                    e.message
                }
                return true
            }
        }
        return false
    }

    /**
     * The menu is stored on the fragment before inflation because the Selector branch later swaps
     * the icon of item 0 through fragment.menu.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
        val fragment = target as AllFilesFragment
        fragment.menu = menu
        mode!!.menuInflater.inflate(R.menu.menu_all_files, menu)
        try {
            // The reflective setOptionalIconsVisible call shows icons in the overflow. If the menu
            // class lacks that method, getDeclaredMethod throws, the stack trace is printed, and
            // the menu works without overflow icons.
            val m: Method = menu.javaClass.getDeclaredMethod(
                "setOptionalIconsVisible", Boolean::class.javaPrimitiveType
            )
            m.isAccessible = true
            m.invoke(
                menu, true
            )
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        // Every item title is rewrapped in a SpannableString that spans the whole text with the
        // inter_medium font. If the font fails to load, a default typeface is used instead.
        for (j in 0 until menu.size()) {
            val item = menu.getItem(j)
            val title = item.title.toString()
            val poppinsBold = ResourcesCompat.getFont(
                fragment.requireActivity(), R.font.inter_medium
            )
            val s = SpannableString(title)
            // TypefaceSpan(Typeface) exists only from API 28, so older releases go through
            // CustomTypefaceSpan. Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
            if (Build.VERSION.SDK_INT >= 28) {
                val len = title.length
                val span =
                    if (poppinsBold != null) TypefaceSpan(
                        poppinsBold
                    ) else TypefaceSpan("sans-serif")
                s.setSpan(
                    span, 0, len, 34
                )
            } else {
                s.setSpan(
                    if (poppinsBold != null) CustomTypefaceSpan(poppinsBold) else CustomTypefaceSpan(
                        Typeface.defaultFromStyle(0)
                    ), 0, title.length, 34
                )
            }
            item.title = s
        }
        // Returning true lets the action mode start.
        return true
    }
}
