/*
 * Handles several unrelated UI events in one callback class, which picks its behaviour from `kind`
 * and from what `target` is cast to in each method. It covers the action-mode lifecycle and menu
 * clicks of a photo selection grid (`GlobalHolder`), and taps in two image viewers that show or
 * hide their bars and stop a running slideshow. It also handles dialog-shown events that restart
 * media services and post reload work, an activity result forwarded to an intro screen, and a
 * gallery item click that either toggles selection or opens a pager, sometimes after an
 * interstitial ad. Most state it reads and writes lives in static fields on `GlobalHolder`,
 * `PagerAnimationViewPrivateImage`, `ImagePreviewActivity`, `AllFilesFragment`, `App` and
 * `Splash_screen`, not in this object. For action mode, `onCreateActionMode` stores the menu that
 * `onActionItemClicked` later edits, and `onDestroyActionMode` clears the shared controller and
 * the selection.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.ContentProviderClient
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import com.lanbetec.photovideoalbum.activity.Intro_new_Activity
import com.lanbetec.photovideoalbum.activity.Splash_screen
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

class PreviewCallback :
    PreviewTapListener, CopyTaskListener,
    SingleTapListener,
    androidx.activity.result.ActivityResultCallback<Any?>, ActionMode.Callback {

    // Selects which of the merged behaviours this instance performs.
    @JvmField
    val kind: Int

    /**
     * The object every handler acts on; each method casts it to the one type it expects, so a
     * caller must pair `target` with the matching methods or the cast throws `ClassCastException`.
     */
    @JvmField
    var target: Any? = null

    /**
     * Both fields are set once here; `kind` is only read by `onActivityResult` and
     * `onDialogShown`.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The shared controller reference is nulled first, so code reading
     * `GlobalHolder.actionBarController` after the mode ends sees null rather than a finished
     * mode.
     */
    override fun onDestroyActionMode(actionMode: ActionMode) {
        GlobalHolder.actionBarController = null
        (target as GlobalHolder).clearSelection()
    }

    /**
     * Returns true for the four handled ids and false for any other, so unhandled items fall
     * through to the default handling.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val itemId = item.itemId

        val v = target as GlobalHolder
        // Delete only opens the confirm dialog when at least one photo is selected, and leaves the
        // action mode open either way.
        if (itemId == R.id.Delete) {
            if (GlobalHolder.getSelectedPhotos().size >= 1) {
                v.onShowDeleteDialog()
            } else {
                Toast.makeText(v.activity, "Select Image.", Toast.LENGTH_SHORT).show()
            }
            return true
        }
        // Share finishes the action mode in both branches, even when nothing was selected and only
        // the toast was shown.
        if (itemId == R.id.Share) {
            if (GlobalHolder.getSelectedPhotos().size >= 1) {
                v.shareImages(GlobalHolder.getSelectedPhotos())
            } else {
                Toast.makeText(v.activity, "Select Image.", Toast.LENGTH_SHORT).show()
            }
            mode.finish()
            return true
        }
        if (itemId == R.id.Unlock) {
            if (GlobalHolder.getSelectedPhotos().size > 0) {
                val mediaunhide = GlobalHolder.getSelectedPhotos()
                val dialog = BottomSheetDialog(v.requireActivity())
                // The returned `Rect` is filled with the activity's visible display frame, and its
                // width sizes the dialog at 80%, e.g. a 1080 px wide frame gives an 864 px wide
                // sheet.
                val displayRectangle = DialogUtils.prepareDialog(dialog, 1)
                v.requireActivity().window.decorView.getWindowVisibleDisplayFrame(displayRectangle)
                val window: Window = dialog.window!!
                // A `ColorDrawable` of 0 is fully transparent, so only the inflated layout's own
                // background shows.
                window.setBackgroundDrawable(ColorDrawable(0))
                dialog.setContentView(R.layout.dialog_gallery_restore_image)
                dialog.setTitle(v.resources.getString(R.string.restore_image))
                val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.setBackgroundResource(android.R.color.transparent)

                DialogUtils.styleWindow(dialog, 2, R.color.transperent).setLayout((displayRectangle.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
                val yesNo = dialog.findViewById<View>(R.id.btn_yes) as TextView
                // Confirming hands the fragment and the dialog to `DuplicateActionListener`; the
                // no button only dismisses.
                yesNo.setOnClickListener(DuplicateActionListener(v, dialog, 0))
                val no = dialog.findViewById<View>(R.id.btn_no) as TextView
                no.setOnClickListener(DialogDismissListener(dialog, 5))
                dialog.show()
            } else {
                Toast.makeText(v.activity, "Select photo", Toast.LENGTH_SHORT).show()
            }
            return true
        }
        if (itemId == R.id.Selector) {
            // The lock status comes from the `SharedPreferences` wrapped by `preferenceUtils`;
            // values 0 and 1 block select-all with a toast, and any other value lets the button
            // toggle it.
            val getpassword = (v.preferenceUtils.target as SharedPreferences).getInt("isLockStatus", 0)
            if (getpassword == 0) {
                Toast.makeText(v.context, "Please Set Security!!", Toast.LENGTH_SHORT).show()
            } else if (getpassword == 1) {
                Toast.makeText(v.context, "Please Enter Passcode!!", Toast.LENGTH_SHORT).show()
            } else {
                // When selection is already active the button works as deselect-all: it clears the
                // selection, restores the toolbar icon and ends the mode.
                if (v.selectionActive) {
                    v.clearSelection()
                    v.selectionMenu!!.getItem(0).icon = ContextCompat.getDrawable(v.requireActivity(), R.drawable.ic_selected_toolbar)
                    mode.finish()
                } else {
                    if (GlobalHolder.imageItems!!.size >= 1) {
                        // Every item is cast to `PhotoMedia`, so any other element type in
                        // `imageItems` throws here.
                        for (i in GlobalHolder.imageItems!!.indices) {
                            (GlobalHolder.imageItems!![i] as PhotoMedia).selected = true
                        }

                        // The title shows the selected count as text, e.g. "12";
                        // `actionBarController` must be non-null at this point.
                        if (GlobalHolder.getSelectedPhotos().size != 0) {
                            GlobalHolder.actionBarController!!.setTitle(GlobalHolder.getSelectedPhotos().size.toString())
                        }
                        // The count is set to the full list size, matching the loop that selected
                        // every item.
                        v.selectedCount = GlobalHolder.imageItems!!.size
                        v.selectionActive = true
                        v.singleClickPending = true
                        v.emptyHintLayout!!.visibility = View.GONE

                        // The adapter is refreshed after the flags are set so the new selected
                        // state is drawn.
                        GlobalHolder.imageAdapter!!.refresh()
                        v.selectionMenu!!.getItem(0).icon = ContextCompat.getDrawable(v.requireActivity(), R.drawable.ic_selected)
                    } else {
                        Toast.makeText(v.context, "No Photos Found!!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            return true
        }
        return false
    }

    override fun onSingleTap() {
        // Taps are ignored while no list animator exists or while it is leaving.
        val panel = PagerAnimationViewPrivateImage.listAnimator
        if (panel != null && !panel.isLeaving) {
            val v = target as PagerAnimationViewPrivateImage
            // With a slideshow running, a tap only stops it and returns, so the bars are not
            // toggled on that tap.
            if (v.slideShowRunning) {
                if (v.handlernew != null) {
                    // Restores the normal scroll speed before dropping queued slideshow callbacks.
                    PagerAnimationViewPrivateImage.mediaPager!!.setScrollDurationFactor(1.0)
                    val handlernew: Handler = v.handlernew!!
                    handlernew.removeCallbacksAndMessages(null)
                }
                v.setShowView(false)
                v.slideShowRunning = false
                v.toggleSlideshow()
                // The timer is cancelled, purged and set to null so a later slideshow start does
                // not reuse a cancelled `Timer`.
                val timer: Timer? = PagerAnimationViewPrivateImage.slideshowTimer
                if (timer != null) {
                    timer.cancel()
                    PagerAnimationViewPrivateImage.slideshowTimer!!.purge()
                    PagerAnimationViewPrivateImage.slideshowTimer = null
                }
                return
            }
            // The top bar's visibility decides the toggle, and all four views follow it together.
            if (PagerAnimationViewPrivateImage.topBarLayout!!.visibility == View.VISIBLE) {
                PagerAnimationViewPrivateImage.topBarLayout!!.visibility = View.GONE
                v.fastview!!.visibility = View.GONE
                PagerAnimationViewPrivateImage.bottomBarLayout!!.visibility = View.GONE
                v.lineview!!.visibility = View.GONE
            } else {
                v.lineview!!.visibility = View.VISIBLE
                PagerAnimationViewPrivateImage.topBarLayout!!.visibility = View.VISIBLE
                v.fastview!!.visibility = View.VISIBLE
                PagerAnimationViewPrivateImage.bottomBarLayout!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both parameters are ignored; only the shared handler and the header's visibility decide what
     * happens.
     */
    override fun onItemTap(range: Int?, item: Int?) {
        val handler: Handler? = ImagePreviewActivity.handler
        val photoDetailnew = target as ImagePreviewActivity
        // A running slideshow is cancelled and the handler cleared, so the chrome is forced
        // visible and the details hidden. The next tap then toggles the chrome by the header's
        // visibility.
        if (handler != null) {
            // Removes the pending `utilityHelper` runnable before nulling the handler, so it
            // cannot fire after the chrome is forced visible.
            handler.removeCallbacks(photoDetailnew.utilityHelper!!)
            ImagePreviewActivity.handler = null
            ImagePreviewActivity.headerView!!.visibility = View.VISIBLE
            photoDetailnew.thumbnailRecycler!!.visibility = View.VISIBLE
            ImagePreviewActivity.bottomBar!!.visibility = View.VISIBLE
            if (ImagePreviewActivity.popupMenuLayout!!.visibility == View.VISIBLE) {
                ImagePreviewActivity.popupMenuLayout!!.visibility = View.GONE
            }
        } else if (ImagePreviewActivity.headerView!!.visibility == View.VISIBLE) {
            ImagePreviewActivity.headerView!!.visibility = View.GONE
            photoDetailnew.thumbnailRecycler!!.visibility = View.GONE
            ImagePreviewActivity.bottomBar!!.visibility = View.GONE
            photoDetailnew.lineView!!.visibility = View.GONE
        } else {
            photoDetailnew.lineView!!.visibility = View.VISIBLE
            ImagePreviewActivity.headerView!!.visibility = View.VISIBLE
            photoDetailnew.thumbnailRecycler!!.visibility = View.VISIBLE
            ImagePreviewActivity.bottomBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * The result value is ignored, and every `kind` ends up calling `onSettingsResult`.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            else -> {
                (target as Intro_new_Activity).onSettingsResult()
            }
        }
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val v = target as GlobalHolder
        // The translucent flag is cleared so that the solid status bar colour set next is shown.
        v.requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        v.requireActivity().window.setStatusBarColor(v.resources.getColor(R.color.background))
        return true
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val v = target as GlobalHolder

        // The menu is stored before inflating so the Selector branch can later swap the icon of
        // item 0.
        v.selectionMenu = menu
        mode.getMenuInflater().inflate(R.menu.menu_delete, menu)
        try {

            // Reflection looks up `setOptionalIconsVisible` on the menu's runtime class; if it is
            // missing or not callable, the exception is printed and the menu is used as inflated.
            val m: Method = menu.javaClass.getDeclaredMethod(
                "setOptionalIconsVisible", java.lang.Boolean.TYPE
            )
            m.isAccessible = true
            m.invoke(menu, true)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    override fun onDialogShown(progressDialog: AlertDialog?) {
        // Kind 14 reloads the favourites screen; any other kind is treated as the folder screen.
        when (kind) {
            14 -> {
                val v = target as FavoriteMediaActivity
                v.pendingReload = true
                AppUtils.restartMediaServices(v)
                FavoriteMediaActivity.folderSelector!!.notifyDataSetChanged()
                // Here the progress dialog is passed into the posted `DialogHolder` rather than
                // dismissed directly, so it must be non-null for this kind.
                v.recyclerView!!.post(DialogHolder(v, progressDialog!!, 1))
            }
            else -> {
                val v = target as FolderAllImageActivity
                v.isTaskRunning = true
                AllFilesFragment.refreshPending = true
                AppUtils.restartMediaServices(v)
                // The loader is posted to the recycler's queue and the dialog is dismissed at
                // once, before the posted work runs.
                v.mediaRecyclerView.post(AlbumLoader(v, progressDialog, 5))
                progressDialog!!.dismiss()
            }
        }
    }

    /**
     * Replaces the shared `AllFilesFragment.items` with the given list through an unchecked cast,
     * then either toggles selection or opens the pager at `position`.
     */
    fun showInterstitialThenOpen(mediaPhotofolder: ArrayList<*>, position: Int) {
        val pos = position
        val recyclerView: RecyclerView? = AllFilesFragment.recyclerView
        AllFilesFragment.items = ArrayList()
        AllFilesFragment.items = mediaPhotofolder as ArrayList<Any>

        val v = target as AllFilesFragment
        // While selection mode is on, a click only toggles the item, and no pager or ad is
        // involved.
        if (AllFilesFragment.selectionActive) {
            v.toggleSelection(pos, AllFilesFragment.items)
        } else {
            AllFilesFragment.ready = true
            val activity = v.requireActivity()
            val listenerGallary: PagerAnimationViewAllfile? = AllFilesFragment.pagerAnimationView
            // The first click after launch opens directly and only sets the flag. Later clicks
            // count `adCounter` down, e.g. from 3: the clicks see 3, 2 and 1 and open directly,
            // leaving 0 with an ad preloaded, and the next click shows the ad. Nothing here raises
            // the counter again.
            if (App.firstClickDone) {
                var nowCount = App.adCounter
                if (nowCount == 0) {
                    val ad: InterstitialAd? = Splash_screen.interstitialAd
                    if (ad != null) {
                        // The pager setup is handed to `FullScreenCallback` instead of running
                        // here when an ad is shown.
                        Splash_screen.interstitialAd?.setFullScreenContentCallback(FullScreenCallback { listenerGallary!!.setupPager(pos) })
                        ad.show(activity)
                    } else {
                        // With no ad loaded, a new load is started and the pager opens immediately
                        // without waiting for it.
                        InterstitialAdHelper.loadInterstitialAd(activity)
                        listenerGallary!!.setupPager(pos)
                    }
                } else if (nowCount == 1) {
                    nowCount -= 1
                    App.adCounter = nowCount
                    val ad: InterstitialAd? = Splash_screen.interstitialAd
                    // The preload at count 1 gives an ad a chance to be ready when the counter
                    // reaches 0 on the next click.
                    InterstitialAdHelper.loadInterstitialAd(activity)
                    listenerGallary!!.setupPager(pos)
                } else {
                    nowCount -= 1
                    App.adCounter = nowCount
                    listenerGallary!!.setupPager(pos)
                }
            } else {
                App.firstClickDone = true
                listenerGallary!!.setupPager(pos)
            }
        }
    }
}
