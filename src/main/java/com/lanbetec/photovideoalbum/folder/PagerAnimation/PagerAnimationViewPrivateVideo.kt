/*
 * Shows media items full screen, one per page, in a pager whose adapter, bars and helper views
 * live in static companion fields that other classes also read and write. onFinishInflate inflates
 * the layout, fills those fields and adds the inflated tree. bindPage then adapts the bars,
 * favourite icons and action listeners to each page, and exitView undoes that. Other members build
 * full-screen dialogs that list image or video albums from MediaStore, grouped by bucket. Copy and
 * delete helpers stream files and remove media rows, using a user-confirmed delete request from
 * Android 11 and direct deletion by path below it. The activity field must be set before any
 * dialog, copy or deletion runs, because every use dereferences it with !!.
 */
package com.lanbetec.photovideoalbum.folder.PagerAnimation

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photovideoalbum.AlbumAdapter
import com.lanbetec.photovideoalbum.AlbumInfo
import com.lanbetec.photovideoalbum.AlbumItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.AudioPlayerHolder
import com.lanbetec.photovideoalbum.MediaScanRunnable
import com.lanbetec.photovideoalbum.CopyProgressRunnable
import com.lanbetec.photovideoalbum.CustomViewPager
import com.lanbetec.photovideoalbum.KeyDismissListener
import com.lanbetec.photovideoalbum.DialogUtils
import com.lanbetec.photovideoalbum.FavoriteDatabase
import com.lanbetec.photovideoalbum.ImageClickListener
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity
import com.lanbetec.photovideoalbum.LockFragment
import com.lanbetec.photovideoalbum.MediaInfo
import com.lanbetec.photovideoalbum.MediaScanHelper
import com.lanbetec.photovideoalbum.OnPagerListener
import com.lanbetec.photovideoalbum.PagerAdapter
import com.lanbetec.photovideoalbum.PagerButtonListener
import com.lanbetec.photovideoalbum.PasteClickListener
import com.lanbetec.photovideoalbum.PagerEventHandler
import com.lanbetec.photovideoalbum.PhotoMedia
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.ScanCompletedListener
import com.lanbetec.photovideoalbum.SlideshowRunnable
import com.lanbetec.photovideoalbum.ThumbnailAdapter
import com.lanbetec.photovideoalbum.VideoAlbumAdapter
import com.lanbetec.photovideoalbum.VideoDialogAdapter
import com.lanbetec.photovideoalbum.VideoPrivateHolder
import com.lanbetec.photovideoalbum.PagerActionClickListener
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import java.util.Timer

/**
 * Only the XML constructor is declared, so the view is built by inflation. Its child views exist
 * only after onFinishInflate has run.
 */
class PagerAnimationViewPrivateVideo : RelativeLayout {

    /**
     * Host activity supplied by the caller. Dialog builders, content queries, copies, deletions
     * and runOnUiThread posts all throw if it is still null.
     */
    var activity: androidx.fragment.app.FragmentActivity? = null
    var dialog_count: Int = 0
    /**
     * Rebuilt in onFinishInflate and again on every bindPage. Its containsMedia answer picks which
     * of the two favourite icons is shown.
     */
    var favMediaDatabase: FavoriteDatabase? = null

    /**
     * Set by bindPage from getItemAt. showFolderImageDialog reads its path to choose between the
     * images and videos collection, so calling that dialog before the first bind throws.
     */
    var currentItem: PhotoMedia? = null

    var lineview: View? = null
    var txt_hide: TextView? = null
    var img_hide: ImageView? = null

    var progressTag: String? = null

    /**
     * Holds the dialog most recently opened by showFolderImageDialog.
     */
    var insideFileDialog: Dialog? = null
    /**
     * Replaced each time either album dialog builder runs. The reference to the earlier dialog is
     * dropped without dismissing it.
     */
    var albumDialog: Dialog? = null

    /**
     * toggleSlideshow removes slideshowRunnable from this handler and then sets the field to null.
     */
    var handlernew: Handler? = null

    var first: Boolean = true

    /**
     * Grid inside the album dialog. getVideoColumns writes its column count, so it must be
     * assigned before that call.
     */
    var albumGridView: GridView? = null
    /**
     * Grid inside the folder dialog, assigned by showFolderImageDialog. updateAlbumColumns throws
     * until it is set.
     */
    var albumImageGridView: GridView? = null

    var lastPage: Int = 0

    var videoAlbumAdapter: VideoAlbumAdapter? = null  // Video album adapter

    /**
     * Cursor that showFolderImageDialog queries, walks and closes within one call.
     */
    var cursor: Cursor? = null
    /**
     * Cursor over every image row, walked and closed by getVideoImageDialog.
     */
    var query: Cursor? = null
    var strvideo: String? = null

