package com.lanbetec.photovideoalbum.folder.Activity

import com.alexvasilkov.gestures.transition.GestureTransitions
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.lanbetec.photovideoalbum.ActionCallback
import com.lanbetec.photovideoalbum.ActivityDialogListener
import com.lanbetec.photovideoalbum.ActivityRunnable
import com.lanbetec.photovideoalbum.AdDismissCallback
import com.lanbetec.photovideoalbum.InterstitialAdHelper
import com.lanbetec.photovideoalbum.App
import com.lanbetec.photovideoalbum.AppUtils
import com.lanbetec.photovideoalbum.BannerAds
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.CopyFilesTask
import com.lanbetec.photovideoalbum.DialogButtonListener
import com.lanbetec.photovideoalbum.FileRenamer
import com.lanbetec.photovideoalbum.FolderLoadRunnable
import com.lanbetec.photovideoalbum.GridSpanSizeLookup
import com.lanbetec.photovideoalbum.GridViewTracker
import com.lanbetec.photovideoalbum.IDragListener
import com.lanbetec.photovideoalbum.IPagerListener
import com.lanbetec.photovideoalbum.InsetsControllerApi20
import com.lanbetec.photovideoalbum.InsetsControllerApi26
import com.lanbetec.photovideoalbum.InsetsControllerApi30
import com.lanbetec.photovideoalbum.InsetsControllerImpl
import com.lanbetec.photovideoalbum.KeyboardController
import com.lanbetec.photovideoalbum.LoadCallback
import com.lanbetec.photovideoalbum.MediaAdapter
import com.lanbetec.photovideoalbum.MediaCache
import com.lanbetec.photovideoalbum.MediaChecker
import com.lanbetec.photovideoalbum.MediaComparator
import com.lanbetec.photovideoalbum.AlbumItem
import com.lanbetec.photovideoalbum.MediaItem2
import com.lanbetec.photovideoalbum.MediaLoadRunnable
import com.lanbetec.photovideoalbum.MediaPagerAdapter
import com.lanbetec.photovideoalbum.MediaQueryRunnable
import com.lanbetec.photovideoalbum.MediaState
import com.lanbetec.photovideoalbum.MediaUtils
import com.lanbetec.photovideoalbum.MoveFilesTask
import com.lanbetec.photovideoalbum.PageChangeListener
import com.lanbetec.photovideoalbum.PagerActionListener
import com.lanbetec.photovideoalbum.PagerCallback
import com.lanbetec.photovideoalbum.PagerClickListener
import com.lanbetec.photovideoalbum.PagerTouchListener
import com.lanbetec.photovideoalbum.PagerViewCallback
import com.lanbetec.photovideoalbum.PagerViewTracker
import com.lanbetec.photovideoalbum.MediaItem3
import com.lanbetec.photovideoalbum.PreferenceUtils
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.RefreshListener
import com.lanbetec.photovideoalbum.SettingsManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.SimpleClickListener
import com.lanbetec.photovideoalbum.StoragePaths
import com.lanbetec.photovideoalbum.SystemUiListener
import com.lanbetec.photovideoalbum.TaskCallback
import com.lanbetec.photovideoalbum.TransitionListener
import com.lanbetec.photovideoalbum.UiRunnable
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.activity.Splash_screen
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager
import com.google.android.material.appbar.AppBarLayout
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

class FolderAllImageActivity : BaseActivity(), IPagerListener, IDragListener {
    @JvmField
    var itemList: ArrayList<MediaItem2?>? = null
    var bucketMap: HashMap<String?, Any?>? = null
    var folderList: ArrayList<AlbumItem?>? = null
    lateinit var mediaRecyclerView: RecyclerView
    var cameraPath: String? = null
    lateinit var emptyView: LinearLayout
    lateinit var multiToolbar: LinearLayout
    var toolbarTitle: String? = null
    var pagerView: PagerAnimationView? = null
    lateinit var moreIcon: ImageView
    lateinit var selectMenu: ImageView
    lateinit var deleteMenu: ImageView
    lateinit var hideMenu: ImageView
    lateinit var selectTitle: TextView
    var appSettings: SettingsManager? = null
    lateinit var emptyTitle: TextView
    lateinit var emptyMessage: TextView
    var selectionMode = 0
    var currentFolder: AlbumItem? = null
    var pendingIndex: Int? = null
    var reloadPending = false
    lateinit var swipeRefresh: SwipeRefreshLayout
    var selectionChecker: MediaChecker? = null
    var initialized = false
    var mColums = 0

    fun showHideDialog() {
        val dialog = BottomSheetDialog(this)
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
        dialog.requestWindowFeature(1)
        val displayRect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(displayRect)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.dialog_lock)
        val textView = "Hide Files"
        dialog.setTitle(textView)
        val findViewById: View? = dialog.findViewById(R.id.design_bottom_sheet)
        findViewById?.setBackgroundResource(android.R.color.transparent)
        // Flag 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, which dims the activity behind the
        // dialog.
        dialog.window!!.addFlags(2)
        dialog.window!!.setBackgroundDrawableResource(R.color.transperent)
        // The sheet is sized to 80% of the visible window width. For example, a 1080 px frame
        // gives an 864 px wide dialog.
        dialog.window!!.setLayout((displayRect.width() * 0.80).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val dialog2 = dialog.findViewById<View>(R.id.btn_yes) as TextView
        dialog2.setOnClickListener(ActivityDialogListener(4, this, dialog))
        val dialog3 = dialog.findViewById<View>(R.id.btn_no) as TextView
        dialog3.setOnClickListener(DialogButtonListener(dialog, 2))
        dialog.show()
    }

