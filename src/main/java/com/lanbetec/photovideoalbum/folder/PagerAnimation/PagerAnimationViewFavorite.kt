/*
 * Shows favorite media in a full-screen pager that overlays the main screen, and runs the pager's
 * file actions: album pickers for copy or move, deletion through MediaStore, and copying with
 * progress. onFinishInflate must run first, because it inflates the layout and binds every view
 * field that later methods dereference with !!. updateControlsForPosition hides MainActivity's
 * toolbar, separator, option and ad layouts and wires the bottom bar for one item.
 * restoreMainViews shows them again and runs the exit transition. The album pickers group
 * MediaStore rows by bucket, and the companion's static helpers act on a view instance passed in,
 * sharing its dialog, grid and cursor fields.
 */
package com.lanbetec.photovideoalbum.folder.PagerAnimation

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
import android.content.res.Configuration
import android.database.Cursor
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.AlbumAdapter
import com.lanbetec.photovideoalbum.AlbumInfo
import com.lanbetec.photovideoalbum.AlbumItemClickListener
import com.lanbetec.photovideoalbum.AlbumNavigationClick
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.CopyProgressRunnable
import com.lanbetec.photovideoalbum.DialogButtonListener
import com.lanbetec.photovideoalbum.DialogButtonListener2
import com.lanbetec.photovideoalbum.KeyDismissListener
import com.lanbetec.photovideoalbum.DialogUtils
import com.lanbetec.photovideoalbum.FavoriteDatabase
import com.lanbetec.photovideoalbum.MediaScanRunnable
import com.lanbetec.photovideoalbum.ImageClickListener
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator
import com.lanbetec.photovideoalbum.MediaInfo
import com.lanbetec.photovideoalbum.MediaItem3
import com.lanbetec.photovideoalbum.MediaPagerAdapter
import com.lanbetec.photovideoalbum.PagerEventHandler
import com.lanbetec.photovideoalbum.ToolbarHost
import com.lanbetec.photovideoalbum.PasteClickListener
import com.lanbetec.photovideoalbum.PhotoMedia
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.SlideshowRunnable
import com.lanbetec.photovideoalbum.ToolbarClickListener2
import com.lanbetec.photovideoalbum.VideoAlbumAdapter
import com.lanbetec.photovideoalbum.VideoDialogAdapter
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Locale
import java.util.Timer