    var albumSubImageFolderAdapter: VideoAlbumAdapter? = null // Image Album Adapter
    var albumAdapter: AlbumAdapter? = null // Image Album Adapter

    var videoDialogAdapter: VideoDialogAdapter? = null
    var animatedRecyclerView: RecyclerView? = null

    var ll_edit: LinearLayout? = null
    var ll_delete: LinearLayout? = null

    var ll_info: LinearLayout? = null

    var ll_details: ImageView? = null

    var ll_hide: LinearLayout? = null

    var ll_share: LinearLayout? = null

    var img_details: ImageView? = null

    var img_more_option: ImageView? = null

    var ll_setWallpaper: ImageView? = null

    var timeOut: Int = 3

    var slideShowRunning = false

    /**
     * Created in the constructor with the no-argument Handler, so it posts to the looper of the
     * thread that built the view.
     */
    lateinit var slideShowHandler: Handler

    /**
     * SlideshowRunnable built with this view and the code 18. toggleSlideshow removes it from both
     * handlers.
     */
    lateinit var slideshowRunnable: Runnable
    var slideShowDuration = 3000
    var slideshowTime = 3
    /**
     * Read in the constructor from the "Slideshow" preference, which defaults to 0 when the key is
     * absent.
     */
    var slideshow_value = 0

    var str: String? = null
    var str2: String = ""

    var pagerListener: PagerEventHandler? = null
    var onPagerListenerListener: OnPagerListener? = null

    var progressDeleteImage: ProgressDialog? = null
    var progressDeleteVideo: ProgressDialog? = null
    var progressLockImage: ProgressDialog? = null
    var progressLockVideo: ProgressDialog? = null

    var mainView: View? = null
    /**
     * JvmField exposes it to Java as a plain field, without a getter.
     */
    @JvmField var fullBackground: View? = null

    var pagerToolbar: Toolbar? = null
    var btn_back: ImageView? = null
    var ll_set_as_wallpaper: LinearLayout? = null
    var ll_open_with: LinearLayout? = null
    var ll_orientation: LinearLayout? = null
    var ll_move_to: LinearLayout? = null
    var ll_copy_to: LinearLayout? = null
    var ll_print: LinearLayout? = null
    var ll_rename: LinearLayout? = null
    var ll_fav: RelativeLayout? = null
    /**
     * RecyclerView that is shown, hidden and faded together with the bottom bar.
     */
    @JvmField var fastview: RecyclerView? = null
    var ll_slideshow: LinearLayout? = null
    var ll_hide_popup: LinearLayout? = null
    var ll_favorite: RelativeLayout? = null

    var delpos: Int = 0
    var img_rotate: ImageView? = null

    var CONTENT_URI_PHOTO: Uri? = null
    var CONTENT_URI_VIDEO: Uri? = null

    var videofile: File? = null

    /**
     * Reads the stored slideshow value from private preferences (mode 0) and creates the slideshow
     * handler and runnable. The child views are not built here; onFinishInflate does that after
     * inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        slideshow_value = this.context.getSharedPreferences("Slideshow", 0).getInt("Slideshow", 0)
        first = true
        lastPage = 0
        slideShowHandler = Handler()
        slideshowRunnable = SlideshowRunnable(this, 18)
        slideshowTime = 3
        timeOut = 3
    }

    /**
     * Orientation 1 is portrait and gives 3 columns; any other value gives 9. The display metrics
     * fetched here do not affect the column count.
     */
    fun getVideoColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        (this.activity!!.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        this.albumGridView!!.numColumns = if (orientation == 1) 3 else 9
    }

