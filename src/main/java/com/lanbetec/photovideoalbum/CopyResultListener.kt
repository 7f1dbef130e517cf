/*
 * Routes several UI callbacks into one class: single taps on the full-screen pager, the intro
 * screen's activity result, swipe-to-refresh, a popup-menu click, a confirm dialog, and grid item
 * clicks and long presses. The integer kind picks the branch and target is cast to the screen that
 * owns the state, so the target must have the type that branch expects or the cast throws. Besides
 * the target, the methods read and write static fields on the screen classes: the pager, its
 * adapters, the shared media lists and the action-mode handles. Selection flows store the tapped
 * list in a static field first, then start the action mode, then toggle the item against that
 * stored list.
 */
package com.lanbetec.photovideoalbum

import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.opengl.GLES20
import android.os.Build
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase

import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import com.lanbetec.photovideoalbum.activity.Intro_new_Activity
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

/**
 * Shared callback implementation; [kind] selects which behaviour applies to [target].
 */
class CopyResultListener : SingleTapListener,
    androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>,
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener,
    ItemActionCallback {

    /**
     * Chooses the branch in onRefresh, onItemClick and onItemLongClick. Refresh handles 2, 12 and
     * 14 and treats any other value as the folder screen, while item clicks handle 16 and send
     * every other value to the private-image branch.
     */
    @JvmField
    val kind: Int

    /**
     * The owning screen, cast to the type each branch expects; if kind and target disagree the
     * cast throws ClassCastException.
     */
    @JvmField
    var target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Acts only when the current page is not zoomed in, that is when its holder is missing or its
     * zoom is at or below the minimum zoom. Such a tap either stops a running slideshow or toggles
     * the controls; a tap on a zoomed photo does nothing here.
     */
    override fun onSingleTap() {
        val slid = PagerAnimationViewAllfile.pager
        if (slid != null) {
            // The cast is to a nullable type, so a missing view holder for the current item gives
            // null and the tap is still handled.
            val page = PagerAnimationViewAllfile.mediaPagerAdapter?.getViewHolder(slid.currentItem) as AudioPlayerHolder?
            if (page == null || page.photoView.controller.state.zoom <= page.photoView.controller.stateController.getMinZoom(page.photoView.controller.state)) {
                val holder = target as PagerAnimationViewAllfile
                if (holder.slideShowRunning) {
                    if (holder.handlernew != null) {
                        // Resets the pager's scroll duration factor to 1.0 and clears every queued
                        // slideshow callback, so no further automatic page turn fires.
                        PagerAnimationViewAllfile.pager!!.setScrollDurationFactor(1.0)
                        holder.handlernew!!.removeCallbacksAndMessages(null)
                    }

                    holder.setShowView(false)
                    holder.slideShowRunning = false
                    holder.toggleSlideshow()
                    // The timer is cancelled, purged and its static reference cleared, so a later
                    // null check treats it as absent.
                    if (PagerAnimationViewAllfile.hideTimer != null) {
                        PagerAnimationViewAllfile.hideTimer!!.cancel()
                        PagerAnimationViewAllfile.hideTimer!!.purge()
                        PagerAnimationViewAllfile.hideTimer = null
                    }

                } else {
                    // Only the top bar's visibility is checked. The viewer's controls follow it, so they
                    // stay in step even if one was changed elsewhere.
                    if (PagerAnimationViewAllfile.topBar!!.visibility == View.VISIBLE) {
                        holder.hideControls()
                    } else {
                        holder.showControls()
                    }
                }
            }
        }
    }

    /**
     * If auto-start is not yet confirmed, builds an explicit intent for a manufacturer-specific
     * settings screen and launches it only if the package manager resolves it. Every other path
     * goes to openMainScreen, including an unknown manufacturer, an unresolved screen and a thrown
     * exception.
     */
    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {

        if (!(target as Intro_new_Activity).isAutoStartChecked()) {
            try {
                val intent = Intent()
                // Build.MANUFACTURER is compared ignoring case, so for example "POCO" and "poco"
                // take the same branch.
                val manufacturer = Build.MANUFACTURER
                if ("xiaomi".equals(manufacturer, ignoreCase = true) || "poco".equals(manufacturer, ignoreCase = true)) {
                    intent.component = ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    )
                } else if ("oppo".equals(manufacturer, ignoreCase = true)) {
                    intent.component = ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                    )
                    // When the first component does not resolve on this device, a second candidate
                    // is put in its place; the single query below then decides whether the intent
                    // is launched at all.
                    if ((target as Intro_new_Activity).packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ).size == 0
                    ) {
                        intent.component = ComponentName(
                            "com.oneplus.security",
                            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
                        )
                    }
                } else if ("vivo".equals(manufacturer, ignoreCase = true)) {
                    intent.component = ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                    )
                } else if ("Letv".equals(
                        manufacturer,
                        ignoreCase = true
                    ) || "leeco".equals(manufacturer, ignoreCase = true)
                ) {
                    intent.component = ComponentName(
                        "com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"
                    )
                } else if ("Honor".equals(manufacturer, ignoreCase = true) || "huawei".equals(
                        manufacturer,
                        ignoreCase = true
                    )
                ) {
                    intent.component = ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"
                    )
                    if ((target as Intro_new_Activity).packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ).size == 0
                    ) {
                        intent.component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                        )
                    }
                } else if ("oneplus".equals(manufacturer, ignoreCase = true)) {
                    intent.component = ComponentName(
                        "com.oneplus.security",
                        "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
                    )
                    if ((target as Intro_new_Activity).packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ).size == 0
                    ) {
                        intent.component = ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                        )
                    }
                }
                // For a manufacturer matched by none of the branches the intent keeps no
                // component. Only a non-empty result here leads to a launch.
                val list = (target as Intro_new_Activity).packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                // A resolved screen is opened through the activity's autoStartLauncher, and in
                // that case the main screen is not opened from this call.
                if (list.size > 0) {
                    (target as Intro_new_Activity).autoStartLauncher.launch(intent)
                } else {
                    (target as Intro_new_Activity).openMainScreen()
                }
            } catch (exception: Exception) {
                // Any failure while resolving or launching is logged and handled like a screen
                // that does not exist, so the user still reaches the main screen.
                Log.e("exc", exception.toString())
                (target as Intro_new_Activity).openMainScreen()
            }
        } else {
            (target as Intro_new_Activity).openMainScreen()
        }

    }

    override fun onRefresh() {
        when (kind) {
            // The photos tab reloads every media off the UI thread; MediaUiTask(2) stops the spinner.
            2 -> Thread(MediaLoadRunnable(target as AllFilesFragment, 0)).start()
            12 -> {
                // Reloads only when pendingLoads is 0, marking pendingReload first. Otherwise the
                // spinner is stopped at once, so a pull during a running load does not start a
                // second one.
                if ((target as FavoriteMediaActivity).pendingLoads == 0) {
                    (target as FavoriteMediaActivity).pendingReload = true
                    (target as FavoriteMediaActivity).refreshMediaList()
                } else {
                    (target as FavoriteMediaActivity).swipeRefresh!!.isRefreshing = false
                }
            }
            // The favourites tab: reload from the database (FavoriteListUpdater stops the spinner).
            14 -> (target as FavoriteFragment).loadMediaList()
            else -> {
                // reloadPending is set before loading starts, so a pull while it is still true
                // only stops the spinner instead of starting an overlapping load.
                if (!(target as FolderAllImageActivity).reloadPending) {
                    (target as FolderAllImageActivity).reloadPending = true
                    (target as FolderAllImageActivity).loadMediaFromIntent()
                } else {
                    (target as FolderAllImageActivity).swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    /**
     * Marks a refresh as pending and restarts media services for the hosting activity. It then
     * posts the media load to the swipe layout's message queue, so the load runs on the UI thread
     * rather than on a new thread as in onRefresh.
     */
    fun onConfirm(p0: android.app.Dialog?) {
        AllFilesFragment.refreshPending = true
        AppUtils.restartMediaServices(
            (target as AllFilesFragment).requireActivity()
        )
        (target as AllFilesFragment).swiperefresh.post(MediaLoadRunnable((target as AllFilesFragment), 0))
        // p0 must not be null, because it is dismissed with !! after the load has been posted.
        p0!!.dismiss()
    }

    /**
     * Only the share item does anything, yet every click returns true, so the menu treats all
     * items as handled.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.share_menu) {
            // With an empty filtered selection the user gets a toast and nothing is shared.
            if (FavoriteFragment.selectionState!!.filteredItems.isEmpty()) {
                App.showToast(
                    (target as FavoriteFragment).getString(R.string.err_no_item_selected_for_share)
                )
            } else {
                App.shareMedia(
                    (target as FavoriteFragment).requireActivity(), FavoriteFragment.selectionState!!.filteredItems
                )
                // Sets MainActivity's static adShown flag once the share is requested.
                com.lanbetec.photovideoalbum.activity.MainActivity.adShown = true
            }
        }
        return true
    }

    /**
     * Has an empty body, so calls to it have no effect.
     */
    fun onItemSelected(arrayList: ArrayList<*>, position: Int?, view: View, selected: Boolean?) {
    }

    /**
     * A long press starts multi-selection: it stores the tapped list, hides a notice or header
     * view, starts a support action mode if one is needed, and toggles the pressed index.
     */
    override fun onItemLongClick(
        arrayList: ArrayList<Any?>,
        position: Int?,
        view: View
    ) {
        when (kind) {
            16 -> {
                val isPrivateAlbum = false
                // position must be non-null; a null position throws here, before any shared state
                // is changed.
                val index = position!!.toInt()
                DeleteMediaHolder.mediaList = ArrayList()
                // The static field now holds the caller's list itself rather than a copy, so
                // changes made through either reference are seen by both.
                DeleteMediaHolder.mediaList = arrayList
                if (isPrivateAlbum) {
                    Log.e("ImageDeleteFragment", "onLongClickListener: ")
                } else {
                    (target as DeleteMediaHolder).deleteNoticeLayout!!.visibility = View.GONE

                    // An action mode is started only while none exists; later long presses reuse
                    // it and just toggle the item.
                    if (DeleteMediaHolder.selectionCallback == null) {
                        DeleteMediaHolder.selectionCallback =
                            ((target as DeleteMediaHolder).activity as androidx.appcompat.app.AppCompatActivity).startSupportActionMode(
                                (target as DeleteMediaHolder).actionModeCallback
                            )
                    }

                    (target as DeleteMediaHolder).toggleSelection(index, DeleteMediaHolder.mediaList!!)
                }
            }
            else -> {
                val TAG = "privateImagefrag"
                val isPrivateAlbum = false
                val index = position!!.toInt()
                Log.d(TAG, "----longclick-----")
                // Each element is cast to PhotoMedia into a new list, so any other element type
                // throws ClassCastException.
                GlobalHolder.imageItems = ArrayList(arrayList.map { it as PhotoMedia })
                if (isPrivateAlbum) {
                    Log.d(TAG, "----longclick return-----")
                } else {
                    PrivateLockActivity.header!!.visibility = View.GONE

                    // The previous action-mode reference is dropped first, so the check below
                    // starts a new action mode on every long press.
                    if (GlobalHolder.actionBarController != null) {
                        GlobalHolder.actionBarController = null
                    }

                    if (GlobalHolder.actionBarController == null) {
                        GlobalHolder.actionBarController =
                            ((target as GlobalHolder).activity as androidx.appcompat.app.AppCompatActivity).startSupportActionMode(
                                (target as GlobalHolder).actionModeCallback
                            )
                    }
                    (target as GlobalHolder).toggleSelection(index, GlobalHolder.imageItems!!)
                }
            }
        }
    }

    /**
     * A plain tap opens an image viewer when no selection is in progress, and toggles the tapped
     * item while a selection is active.
     */
    override fun onItemClick(
        arrayList: ArrayList<Any?>,
        position: Int?,
        view: View
    ) {
        when (kind) {
            16 -> {
                val isPrivateAlbum = false
                val index = position!!.toInt()
                DeleteMediaHolder.mediaList = ArrayList()
                DeleteMediaHolder.mediaList = arrayList
                (target as DeleteMediaHolder).currentPosition = index
                // Outside selection mode only image extensions open the preview; a tap on a file
                // with another extension, such as a .mp4 path, does nothing.
                if (!(target as DeleteMediaHolder).selectionMode) {
                    val d: String = (arrayList[index] as PhotoMedia).path!!
                    d.substring(d.lastIndexOf("."))
                    // Only all-lower-case and all-upper-case spellings are listed, so a name such
                    // as photo.Jpg does not match and is not opened.
                    if (d.endsWith(".jpg") || d.endsWith(".JPG") || d.endsWith(".jpeg")
                        || d.endsWith(".JPEG") || d.endsWith(".png") || d.endsWith(".PNG")
                        || d.endsWith(".gif") || d.endsWith(".GIF")
                    ) {
                        val intent: Intent =
                            Intent((target as DeleteMediaHolder).hostActivity, ImagePreviewActivity::class.java)
                        // currentPosition was just set to index, so this reads the same item the
                        // user tapped.
                        val get = DeleteMediaHolder.mediaList!![(target as DeleteMediaHolder).currentPosition]
                        intent.putExtra("imagePath", (get as PhotoMedia).path)
                        // The preview receives the tapped path, the list size and the position,
                        // plus two tags that mark this list as private and name the calling
                        // screen.
                        intent.putExtra("totalimage", DeleteMediaHolder.mediaList!!.size)
                        intent.putExtra("currenrtPosition", (target as DeleteMediaHolder).currentPosition)
                        intent.putExtra("arrayType", "private")
                        intent.putExtra("activityname", "ImageDeleteFragment")
                        val get1 = DeleteMediaHolder.mediaList!![(target as DeleteMediaHolder).currentPosition]
                        intent.putExtra("", (get1 as PhotoMedia).mediaType.toString())
                        (target as DeleteMediaHolder).hostActivity!!.startActivity(
                            intent
                        )
                    }
                } else if (isPrivateAlbum) {
                    Toast.makeText(
                        (target as DeleteMediaHolder).context,
                        "isPrivateAlbum",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    (target as DeleteMediaHolder).toggleSelection(index, arrayList)
                }
            }
            else -> {
                val isPrivateAlbum = false
                val index = position!!.toInt()
                GlobalHolder.imageItems = ArrayList(arrayList.map { it as PhotoMedia })
                // While singleClickPending is false a tap opens the private-image pager at index;
                // otherwise it toggles the item's selection.
                if (!(target as GlobalHolder).singleClickPending) {
                    val d: String = (GlobalHolder.imageItems!![index] as PhotoMedia).path!!
                    d.substring(d.lastIndexOf("."))
                    if (d.endsWith(".jpg") || d.endsWith(".JPG") || d.endsWith(".jpeg")
                        || d.endsWith(".JPEG") || d.endsWith(".png") || d.endsWith(".PNG")
                        || d.endsWith(".gif") || d.endsWith(".GIF")
                    ) {
                        val animationViewPrivateImage = GlobalHolder.pagerView!!
                        // Pager state is reset and the enter animation runs for index. Any
                        // exception in this block is swallowed, so the thumbnail strip below is
                        // rebuilt even if binding fails.
                        animationViewPrivateImage.first = true
                        try {
                            animationViewPrivateImage.lastPage = 0
                            PagerAnimationViewPrivateImage.pagerAdapter!!.setAttached(true)
                            PagerAnimationViewPrivateImage.listAnimator!!.enter(index, true)
                            animationViewPrivateImage.bindPagerItem(index)
                        } catch (e: Exception) {
                            // ignored
                        }
                        // A new thumbnail adapter is built over the current list on every open. It
                        // is set both as the static albumItemProvider and as the strip's adapter,
                        // so the two stay the same object.
                        val xImages = GlobalHolder.imageItems!!
                        PagerAnimationViewPrivateImage.albumItemProvider =
                            ThumbnailAdapter(xImages, SortMode.PAGER_SELECT_PRIVATE_IMAGE, 1)
                        animationViewPrivateImage.fastview!!.adapter =
                            PagerAnimationViewPrivateImage.albumItemProvider
                        // Orientation 0 is LinearLayoutManager.HORIZONTAL and false means the
                        // layout is not reversed, so thumbnails run left to right in a single row.
                        animationViewPrivateImage.fastview!!.layoutManager = LinearLayoutManager(animationViewPrivateImage.context, 0, false)
                    }
                } else if (isPrivateAlbum) {
                    Toast.makeText(
                        (target as GlobalHolder).context,
                        "isPrivateAlbum",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    (target as GlobalHolder).toggleSelection(index, GlobalHolder.imageItems!!)
                }
            }
        }
    }
}