    /**
     * Each load replaces the lists with new empty ones before the worker thread starts, so results
     * from an earlier load are not mixed in.
     */
    fun loadFolderMedia(dirPath: String?) {
        itemList = ArrayList()
        mediaList = ArrayList()
        folderList = ArrayList()
        bucketMap = HashMap()
        cameraPath = this.cacheDir
            .absolutePath + "/Camera/"
        currentFolder = null
        Thread(ActivityRunnable(16, this, dirPath, false)).start()
    }

    fun loadFolderWithCallback(dirPath: String?, callback: LoadCallback) {
        mediaList = ArrayList()
        itemList = ArrayList()
        folderList = ArrayList()
        bucketMap = HashMap()
        cameraPath = this.cacheDir
            .absolutePath + "/Camera/"
        currentFolder = null
        Thread(FolderLoadRunnable(this, dirPath, callback, 1)).start()
    }

    /**
     * The "photos" extra picks the source. null means the parent folder of the "colorPhoto" path.
     * "Photosm" loads all photos, "V" loads all videos, and "Savedw" loads the saved status
     * folder. Any other value is used as the title and loads the parent of "colorPhoto".
     */
    fun loadFromIntent(callback: LoadCallback?) {
        val startingIntent = this.intent
        // Both the null branch and the default branch build a File from "colorPhoto", so one of
        // the two extras has to be present.
        if (startingIntent.getStringExtra("photos") == null) {
            this.toolbarTitle = "Storage Folder"
            val parent = File(
                startingIntent.getStringExtra(
                    "colorPhoto"
                )
            ).parent
            loadFolderMedia(parent)
        } else if (startingIntent.getStringExtra("photos") == "Photosm") {
            this.toolbarTitle = "All Photos"
            mediaList = ArrayList()
            itemList = ArrayList()
            folderList = ArrayList()
            bucketMap = HashMap()
            cameraPath = this.cacheDir
                .absolutePath + "/Camera/"
            currentFolder = null
            Thread(MediaLoadRunnable(this, callback, 2)).start()
        } else if (startingIntent.getStringExtra("photos") == "V") {
            this.toolbarTitle = "All Videos"
            itemList = ArrayList()
            mediaList = ArrayList()
            folderList = ArrayList()
            bucketMap = HashMap()
            cameraPath = this.cacheDir
                .absolutePath + "/Camera/"
            currentFolder = null
            Thread(MediaLoadRunnable(this, callback!!, 4)).start()
        } else if (startingIntent.getStringExtra("photos") == "Savedw") {
            this.toolbarTitle = "Saved Status"
            this.emptyTitle.text = this.getString(R.string.no_saved_status)
            this.emptyMessage.text = this.getString(R.string.saved_status_message)
            mediaList = ArrayList()
            App.instance
            loadFolderWithCallback(AppUtils.getSavedStatusFolder().absolutePath, callback!!)
        } else {
            this.emptyTitle.text = this.getString(R.string.no_photos_or_videos)
            this.emptyMessage.text = ""
            mediaList = ArrayList()
            this.toolbarTitle = "" + startingIntent.getStringExtra("photos")
            val parent = File(
                startingIntent.getStringExtra(
                    "colorPhoto"
                )
            ).parent
            loadFolderWithCallback(parent, callback!!)
        }
    }