    /**
     * Builds a full-screen dialog listing every image bucket. The outer cursor walks all image
     * rows. The first row seen for each bucket becomes that album's cover and gives its folder,
     * the file's parent directory. A second query per bucket then collects all paths in it. For
     * example, rows A1 and A2 in bucket A plus B1 in bucket B give two albums: A with cover A1 and
     * paths [A1, A2], and B with [B1].
     */
    fun getVideoImageDialog(zoom: Boolean) {
        this.albumDialog = Dialog(this.activity!!, R.style.MyDialog)
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView.
        this.albumDialog!!.requestWindowFeature(1)
        // The dialog cannot be cancelled by touch or back. The back key goes through the
        // KeyDismissListener attached below, and the toolbar button through PagerButtonListener.
        this.albumDialog!!.setCancelable(false)
        this.albumDialog!!.setContentView(R.layout.dia_foldergallery)
        val back: ImageView = this.albumDialog!!.findViewById(R.id.btnBack_glry)
        val title: TextView = this.albumDialog!!.findViewById(R.id.toolbarTitle)
        title.text = this.resources.getString(R.string.select_image_album)
        // 0 is View.VISIBLE.
        title.visibility = 0
        this.albumGridView = this.albumDialog!!.findViewById(R.id.albumGridView)
        this.query = this.activity!!.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_id", "bucket_id", "bucket_display_name", "_data"), null, null, null
        )
        val albumList = ArrayList<AlbumInfo>()
        val bucketIds = ArrayList<String?>()
        if (this.query != null) {
            while (this.query!!.moveToNext()) {
                val albumInfo = AlbumInfo()
                albumInfo.bucketId = this.query!!.getString(this.query!!.getColumnIndex("bucket_id"))
                // Deduplicates by bucket id. Only the first row of each bucket builds an album,
                // and the list lookup is linear, so cost grows with rows times buckets.
                if (!bucketIds.contains(albumInfo.bucketId)) {
                    albumInfo.bucketName = this.query!!.getString(this.query!!.getColumnIndex("bucket_display_name"))
                    albumInfo.coverPath = this.query!!.getString(this.query!!.getColumnIndexOrThrow("_data"))
                    albumInfo.folderPath = File(this.query!!.getString(this.query!!.getColumnIndexOrThrow("_data"))).parent
                    this.query!!.getString(this.query!!.getColumnIndex("_id"))

                    val mediaPaths = ArrayList<String?>()
                    // Per-bucket query for all file paths. The !! throws if the provider returns
                    // no cursor.
                    val query = this.activity!!.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_data", "bucket_display_name"),
                        "bucket_id = ?", arrayOf("" + albumInfo.bucketId), null
                    )!!
                    var index = 0
                    var index2 = 0
                    if (query.moveToFirst()) {
                        index = query.getColumnIndexOrThrow("_data")
                        index2 = query.getColumnIndexOrThrow("bucket_display_name")
                        do {
                            mediaPaths.add(query.getString(index))
                        } while (query.moveToNext())
                    }

                    query.close()

                    albumInfo.paths = mediaPaths
                    albumList.add(albumInfo)
                    // The id is stored as a string so later rows of the same bucket match in
                    // contains.
                    bucketIds.add("" + albumInfo.bucketId)
                }
            }
            this.query!!.close()
        }

        val adapter = AlbumAdapter(this.activity!!, albumList)
        this.albumGridView!!.adapter = adapter
        // Runs after the grid is found, because getVideoColumns writes to albumGridView.
        this.getVideoColumns(this.resources.configuration.orientation)
        // The listener gets the whole album list, this view, the zoom flag and code 0. The video
        // variant passes code 1.
        this.albumGridView!!.onItemClickListener = AlbumItemClickListener(albumList as ArrayList<Any?>, this, zoom, 0)
        back.setOnClickListener(PagerButtonListener(this, 2))
        this.albumDialog!!.setOnKeyListener(KeyDismissListener(this, 0))
        this.albumDialog!!.show()
    }

    /**
     * Video counterpart of getVideoImageDialog. It groups rows of the video collection by bucket
     * in the same way and shows them through VideoDialogAdapter. Here the back button and key
     * listeners are attached before the query runs.
     */
    fun getVideoAlbumDialog(zoom: Boolean) {
        this.albumDialog = Dialog(this.activity!!, R.style.MyDialog)
        this.albumDialog!!.requestWindowFeature(1)
        this.albumDialog!!.setCancelable(false)
        this.albumDialog!!.setContentView(R.layout.dia_foldergallery)
        val title: TextView = this.albumDialog!!.findViewById(R.id.toolbarTitle)
        title.text = this.resources.getString(R.string.select_video_album)
        title.visibility = 0
        this.albumGridView = this.albumDialog!!.findViewById(R.id.albumGridView)
        (this.albumDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView).setOnClickListener(PagerButtonListener(this, 3))
        this.albumDialog!!.setOnKeyListener(KeyDismissListener(this, 1))
        val videoCursor = this.activity!!.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf("_id", "bucket_id", "bucket_display_name", "_data"), null, null, null)

        val albumList = ArrayList<AlbumInfo>()
        val bucketIds = ArrayList<String?>()
        if (videoCursor != null) {
            // Same first-row-per-bucket rule as the image dialog. The first video row of a bucket
            // gives the cover path and the folder.
            while (videoCursor.moveToNext()) {
                val albumInfo = AlbumInfo()
                albumInfo.bucketId = videoCursor.getString(videoCursor.getColumnIndex("bucket_id"))
                if (!bucketIds.contains(albumInfo.bucketId)) {
                    albumInfo.bucketName = videoCursor.getString(videoCursor.getColumnIndex("bucket_display_name"))
                    albumInfo.coverPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow("_data"))
                    albumInfo.folderPath = File(videoCursor.getString(videoCursor.getColumnIndexOrThrow("_data"))).parent
                    videoCursor.getString(videoCursor.getColumnIndex("_id"))

                    val mediaPaths = ArrayList<String?>()
                    val query = this.activity!!.contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        arrayOf("_data", "bucket_display_name"),
                        "bucket_id = ?",
                        arrayOf("" + albumInfo.bucketId),
                        null
                    )!!
                    var index = 0
                    if (query.moveToFirst()) {
                        index = query.getColumnIndexOrThrow("_data")
                        do {
                            mediaPaths.add(query.getString(index))
                        } while (query.moveToNext())
                    }

                    query.close()

                    albumInfo.paths = mediaPaths
                    albumList.add(albumInfo)
                    bucketIds.add("" + albumInfo.bucketId)
                }
            }
            videoCursor.close()
        }

        val adapter = VideoDialogAdapter(this.activity!!, albumList)
        this.albumGridView!!.adapter = adapter
        this.getVideoColumns(this.resources.configuration.orientation)
        adapter.notifyDataSetChanged()
        this.albumGridView!!.onItemClickListener = AlbumItemClickListener(albumList as ArrayList<Any?>, this, zoom, 1)
        this.albumDialog!!.show()
    }

    /**
     * コントロールを非表示にします。
     */
    fun hideControls() {
        // All four views are companion fields filled by onFinishInflate, so this throws if called
        // before inflation finished.
        bottomBar!!.visibility = GONE
        fastview!!.visibility = GONE
        topBar!!.visibility = GONE
        popupMenu!!.visibility = GONE
    }

    /**
     * The item size follows the display width, while the grid column count follows orientation
     * alone. For example, a 1080-pixel-wide portrait screen gives items of 1080 / 3 = 360 and 3
     * columns. Any other orientation gives width / 9 and 16 columns. With no video album adapter,
     * only the column count changes.
     */
    fun updateAlbumColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        (this.activity!!.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        if (this.videoAlbumAdapter != null) {
            this.videoAlbumAdapter!!.itemSize = if (orientation == 1) displayMetrics.widthPixels / 3 else displayMetrics.widthPixels / 9
        }

        this.albumImageGridView!!.numColumns = if (orientation == 1) 3 else 16
    }

    /**
     * Returns an empty list when no adapter is set, so callers can iterate without a null check.
     * Otherwise it returns the adapter's own list, cast without copying.
     */
    val pagerItems: List<PhotoMedia?>
        get() = if (pagerData != null) pagerData!!.mediaList as List<PhotoMedia?> else ArrayList()

    /**
     * Shows the top bar, bottom bar and fastview, and closes the popup menu if it was open.
     */
    fun showControls() {
        topBar!!.visibility = VISIBLE
        bottomBar!!.visibility = VISIBLE
        fastview!!.visibility = VISIBLE

        if (popupMenu!!.visibility == VISIBLE) {
            popupMenu!!.visibility = GONE
        }
    }

    /**
     * Static state shared by every instance and read by other classes. onFinishInflate overwrites
     * most of these views, so they point at the most recently inflated instance.
     */
    companion object {
        @JvmField
        var pagerData: PagerAdapter? = null
        @JvmField
        var pager: CustomViewPager? = null
        @JvmField
        var headerText: String? = null

        @JvmField
        var listAnimator: ViewsTransitionAnimator<Int>? = null
        @JvmField
        var bottomBar: LinearLayout? = null
        @JvmField
        var popupMenu: RelativeLayout? = null
        @JvmField
        var activityDialog: BottomSheetDialog? = null
        @JvmField
        var thumbnailAdapter: ThumbnailAdapter? = null
        @JvmField
        var tagText: String? = null
        /**
         * deleteVideoFile's fallback path hands this file to the media scan helpers.
         */
        @JvmField
        var pendingFile: File? = null
        @JvmField
        var mediaInfo: MediaInfo? = null
        @JvmField
        var pendingCount: Int = 0
        /**
         * Cancelled, purged and set to null both when the slideshow stops and in exitView.
         */
        @JvmField
        var hideTimer: Timer? = null
        @JvmField
        var favOnIcon: ImageView? = null
        @JvmField
        var favOffIcon: ImageView? = null
        @JvmField
        var topBar: RelativeLayout? = null
        @JvmField
        var nameText: TextView? = null

        /**
         * Opens a dialog over one bucket. Whether the images or videos collection is queried
         * depends on currentItem's extension, not on the file argument. Rows whose file is missing
         * on disk are skipped, so a bucket of 5 rows with 1 deleted file shows 4 items. Back, key
         * and paste handling are delegated to listener objects built with this view.
         */
        @JvmStatic
        fun showFolderImageDialog(view: PagerAnimationViewPrivateVideo, file: File, zoom: Boolean, bucketId: String, folderName: String) {
            val dialog = Dialog(view.activity!!, R.style.MyDialog)
            view.insideFileDialog = dialog
            dialog.requestWindowFeature(1)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dia_folder_image)
            val btnBack = dialog.findViewById<ImageView>(R.id.btnBack_glry)
            val title = dialog.findViewById<TextView>(R.id.toolbarTitle)
            title.text = folderName
            title.visibility = View.VISIBLE
            view.albumImageGridView = dialog.findViewById(R.id.albumGridView)

            // All four names are MediaColumns constants, so the same projection also works against
            // the video collection.
            val projection = arrayOf(
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.Media.DATE_ADDED
            )

            if (isImageFile(view.currentItem!!.path)) {
                view.cursor = view.activity!!.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id =?", arrayOf(bucketId), null)
            } else {
                view.cursor = view.activity!!.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id =?", arrayOf(bucketId), null)
            }

            // The row count only presizes the list. The !! throws if the query returned no cursor.
            val count = view.cursor!!.count

            val photoMediaArrayList = ArrayList<PhotoMedia>(count)
            while (view.cursor!!.moveToNext()) {
                val pathCol = projection[2]
                val filePath = view.cursor!!.getString(view.cursor!!.getColumnIndex(pathCol))
                try {
                    // A null DATA value makes File throw. The exception is caught and printed, and
                    // that row is skipped.
                    if (File(filePath).exists()) {
                        val photoMedia = PhotoMedia().apply {
                            path = filePath
                        }
                        photoMediaArrayList.add(photoMedia)
                    }
                } catch (e: Exception) {
                    println(e.message)
                }
            }
            view.cursor!!.close()

            if (isImageFile(view.currentItem!!.path)) {
                val subImageAdapter = VideoAlbumAdapter(view.activity!!, photoMediaArrayList)
                view.albumImageGridView!!.adapter = subImageAdapter
                view.updateAlbumColumns(view.resources.configuration.orientation)
                subImageAdapter.notifyDataSetChanged()
            } else {
                val videoAdapter = VideoAlbumAdapter(view.activity!!, photoMediaArrayList)
                view.albumImageGridView!!.adapter = videoAdapter
                view.updateAlbumColumns(view.resources.configuration.orientation)
                videoAdapter.notifyDataSetChanged()
            }

            dialog.setOnKeyListener(
                KeyDismissListener(
                    view,
                    2
                )
            )
            btnBack.setOnClickListener(PagerActionClickListener(view, 0))
            val btnPaste = dialog.findViewById<LinearLayout>(R.id.btnPaste)
            // Checked right after setContentView, so the answer comes from the layout's initial
            // visibility. When the paste button starts visible, grid item clicks are disabled.
            if (btnPaste.visibility == View.VISIBLE) {
                view.albumImageGridView!!.onItemClickListener = null
            }
            // The paste listener gets the source file, zoom flag, bucket id, the button itself and
            // code 7.
            btnPaste.setOnClickListener(PasteClickListener(view, file, zoom, bucketId, btnPaste, 7))
            dialog.show()
        }

        @JvmStatic
        fun getMediaIdByPath(context: Context?, path: String?): Long {
            val resolver = context!!.contentResolver
            val uri = MediaStore.Files.getContentUri("external")
            val selection = MediaStore.Files.FileColumns.DATA + "=?"
            val selectionArgs = arrayOf(path)
            val projection = arrayOf(MediaStore.Files.FileColumns._ID)

            val cursor = resolver.query(uri, projection, selection, selectionArgs, null)
            var id: Long = 0

            while (cursor!!.moveToNext()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                id = cursor.getString(columnIndex).toLong()
            }
            return id
        }

        @JvmStatic
        fun getItemAt(position: Int): PhotoMedia? {
            return if (pagerData != null) pagerData!!.getItem(position) else {pagerData!!.notifyDataSetChanged()
                null}
        }

        @JvmStatic
        fun copyFileTo(view: PagerAnimationViewPrivateVideo, file: File, destination: File) {
            try {
                val from = FileInputStream(file)
                val to = FileOutputStream(destination)
                val buffer = ByteArray(1024)
                while (true) {
                    val count = from.read(buffer)
                    if (count <= 0) {

                        break
                    }
                    to.write(buffer, 0, count)
                    view.activity!!.runOnUiThread(CopyProgressRunnable(15))
                }

                to.close()
                view.activity!!.runOnUiThread(MediaScanRunnable(view, destination, 3))
                from.close()
                // The vault file sits in app storage, out of the media store's reach: delete it here.
                file.delete()
                // Runs after the file is gone, so below Android 11 deleteVideoFile sees it missing
                // and removes the item at the pager's current position.
                view.deleteVideoFile(file)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun isImageFile(path: String?): Boolean {
            if (path != null) {
                val mimeType = path.lowercase(Locale.getDefault())
                if (mimeType.endsWith(".jpg") || mimeType.endsWith(".jpeg") || mimeType.endsWith(".png") || mimeType.endsWith(".gif")) {
                    return true
                }
            }
            return false
        }
    }

    fun getCurrentPosition(): Int {
        return pager!!.currentItem
    }

    /**
     * Callbacks are removed from both handlers first, so no slideshow tick lands while the state
     * flips. With the slideshow running, it clears the flag, restores the controls and cancels the
     * hide timer. Otherwise it fades the bottom bar and fastview in from alpha 0 to 1.
     */
    fun toggleSlideshow() {
        // Stop any existing slideshow timer
        slideShowHandler.removeCallbacks(slideshowRunnable)
        if (handlernew != null) {
            handlernew!!.removeCallbacks(slideshowRunnable)
            handlernew = null
        }

        if (slideShowRunning) {
            // Handle stopping the slideshow
            if (handlernew != null) {
                pager!!.setScrollDurationFactor(1.0)
                handlernew!!.removeCallbacksAndMessages(null)
            }
            slideShowRunning = false
            showControls()

            hideTimer?.cancel()
            hideTimer?.purge()
            hideTimer = null
        } else {
            // Fade the bottom bar and the thumbnail strip back in
            bottomBar!!.animate().cancel()
            bottomBar!!.alpha = 0.0f
            bottomBar!!.visibility = View.VISIBLE
            bottomBar!!.animate().alpha(1.0f).setListener(null).setInterpolator(DecelerateInterpolator()).start()
            fastview!!.animate().cancel()
            fastview!!.alpha = 0.0f
            fastview!!.visibility = View.VISIBLE
            fastview!!.animate().alpha(1.0f).setListener(null).setInterpolator(DecelerateInterpolator()).start()
        }
    }

    fun setShowView(z: Boolean) {}

    fun setVisibleFirst(z: Boolean) {}

    /**
     * Keeps the screen on and inflates the pager layout. It looks up each child, storing several
     * in companion fields, and labels the hide row with the unhide text and unlock icon. bindPage
     * does not change that label.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setKeepScreenOn(true)

        favMediaDatabase = FavoriteDatabase(context)

        // 依存ビュー
        mainView = LayoutInflater.from(context).inflate(R.layout.pager_animation_view, this, false)
        fullBackground = mainView!!.findViewById(R.id.demo_full_background)

        pager = mainView!!.findViewById(R.id.demo_pager)
        bottomBar = mainView!!.findViewById(R.id.ll_bottom)
        ll_share = mainView!!.findViewById(R.id.ll_share)
        fastview = mainView!!.findViewById(R.id.fastview)
        ll_hide = mainView!!.findViewById(R.id.ll_hide)
        txt_hide = mainView!!.findViewById(R.id.txt_hide)
        img_hide = mainView!!.findViewById(R.id.img_hide)
        ll_edit = mainView!!.findViewById(R.id.ll_edit)
        ll_delete = mainView!!.findViewById(R.id.ll_delete)
        ll_favorite = mainView!!.findViewById(R.id.ll_favorite)
        ll_info = mainView!!.findViewById(R.id.ll_info)
        favOffIcon = mainView!!.findViewById(R.id.fav_off)
        favOnIcon = mainView!!.findViewById(R.id.fav_on)
        btn_back = mainView!!.findViewById(R.id.btn_back)
        nameText = mainView!!.findViewById(R.id.txt_name)
        img_rotate = mainView!!.findViewById(R.id.img_rotate)
        img_details = mainView!!.findViewById(R.id.img_details)
        img_more_option = mainView!!.findViewById(R.id.img_more_option)
        topBar = mainView!!.findViewById(R.id.rl_top)
        popupMenu = mainView!!.findViewById(R.id.rl_popup_menu)
        ll_rename = mainView!!.findViewById(R.id.ll_rename)
        ll_copy_to = mainView!!.findViewById(R.id.ll_copy_to)
        ll_move_to = mainView!!.findViewById(R.id.ll_move_to)
        ll_set_as_wallpaper = mainView!!.findViewById(R.id.ll_set_as_wallpaper)
        ll_hide_popup = mainView!!.findViewById(R.id.ll_hide_popup)
        // The popup's Hide row runs the hide action the bottom bar holds for the page shown,
        // closing the popup as the other rows do.
        ll_hide_popup!!.setOnClickListener { popupMenu!!.visibility = GONE; ll_hide!!.performClick() }
        ll_open_with = mainView!!.findViewById(R.id.ll_open_with)
        ll_orientation = mainView!!.findViewById(R.id.ll_orientation)
        ll_print = mainView!!.findViewById(R.id.ll_print)
        ll_slideshow = mainView!!.findViewById(R.id.ll_slideshow)

        lineview = mainView!!.findViewById(R.id.view)

        txt_hide!!.text = resources.getString(R.string.unhide)
        img_hide!!.setImageResource(R.drawable.ic_unlock_fill)

        addView(mainView)
    }

    /**
     * Prepares the view for the page at position. It hides the lock screen's header, separator and
     * lock view, which exitView shows again, then loads the item and sets the name and favourite
     * icon. getItemAt returning null makes the path access throw. For "clip.mp4", the holder
     * thumbnail gets the placeholder drawable, and edit and print are hidden.
     */
    fun bindPage(position: Int) {
        favMediaDatabase = FavoriteDatabase(this.context)

        PrivateLockActivity.header!!.visibility = GONE
        PrivateLockActivity.viewsep!!.visibility = GONE
        LockFragment.lockView!!.visibility = GONE

        currentItem = getItemAt(position)

        nameText!!.text = File(currentItem!!.path).name

        if (favMediaDatabase!!.containsMedia(currentItem!!)) {
            favOffIcon!!.visibility = View.GONE
            favOnIcon!!.visibility = View.VISIBLE
        } else {
            favOffIcon!!.visibility = View.VISIBLE
            favOnIcon!!.visibility = View.GONE
        }

        if (!isImageFile(currentItem!!.path)) {
            // For non-image items, the holder at this position must be an AudioPlayerHolder. Any
            // other type throws ClassCastException.
            // At the first bind the pager is still hidden and has built no page: no holder yet.
            val holder = pagerData!!.getViewHolder(position)
            (holder as AudioPlayerHolder?)?.thumbnail?.setImageResource(R.drawable.bg_main_activity_white1)
        }

        // Edit and print are offered only for the four image extensions isImageFile accepts.
        if (isImageFile(currentItem!!.path)) {
            ll_edit!!.visibility = View.VISIBLE
            ll_print!!.visibility = View.VISIBLE
        } else {
            ll_edit!!.visibility = View.GONE
            ll_print!!.visibility = View.GONE
        }
        // Click Listeners
        ll_share!!.setOnClickListener(ImageClickListener(this, position, 5))
        ll_hide!!.setOnClickListener(PagerActionClickListener(this, 1))
        ll_edit!!.setOnClickListener(PagerActionClickListener(this, 2))
        ll_delete!!.setOnClickListener(PagerActionClickListener(this, 3))
        ll_favorite!!.setOnClickListener(PagerActionClickListener(this, 4))
        ll_info!!.setOnClickListener(PagerActionClickListener(this, 5))
    }

    /**
     * 指定された項目のリストを設定します。
     *
     * @param list 追加する項目のリスト。
     */
    fun setPagerItems(list: ArrayList<Any?>?) {
        // Does nothing when the list is null or no adapter exists. Elements that are not
        // PhotoMedia, nulls included, are dropped, so [media, "x", null] leaves one item.
        if (list == null || pagerData == null) return

        // Convert to PhotoMedia list safely
        val photoMediaList = ArrayList<PhotoMedia>()
        for (obj in list) {
            if (obj is PhotoMedia) {
                photoMediaList.add(obj)
            }
        }

        // Update pagerData
        pagerData!!.mediaList = photoMediaList
        pagerData!!.notifyDataSetChanged()
    }

    /**
     * Picks the media collection from the file's MIME type. From Android 11 it launches the system
     * delete confirmation for that row with request code 111, so the outcome reaches the
     * activity's result callback. Below that, it deletes the row by DATA path and updates
     * VideoPrivateHolder.mediaList and both adapters. Exceptions on that path are swallowed.
     */
    fun deleteFile(file: File) {
        lateinit var imageCollection: Uri
        val contentResolver = this.activity!!.contentResolver

        var mimeType: String? = contentResolver.getType(Uri.fromFile(file))

        if (mimeType == null) {
            val extension = file.extension
            val lowerExtension = extension.lowercase(Locale.getDefault())
            mimeType = when (lowerExtension) {
                "png", "jpg", "jpeg", "gif", "bmp", "webp" -> "image/*"
                "mp4", "mkv", "avi", "flv", "webm", "mov" -> "video/*"
                else -> null
            }
        }

        imageCollection = if (mimeType != null && mimeType.startsWith("image")) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else if (mimeType != null && mimeType.startsWith("video")) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            // An unknown or non-media type falls back to the generic Files collection.
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val urisList: MutableList<Uri> = ArrayList()
            urisList.add(
                ContentUris.withAppendedId(
                    imageCollection,
                    getMediaIdByPath(this.activity!!, file.absolutePath)
                )
            )
            val pendingIntent: PendingIntent = MediaStore.createDeleteRequest(contentResolver, urisList)
            try {
                this.activity!!.startIntentSenderForResult(pendingIntent.intentSender, 111, null, 0, 0, 0, null)
            } catch (e1: IntentSender.SendIntentException) {
                e1.printStackTrace()
            }
        } else {
            try {
                // Delete by DATA path
                val deletablePath =  arrayOf(file.absolutePath)
                this.activity!!.contentResolver.delete(
                    MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
                    MediaStore.MediaColumns.DATA + "=?",
                    deletablePath
                )
                val photoMediaList = VideoPrivateHolder.mediaList
                // Removes the first element equal to the one at the pager's current position, and
                // only when the file is already gone.
                if (!file.exists()) photoMediaList.remove(photoMediaList[getCurrentPosition()])
                FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                pagerData!!.notifyDataSetChanged()
                // If the file still exists, the row is deleted again and the current item is
                // removed there instead.
                if (file.exists()) {
                    val f1Uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
                    val selection = MediaStore.MediaColumns.DATA + "=?"
                    val selectionArgs = arrayOf(file.absolutePath)
                    contentResolver.delete(f1Uri, selection, selectionArgs)
                    file.delete()
                    val photoMediaList = VideoPrivateHolder.mediaList
                    photoMediaList.remove(photoMediaList[getCurrentPosition()])
                    FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                    pagerData!!.notifyDataSetChanged()
                    MediaScanHelper.FolderContentlistener1(this.activity!!, file)
                    MediaScannerConnection.scanFile(this.context, arrayOf(file.toString()), null, ScanCompletedListener(9))
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Video-only deletion. From Android 11 it always targets the video collection, using the ID
     * found by path, and asks the user to confirm. Below that, it deletes the row, drops the
     * current pager item from VideoPrivateHolder.mediaList, leaves the pager through exitView, and
     * refreshes both adapters.
     */
    fun deleteVideoFile(file: File?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val urisList: MutableList<Uri> = ArrayList()
            urisList.add(
                ContentUris.withAppendedId(
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL),
                    getMediaIdByPath(this.activity!!, file!!.absolutePath)
                )
            )
            val contentResolver = this.activity!!.contentResolver
            val pendingIntent = MediaStore.createDeleteRequest(contentResolver, urisList)
            try {
                this.activity!!.startIntentSenderForResult(pendingIntent.intentSender, 111, null, 0, 0, 0, null)
            } catch (e1: IntentSender.SendIntentException) {
                e1.printStackTrace()
            }
        } else {
            try {
                // Delete by DATA path
                val deletablePath = arrayOf(file!!.absolutePath)
                this.activity!!.contentResolver.delete(
                    MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
                    MediaStore.MediaColumns.DATA + "=?",
                    deletablePath
                )
                val photoMediaList = VideoPrivateHolder.mediaList
                // Removes by index at the pager's current position, not by value as deleteFile
                // does. The removal happens before exitView and the adapter notifications.
                if (!file.exists()) photoMediaList.removeAt(pager!!.currentItem)
                exitView()
                FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                pagerData!!.notifyDataSetChanged()

                // If the file still exists, the row and file are deleted again and the item is
                // removed here instead.
                if (file.exists()) {
                    val f1Uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
                    val selection = MediaStore.MediaColumns.DATA + "=?"
                    val selectionArgs = arrayOf(file.absolutePath)
                    val contentResolver = this.activity!!.contentResolver

                    contentResolver.delete(f1Uri, selection, selectionArgs)
                    file.delete()
                    val photoMediaList = VideoPrivateHolder.mediaList
                    photoMediaList.removeAt(pager!!.currentItem)
                    exitView()
                    FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                    pagerData!!.notifyDataSetChanged()
                    MediaScanHelper.FolderContentlistener1(this.activity!!, pendingFile!!)
                    MediaScannerConnection.scanFile(this.context, arrayOf(pendingFile.toString()), null, ScanCompletedListener(10))
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Same chunked copy as copyFileTo, with progress code 14 and scan code 2, but the source is
     * removed through deleteFile. From Android 11, the source therefore stays until the user
     * accepts the system request.
     */
    fun copyFile(file: File, destination: File) {
        try {
            val from = FileInputStream(file)
            val to = FileOutputStream(destination)
            val buffer = ByteArray(1024)
            while (true) {
                val count = from.read(buffer)
                if (count <= 0) {

                    break
                }
                to.write(buffer, 0, count)
                this.activity!!.runOnUiThread(CopyProgressRunnable(14))
            }

            to.close()
            this.activity!!.runOnUiThread(MediaScanRunnable(this, destination, 2))
            from.close()
            this.deleteFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reverses bindPage's changes to the lock screen views, hides every control, cancels the hide
     * timer, and leaves the full-screen transition without animation. exit runs when the animator
     * is ready or already has a requested id; otherwise, or when no animator is set, it only logs.
     */
    fun exitView() {

        PrivateLockActivity.header!!.visibility = VISIBLE
        PrivateLockActivity.viewsep!!.visibility = VISIBLE
        LockFragment.lockView!!.visibility = VISIBLE

        topBar!!.visibility = GONE
        hideTimer?.cancel()
        hideTimer?.purge()
        hideTimer = null
        bottomBar!!.visibility = View.GONE
        fastview!!.visibility = View.GONE
        popupMenu!!.visibility = GONE

        listAnimator?.let { animator ->
            if (animator.isReady()) {
                animator.exit(false)
            } else if (animator.requestedId != null) {
               animator.exit(false)
           } else {
                Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
            }
        } ?: run {
            Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
        }


    }

}
