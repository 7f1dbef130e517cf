/*
 * Shows the media of one folder, or of the whole library, in a grid, with a full-screen pager
 * (PagerAnimationView) that opens from a tapped cell. onCreate wires the grid, the pager, its menu
 * listeners and the grid-to-pager transition, then calls loadMediaFromIntent. That method reads
 * the "photos" extra, resets the shared lists and starts a background loader; onMediaLoaded later
 * turns the first loaded folder into mediaList and binds it to both the grid adapter and the
 * pager. A long press enters selection mode (selectionMode 1, multiToolbar shown), and
 * resetToNormalMode leaves it. onActivityResult applies the outcome of copy, move, rename and
 * delete screens to mediaList and both adapters, which live in the companion object and so are one
 * copy for the whole class.
 */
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
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsControllerCompat
import com.lanbetec.photovideoalbum.ConfirmClickListener2
import com.lanbetec.photovideoalbum.DispatchRunnable
import com.lanbetec.photovideoalbum.FullScreenCallback
import com.lanbetec.photovideoalbum.InterstitialAdHelper
import com.lanbetec.photovideoalbum.App
import com.lanbetec.photovideoalbum.AppUtils
import com.lanbetec.photovideoalbum.BannerAdLoader
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.FileCopyTask
import com.lanbetec.photovideoalbum.DialogDismissListener
import com.lanbetec.photovideoalbum.FolderLoadRunnable
import com.lanbetec.photovideoalbum.GridSpanSizeLookup
import com.lanbetec.photovideoalbum.GridViewTracker
import com.lanbetec.photovideoalbum.ToolbarHost
import com.lanbetec.photovideoalbum.FolderSelector
import com.lanbetec.photovideoalbum.ExecutorHolder
import com.lanbetec.photovideoalbum.FavoriteDatabase
import com.lanbetec.photovideoalbum.BucketComparator
import com.lanbetec.photovideoalbum.AlbumItem
import com.lanbetec.photovideoalbum.MediaItem2
import com.lanbetec.photovideoalbum.AlbumLoader
import com.lanbetec.photovideoalbum.MediaPagerAdapter
import com.lanbetec.photovideoalbum.MediaLoaderTask
import com.lanbetec.photovideoalbum.AllFilesFragment
import com.lanbetec.photovideoalbum.MediaUtils
import com.lanbetec.photovideoalbum.FileMoveTask2
import com.lanbetec.photovideoalbum.PageChangeListener
import com.lanbetec.photovideoalbum.PagerMenuClickListener
import com.lanbetec.photovideoalbum.PagerTransformer
import com.lanbetec.photovideoalbum.DismissClickListener
import com.lanbetec.photovideoalbum.PreviewTouchListener
import com.lanbetec.photovideoalbum.PagerViewTracker
import com.lanbetec.photovideoalbum.MediaItem3
import com.lanbetec.photovideoalbum.PreferenceUtils
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.CopyResultListener
import com.lanbetec.photovideoalbum.AppSettings
import com.lanbetec.photovideoalbum.DispatchHolder
import com.lanbetec.photovideoalbum.FolderAllImageClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.StoragePaths
import com.lanbetec.photovideoalbum.SystemUiListener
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

/**
 * Most members are public because helper classes such as FolderAllImageClickListener,
 * ConfirmClickListener2 and DispatchRunnable are built with this activity and a numeric code.
 * onItemClick and onItemLongClick are overrides that take a grid position.
 */
class FolderAllImageActivity : BaseActivity(), ToolbarHost {
    /**
     * Raw items of the first loaded folder. onMediaLoaded fills it, sorts it and then maps it one
     * to one into mediaList.
     */
    @JvmField
    var itemList: ArrayList<MediaItem2?>? = null
    /**
     * Every load path sets it to an empty map before its loader thread starts.
     */
    @JvmField
    var bucketMap: HashMap<String?, Any?>? = null
    /**
     * The background loaders fill this. onMediaLoaded reads only element 0, and an empty list
     * leads to the empty view.
     */
    @JvmField
    var folderList: ArrayList<AlbumItem?>? = null
    lateinit var mediaRecyclerView: RecyclerView
    /**
     * Each load path sets this to the app cache directory plus "/Camera/", so it always ends with
     * a slash.
     */
    @JvmField
    var cameraPath: String? = null
    lateinit var emptyView: LinearLayout
    lateinit var multiToolbar: LinearLayout
    var toolbarTitle: String? = null
    @JvmField
    var pagerView: PagerAnimationView? = null
    lateinit var moreIcon: ImageView
    lateinit var selectMenu: ImageView
    lateinit var deleteMenu: ImageView
    lateinit var hideMenu: ImageView
    lateinit var selectTitle: TextView
    var appSettings: AppSettings? = null
    lateinit var emptyTitle: TextView
    lateinit var emptyMessage: TextView
    /**
     * 0 is normal browsing and 1 is multi-select. Every place that changes it also sets
     * mediaAdapter.selectionMode to match, and the click, long-click and back handlers branch on
     * it.
     */
    var selectionMode = 0
    @JvmField
    var currentFolder: AlbumItem? = null
    @JvmField
    var pendingIndex: Int? = null
    /**
     * Set in onActivityResult for request 105 just before a reload. onMediaLoaded then refreshes
     * the adapter already on the RecyclerView instead of attaching it, and clears the flag.
     */
    @JvmField
    var reloadPending = false
    var isTaskRunning = false
    lateinit var swipeRefresh: SwipeRefreshLayout
    /**
     * Queried by updatePagerIcons to choose which favourite icon the viewer shows for the current
     * page.
     */
    var selectionChecker: FavoriteDatabase? = null
    var initialized = false
    /**
     * Grid column count. onCreate takes it from the "dataColumns" preference, or 3 when that is 0,
     * and uses MainActivity.retryCount instead when the screen is not in portrait.
     */
    var mColums = 0