class PagerAnimationViewFavorite(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * Carries slideshowRunnable; showBottomBar removes any posts of that runnable still queued on
     * this handler.
     */
    lateinit var slideShowHandler: Handler
    lateinit var slideshowRunnable: Runnable
    var slideshowTime: Int
    /**
     * Read once in init from the private preferences file and key, both named Slideshow; it is 0
     * when nothing has been stored.
     */
    var slideshow_value: Int
    var strvideo: String? = null
    var timeOut: Int
    var videofile: File? = null
    /**
     * Private; init and resetAndShowPosition set it to true, and setFirst sets it to any value.
     */
    private var first: Boolean
    /**
     * resetAndShowPosition resets it to 0 each time it opens a position.
     */
    var lastPage: Int
    var ll_bottom: LinearLayout? = null
    var ll_delete: LinearLayout? = null
    var ll_edit: LinearLayout? = null
    var ll_favorite: RelativeLayout? = null
    var ll_hide: LinearLayout? = null
    var ll_share: LinearLayout? = null
    var lineview: View? = null


    var btn_back: ImageView? = null
    var img_rotate: ImageView? = null
    var img_details: ImageView? = null
    var img_more_option: ImageView? = null
    var txt_name: TextView? = null
    var rl_top: RelativeLayout? = null
    var rl_popup_menu: RelativeLayout? = null
    var ll_rename: LinearLayout? = null
    var ll_copy_to: LinearLayout? = null
    var ll_move_to: LinearLayout? = null
    var ll_set_as_wallpaper: LinearLayout? = null
    var ll_hide_popup: LinearLayout? = null
    var ll_open_with: LinearLayout? = null
    var ll_orientation: LinearLayout? = null
    var ll_print: LinearLayout? = null
    var ll_resize: LinearLayout? = null
    var ll_slideshow: LinearLayout? = null
    var ll_info: LinearLayout? = null
    var animatedRecyclerView: RecyclerView? = null

    /**
     * Holds the item last shown by updateControlsForPosition. showAlbumImagesDialog and
     * showSecurityLockDialog read its isVideo flag through !!, so opening either dialog before any
     * item has been shown throws.
     */
    var photoEntryDate: MediaItem3? = null
    var slideShowRunning = false



    var currentPage: Int = 0
    var handlernew: Handler? = null
    /**
     * restoreMainViews cancels, purges and clears this timer; null means no timer is held.
     */
    var swipeTimer: Timer? = null
    var slideShowDuration: Int = 1000

    var albumDialog: BottomSheetDialog? = null
    var albumGridView: GridView? = null
    var albumImageGridView: GridView? = null
    var dialog_count = 0
    /**
     * Cursor over every image row, opened by showImageAlbumDialog and closed there after the loop;
     * showVideoAlbumDialog uses its own local cursor instead.
     */
    var query: Cursor? = null
    var videoDialogAdapter: VideoDialogAdapter? = null
    var favMediaDatabase: FavoriteDatabase? = null
    var albumAdapter: AlbumAdapter? = null

    var fav_on: ImageView? = null
    var fav_off: ImageView? = null
    @JvmField
    var fullBackground: View? = null



    /**
     * Transition keyed by pager position: resetAndShowPosition calls enter with the position, and
     * restoreMainViews calls exit without animation.
     */
    var listAnimator: ViewsTransitionAnimator<Int>? = null
    var ll_details: AppCompatImageView? = null
    var ll_setWallpaper: AppCompatImageView? = null
    var mainView: View? = null

    var onPagerListenerListener: ToolbarHost? = null
    var pager: com.lanbetec.photovideoalbum.CustomViewPager? = null
    /**
     * Reads the pager's current index; throws if called before onFinishInflate has bound pager.
     */
    val currentPosition: Int
        get() = this.pager!!.getCurrentItem()


    var pagerAdapter: MediaPagerAdapter? = null

    var pagerListener: PagerEventHandler? = null
    /**
     * Returns the adapter's own list cast to MediaItem3, or a new empty list when no adapter is
     * set. Callers therefore get null only if the adapter's list itself is null.
     */
    val pagerItems: List<MediaItem3>?
        get() {
            val adapter = this.pagerAdapter
            return if (adapter != null) adapter.items as List<MediaItem3>? else ArrayList<MediaItem3>()
        }
    var pagerToolbar: Toolbar? = null
    var progressTag: String? = null
    var progressDeleteImage: ProgressDialog? = null
    var progressDeleteVideo: ProgressDialog? = null
    var progressLockImage: ProgressDialog? = null
    var progressLockVideo: ProgressDialog? = null
    var CONTENT_URI_PHOTO: Uri? = null
    var CONTENT_URI_VIDEO: Uri? = null
    var str: String? = null

    /**
     * Prepares slideshow state: the stored preference, a Handler bound to the looper of the
     * constructing thread, and the runnable it posts. Views are not bound here; that waits for
     * onFinishInflate.
     */
    init {
        val sharedPreferences = this.context!!.getSharedPreferences("Slideshow", Context.MODE_PRIVATE)
        slideshow_value = sharedPreferences.getInt("Slideshow", 0)
        first = true
        lastPage = 0
        slideShowHandler = Handler()
        slideshowRunnable = SlideshowRunnable(this, 15)
        slideshowTime = 3
        timeOut = 3
    }

    fun setShowView(show: Boolean) {


    }

    /**
     * Sets the picker grid to 3 columns in portrait and 9 for any other orientation; for example,
     * ORIENTATION_LANDSCAPE gives 9. One of the album dialogs must already have bound
     * albumGridView, or the !! throws.
     */
    fun updateAlbumColumns(i: Int) {
        val displayMetrics = DisplayMetrics()
        val windowManager =
            BaseActivity.activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val gridView = albumGridView
        if (i == Configuration.ORIENTATION_PORTRAIT) {
            gridView!!.numColumns = 3
        } else {
            gridView!!.numColumns = 9
        }
    }

    /**
     * Opens a bottom sheet listing every image bucket as a copy or move target. It walks all image
     * rows once. The first row seen for a bucket supplies the album name, cover and parent folder,
     * and a second query collects every path in that bucket. For rows in buckets A, A, B it builds
     * two AlbumInfo entries, with A holding both paths. isMove goes to the item click listener
     * together with the album list and this view.
     */
    fun showImageAlbumDialog(isMove: Boolean) {
        // Not cancelable, so back presses and outside touches do not close it by themselves; the
        // back-button and key listeners set below handle leaving.
        albumDialog = BottomSheetDialog(BaseActivity.activity, R.style.MyDialog).apply {
            requestWindowFeature(1)
            setCancelable(false)
            setContentView(R.layout.dia_foldergallery)

        }

        val btnBack = albumDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView
        val toolbarTitle = albumDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
        toolbarTitle.text = resources.getString(R.string.select_image_album)
        toolbarTitle.visibility = VISIBLE
        // Stored in a field so that updateAlbumColumns, called after the adapter is attached, can
        // reach it.
        albumGridView = albumDialog!!.findViewById<View>(R.id.albumGridView) as GridView

        query = BaseActivity.activity.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
            ), null, null, null
        )
        val arrayList = ArrayList<AlbumInfo>()
        val arrayList2 = ArrayList<String>()
        // A null cursor leaves the list empty, and the dialog still opens with an empty grid.
        if (query != null) {
            while (query!!.moveToNext()) {
                val albumInfo = AlbumInfo()

                albumInfo.bucketId = query!!.getString(query!!.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))
                // arrayList2 holds the bucket ids already turned into albums. contains is a linear
                // scan, so each row costs time in proportion to the albums found so far.
                if (!arrayList2.contains(albumInfo.bucketId)) {

                    albumInfo.bucketName =
                        query!!.getString(query!!.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                    // The first row's DATA path serves as the cover, and its parent directory
                    // serves as the folder path.
                    albumInfo.coverPath =
                        query!!.getString(query!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    albumInfo.folderPath =
                        File(query!!.getString(query!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).parent

                    query!!.getString(query!!.getColumnIndex(MediaStore.Images.Media._ID))
                    val strArr = arrayOfNulls<String>(1)
                    strArr[0] = "" + albumInfo.bucketId
                    val arrayList3 = ArrayList<String>()
                    // One extra query per new bucket, filtered by bucket_id; the !! below throws
                    // if the resolver returns null for it.
                    val bucketQuery = BaseActivity.activity.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
                        "bucket_id = ?",
                        strArr,
                        null
                    )
                    // When moveToFirst is false the bucket returned no rows, and paths stays an
                    // empty list.
                    if (bucketQuery!!.moveToFirst()) {
                        val columnIndexData = bucketQuery.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        bucketQuery.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                        do {
                            arrayList3.add(bucketQuery.getString(columnIndexData))
                        } while (bucketQuery.moveToNext())
                    }
                    bucketQuery.close()
                    albumInfo.paths = arrayList3
                    arrayList.add(albumInfo)
                    arrayList2.add(albumInfo.bucketId.toString())
                }
            }
            query!!.close()
        }
        val imageAlbumAdapter = AlbumAdapter(BaseActivity.activity, arrayList)
        albumGridView!!.adapter = imageAlbumAdapter
        // The column count follows the orientation current when the dialog opens.
        updateAlbumColumns(resources.configuration.orientation)
        albumGridView!!.onItemClickListener =
            AlbumItemClickListener(
                arrayList, this, isMove,
                0
            )


        btnBack.setOnClickListener(AlbumNavigationClick(this, 2))

        albumDialog!!.setOnKeyListener(KeyDismissListener(this, 0))
        albumDialog!!.show()
    }

    /**
     * Video counterpart of showImageAlbumDialog: the same bucket grouping and per-bucket path
     * query against the video collection. It fills the grid with a VideoDialogAdapter and passes 1
     * as the click listener's final argument, where the image dialog passes 0.
     */
    fun showVideoAlbumDialog(isMove: Boolean) {
        albumDialog = BottomSheetDialog(BaseActivity.activity, R.style.MyDialog).apply {
            requestWindowFeature(1)
            setCancelable(false)
            setContentView(R.layout.dia_foldergallery)
        }

        val toolbarTitle = albumDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
        toolbarTitle.text = resources.getString(R.string.select_video_album)
        toolbarTitle.visibility = VISIBLE
        albumGridView = albumDialog!!.findViewById<View>(R.id.albumGridView) as GridView
        (albumDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView).setOnClickListener(AlbumNavigationClick(this, 1))
        albumDialog!!.setOnKeyListener(KeyDismissListener(this, 1))
        // This local cursor shadows the query field, so the field keeps whatever
        // showImageAlbumDialog last left in it.
        val query = BaseActivity.activity.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
            ), null, null, null
        )
        val arrayList = ArrayList<AlbumInfo>()
        val arrayList2 = ArrayList<String>()
        if (query != null) {
            while (query.moveToNext()) {
                val albumInfo = AlbumInfo()

                albumInfo.bucketId = query.getString(query.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID))
                if (!arrayList2.contains(albumInfo.bucketId)) {
                    albumInfo.bucketName =
                        query.getString(query.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME))
                    albumInfo.coverPath = query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    albumInfo.folderPath =
                        File(query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))).parent


                    query.getString(query.getColumnIndex(MediaStore.Video.Media._ID))
                    val strArr = arrayOfNulls<String>(1)
                    strArr[0] = "" + albumInfo.bucketId
                    val arrayList3 = ArrayList<String>()
                    val query2 = BaseActivity.activity.contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME),
                        "bucket_id = ?",
                        strArr,
                        null
                    )
                    // An empty bucket result leaves paths empty; a null result throws at the !!.
                    if (query2!!.moveToFirst()) {
                        val columnIndexData = query2.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                        do {
                            arrayList3.add(query2.getString(columnIndexData))
                        } while (query2.moveToNext())
                    }
                    query2.close()
                    albumInfo.paths = arrayList3
                    arrayList.add(albumInfo)
                    arrayList2.add(albumInfo.bucketId.toString())
                }
            }
            query.close()
        }
        val videoAlbumDialogAdapter = VideoDialogAdapter(BaseActivity.activity, arrayList)
        albumGridView!!.adapter = videoAlbumDialogAdapter
        updateAlbumColumns(resources.configuration.orientation)
        videoAlbumDialogAdapter.notifyDataSetChanged()
        albumGridView!!.onItemClickListener =
            AlbumItemClickListener(
                arrayList,
                this,
                isMove,
                1
            )
        albumDialog!!.show()
    }

    var albumSubImageFolderAdapter: VideoAlbumAdapter? = null
    var str2: String = ""
    var insideFileDialog: BottomSheetDialog? = null
    var cursor: Cursor? = null


    /**
     * updateImageColumns reads this to size grid cells; the adapters built in
     * showAlbumImagesDialog are local and are not stored here.
     */
    var videoAlbumAdapter: VideoAlbumAdapter? = null


    /**
     * Sizes the inner folder grid. When videoAlbumAdapter is set, itemSize is the screen width
     * divided by 3 in portrait and by 9 otherwise, so 1080 px in portrait gives 360 and 2400 px in
     * landscape gives 266 by integer division. The grid gets 3 columns in portrait and 16
     * otherwise. showAlbumImagesDialog must have bound albumImageGridView first.
     */
    fun updateImageColumns(i: Int) {
        val displayMetrics = DisplayMetrics()
        val windowManager =
            BaseActivity.activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val adapter = videoAlbumAdapter
        if (adapter != null) {
            adapter.itemSize =
                if (i == Configuration.ORIENTATION_PORTRAIT) displayMetrics.widthPixels / 3 else displayMetrics.widthPixels / 9
        }
        val gridView = albumImageGridView
        if (i == Configuration.ORIENTATION_PORTRAIT) {
            gridView!!.numColumns = 3
        } else {
            gridView!!.numColumns = 16
        }
    }

    /**
     * Hides the bottom bar, top bar and popup menu; unlike restoreMainViews, it leaves
     * MainActivity's views alone.
     */
    fun hideBottomViews() {
        ll_bottom!!.visibility = GONE
        rl_top!!.visibility = GONE
        rl_popup_menu!!.visibility = GONE
    }

    /**
     * Deletes one file through the MediaStore collection that matches its type. On API 30 and
     * above it only launches the system confirmation, so the pager list and adapter are not
     * changed here. Below API 30 it deletes the row whose _data equals the path and removes the
     * pager's current index from FavoriteMediaActivity.mediaList. It then refreshes the adapter
     * and folder selector, and deletes the file itself if it still exists. Exceptions on that
     * branch are caught and ignored, which silently ends the remaining steps.
     */
    fun deleteFileByType(file: File) {
        val contentResolver = BaseActivity.activity.contentResolver
        var type: String? = contentResolver.getType(Uri.fromFile(file))
        // Fall back to the file extension when the resolver knows no type
        if (type == null) {
            type = when (file.extension.lowercase(Locale.getDefault())) {
                "avi" -> "video/*"
                "bmp" -> "image/*"
                "flv" -> "video/*"
                "gif" -> "image/*"
                "jpg" -> "image/*"
                "mkv" -> "video/*"
                "mp4" -> "video/*"
                "mov" -> "video/*"
                "png" -> "image/*"
                "jpeg" -> "image/*"
                "webm" -> "video/*"
                "webp" -> "image/*"
                else -> null
            }
        }
        val contentUri: Uri
        if (type != null && type.startsWith("image")) {
            contentUri = MediaStore.Images.Media.getContentUri("external")
        } else if (type != null && type.startsWith("video")) {
            contentUri = MediaStore.Video.Media.getContentUri("external")
        } else {
            contentUri = MediaStore.Files.getContentUri("external")
        }
        if (Build.VERSION.SDK_INT >= 30) {
            // From Android 11 the user has to confirm the deletion
            val uris = ArrayList<Uri>()
            // getMediaIdByPath returns 0 when no row has this path, so the URI then ends in id 0.
            val uri = ContentUris.withAppendedId(contentUri, getMediaIdByPath(BaseActivity.activity, file.absolutePath))
            uris.add(uri)
            val deleteRequest = MediaStore.createDeleteRequest(contentResolver, uris)
            try {
                // Launched on the activity returned by BaseActivity.activity, so the
                // result is delivered to whichever activity is current at this moment, not to this
                // view.
                BaseActivity.activity.startIntentSenderForResult(deleteRequest.intentSender, 111, null, 0, 0, 0, null)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                val selectionArgs = arrayOf(file.absolutePath)
                val resolver = BaseActivity.activity.contentResolver
                // Deletes by path in the Files collection whatever type-specific URI was chosen
                // above; only the API 30+ branch uses that URI.
                val filesUri = MediaStore.Files.getContentUri("external")
                resolver.delete(filesUri, "_data=?", selectionArgs)
                // Takes the file to be the one at the pager's current index; removeAt throws for
                // an out-of-range index, and the catch below absorbs it.
                FavoriteMediaActivity.mediaList!!.removeAt(pager!!.currentItem)
                restoreMainViews()
                pagerAdapter!!.notifyDataSetChanged()
                FavoriteMediaActivity.folderSelector!!.refresh()
                restoreMainViews()
                // A second pass for the case where the provider row is gone but the file is still
                // on disk.
                if (file.exists()) {
                    resolver.delete(filesUri, "_data=?", selectionArgs)
                    file.delete()
                    pagerAdapter!!.notifyDataSetChanged()
                    restoreMainViews()
                    FavoriteMediaActivity.folderSelector!!.refresh()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Same deletion flow as deleteFileByType, except that the API 30+ request always targets the
     * Video collection and the older branch calls restoreMainViews only once. file must be
     * non-null on both branches, or the !! throws.
     */
    fun deleteMediaFile(file: File?) {
        if (Build.VERSION.SDK_INT >= 30) {
            // From Android 11 the user has to confirm the deletion
            val uris = ArrayList<Uri>()
            val absolutePath = file!!.absolutePath
            val mediaId = getMediaIdByPath(BaseActivity.activity, absolutePath)
            val uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), mediaId)
            uris.add(uri)
            val contentResolver = BaseActivity.activity.contentResolver
            val deleteRequest = MediaStore.createDeleteRequest(contentResolver, uris)
            try {
                BaseActivity.activity.startIntentSenderForResult(deleteRequest.intentSender, 111, null, 0, 0, 0, null)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                val selectionArgs = arrayOf(file!!.absolutePath)
                val contentResolver = BaseActivity.activity.contentResolver
                val filesUri = MediaStore.Files.getContentUri("external")
                contentResolver.delete(filesUri, "_data=?", selectionArgs)
                FavoriteMediaActivity.mediaList!!.removeAt(pager!!.currentItem)
                restoreMainViews()
                pagerAdapter!!.notifyDataSetChanged()
                FavoriteMediaActivity.folderSelector!!.refresh()
                if (file.exists()) {
                    contentResolver.delete(filesUri, "_data=?", selectionArgs)
                    file.delete()
                    pagerAdapter!!.notifyDataSetChanged()
                    FavoriteMediaActivity.folderSelector!!.refresh()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Copies sourceLocation to targetLocation in 1024-byte chunks, posting a CopyProgressRunnable
     * to the UI thread after each chunk. It then posts a media scan for the target and deletes the
     * source with deleteFileByType. A 2,500-byte file reads 1024, 1024 and 452 bytes, giving three
     * progress posts; an empty file posts none and still yields an empty target. Any exception is
     * printed and stops the remaining steps, including deletion of the source.
     */
    fun copyAndDeleteFile(sourceLocation: File, targetLocation: File) {
        try {
            val inStream = FileInputStream(sourceLocation)
            val outStream = FileOutputStream(targetLocation)
            val buf = ByteArray(1024)
            var len: Int
            // read returns -1 at end of stream, which ends the loop; the > 0 test also stops on a
            // zero-length read.
            while (inStream.read(buf).also { len = it } > 0) {
                outStream.write(buf, 0, len)
                BaseActivity.activity.runOnUiThread(CopyProgressRunnable(0))
            }
            outStream.close()

            // Posted after the output stream is closed, so the scan sees the complete target.
            BaseActivity.activity.runOnUiThread(MediaScanRunnable(this, targetLocation, 2))
            inStream.close()

            // On API 30 and above this only asks the user to confirm, so the source stays until
            // they accept.
            deleteFileByType(sourceLocation)
            restoreMainViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the viewer at position i: it attaches the adapter, runs the enter transition with
     * animation, then updates the controls. pagerAdapter and listAnimator must be set beforehand.
     * If either is null the exception is swallowed and updateControlsForPosition is never reached.
     */
    fun resetAndShowPosition(i: Int) {
        this.first = true
        try {
            this.lastPage = 0
            this.pagerAdapter!!.setAttached(true)
            this.listAnimator!!.enter(i, true)
            this.updateControlsForPosition(i)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Switches to viewer mode for item i. It hides MainActivity's chrome, stores the item in
     * photoEntryDate, shows the item's file name and the favorite-on icon, and rebuilds the
     * bottom-bar listeners. Share captures i, while the other actions capture only this view. The
     * !! on photoEntryDate throws when no adapter is set.
     */
    fun updateControlsForPosition(i: Int) {
        img_details!!.visibility = GONE
        MainActivity.toolbar!!.visibility = GONE
        MainActivity.viewSeparator!!.visibility = GONE
        MainActivity.optionLayout!!.visibility = GONE
        MainActivity.adLayout!!.visibility = GONE
        photoEntryDate = getPagerItemAt(i)
        txt_name!!.text = File(photoEntryDate!!.path).name
        fav_on!!.visibility = VISIBLE
        fav_off!!.visibility = INVISIBLE
        // Edit and print visibility is decided from the pager's current item, not from i.
        val pagerListItem = getPagerItemAt(pager!!.currentItem)
        val photo = pagerListItem?.path
        // A substring test on the lowercased path: photo.JPG and a.jpeg.mp4 both count as images,
        // while .webp or .gif files hide edit and print.
        val isImage = photo != null && (photo.lowercase(Locale.getDefault()).contains(".jpg", false)
                || photo.lowercase(Locale.getDefault()).contains(".jpeg", false)
                || photo.lowercase(Locale.getDefault()).contains(".png", false))
        ll_edit!!.visibility = if (isImage) VISIBLE else GONE
        ll_print!!.visibility = if (isImage) VISIBLE else GONE
        ll_share!!.setOnClickListener(ImageClickListener(this, i, 2))
        ll_hide!!.setOnClickListener(ToolbarClickListener2(this, 1))
        ll_edit!!.setOnClickListener(ToolbarClickListener2(this, 2))
        ll_delete!!.setOnClickListener(ToolbarClickListener2(this, 3))
        ll_favorite!!.setOnClickListener(ToolbarClickListener2(this, 4))
    }

    /**
     * Returns null when no adapter is set; otherwise the adapter decides what an out-of-range
     * index yields.
     */
    fun getPagerItemAt(i: Int): MediaItem3? {
        if (pagerAdapter != null) {
            return pagerAdapter!!.getItem(i)
        }
        return null
    }

    /**
     * Does nothing until an adapter exists; otherwise it swaps in the given list and redraws.
     */
    fun setPagerItems(items: ArrayList<MediaItem3>?) {
        val adapter = this.pagerAdapter
        if (adapter != null) {
            adapter.items = items
            adapter.notifyDataSetChanged()
            this.pagerAdapter!!.notifyDataSetChanged()
        }
    }

    fun setFirst(first: Boolean) {
        this.first = first
    }

    fun setVisibleFirst(visible: Boolean) {

    }

    /**
     * Leaves viewer mode. It shows MainActivity's chrome again, hides the top bar, bottom bar and
     * popup, stops any swipe timer and runs the exit transition without animation. The pre-API-30
     * deletion branches and copyAndDeleteFile call it after removing an item.
     */
    fun restoreMainViews() {
        MainActivity.toolbar!!.visibility = VISIBLE
        MainActivity.viewSeparator!!.visibility = VISIBLE
        MainActivity.optionLayout!!.visibility = VISIBLE
        MainActivity.adLayout!!.visibility = VISIBLE
        rl_top!!.visibility = GONE
        // purge drops cancelled tasks from the timer's queue; setting the field to null lets a
        // later call skip this block.
        if (this.swipeTimer != null) {
            swipeTimer!!.cancel()
            swipeTimer!!.purge()
            swipeTimer = null
        }
        ll_bottom!!.visibility = GONE
        rl_popup_menu!!.visibility = GONE
        val animator = listAnimator
        if (animator != null) {
            // exit runs when the animator is ready or an id was already requested through enter;
            // otherwise the case is only logged.
            when {
                animator.isReady() -> {
                    animator.exit(false)
                }
                animator.requestedId != null -> {
                    animator.exit(false)
                }
                else -> Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
            }
        } else {
            Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
        }

    }

    /**
     * Fades the bottom bar in from transparent over the animator's default duration and drops
     * pending slideshow steps. Cancelling first and resetting alpha to 0 makes every call restart
     * the fade rather than continue a half-finished one. setListener(null) removes any listener an
     * earlier animation on this view left behind.
     */
    fun showBottomBar() {
        slideShowHandler.removeCallbacks(slideshowRunnable)
        ll_bottom!!.animate().cancel()
        ll_bottom!!.alpha = 0.0f
        ll_bottom!!.visibility = VISIBLE
        ll_bottom!!.animate().alpha(1.0f).setListener(null).setInterpolator(DecelerateInterpolator()).start()
    }

    /**
     * Builds the view once XML inflation of this layout finishes. It keeps the screen on while the
     * view is shown, opens the favorites database, inflates pager_animation_view detached, binds
     * every view field, then adds the tree as a child. Every method that touches these fields must
     * run after this.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setKeepScreenOn(true)
        favMediaDatabase = FavoriteDatabase(context)
        // Inflated with attachToRoot false and added with addView at the end, so the hierarchy
        // joins this layout only after all fields are bound.
        mainView = LayoutInflater.from(context).inflate(R.layout.pager_animation_view, this, false)
        fullBackground = mainView!!.findViewById(R.id.demo_full_background)
        pager = mainView!!.findViewById<View>(R.id.demo_pager) as com.lanbetec.photovideoalbum.CustomViewPager
        ll_bottom = mainView!!.findViewById<View>(R.id.ll_bottom) as LinearLayout
        ll_edit = mainView!!.findViewById<View>(R.id.ll_edit) as LinearLayout
        ll_share = mainView!!.findViewById<View>(R.id.ll_share) as LinearLayout
        ll_hide = mainView!!.findViewById<View>(R.id.ll_hide) as LinearLayout
        ll_delete = mainView!!.findViewById<View>(R.id.ll_delete) as LinearLayout
        ll_favorite = mainView!!.findViewById<View>(R.id.ll_favorite) as RelativeLayout
        fav_off = mainView!!.findViewById<View>(R.id.fav_off) as ImageView
        fav_on = mainView!!.findViewById<View>(R.id.fav_on) as ImageView
        btn_back = mainView!!.findViewById(R.id.btn_back)
        txt_name = mainView!!.findViewById(R.id.txt_name)
        img_rotate = mainView!!.findViewById(R.id.img_rotate)
        img_details = mainView!!.findViewById(R.id.img_details)
        img_more_option = mainView!!.findViewById(R.id.img_more_option)
        rl_top = mainView!!.findViewById(R.id.rl_top)
        rl_popup_menu = mainView!!.findViewById(R.id.rl_popup_menu)
        ll_rename = mainView!!.findViewById(R.id.ll_rename)
        ll_copy_to = mainView!!.findViewById(R.id.ll_copy_to)
        ll_move_to = mainView!!.findViewById(R.id.ll_move_to)
        ll_set_as_wallpaper = mainView!!.findViewById(R.id.ll_set_as_wallpaper)
        ll_hide_popup = mainView!!.findViewById(R.id.ll_hide_popup)
        // The popup's Hide row runs the hide action the bottom bar holds for the page shown,
        // closing the popup as the other rows do.
        ll_hide_popup!!.setOnClickListener { rl_popup_menu!!.visibility = GONE; ll_hide!!.performClick() }
        ll_open_with = mainView!!.findViewById(R.id.ll_open_with)
        ll_orientation = mainView!!.findViewById(R.id.ll_orientation)
        ll_print = mainView!!.findViewById(R.id.ll_print)
        ll_slideshow = mainView!!.findViewById(R.id.ll_slideshow)
        ll_info = mainView!!.findViewById(R.id.ll_info)
        lineview = mainView!!.findViewById(R.id.view)
        // Unless pagerAdapter is already set, getPagerItemAt returns null here. isImage is then
        // false, so edit and print start hidden until updateControlsForPosition runs.
        val pagerListItem = getPagerItemAt(pager!!.currentItem)
        val photo = pagerListItem?.path
        val isImage = photo != null && (photo.lowercase(Locale.getDefault()).contains(".jpg", false)
                || photo.lowercase(Locale.getDefault()).contains(".jpeg", false)
                || photo.lowercase(Locale.getDefault()).contains(".png", false))
        ll_edit!!.visibility = if (isImage) VISIBLE else GONE
        ll_print!!.visibility = if (isImage) VISIBLE else GONE
        addView(mainView)

    }

    /**
     * Members here are shared by all instances; the helpers take the view explicitly and write to
     * its fields.
     */
    companion object {
        var sCurrentDialog: BottomSheetDialog? = null
        var sLastPath: String? = null
        var sLastFile: File? = null
        var sLastTag: String? = null
        var sStorageHelper: MediaInfo? = null


        /**
         * Opens the inner dialog listing the files of one bucket as a paste target for the given
         * file. It queries images or videos according to photoEntryDate.isVideo, keeps only rows
         * whose path exists on disk, and shows them in a VideoAlbumAdapter in either case. The
         * paste button receives the file, isMove and bucketId, and grid item clicks are disabled
         * when that button is visible. photoEntryDate must be set and the cursor non-null, or the
         * !! throws.
         */
        fun showAlbumImagesDialog(pagerAnimationView: PagerAnimationViewFavorite, file: File?, isMove: Boolean, bucketId: String?, folderName: String?) {
            pagerAnimationView.insideFileDialog = BottomSheetDialog(BaseActivity.activity, R.style.MyDialog).apply {
                requestWindowFeature(1)
                setCancelable(false)
                setContentView(R.layout.dia_folder_image)

            }
            val btnBack = pagerAnimationView.insideFileDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView
            val toolbarTitle = pagerAnimationView.insideFileDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
            toolbarTitle.text = folderName
            toolbarTitle.visibility = View.VISIBLE
            pagerAnimationView.albumImageGridView =
                pagerAnimationView.insideFileDialog!!.findViewById<View>(R.id.albumGridView) as GridView

            // These names all come from the common media columns, so the same projection is valid
            // against the video collection too.
            val strArr =
                arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
            if (!pagerAnimationView.photoEntryDate!!.isVideo) {
                pagerAnimationView.cursor = BaseActivity.activity.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, "bucket_id =?", arrayOf(bucketId), null
                )
            } else {
                pagerAnimationView.cursor = BaseActivity.activity.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, strArr, "bucket_id =?", arrayOf(bucketId), null
                )
            }
            val photos: ArrayList<PhotoMedia> = ArrayList<PhotoMedia>(pagerAnimationView.cursor!!.count)
            while (pagerAnimationView.cursor!!.moveToNext()) {
                val startDot: String = pagerAnimationView.cursor!!.getString(pagerAnimationView.cursor!!.getColumnIndex(strArr[2]))
                try {
                    // Rows whose file is gone from disk are skipped; an exception from File.exists
                    // is printed and its row dropped.
                    if (File(startDot).exists()) {
                        val newPhoto = PhotoMedia()
                        newPhoto.path = startDot
                        photos.add(newPhoto)
                    }
                } catch (e: Exception) {
                    println(e.message)
                }
            }
            pagerAnimationView.cursor!!.close()
            if (!pagerAnimationView.photoEntryDate!!.isVideo) {
                val imageAdapter = VideoAlbumAdapter(BaseActivity.activity, photos)
                pagerAnimationView.albumImageGridView!!.adapter = imageAdapter
                pagerAnimationView.updateImageColumns(pagerAnimationView.resources.configuration.orientation)
                imageAdapter.notifyDataSetChanged()
            } else {
                val videoAdapter = VideoAlbumAdapter(BaseActivity.activity, photos)
                pagerAnimationView.albumImageGridView!!.adapter = videoAdapter
                pagerAnimationView.updateImageColumns(pagerAnimationView.resources.configuration.orientation)
                videoAdapter.notifyDataSetChanged()
            }

            pagerAnimationView.insideFileDialog!!.setOnKeyListener(KeyDismissListener(pagerAnimationView, 2))
            btnBack.setOnClickListener(ToolbarClickListener2(pagerAnimationView, 0))
            val btnPaste = pagerAnimationView.insideFileDialog!!.findViewById<View>(R.id.btnPaste) as LinearLayout
            // Checked right after inflation, so this follows the visibility the dia_folder_image
            // layout sets.
            if (btnPaste.visibility == View.VISIBLE) {
                pagerAnimationView.albumImageGridView!!.onItemClickListener = null
            }

            btnPaste.setOnClickListener(PasteClickListener(pagerAnimationView, file, isMove, bucketId, btnPaste, 4))
            pagerAnimationView.insideFileDialog!!.show()

        }

        /**
         * Video counterpart of copyAndDeleteFile for a given view. It performs the same 1024-byte
         * chunked copy with progress posts and a media scan, then deletes the source with
         * deleteMediaFile, and it does not call restoreMainViews. A null source or target makes a
         * stream constructor throw, which is caught and printed.
         */
        fun copyAndDeleteVideo(pagerAnimationView: PagerAnimationViewFavorite, sourceLocation: File?, targetLocation: File?) {
            try {
                val inStream = FileInputStream(sourceLocation)
                val outStream = FileOutputStream(targetLocation)
                val buf = ByteArray(1024)
                var len: Int
                while (inStream.read(buf).also { len = it } > 0) {
                    outStream.write(buf, 0, len)
                    BaseActivity.activity.runOnUiThread(CopyProgressRunnable(1))
                }
                outStream.close()

                BaseActivity.activity.runOnUiThread(MediaScanRunnable(pagerAnimationView, targetLocation, 3))
                inStream.close()

                pagerAnimationView.deleteMediaFile(sourceLocation)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Shows a confirmation dialog whose title names photos or videos according to
         * photoEntryDate.isVideo, with yes and no buttons handled by the dialog listener classes.
         */
        fun showSecurityLockDialog(pagerAnimationView: PagerAnimationViewFavorite) {
            val securityDialog = BottomSheetDialog(BaseActivity.activity)
            val displayRect = DialogUtils.prepareDialog(securityDialog, 1)
            // Fills the Rect that prepareDialog returned with the visible window area, which sets
            // the width below.
            BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(displayRect)
            val window = securityDialog.window!!
            val bottomSheet = DialogUtils.setContent(
                0, window, securityDialog, R.layout.dialog_security, R.id.design_bottom_sheet
            )
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            // The width is 80% of the visible frame, so 1080 px gives 864; -2 is
            // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
            DialogUtils.styleWindow(securityDialog, 2, R.color.transperent)
                .setLayout((displayRect.width() * 0.8).toInt(), -2)

            val txt_title = securityDialog.findViewById<View>(R.id.txt_title) as TextView
            if (!pagerAnimationView.photoEntryDate!!.isVideo) {
                txt_title.text = pagerAnimationView.resources.getString(R.string.set_security_lock_photos)

            } else {
                txt_title.text = pagerAnimationView.resources.getString(R.string.set_security_lock_videos)

            }
            val btn_yes = securityDialog.findViewById<View>(R.id.btn_yes) as TextView
            btn_yes.setOnClickListener(DialogButtonListener(securityDialog, 29))

            val btn_no = securityDialog.findViewById<View>(R.id.btn_no) as TextView
            btn_no.setOnClickListener(DialogButtonListener2(securityDialog, 0))

            securityDialog.show()

        }

        /**
         * Looks up the MediaStore id of the row whose _data equals path in the Files collection.
         * Every matching row is read and the last one wins, so ids 41 then 57 give 57; no match
         * returns 0. use closes the cursor on return or on an exception, and a null cursor throws
         * at the !!.
         */
        fun getMediaIdByPath(activity: Activity, path: String): Long {
            val contentResolver = activity.contentResolver
            val uri = MediaStore.Files.getContentUri("external")
            val selectionArgs = arrayOf(path)
            val projection = arrayOf(MediaStore.MediaColumns._ID)
            contentResolver.query(uri, projection, MediaStore.MediaColumns.DATA + "=?", selectionArgs, null).use { cursor ->
                var mediaId: Long = 0
                while (cursor!!.moveToNext()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                    val mediaIdString = cursor.getString(columnIndex)
                    mediaId = mediaIdString.toLong()
                }
                return mediaId
            }
        }


    }


}