    fun deleteMediaFile(file: File) {
        val resolver = this.contentResolver
        // When the resolver has no type for a file URI, the extension decides between the image
        // and video collections. Any other extension falls back to the generic files collection.
        val mimeType = resolver.getType(Uri.fromFile(file))
            ?: when (file.extension.lowercase(Locale.getDefault())) {
                "jpg", "png", "gif", "bmp", "jpeg", "webp" -> "image/*"
                "mp4", "mkv", "webm", "avi", "flv", "mov" -> "video/*"
                else -> null
            }
        val collectionUri =
            if (mimeType != null && mimeType.startsWith("image")) {
                MediaStore.Images.Media.getContentUri("external")
            } else if (mimeType != null && mimeType.startsWith("video")) {
                MediaStore.Video.Media.getContentUri("external")
            } else {
                MediaStore.Files.getContentUri("external")
            }
        // From API 30 the app may not delete another app's media directly. The file is matched to
        // its MediaStore row by path, and the user is asked to approve the delete through a system
        // dialog.
        if (Build.VERSION.SDK_INT >= 30) {
            val itemPath = file.absolutePath
            val fileUri = ContentUris.withAppendedId(
                collectionUri!!,
                MediaUtils.getMediaId(this, itemPath)
            )

            // Create deletion request using PendingIntent
            val deletePendingIntent = MediaStore.createDeleteRequest(resolver, listOf(fileUri))
            try {
                val intentSender = deletePendingIntent.intentSender

                // Request code 111 sends the system confirmation result back to onActivityResult,
                // which removes the current pager item only when the user approves.
                startIntentSenderForResult(intentSender, 111, null, 0, 0, 0, null)

            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            // Below API 30 the MediaStore row is removed by its path, then the file itself if it
            // still exists. The activity then finishes, so this branch always leaves the screen on
            // success.
            try {
                resolver.delete(
                    collectionUri!!,
                    "_data=?",
                    arrayOf(file.absolutePath)
                )
                if (file.exists()) {
                    file.delete()
                }
                this.finish()
            } catch (e: Exception) {
                Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * This follows the same extra-to-source mapping as loadFromIntent, but it reports back to this
     * activity instead of through a callback. It is also used again after renames and external
     * changes to reload the list.
     */
    fun loadMediaFromIntent() {
        val startingIntent = this.intent
        if (startingIntent.getStringExtra("photos") == null) {
            this.toolbarTitle = "Storage Folder"
            val parent = File(
                startingIntent.getStringExtra(
                    "colorPhoto"
                )
            ).parent
            loadFolderMedia(parent)
        } else if (startingIntent.getStringExtra("photos") == "Photosm") {
            this.toolbarTitle = "All Photos"
            Log.println(7, "Image", "Start")
            mediaList = ArrayList()
            itemList = ArrayList()
            folderList = ArrayList()
            bucketMap = HashMap()
            cameraPath = this.cacheDir
                .absolutePath + "/Camera/"
            currentFolder = null
            Thread(MediaQueryRunnable(this, this, 0)).start()
        } else if (startingIntent.getStringExtra("photos") == "V") {
            this.toolbarTitle = "All Videos"
            itemList = ArrayList()
            mediaList = ArrayList()
            folderList = ArrayList()
            bucketMap = HashMap()
            cameraPath = this.cacheDir
                .absolutePath + "/Camera/"
            currentFolder = null
            Thread(MediaQueryRunnable(this, this, 1)).start()
        } else if (startingIntent.getStringExtra("photos") == "Savedw") {
            this.toolbarTitle = "Saved Status"
            this.emptyTitle.text = this.resources.getString(R.string.no_saved_status)
            this.emptyMessage.text = this.resources.getString(R.string.saved_status_message)
            // Only mediaList is replaced here. loadFolderMedia then resets the other lists itself.
            mediaList = ArrayList()
            App.instance
            loadFolderMedia(AppUtils.getSavedStatusFolder().absolutePath)
        } else {
            this.emptyTitle.text = this.getString(R.string.no_photos_or_videos)
            this.emptyMessage.text = ""
            this.toolbarTitle = "" + startingIntent.getStringExtra("photos")
            val parent = File(
                startingIntent.getStringExtra(
                    "colorPhoto"
                )
            ).parent
            loadFolderMedia(parent)
        }
    }

    /**
     * The copy goes through a 1 KB buffer. The destination is written in full and announced on the
     * UI thread before the source is handed to deleteMediaFile, so a failure part-way through
     * leaves the source untouched.
     */
    fun moveFile(sourceFile: File, destinationFile: File) {
        try {
            val inputStream = FileInputStream(sourceFile)
            val outputStream = FileOutputStream(destinationFile)
            val buffer = ByteArray(1024)
            while (true) {
                val bytesRead = inputStream.read(buffer)
                // read returns -1 at end of stream. A zero-length read also ends the loop here.
                if (bytesRead <= 0) {
                    break
                }
                outputStream.write(buffer, 0, bytesRead)
                runOnUiThread(UiRunnable(3))
            }
            outputStream.close()
            runOnUiThread(ActivityRunnable(17, this, destinationFile))
            inputStream.close()
            // On API 30 and above this deletion waits for the user's confirmation, so the source
            // may still exist after moveFile returns.
            deleteMediaFile(sourceFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The pager icons show whether the item on screen is marked. The pager index is used directly
     * as an index into mediaList.
     */
    fun updatePagerIcons() {
        val currentItem = selectionChecker!!.isMarked(
            mediaList!![PagerAnimationView.viewPager!!.currentItem] as MediaItem3
        )
        if (currentItem) {
            PagerAnimationView.checkOffIcon!!.visibility = View.INVISIBLE
            PagerAnimationView.checkOnIcon!!.visibility = View.VISIBLE
            return
        }
        PagerAnimationView.checkOffIcon!!.visibility = View.VISIBLE
        PagerAnimationView.checkOnIcon!!.visibility = View.INVISIBLE
    }

    /**
     * Leaving selection mode clears the selection, turns pull-to-refresh back on and swaps the
     * multi-select bar back for the normal toolbar.
     */
    fun resetToNormalMode() {

        selectionMode = 0
        mediaAdapter!!.selectionMode = 0
        swipeRefresh.isEnabled = true
        mediaAdapter!!.selectedImgArray = ArrayList()
        mediaAdapter!!.notifyDataSetChanged()
        invalidateOptionsMenu()
        setTitle(intent.getStringExtra("title"))
        updateToolbarTitle()
        selectionMode = 0
        mediaAdapter!!.selectionMode = 0
        toolbar!!.visibility = View.VISIBLE
        multiToolbar.visibility = View.GONE
    }

    /**
     * The first folder's items are sorted, reversed and wrapped as PhotoEntryDate rows. When no
     * folder was found, or the folder is empty, the empty view is shown instead of the grid.
     */
    fun onMediaLoaded() {
        if (this.folderList!!.size != 0) {
            this.itemList!!.addAll(this.folderList!![0]!!.items!!)
            itemList!!.sortWith(MediaComparator(6))
            // Reversing after the comparator sort turns its order around. For example, if mode 6
            // sorts oldest first, the grid shows the newest first.
            Collections.reverse(itemList)
            for (i in itemList!!.indices) {
                val ul = itemList!![i]
                val month = SimpleDateFormat("dd-MM-yyyy").format(ul!!.sortKey) as String
                mediaList!!.add(
                    MediaItem3(
                        false,
                        ul.bucketId,
                        ul.id,
                        ul.sortKey,
                        ul.path,
                        ul.duration,
                        ul.isImage,
                        ul.mimeType
                    )
                )
            }
            if (mediaList!!.size != 0) {
                emptyView.visibility = View.GONE
                // reloadPending is set by the result of request 105. That path keeps the existing
                // adapter and also leaves selection mode, while a first load attaches the adapter
                // to the grid.
                if (reloadPending) {
                    try {
                        reloadPending = false
                        mediaAdapter!!.mediaItems = mediaList
                        mediaAdapter!!.notifyDataSetChanged()
                        pagerView!!.setPagerItems(mediaList)
                        swipeRefresh.isRefreshing = false
                        this.resetToNormalMode()
                    } catch (ex: Exception) {

                    }
                    return
                }

                mediaRecyclerView.adapter = mediaAdapter
                pagerView!!.setPagerItems(mediaList)
                swipeRefresh.isRefreshing = false
                return
            }
            mediaRecyclerView.visibility = View.GONE
            swipeRefresh.isRefreshing = false
            emptyView.visibility = View.VISIBLE
            // When the list becomes empty while items are selected, selection mode is closed so
            // the toolbar is not left in multi-select.
            if (selectionMode == 1) this.resetToNormalMode()
            return
        }
        mediaRecyclerView.visibility = View.GONE
        swipeRefresh.isRefreshing = false
        emptyView.visibility = View.VISIBLE
    }

    /**
     * When the last selected item is deselected, selection mode ends by itself. Otherwise only the
     * "n selected" label is updated.
     */
    fun updateToolbarTitle() {
        if (mediaAdapter!!.selectedImgArray.isEmpty()) {
            setTitle(this.intent.getStringExtra("title"))
            toolbar!!.title = toolbarTitle
            selectionMode = 0
            mediaAdapter!!.selectionMode = 0
            toolbar!!.visibility = View.VISIBLE
            multiToolbar.visibility = View.GONE
            return
        }
        val infoFormat = this.getString(R.string.no_of_item_selected)
        val numberOfItems = String.format(
            infoFormat, mediaAdapter!!.selectedImgArray.size
        )
        toolbar!!.title = toolbarTitle
        selectTitle.text = numberOfItems
    }

    fun moveToTrash(mediaArrayList: ArrayList<MediaItem3>) {
        MediaState.changed = true
        if (!mediaArrayList.isEmpty()) {
            for (media in mediaArrayList) {
                val broken = media.path as String
                val realBrokenFile = File(broken)
                // From API 30, trash lives under the app's private files directory. Earlier
                // versions use the shared StoragePaths location, matching the folders created in
                // onCreate.
                if (Build.VERSION.SDK_INT >= 30) {
                    // Every item goes into the Video trash folder whatever its type. A name clash
                    // in that folder overwrites the earlier file.
                    val folder = File(
                        this.filesDir.toString() + File.separator + ".Trash" + File.separator + "Video"
                    )
                    val filename = realBrokenFile.name as String
                    moveFile(realBrokenFile, File(folder, filename))
                } else {
                    val f = realBrokenFile.name as String
                    moveFile(realBrokenFile, File(StoragePaths.trashVideoPath, f))
                }
            }
        }
    }

    fun restoreFromTrash(mediaArrayList: ArrayList<MediaItem3>) {
        MediaState.changed = true
        if (!mediaArrayList.isEmpty()) {
            for (media in mediaArrayList) {
                val broken = media.path as String
                val realBrokenFile = File(broken)
                if (Build.VERSION.SDK_INT >= 30) {
                    // Restored items go into the private hidden Video folder, not back to their
                    // original location.
                    val folder = File(
                        this.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video"
                    )
                    val f = realBrokenFile.name as String
                    moveFile(realBrokenFile, File(folder, f))
                } else {
                    val f = realBrokenFile.name as String
                    moveFile(realBrokenFile, File(StoragePaths.hiddenVideoPath, f))
                }
            }
        }
    }

    /**
     * In collage mode a tap returns the path with RESULT_OK (-1) instead of opening the pager.
     */
    override fun onItemClick(position: Int) {
        if (this.intent.getBooleanExtra("isCollage", false)) {
            val returnIntent = Intent()
            returnIntent.putExtra("path", pagerView!!.getItem(position)!!.path)
            setResult(-1, returnIntent)
            finish()
        } else if (selectionMode == 0) {
            pagerView!!.getItem(position)!!
            val activity: Context = this
            val vv = pagerView!!
            // The very first tap opens the item with no ad. After that, adCounter counts down. At
            // 1 an interstitial is preloaded, and at 0 the loaded ad is shown and the pager opens
            // from its dismiss callback.
            if (App.firstClickDone) {
                val i = App.adCounter
                if (i == 0) {
                    val ad = Splash_screen.interstitialAd
                    if (ad != null) {
                        ad.show(this)
                        val ad2 = Splash_screen.interstitialAd
                        if (ad2 != null) {
                            ad2.fullScreenContentCallback = AdDismissCallback(vv, position, 0)
                        }
                    } else {
                        InterstitialAdHelper.loadInterstitialAd(activity)
                        vv.showItem(position)
                    }
                } else if (i == 1) {
                    // The counter is only lowered at 1 or above, so it stays at 0 until something
                    // else resets it.
                    App.adCounter = i - 1
                    InterstitialAdHelper.loadInterstitialAd(activity)
                    vv.showItem(position)
                } else {
                    App.adCounter = i - 1
                    vv.showItem(position)
                }
            } else {
                App.firstClickDone = true
                vv.showItem(position)
            }
        } else {
            this.updateToolbarTitle()
        }
    }

    /**
     * A long press in normal mode enters selection mode and turns off pull-to-refresh, so a swipe
     * does not reload the list while items are selected.
     */
    override fun onItemLongClick(position: Int) {
        if (this.intent.getBooleanExtra("isCollage", false)) {
            val returnIntent = Intent()
            returnIntent.putExtra("path", pagerView!!.getItem(position)!!.path)
            setResult(-1, returnIntent)
            finish()
        } else if (selectionMode == 0) {
            selectionMode = 1
            mediaAdapter!!.selectionMode = 1
            swipeRefresh.isEnabled = false
            this.invalidateOptionsMenu()
            toolbar!!.visibility = View.GONE
            multiToolbar.visibility = View.VISIBLE
            val infoFormat = this.getString(R.string.no_of_item_selected)
            val numberOfItems = String.format(
                infoFormat, mediaAdapter!!.selectedImgArray.size
            )
            toolbar!!.title = toolbarTitle
            selectTitle.text = numberOfItems
        } else {
            this.updateToolbarTitle()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 103 returns a target directory and a fileAction: 0 copies and 1 moves the
        // current selection. An empty selection only shows a toast.
        if (requestCode == 103 && resultCode == -1) {
            val filename = data!!.getStringExtra("directory")
            val option = data.getIntExtra("fileAction", 0)
            if ((mediaAdapter!!.selectedImgArray != null) && !mediaAdapter!!.selectedImgArray.isEmpty()) {
                if (option == 0) {
                    MediaState.changed = true
                    CopyFilesTask(
                        this, mediaAdapter!!.selectedImgArray, filename!!, TaskCallback(this, 15)
                    ).execute(*arrayOfNulls(0))

                } else if (option == 1) {
                    MediaState.changed = true
                    MoveFilesTask(
                        this, mediaAdapter!!.selectedImgArray, filename!!, ActionCallback(this, 18)
                    ).execute(*arrayOfNulls(0))

                }
            } else {
                App.instance
                AppUtils.showToast("Please select media again!")
            }
        }
        if (requestCode == 105) {
            if (resultCode == -1) {
                this.reloadPending = true
                loadMediaFromIntent()
            }
        }
        if (resultCode == -1) {
            if (requestCode == 10) {
                try {
                    // Request 10 follows a rename that needed user approval. Once the rename
                    // succeeds, the shared rename state on PagerAnimationView is updated before
                    // the list reloads.
                    if (FileRenamer.rename(this, PagerAnimationView.renameMedia!!, PagerAnimationView.renamePath!!)) {
                        val dest = File(PagerAnimationView.renameFile!!.parent, PagerAnimationView.newFileName)
                        PagerAnimationView.renameMedia!!.name = PagerAnimationView.newFileName.toString()
                        PagerAnimationView.renameMedia!!.path = dest.path
                        PagerAnimationView.fileNameText!!.text = PagerAnimationView.newFileName
                        PagerAnimationView.renameDialog!!.dismiss()
                        MediaUtils.notifyMediaChanged(this)
                        val mCustomPagerAdapter = PagerAnimationView.pagerAdapter
                        mCustomPagerAdapter!!.notifyDataSetChanged()
                        Toast.makeText(this, "File rename successfully.", Toast.LENGTH_LONG).show()
                        loadMediaFromIntent()
                        return
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
        if (resultCode == -1) {
            if (requestCode == 123) {
                mediaList!!.removeAt(PagerAnimationView.viewPager!!.currentItem)
                MediaUtils.notifyMediaChanged(this)
                // The pager position is compared with the list size after one entry has been
                // removed, so deleting the last shown item (for example position 4 when 5 items
                // remain) closes the activity instead of leaving the pager on an index that no
                // longer exists.
                if (PagerAnimationView.selectedPosition == mediaList!!.size) {
                    this.finish()
                }
                this.resetToNormalMode()
                toolbar!!.visibility = View.VISIBLE
                viewSet!!.visibility = View.VISIBLE
                mediaAdapter!!.notifyDataSetChanged()
                PagerAnimationView.pagerAdapter!!.notifyDataSetChanged()
                return
            }
        }
        if (resultCode == -1) {
            if (requestCode == 124) {
                mediaList!!.removeAt(PagerAnimationView.viewPager!!.currentItem)
                MediaUtils.notifyMediaChanged(this)
                if (PagerAnimationView.selectedPosition == mediaList!!.size) {
                    this.finish()
                }
                this.resetToNormalMode()
                toolbar!!.visibility = View.VISIBLE
                viewSet!!.visibility = View.VISIBLE
                mediaAdapter!!.notifyDataSetChanged()
                PagerAnimationView.pagerAdapter!!.notifyDataSetChanged()
                return
            }
        }
        if (resultCode == -1) {
            if (requestCode == 111) {
                if (mediaList != null) {
                    val pager = PagerAnimationView.viewPager
                    if (pager != null) {
                        val currentItem = pager.currentItem
                        // The pager index is checked against the list before removing it, because
                        // the deletion was confirmed in another screen and the list may have been
                        // reloaded or shortened in the meantime.
                        if (currentItem >= 0 && currentItem < mediaList!!.size) {
                            mediaList!!.removeAt(currentItem)
                            val mCustomPagerAdapter = PagerAnimationView.viewPager!!.adapter!!

                            mCustomPagerAdapter.notifyDataSetChanged()
                        } else {
                            Log.e("FolderAllImageActivity", "Index out of bounds: $currentItem")
                        }
                    }
                }
                MediaUtils.notifyMediaChanged(this)
                if (PagerAnimationView.selectedPosition == mediaList!!.size) {
                    finish()
                }
                resetToNormalMode()
                toolbar!!.visibility = View.GONE
                viewSet!!.visibility = View.VISIBLE
                mediaAdapter!!.notifyDataSetChanged()
                val j = PagerAnimationView.pagerAdapter
                j!!.notifyDataSetChanged()
                PagerAnimationView.gridAdapter?.notifyDataSetChanged()
                return
            }
        }
        if (resultCode == -1) {
            if (requestCode == 125) {
                // Every selected path is checked against the whole list, and the list is walked
                // from the end so that removing index j does not shift the entries still to be
                // visited.
                for (i in mediaAdapter!!.selectedImgArray.indices) {
                    var j = mediaList!!.size - 1
                    while (j >= 0) {
                        val path = mediaList!![j]!!.path
                        if (path.equals(mediaAdapter!!.selectedImgArray[i]!!.path, false)) {
                            mediaList!!.removeAt(j)
                        }
                        j--
                    }
                }
                // An empty list after removal closes the screen at once, and the media change
                // notice and selection reset are skipped.
                if (mediaList!!.size == 0) {
                    this.finish()
                    return
                }
                MediaUtils.notifyMediaChanged(this)
                resetToNormalMode()
                mediaAdapter!!.notifyDataSetChanged()
            }
        }
    }


    fun onBack(view: View?) {
        this.onBackPressed()
    }

    /**
     * Back first closes selection mode, then the open pager, and only leaves the activity when the
     * normal toolbar is showing.
     */
    override fun onBackPressed() {
        if (toolbar!!.visibility == View.VISIBLE) {
            super.onBackPressed()
        } else if (selectionMode == 1) {
            resetToNormalMode()
        } else {
            this.pagerView!!.closePager()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.activity_folder_all_image)
        BannerAds.load(
            this,
            findViewById<FrameLayout>(R.id.fl_main_banner),
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container),
            findViewById<View>(R.id.main_devider),
            resources.getString(R.string.banner_id_folderalls)
        )
        preferenceHelper = PreferenceUtils(this)
        selectionChecker = MediaChecker(this)
        toolbar = this.findViewById(R.id.foldertoolbar) as Toolbar
        viewSet = this.findViewById(R.id.viewset) as View
        val appBarLayout = this.findViewById<View>(R.id.appbar) as AppBarLayout
        toolbar!!.title = ""
        this.setSupportActionBar(toolbar)
        toolbar!!.setNavigationOnClickListener(RefreshListener.Companion.let { com.lanbetec.photovideoalbum.ActivityClickListener(this, 0) })
        if (appSettings == null) {
            this.appSettings = SettingsManager(this)
        }
        this.mediaRecyclerView = this.findViewById(R.id.all_media_rv) as RecyclerView
        this.pagerView = this.findViewById(R.id.pagerAnimationView) as PagerAnimationView
        val rlData = this.findViewById<View>(R.id.rl_data) as RelativeLayout
        this.swipeRefresh = this.findViewById(R.id.swiperefresh) as SwipeRefreshLayout
        this.multiToolbar = this.findViewById(R.id.multi_toolbar) as LinearLayout
        this.selectTitle = this.findViewById(R.id.select_title) as TextView
        this.emptyView = this.findViewById(R.id.empty_view) as LinearLayout
        this.emptyTitle = this.findViewById(R.id.txt1) as TextView
        this.emptyMessage = this.findViewById(R.id.txt2) as TextView
        this.selectMenu = this.findViewById(R.id.select_menu) as ImageView
        this.deleteMenu = this.findViewById(R.id.delete_menu) as ImageView
        this.hideMenu = this.findViewById(R.id.hide_menu) as ImageView
        this.moreIcon = this.findViewById(R.id.ic_more) as ImageView
        val copyMenu = this.findViewById<View>(R.id.copy_to_album_menu) as ImageView
        val moveMenu = this.findViewById<View>(R.id.move_to_album_menu) as ImageView
        val shareMenu = this.findViewById<View>(R.id.share_menu) as ImageView
        mediaAdapter = MediaAdapter(this, mediaList, this)
        val rotation = this.resources.configuration.orientation
        val dm = DisplayMetrics()
        val wm = this.getSystemService("window") as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        // A stored column count of 0 means none has been set, so portrait falls back to 3 and
        // landscape to 6. The landscape count is kept in a static on MainActivity, which other
        // screens share.
        if ((preferenceHelper!!.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
            val columns = (preferenceHelper!!.target as SharedPreferences).getInt("dataColumns", 0)
            if (columns != 0) {
                mColums = columns
            } else {
                mColums = 3
                MainActivity.landscapeColumns = 6
            }
        } else {
            mColums = 3
            MainActivity.landscapeColumns = 6
        }
        if (mediaAdapter != null) {
            val w = dm.widthPixels / (if (rotation == Configuration.ORIENTATION_PORTRAIT) mColums else MainActivity.landscapeColumns)
        }
        // In landscape the grid always uses the landscape column count, even if the stored value
        // was used for portrait.
        if (rotation != Configuration.ORIENTATION_PORTRAIT) {
            mColums = MainActivity.landscapeColumns
        }

        val gridLayoutManager: GridLayoutManager = WrapperGridlayoutManager(mColums)
        gridLayoutManager.spanSizeLookup = GridSpanSizeLookup(this, 2)
        mediaRecyclerView.layoutManager = gridLayoutManager
        if (MediaCache.allMedia!!.size > 0) {
            val arrayList = java.util.ArrayList<Any>()
            arrayList.addAll(MediaCache.allMedia)
            mediaRecyclerView.visibility = View.VISIBLE
        }

        swipeRefresh.setOnRefreshListener(RefreshListener(this, 13))

        pagerView!!.iPagerListener = this
        pagerView!!.iDragListener = this
        pagerView!!.setMainLayout = 0
        // The pager adapter and view pager live in PagerAnimationView statics, so whichever
        // activity last wired them owns them. They are set here before any listener refers to
        // them.
        val adapter = MediaPagerAdapter(
            PagerAnimationView.viewPager!!, this
        )
        PagerAnimationView.pagerAdapter = adapter
        val it = PagerViewCallback(pagerView!!, 0)
        pagerView!!.pageCallback = it
        PagerAnimationView.viewPager!!.adapter = PagerAnimationView.pagerAdapter
        PagerAnimationView.viewPager!!.setPageTransformer(false, PagerCallback(29))
        PagerAnimationView.viewPager!!.addOnPageChangeListener(
            PageChangeListener(
                pagerView!!, 4
            )
        )
        val var2 = Build.VERSION.SDK_INT
        pagerView!!.imageUri = if ((var2 >= 30)) MediaStore.Images.Media.getContentUri("external") else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        pagerView!!.videoUri = if ((var2 >= 30)) MediaStore.Video.Media.getContentUri("external") else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // The hidden and trash folders for images and videos are created ahead of time. Moving
        // files into a folder that does not exist would fail.
        if (var2 >= 30) {

            val imageFileFolder = File(
                this.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Image"
            )
            if (!imageFileFolder.exists()) {
                imageFileFolder.mkdirs()
            }
        } else {
            val imageFileFolder = File(StoragePaths.hiddenImagePath)
            if (!imageFileFolder.exists()) {
                imageFileFolder.mkdirs()
            }
        }
        if (var2 >= 30) {

            val imageTrashFileFolder = File(
                this.filesDir.toString() + File.separator + ".Trash" + File.separator + "Image"
            )
            if (!imageTrashFileFolder.exists()) {
                imageTrashFileFolder.mkdirs()
            }
        } else {

            val imageTrashFileFolder = File(StoragePaths.trashImagePath)
            if (!imageTrashFileFolder.exists()) {
                imageTrashFileFolder.mkdirs()
            }
        }
        if (var2 >= 30) {
            // hiddenVideoPath is saved on the pager so the pager's own hide action uses the same
            // folder.
            pagerView!!.hiddenVideoPath = this.filesDir
                .toString() + File.separator + ".PhotoGallery" + File.separator + "Video"
            val videoFileFolder = File(pagerView!!.hiddenVideoPath)
            if (!videoFileFolder.exists()) {
                videoFileFolder.mkdirs()
            }
        } else {
            pagerView!!.hiddenVideoPath = StoragePaths.hiddenVideoPath
            val videoFileFolder = File(pagerView!!.hiddenVideoPath)
            if (!videoFileFolder.exists()) {
                videoFileFolder.mkdirs()
            }
        }
        if (var2 >= 30) {

            val videoTrashFileFolder = File(
                this.filesDir.toString() + File.separator + ".Trash" + File.separator + "Video"
            )
            if (!videoTrashFileFolder.exists()) {
                videoTrashFileFolder.mkdirs()
            }
        } else {
            val videoTrashFileFolder = File(StoragePaths.trashVideoPath)
            if (!videoTrashFileFolder.exists()) {
                videoTrashFileFolder.mkdirs()
            }
        }
        pagerView!!.backButton!!.setOnClickListener(PagerClickListener(pagerView!!, 6))
        pagerView!!.topBar!!.setOnClickListener(SimpleClickListener(3))
        pagerView!!.deleteButton!!.setOnClickListener(PagerActionListener(this, pagerView!!))
        pagerView!!.shareButton!!.setOnClickListener(PagerClickListener(pagerView!!, 8))
        pagerView!!.editButton!!.setOnClickListener(PagerClickListener(pagerView!!, 0))
        pagerView!!.infoButton!!.setOnClickListener(PagerClickListener(pagerView!!, 1))
        pagerView!!.moreButton!!.setOnClickListener(PagerClickListener(pagerView!!, 2))
        pagerView!!.favoriteButton!!.setOnClickListener(PagerClickListener(pagerView!!, 3))
        pagerView!!.hideButton!!.setOnClickListener(PagerActionListener(pagerView!!, this, 0))
        pagerView!!.copyButton!!.setOnClickListener(PagerActionListener(pagerView!!, this, 1))
        pagerView!!.moveButton!!.setOnClickListener(PagerActionListener(pagerView!!, this, 2))
        pagerView!!.renameButton!!.setOnClickListener(PagerActionListener(pagerView!!, this, 3))
        pagerView!!.rotateButton!!.setOnClickListener(PagerClickListener(pagerView!!, 7))
        PagerAnimationView.pagerAdapter!!.itemListener = ActionCallback(pagerView!!, 28)
        this.window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(pagerView!!, 0))
        PagerAnimationView.viewPager!!.setOnTouchListener(PagerTouchListener(pagerView!!, 3))
        pagerView!!.recyclerView = mediaRecyclerView
        // The grid-to-pager transition needs both the recycler view and the view pager set up
        // first, so this comes after all pager wiring.
        pagerView!!.listAnimator = GestureTransitions.from(
            mediaRecyclerView, GridViewTracker(mediaRecyclerView, pagerView!!, 0)
        ).into(PagerAnimationView.viewPager!!, PagerViewTracker(0))
        pagerView!!.listAnimator!!.addPositionUpdateListener(TransitionListener(pagerView!!, 2))
        // The refresh spinner is started before loading begins. Each result path in onMediaLoaded
        // turns it off.
        swipeRefresh.isRefreshing = true
        this.loadMediaFromIntent()
        toolbar!!.title = toolbarTitle
        selectMenu.setOnClickListener(com.lanbetec.photovideoalbum.ActivityClickListener(this, 1))
        deleteMenu.setOnClickListener(com.lanbetec.photovideoalbum.ActivityClickListener(this, 2))

        hideMenu.setOnClickListener(com.lanbetec.photovideoalbum.ActivityClickListener(this, 3))
        moreIcon.setOnClickListener(com.lanbetec.photovideoalbum.ActivityClickListener(this, 4))

        val sharedPref = this.getSharedPreferences(this.getString(R.string.app_name), 0)
        val themeEditor = sharedPref.edit()

        // The "theme" preference being true means dark, so dark status bar icons are used only
        // when it is false. 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        if (var2 >= 30) {
            val window: Window = window
            val decorView = getWindow().decorView
            val keyboardController = KeyboardController(decorView)
            val sdkInt = Build.VERSION.SDK_INT
            val controller: InsetsControllerImpl
            if (sdkInt >= 30) {
                val api30Controller = InsetsControllerApi30(window.insetsController, keyboardController)
                controller = api30Controller
                api30Controller.window = window
            } else if (sdkInt >= 26) {
                controller = InsetsControllerApi26(window, keyboardController)
            } else {
                controller = InsetsControllerApi20(window, keyboardController)
            }
            if (sharedPref.getBoolean("theme", false)) {
                controller.setLightStatusBars(false)
            } else {
                controller.setLightStatusBars(true)
            }
        } else if (!sharedPref.getBoolean("theme", false)) {
            this.window.decorView.systemUiVisibility = 8192
        } else {
            this.window.decorView.systemUiVisibility = 0
        }


    }

    /**
     * These statics are shared across instances and other classes, so a new instance of this
     * activity replaces the list, adapter and toolbar of the one before it.
     */
    companion object {
        var toolbar: Toolbar? = null
        private var viewSet: View? = null
        @JvmStatic
        var mediaList: ArrayList<MediaItem3>? = null
        @JvmField
        var mediaAdapter: MediaAdapter? = null
        var preferenceHelper: PreferenceUtils? = null
    }
}