    /**
     * Builds the bottom-sheet confirmation for hiding files. The confirm button hands the open
     * dialog to ConfirmClickListener2 with code 4, and the cancel button hands it to
     * DialogDismissListener.
     */
    fun showHideDialog() {
        val dialog = BottomSheetDialog(this)
        dialog.requestWindowFeature(1)
        val displayRect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(displayRect)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.dialog_lock)
        val textView = "Hide Files"
        dialog.setTitle(textView)
        val findViewById: View? = dialog.findViewById(R.id.design_bottom_sheet)
        // The sheet's own container gets a transparent background, so only the inflated layout's
        // background shows. The null check skips this when the layout has no such view.
        findViewById?.setBackgroundResource(android.R.color.transparent)
        dialog.window!!.addFlags(2)
        dialog.window!!.setBackgroundDrawableResource(R.color.transperent)
        // The width is 80% of the visible window frame. For example, a 1080 px wide frame gives
        // 1080 * 0.80 = 864 px. The height wraps its content.
        dialog.window!!.setLayout((displayRect.width() * 0.80).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val dialog2 = dialog.findViewById<View>(R.id.btn_yes) as TextView
        dialog2.setOnClickListener(ConfirmClickListener2(4, this, dialog))
        val dialog3 = dialog.findViewById<View>(R.id.btn_no) as TextView
        dialog3.setOnClickListener(DialogDismissListener(dialog, 2))
        dialog.show()
    }

    /**
     * Replaces all four collections and clears currentFolder before the thread starts, so the
     * loader appends to new, empty lists. The thread runs on its own, so this returns before any
     * item has loaded. mediaList is the shared companion list.
     */
    fun loadFolderMedia(dirPath: String?) {
        itemList = ArrayList()
        mediaList = ArrayList()
        folderList = ArrayList()
        bucketMap = HashMap()
        cameraPath = this.cacheDir
            .absolutePath + "/Camera/"
        currentFolder = null
        Thread(DispatchRunnable(16, this, dirPath, false)).start()
    }

    /**
     * Same reset as loadFolderMedia. The difference is that the AlertDialog is handed to
     * FolderLoadRunnable, so the loader thread holds it.
     */
    fun loadFolderWithCallback(dirPath: String?, callback: AlertDialog?) {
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
     * Dialog-taking twin of loadMediaFromIntent that branches on the same "photos" values.
     * "Photosm" and "V" go to AlbumLoader with modes 2 and 4. "Savedw" and any other value go to
     * loadFolderWithCallback. The "V", "Savedw" and fallback branches use callback!!, so they
     * throw NullPointerException when the dialog is null. Only the "Photosm" and no-extra branches
     * accept null.
     */
    fun loadFromIntent(callback: AlertDialog?) {
        val startingIntent = this.intent
        if (startingIntent.getStringExtra("photos") == null) {
            this.toolbarTitle = "Storage Folder"
            // The folder is the parent of the "colorPhoto" file path, for example
            // "/storage/emulated/0/DCIM/a.jpg" gives "/storage/emulated/0/DCIM". A missing extra
            // makes File(null) throw NullPointerException.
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
            Thread(AlbumLoader(this, callback, 2)).start()
        } else if (startingIntent.getStringExtra("photos") == "V") {
            this.toolbarTitle = "All Videos"
            itemList = ArrayList()
            mediaList = ArrayList()
            folderList = ArrayList()
            bucketMap = HashMap()
            cameraPath = this.cacheDir
                .absolutePath + "/Camera/"
            currentFolder = null
            Thread(AlbumLoader(this, callback!!, 4)).start()
        } else if (startingIntent.getStringExtra("photos") == "Savedw") {
            this.toolbarTitle = "Saved Status"
            this.emptyTitle.text = this.getString(R.string.no_saved_status)
            this.emptyMessage.text = this.getString(R.string.saved_status_message)
            mediaList = ArrayList()
            App.instance
            loadFolderWithCallback(StoragePaths.savedStatusPath, callback!!)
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

    /**
     * Removes a file through MediaStore. The MIME type comes from the resolver, or else from the
     * file extension, and it selects the images, video or generic files collection. From API 30
     * the user must confirm through a system delete request, whose result comes back as request
     * 111. Below 30 the row and the file are removed at once.
     */
    fun deleteMediaFile(file: File) {
        val resolver = this.contentResolver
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
        if (Build.VERSION.SDK_INT >= 30) {
            val itemPath = file.absolutePath
            // Builds the item's content URI by appending the id that AppUtils.findMediaId finds
            // for the absolute path to the chosen collection.
            val fileUri = ContentUris.withAppendedId(
                collectionUri!!,
                AppUtils.findMediaId(this, itemPath)
            )

            // Create deletion request using PendingIntent
            val deletePendingIntent = MediaStore.createDeleteRequest(resolver, listOf(fileUri))
            try {
                val intentSender = deletePendingIntent.intentSender

                // Request code 111 sends the user's answer to the 111 branch of onActivityResult.
                // Nothing is deleted here.
                startIntentSenderForResult(intentSender, 111, null, 0, 0, 0, null)

            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                // Removes the MediaStore row whose _data column equals the absolute path, and then
                // the file itself if it is still on disk.
                resolver.delete(
                    collectionUri!!,
                    "_data=?",
                    arrayOf(file.absolutePath)
                )
                if (file.exists()) {
                    file.delete()
                }
                // On this path a successful removal also closes the activity.
                this.finish()
            } catch (e: Exception) {
                Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Chooses the media source from the "photos" extra. With no extra, it loads the parent folder
     * of "colorPhoto" titled "Storage Folder". "Photosm" and "V" run MediaLoaderTask with modes 0
     * and 1. "Savedw" loads StoragePaths.savedStatusPath. Any other value becomes the title, and
     * the parent folder of "colorPhoto" is loaded. onCreate calls it, and so do the request 105
     * and rename branches of onActivityResult.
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
            Thread(MediaLoaderTask(this, this, 0)).start()
        } else if (startingIntent.getStringExtra("photos") == "V") {
            this.toolbarTitle = "All Videos"
            itemList = ArrayList()
            mediaList = ArrayList()
            folderList = ArrayList()
            bucketMap = HashMap()
            cameraPath = this.cacheDir
                .absolutePath + "/Camera/"
            currentFolder = null
            Thread(MediaLoaderTask(this, this, 1)).start()
        } else if (startingIntent.getStringExtra("photos") == "Savedw") {
            this.toolbarTitle = "Saved Status"
            this.emptyTitle.text = this.resources.getString(R.string.no_saved_status)
            this.emptyMessage.text = this.resources.getString(R.string.saved_status_message)
            mediaList = ArrayList()
            App.instance
            loadFolderMedia(StoragePaths.savedStatusPath)
        } else {
            this.emptyTitle.text = this.getString(R.string.no_photos_or_videos)
            this.emptyMessage.text = ""
            // The empty-string prefix turns a null extra into the text "null" instead of null.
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
     * Copies the source in 1024-byte chunks and then asks deleteMediaFile to remove it. From API
     * 30 that removal waits for the user's answer, so the original stays until it is confirmed.
     * Any exception is printed and swallowed, and a failure part-way leaves the source undeleted.
     */
    fun moveFile(sourceFile: File, destinationFile: File) {
        try {
            val inputStream = FileInputStream(sourceFile)
            val outputStream = FileOutputStream(destinationFile)
            val buffer = ByteArray(1024)
            while (true) {
                // read returns -1 at end of stream, and the check for values at or below 0 ends
                // the loop on that.
                val bytesRead = inputStream.read(buffer)
                if (bytesRead <= 0) {
                    break
                }
                outputStream.write(buffer, 0, bytesRead)
                // Posts one UiRunnable per chunk written. For example, a 5 MB file (5,242,880
                // bytes) posts 5,242,880 / 1024 = 5120 of them.
                runOnUiThread(UiRunnable(3))
            }
            outputStream.close()
            // Posted with the destination after the output stream is closed, so the copy is
            // complete by the time it runs.
            runOnUiThread(DispatchRunnable(17, this, destinationFile))
            inputStream.close()
            deleteMediaFile(sourceFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the favourite state of the item at the pager's current page. This relies on mediaList
     * indexes matching pager pages one to one, and the cast throws if the element is not a
     * MediaItem3.
     */
    fun updatePagerIcons() {
        val currentItem = selectionChecker!!.containsFileName(
            mediaList!![PagerAnimationView.viewPager!!.currentItem] as MediaItem3
        )
        if (currentItem) {
            PagerAnimationView.favOffIcon!!.visibility = View.INVISIBLE
            PagerAnimationView.favOnIcon!!.visibility = View.VISIBLE
            return
        }
        PagerAnimationView.favOffIcon!!.visibility = View.VISIBLE
        PagerAnimationView.favOnIcon!!.visibility = View.INVISIBLE
    }

    /**
     * Leaves multi-select. It gives the adapter a new empty filteredItems list, turns
     * pull-to-refresh back on and restores the normal toolbar. Because the selection is now empty,
     * the updateToolbarTitle call takes its early branch and also sets the toolbar title to
     * toolbarTitle.
     */
    fun resetToNormalMode() {

        selectionMode = 0
        mediaAdapter!!.selectionMode = 0
        swipeRefresh.isEnabled = true
        mediaAdapter!!.filteredItems = ArrayList<MediaItem3>()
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
     * Runs once a loader has filled folderList. It uses only folder 0 and appends its items to the
     * existing itemList and mediaList, which the load methods emptied beforehand. Every path ends
     * with the refresh spinner stopped.
     */
    fun onMediaLoaded() {
        if (this.folderList!!.size != 0) {
            this.itemList!!.addAll(this.folderList!![0]!!.items!!)
            // Sorted with BucketComparator(6) and then reversed, so the grid shows the opposite of
            // that comparator's order.
            itemList!!.sortWith(BucketComparator(6))
            Collections.reverse(itemList)
            for (i in itemList!!.indices) {
                val ul = itemList!![i]
                val month = SimpleDateFormat("dd-MM-yyyy").format(ul!!.sortKey) as String
                // Each MediaItem3 starts unselected (false) and copies the bucket, id, sort key,
                // path, duration, type and MIME fields of its source item.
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
                mediaRecyclerView.visibility = View.VISIBLE
                // Reload after request 105: the adapter is already attached, so it only gets the
                // new list and a full refresh, then selection mode ends. Exceptions in this step
                // are swallowed.
                if (reloadPending) {
                    try {
                        reloadPending = false
                        mediaAdapter!!.items = mediaList
                        mediaAdapter!!.notifyDataSetChanged()
                        pagerView!!.setPagerItems(mediaList!!)
                        swipeRefresh.isRefreshing = false
                        this.resetToNormalMode()
                    } catch (ex: Exception) {

                    }
                    return
                }

                // First load: the adapter is attached to the RecyclerView here, not in onCreate,
                // and the pager gets the same list object.
                mediaAdapter!!.items = mediaList
                mediaRecyclerView.adapter = mediaAdapter
                pagerView!!.setPagerItems(mediaList!!)
                swipeRefresh.isRefreshing = false
                return
            }
            // A folder was found but it yields no items. The empty view is shown, and selection
            // mode is left if it was active.
            mediaRecyclerView.visibility = View.GONE
            swipeRefresh.isRefreshing = false
            emptyView.visibility = View.VISIBLE
            if (selectionMode == 1) this.resetToNormalMode()
            return
        }
        // No folder was loaded at all. The empty view is shown without touching selection mode.
        mediaRecyclerView.visibility = View.GONE
        swipeRefresh.isRefreshing = false
        emptyView.visibility = View.VISIBLE
    }

    /**
     * With no items selected, this leaves selection mode and shows the normal toolbar. Otherwise
     * it writes the count into selectTitle using R.string.no_of_item_selected. For example, 3
     * selected items formats that string with 3.
     */
    fun updateToolbarTitle() {
        if (mediaAdapter!!.filteredItems.isEmpty()) {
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
            infoFormat, mediaAdapter!!.filteredItems.size
        )
        toolbar!!.title = toolbarTitle
        selectTitle.text = numberOfItems
    }

    /**
     * Moves every given item into the trash folder for its type. It sets
     * AllFilesFragment.refreshPending first, and it records each original absolute path under
     * "oldPath". The folders are created in onCreate. moveFile runs inline, so this call returns
     * only after each copy has finished.
     */
    fun moveToTrash(mediaArrayList: ArrayList<MediaItem3>) {
        AllFilesFragment.refreshPending = true
        if (!mediaArrayList.isEmpty()) {
            for (media in mediaArrayList) {
                val broken = media.path as String
                val realBrokenFile = File(broken)
                if (Build.VERSION.SDK_INT >= 30) {
                    // Images go into the Image trash folder and videos into the Video one. A name
                    // clash in that folder overwrites the earlier file.
                    val folder = File(
                        this.filesDir.toString() + File.separator + ".Trash" + File.separator + if (media.isVideo) "Video" else "Image"
                    )
                    val filename = realBrokenFile.name as String
                    moveFile(realBrokenFile, File(folder, filename))
                } else {
                    val f = realBrokenFile.name as String
                    // Below API 30 the destination is StoragePaths.trashVideoPath or
                    // trashImagePath, chosen by media.isVideo.
                    moveFile(realBrokenFile, File(if (media.isVideo) StoragePaths.trashVideoPath else StoragePaths.trashImagePath, f))
                }
                // The bin restores the file to where it was.
                PreferenceUtils(this).addToStringList("oldPath", realBrokenFile.absolutePath)
            }
        }
    }

    /**
     * Moves each given file, whatever its type, into the hidden video folder. From API 30 that is
     * filesDir/.PhotoGallery/Video, otherwise StoragePaths.hiddenVideoPath. It sets
     * AllFilesFragment.refreshPending and records every source path under "oldPath".
     */
    fun restoreFromTrash(mediaArrayList: ArrayList<MediaItem3>) {
        AllFilesFragment.refreshPending = true
        if (!mediaArrayList.isEmpty()) {
            for (media in mediaArrayList) {
                val broken = media.path as String
                val realBrokenFile = File(broken)
                if (Build.VERSION.SDK_INT >= 30) {
                    val folder = File(
                        this.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video"
                    )
                    val f = realBrokenFile.name as String
                    moveFile(realBrokenFile, File(folder, f))
                } else {
                    val f = realBrokenFile.name as String
                    moveFile(realBrokenFile, File(StoragePaths.hiddenVideoPath, f))
                }
                // The vault restores the video to where it was.
                PreferenceUtils(this).addToStringList("oldPath", realBrokenFile.absolutePath)
            }
        }
    }

    /**
     * When the activity was opened with "isCollage", a tap returns the item's path with result -1
     * (RESULT_OK) and closes. In normal mode the tap opens the viewer, sometimes behind an
     * interstitial ad. In selection mode only the count in the toolbar is refreshed.
     */
    override fun onItemClick(position: Int) {
        if (this.intent.getBooleanExtra("isCollage", false)) {
            val returnIntent = Intent()
            returnIntent.putExtra("path", PagerAnimationView.getPagerItem(position)!!.path)
            setResult(-1, returnIntent)
            finish()
        } else if (selectionMode == 0) {
            // The result is discarded, but the !! throws if the position has no pager item, before
            // any ad logic runs.
            PagerAnimationView.getPagerItem(position)!!
            val activity: Context = this
            val vv = pagerView!!
            // The first tap ever opens the viewer directly and only sets App.firstClickDone. After
            // that, App.adCounter counts down by one on each tap, and the ad is shown once it
            // reaches 0. For example, 2 opens and becomes 1, then 1 preloads an ad and becomes 0,
            // and the next tap shows the loaded ad.
            if (App.firstClickDone) {
                val i = App.adCounter
                if (i == 0) {
                    val ad = Splash_screen.interstitialAd
                    if (ad != null) {
                        val ad2 = Splash_screen.interstitialAd
                        if (ad2 != null) {
                            // When an ad is shown, the viewer is opened from the ad's
                            // FullScreenCallback, not straight away. The counter is not changed on
                            // this path.
                            ad2.fullScreenContentCallback = FullScreenCallback { vv.openItemAt(position) }
                        }
                        ad.show(this)
                    } else {
                        // No ad is loaded yet, so one is requested and the viewer opens without
                        // waiting for it.
                        InterstitialAdHelper.loadInterstitialAd(activity)
                        vv.openItemAt(position)
                    }
                } else if (i == 1) {
                    App.adCounter = i - 1
                    InterstitialAdHelper.loadInterstitialAd(activity)
                    vv.openItemAt(position)
                } else {
                    App.adCounter = i - 1
                    vv.openItemAt(position)
                }
            } else {
                App.firstClickDone = true
                vv.openItemAt(position)
            }
        } else {
            this.updateToolbarTitle()
        }
    }

    /**
     * A long press in normal mode enters selection mode. It disables pull-to-refresh so a reload
     * cannot replace the list mid-selection, swaps to multiToolbar and shows the current selection
     * count. Collage mode returns the path exactly as a tap does.
     */
    override fun onItemLongClick(position: Int) {
        if (this.intent.getBooleanExtra("isCollage", false)) {
            val returnIntent = Intent()
            returnIntent.putExtra("path", PagerAnimationView.getPagerItem(position)!!.path)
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
                infoFormat, mediaAdapter!!.filteredItems.size
            )
            toolbar!!.title = toolbarTitle
            selectTitle.text = numberOfItems
        } else {
            this.updateToolbarTitle()
        }
    }

    /**
     * Every branch acts only on result -1 (RESULT_OK). Request 103 copies or moves the selection,
     * 105 reloads, 10 finishes a rename, 123, 124 and 111 drop the viewed file, and 125 drops the
     * selected files. Branches that return stop any later checks.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 103 && resultCode == -1) {
            // The picker returns the target folder as "directory", and "fileAction" 0 for copy or
            // 1 for move. Any other action value does nothing.
            val filename = data!!.getStringExtra("directory")
            val option = data.getIntExtra("fileAction", 0)
            if ((mediaAdapter!!.filteredItems != null) && !mediaAdapter!!.filteredItems.isEmpty()) {
                if (option == 0) {
                    AllFilesFragment.refreshPending = true
                    // Copies the selected items into the chosen folder and reports back through
                    // DispatchHolder code 15. The move branch uses code 18.
                    FileCopyTask(
                        this, mediaAdapter!!.filteredItems, filename!!, DispatchHolder(this, 15)
                    ).execute(*arrayOfNulls<Void>(0))

                } else if (option == 1) {
                    AllFilesFragment.refreshPending = true
                    FileMoveTask2(
                        this, mediaAdapter!!.filteredItems, filename!!, DispatchHolder(this, 18)
                    ).execute(*arrayOfNulls<Any>(0))

                }
            } else {
                // An empty selection at this point cannot be acted on, so the user is asked to
                // select again.
                App.instance
                App.showToast("Please select media again!")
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
                    // If MediaUtils.renameMedia succeeds, the new file sits in the same folder
                    // under pendingPath. For example, "/x/DCIM/a.jpg" with pendingPath "b.jpg"
                    // becomes "/x/DCIM/b.jpg". The helper's name and path, the title and the pager
                    // are then updated, and the list is reloaded. Only SendIntentException is
                    // caught.
                    if (MediaUtils.renameMedia(this, PagerAnimationView.animationHelper!!, PagerAnimationView.pendingKey!!)) {
                        val dest = File(PagerAnimationView.currentFile!!.parent, PagerAnimationView.pendingPath)
                        PagerAnimationView.animationHelper!!.displayName = PagerAnimationView.pendingPath.toString()
                        PagerAnimationView.animationHelper!!.path = dest.path
                        PagerAnimationView.titleView!!.text = PagerAnimationView.pendingPath
                        PagerAnimationView.securityDialog.dismiss()
                        AppUtils.restartMediaServices(this)
                        val mCustomPagerAdapter = PagerAnimationView.pagerData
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
                // Drops the item at the pager's current index. If that was the last item, the
                // index now equals the size: with 5 items viewing index 4, the size becomes 4, so
                // the activity finishes. finish() only schedules closing, so the resets below
                // still run.
                mediaList!!.removeAt(PagerAnimationView.viewPager!!.currentItem)
                AppUtils.restartMediaServices(this)
                if (PagerAnimationView.viewPager!!.currentItem == mediaList!!.size) {
                    this.finish()
                }
                this.resetToNormalMode()
                toolbar!!.visibility = View.VISIBLE
                viewSet!!.visibility = View.VISIBLE
                mediaAdapter!!.notifyDataSetChanged()
                PagerAnimationView.pagerData!!.notifyDataSetChanged()
                return
            }
        }
        if (resultCode == -1) {
            if (requestCode == 124) {
                mediaList!!.removeAt(PagerAnimationView.viewPager!!.currentItem)
                AppUtils.restartMediaServices(this)
                if (PagerAnimationView.viewPager!!.currentItem == mediaList!!.size) {
                    this.finish()
                }
                this.resetToNormalMode()
                toolbar!!.visibility = View.VISIBLE
                viewSet!!.visibility = View.VISIBLE
                mediaAdapter!!.notifyDataSetChanged()
                PagerAnimationView.pagerData!!.notifyDataSetChanged()
                return
            }
        }
        if (resultCode == -1) {
            if (requestCode == 111) {
                // With no viewer open the request came from a selection delete or hide: the grid
                // loses the files that are gone and the toolbar stays.
                if (PagerAnimationView.pagerData?.attached != true) {
                    // Which items to drop is decided by whether their file still exists on disk,
                    // so every item whose file is missing leaves the list, selected or not.
                    mediaList!!.removeAll { !File(it.path).exists() }
                    AppUtils.restartMediaServices(this)
                    resetToNormalMode()
                    return
                }
                if (mediaList != null) {
                    val pager = PagerAnimationView.viewPager
                    if (pager != null) {
                        val currentItem = pager.currentItem
                        // The bounds check keeps a stale pager index from throwing. Outside the
                        // range, only an error is logged and the list is left as it is.
                        if (currentItem >= 0 && currentItem < mediaList!!.size) {
                            mediaList!!.removeAt(currentItem)
                            val mCustomPagerAdapter = PagerAnimationView.viewPager!!.adapter!!

                            mCustomPagerAdapter.notifyDataSetChanged()
                        } else {
                            Log.e("FolderAllImageActivity", "Index out of bounds: $currentItem")
                        }
                    }
                }
                AppUtils.restartMediaServices(this)
                if (PagerAnimationView.viewPager!!.currentItem == mediaList!!.size) {
                    finish()
                }
                resetToNormalMode()
                // The toolbar stays hidden here, unlike in the 123 and 124 branches, because the
                // viewer stays in front showing the next file.
                toolbar!!.visibility = View.GONE
                viewSet!!.visibility = View.VISIBLE
                mediaAdapter!!.notifyDataSetChanged()
                val j = PagerAnimationView.pagerData
                j!!.notifyDataSetChanged()
                PagerAnimationView.thumbnailAdapter?.notifyDataSetChanged()
                // The pager now shows the next file at the same index, which is no page change:
                // that page is bound here as PageChangeListener binds a page it selects.
                if (!isFinishing) pagerView!!.bindPageItem(PagerAnimationView.viewPager!!.currentItem)
                return
            }
        }
        if (resultCode == -1) {
            if (requestCode == 125) {
                // For each selected item, mediaList is scanned from the end and every entry whose
                // path matches exactly, with case counted, is removed. Going backwards means a
                // removal never shifts an index still to be visited. For example, with paths [a,
                // b, a] and "a" selected, it removes index 2 and then index 0.
                for (i in mediaAdapter!!.filteredItems.indices) {
                    var j = mediaList!!.size - 1
                    while (j >= 0) {
                        val path = mediaList!![j]!!.path
                        if (path.equals((mediaAdapter!!.filteredItems[i] as MediaItem3).path, false)) {
                            mediaList!!.removeAt(j)
                        }
                        j--
                    }
                }
                // When nothing is left, the activity closes before the rescan and the UI reset.
                if (mediaList!!.size == 0) {
                    this.finish()
                    return
                }
                AppUtils.restartMediaServices(this)
                resetToNormalMode()
                mediaAdapter!!.notifyDataSetChanged()
            }
        }
    }


    /**
     * Sends a view click through the same back handling as the system back button.
     */
    fun onBack(view: View?) {
        this.onBackPressed()
    }

    /**
     * A visible toolbar means the grid is in front, so back leaves normally. Selection mode also
     * hides the toolbar, so it is checked before the remaining case, where back closes the
     * full-screen viewer.
     */
    override fun onBackPressed() {
        if (toolbar!!.visibility == View.VISIBLE) {
            super.onBackPressed()
        } else if (selectionMode == 1) {
            resetToNormalMode()
        } else {
            this.pagerView!!.closeViewer()
        }
    }

    /**
     * Order matters here. Views, the adapter and the grid manager are set up first. The pager
     * adapter is created before anything reads PagerAnimationView.pagerData. The storage folders
     * exist before any move writes into them. The load starts only after all listeners are in
     * place.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.activity_folder_all_image)
        BannerAdLoader.loadBannerAd(
            this,
            findViewById<FrameLayout>(R.id.fl_main_banner),
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container),
            findViewById<View>(R.id.main_devider),
            resources.getString(R.string.banner_id_folderalls)
        )
        preferenceHelper = PreferenceUtils(this)
        selectionChecker = FavoriteDatabase(this)
        toolbar = this.findViewById(R.id.foldertoolbar) as Toolbar
        viewSet = this.findViewById(R.id.viewset) as View
        val appBarLayout = this.findViewById<View>(R.id.appbar) as AppBarLayout
        toolbar!!.title = ""
        this.setSupportActionBar(toolbar)
        toolbar!!.setNavigationOnClickListener(FolderAllImageClickListener(this, 0))
        if (appSettings == null) {
            this.appSettings = AppSettings(this)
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
        // Starts with an empty list. onMediaLoaded later supplies the items and attaches the
        // adapter to the RecyclerView.
        mediaAdapter = FolderSelector(this, ArrayList<MediaItem3>(), this)
        val rotation = this.resources.configuration.orientation
        val dm = DisplayMetrics()
        val wm = this.getSystemService("window") as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        // A nonzero "dataColumns" preference sets the portrait column count, and
        // MainActivity.retryCount is set to 6 only if it is still 0. Otherwise the grid uses 3
        // columns and retryCount becomes 6. For example, a preference of 4 with retryCount 0 gives
        // 4 columns in portrait and 6 in landscape.
        if ((preferenceHelper!!.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
            val columns = (preferenceHelper!!.target as SharedPreferences).getInt("dataColumns", 0)
            if (columns != 0) {
                mColums = columns
                if (MainActivity.retryCount == 0) MainActivity.retryCount = 6
            } else {
                mColums = 3
                MainActivity.retryCount = 6
            }
        } else {
            mColums = 3
            MainActivity.retryCount = 6
        }
        if (mediaAdapter != null) {
            val w = dm.widthPixels / (if (rotation == Configuration.ORIENTATION_PORTRAIT) mColums else MainActivity.retryCount)
        }
        if (rotation != Configuration.ORIENTATION_PORTRAIT) {
            mColums = MainActivity.retryCount
        }

        // The grid uses mColums spans, and GridSpanSizeLookup with code 2 sets each item's span
        // size.
        val gridLayoutManager: GridLayoutManager = WrapperGridlayoutManager(mColums)
        gridLayoutManager.spanSizeLookup = GridSpanSizeLookup(this, 2)
        mediaRecyclerView.layoutManager = gridLayoutManager
        if (ExecutorHolder.allMedia.size > 0) {
            val arrayList = java.util.ArrayList<Any>()
            arrayList.addAll(ExecutorHolder.allMedia)
            mediaRecyclerView.visibility = View.VISIBLE
        }

        // Pull-to-refresh is handled by CopyResultListener with code 13 on this activity.
        swipeRefresh.setOnRefreshListener(CopyResultListener(this, 13))

        pagerView!!.onPagerListenerListener = this
        pagerView!!.activity = this
        val adapter = MediaPagerAdapter(
            PagerAnimationView.viewPager!!, this
        )
        PagerAnimationView.pagerData = adapter
        PagerAnimationView.viewPager!!.adapter = PagerAnimationView.pagerData
        PagerAnimationView.viewPager!!.setPageTransformer(false, PagerTransformer(29))
        PagerAnimationView.viewPager!!.addOnPageChangeListener(
            PageChangeListener(
                pagerView!!, 4
            )
        )
        val var2 = Build.VERSION.SDK_INT
        // The viewer gets the image and video collection URIs. From API 30 these are the
        // "external" volume URIs, and below that the EXTERNAL_CONTENT_URI constants.
        pagerView!!.contentUriPhoto = if ((var2 >= 30)) MediaStore.Images.Media.getContentUri("external") else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        pagerView!!.contentUriVideo = if ((var2 >= 30)) MediaStore.Video.Media.getContentUri("external") else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // Creates the hidden and trash folders for both images and videos, in the app's files
        // directory from API 30 or in StoragePaths below that. moveFile writes into them with
        // FileOutputStream, which cannot create a missing parent folder.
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
            // The hidden video folder is also stored on pagerView so the viewer can use the same
            // location.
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
        // Each viewer button goes to DismissClickListener or PagerMenuClickListener, and the
        // numeric code chooses the action. Buttons that share a listener class differ only by that
        // code.
        pagerView!!.btn_back!!.setOnClickListener(DismissClickListener(pagerView!!, 6))
        // An empty listener makes the top bar clickable, so taps on it are used up there.
        pagerView!!.rl_top!!.setOnClickListener {}
        pagerView!!.img_rotate!!.setOnClickListener(DismissClickListener(pagerView!!, 9))
        pagerView!!.img_details!!.setOnClickListener(PagerMenuClickListener(this, pagerView!!))
        pagerView!!.img_more_option!!.setOnClickListener(DismissClickListener(pagerView!!, 8))
        pagerView!!.lineview!!.setOnClickListener(DismissClickListener(pagerView!!, 0))
        pagerView!!.ll_rename!!.setOnClickListener(DismissClickListener(pagerView!!, 1))
        pagerView!!.ll_copy_to!!.setOnClickListener(DismissClickListener(pagerView!!, 2))
        pagerView!!.ll_move_to!!.setOnClickListener(DismissClickListener(pagerView!!, 3))
        pagerView!!.ll_set_as_wallpaper!!.setOnClickListener(PagerMenuClickListener(pagerView!!, this, 0))
        pagerView!!.ll_open_with!!.setOnClickListener(PagerMenuClickListener(pagerView!!, this, 1))
        pagerView!!.ll_orientation!!.setOnClickListener(PagerMenuClickListener(pagerView!!, this, 2))
        pagerView!!.ll_print!!.setOnClickListener(PagerMenuClickListener(pagerView!!, this, 3))
        pagerView!!.ll_slideshow!!.setOnClickListener(DismissClickListener(pagerView!!, 7))
        PagerAnimationView.pagerData!!.callback = DispatchHolder(pagerView!!, 28)
        this.window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(pagerView!!, 0))
        PagerAnimationView.viewPager!!.setOnTouchListener(PreviewTouchListener(pagerView!!, 3))
        pagerView!!.animatedRecyclerView = mediaRecyclerView
        // Links each grid position (an Int) to the matching pager page, so opening and closing the
        // viewer can animate between the grid cell and the full-screen page. GridViewTracker and
        // PagerViewTracker locate the views for a position.
        pagerView!!.listAnimator = GestureTransitions.from<Int>(
            mediaRecyclerView, GridViewTracker(mediaRecyclerView, pagerView!!, 0)
        ).into(PagerAnimationView.viewPager!!, PagerViewTracker(0))
        pagerView!!.listAnimator!!.addPositionUpdateListener(TransitionListener(pagerView!!, 2))
        // The spinner shows from the start. Every outcome of onMediaLoaded turns it off again.
        swipeRefresh.isRefreshing = true
        this.loadMediaFromIntent()
        // toolbarTitle is already set because loadMediaFromIntent assigns it before starting its
        // thread.
        toolbar!!.title = toolbarTitle
        selectMenu.setOnClickListener(FolderAllImageClickListener(this, 1))
        deleteMenu.setOnClickListener(FolderAllImageClickListener(this, 2))

        hideMenu.setOnClickListener(FolderAllImageClickListener(this, 3))
        moreIcon.setOnClickListener(FolderAllImageClickListener(this, 4))

        val sharedPref = this.getSharedPreferences(this.getString(R.string.app_name), 0)
        val themeEditor = sharedPref.edit()

        // App.isDarkMode being true means dark, so dark status bar icons are used only
        // when it is false. 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        if (var2 >= 30) {
            val window: Window = window
            val decorView = getWindow().decorView
            val controller = WindowInsetsControllerCompat(window, decorView)
            // The status bar appearance is set on both API paths, so icon contrast follows
            // App.isDarkMode whichever branch runs.
            if (App.isDarkMode) {
                controller.isAppearanceLightStatusBars = false
            } else {
                controller.isAppearanceLightStatusBars = true
            }
        } else if (!App.isDarkMode) {
            this.window.decorView.systemUiVisibility = 8192
        } else {
            this.window.decorView.systemUiVisibility = 0
        }


    }

    /**
     * These live on the class, so all instances and other code share one copy. Each onCreate
     * replaces toolbar, viewSet, mediaAdapter and preferenceHelper, and each load replaces
     * mediaList.
     */
    companion object {
        @JvmField
        var toolbar: Toolbar? = null
        var viewSet: View? = null
        @JvmField
        var mediaList: ArrayList<MediaItem3>? = null
        @JvmField
        var mediaAdapter: FolderSelector? = null
        var preferenceHelper: PreferenceUtils? = null
    }
}
