/*
 * A full-screen pager viewer laid over MainActivity. onFinishInflate inflates pager_animation_view
 * and finds its bars, popup rows and thumbnail strip. showAnimationView loads a list, runs the
 * grid-to-page transition through listAnimator and calls onPageSelected, which hides
 * MainActivity's toolbar, separator, option and ad views and rebinds the bottom-bar actions;
 * resetViewState undoes this. Copy and move go through bottom-sheet pickers built from MediaStore
 * buckets, then copyFile or moveFile, which stream the bytes, post progress and scan runnables to
 * the UI thread and delete the source. The bars, transition animator and slideshow timer live in
 * static companion fields shared by every instance.
 */
package com.lanbetec.photovideoalbum.folder.PagerAnimation

import android.app.Activity
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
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
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.lanbetec.photovideoalbum.AlbumAdapter
import com.lanbetec.photovideoalbum.AlbumInfo
import com.lanbetec.photovideoalbum.AlbumItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.ClickActionListener
import com.lanbetec.photovideoalbum.CopyProgressRunnable
import com.lanbetec.photovideoalbum.DialogButtonListener2
import com.lanbetec.photovideoalbum.KeyDismissListener
import com.lanbetec.photovideoalbum.DialogUtils
import com.lanbetec.photovideoalbum.FavoriteDatabase
import com.lanbetec.photovideoalbum.FavoriteFragment
import com.lanbetec.photovideoalbum.MediaScanRunnable
import com.lanbetec.photovideoalbum.ImageClickListener
import com.lanbetec.photovideoalbum.ImageViewHolder
import com.lanbetec.photovideoalbum.ToolbarHost
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator
import com.lanbetec.photovideoalbum.MediaInfo
import com.lanbetec.photovideoalbum.MediaItem3
import com.lanbetec.photovideoalbum.MediaPagerAdapter
import com.lanbetec.photovideoalbum.PagerEventHandler
import com.lanbetec.photovideoalbum.PagerClickListener
import com.lanbetec.photovideoalbum.PasteClickListener
import com.lanbetec.photovideoalbum.PhotoMedia
import com.lanbetec.photovideoalbum.SlideshowRunnable
import com.lanbetec.photovideoalbum.ThumbnailAdapter
import com.lanbetec.photovideoalbum.VideoAlbumAdapter
import com.lanbetec.photovideoalbum.VideoDialogAdapter
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.activity.MainActivity

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Locale
import java.util.Timer

/**
 * A RelativeLayout inflated from XML with attributes; its content is built in onFinishInflate, not
 * in the constructor.
 */
class PagerAnimationViewFavorite_main(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    var pager: com.lanbetec.photovideoalbum.CustomViewPager? = null
    var pagerAdapter: MediaPagerAdapter? = null
    var ll_edit: LinearLayout? = null
    var ll_share: LinearLayout? = null
    var ll_hide: LinearLayout? = null
    var ll_delete: LinearLayout? = null

    var ll_favorite: RelativeLayout? = null

    var btn_back: ImageView? = null
    var txt_name: TextView? = null
    var mainView: View? = null

    var lineview: View? = null

    var img_rotate: ImageView? = null
    var img_details: ImageView? = null
    var img_more_option: ImageView? = null
    var str2 = ""

    var pagerToolbar: Toolbar? = null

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

    var favMediaDatabase: FavoriteDatabase? = null
    var pagerListener: PagerEventHandler? = null
    var fav_on: ImageView? = null
    var fav_off: ImageView? = null
    var albumDialog: BottomSheetDialog? = null
    var albumGridView: GridView? = null
    /**
     * Holds the bucket cursor opened by showFolderImageDialog, which closes it once the paths are
     * read.
     */
    var cursor: Cursor? = null
    var albumImageGridView: GridView? = null
    var insideFileDialog: BottomSheetDialog? = null
    var dialog_count = 0
    var CONTENT_URI_PHOTO: Uri? = null
    var CONTENT_URI_VIDEO: Uri? = null
    /**
     * Holds the all-images cursor opened by showImageAlbumDialog; it is closed once every bucket
     * has been read.
     */
    var query: Cursor? = null
    @JvmField
    var fullBackground: View? = null
    var albumAdapter: AlbumAdapter? = null

    /**
     * Reset to true on each showAnimationView; setFirst can override it.
     */
    private var firstLoad = true
    var onPagerListenerListener: ToolbarHost? = null
    /**
     * Reset to 0 whenever the viewer opens.
     */
    var lastPage = 0
    var currentPage = 0

    var albumSubImageFolderAdapter: VideoAlbumAdapter? = null
    var videoAlbumAdapter: VideoAlbumAdapter? = null
    var videoDialogAdapter: VideoDialogAdapter? = null
    var ll_details: AppCompatImageView? = null
    var str: String? = null

    var animatedRecyclerView: RecyclerView? = null
    var progressDeleteImage: ProgressDialog? = null
    var progressDeleteVideo: ProgressDialog? = null
    var progressLockImage: ProgressDialog? = null
    var progressLockVideo: ProgressDialog? = null

    var progressTag: String? = null
    var ll_setWallpaper: AppCompatImageView? = null
    @JvmField
    var fastview: RecyclerView? = null
    /**
     * Read once when the view is constructed from the "Slideshow" preferences, defaulting to 0
     * when the key has never been written. Later changes to the preference are not picked up by
     * this instance until a slideshow starts: PagerClickListener 0 reads it again.
     */
    var slideshow_value = getContext()!!.getSharedPreferences("Slideshow", 0).getInt("Slideshow", 0)
    /**
     * The item of the page last passed to onPageSelected. showSecurityLockDialog and
     * showFolderImageDialog read isVideo from it, so both need onPageSelected to have run first.
     */
    var photoEntryDate: MediaItem3? = null
    var videofile: File? = null
    var strvideo: String? = null

    var slideShowRunning = false

    var handlernew: Handler? = null
    /**
     * Created in init. showControls removes any pending slideshowRunnable from it.
     */
    lateinit var slideShowHandler: Handler
    lateinit var slideshowRunnable: Runnable

    var timeOut = 3
    var slideshowTime = 3


    var slideShowDuration = 1000

    /**
     * Handler() binds to the looper of the thread that constructs the view, so posts to
     * slideShowHandler run on that thread.
     */
    init {
        slideShowHandler = Handler()
        slideshowRunnable = SlideshowRunnable(this, 16)
    }

    /**
     * Shows the security-lock bottom sheet, titled for photos or videos by photoEntryDate.isVideo;
     * photoEntryDate must already be set or the !! throws.
     */
    fun showSecurityLockDialog() {
        val dialog = BottomSheetDialog(BaseActivity.activity)
        val displayRect = DialogUtils.prepareDialog(dialog, 1)
        // Overwrites the Rect returned by DialogUtils.prepareDialog with the activity's visible
        // frame, which sizes the sheet below.
        BaseActivity.activity.window.decorView.getWindowVisibleDisplayFrame(displayRect)
        val sheetContainer = DialogUtils.setContent(
            0, dialog.window!!, dialog, R.layout.dialog_security, R.id.design_bottom_sheet
        )
        // Clearing the bottom-sheet container's background lets the layout's own background show.
        sheetContainer?.setBackgroundResource(android.R.color.transparent)
        // Width is 80% of the visible frame: a 1080-pixel-wide frame gives an 864-pixel sheet,
        // while the height wraps its content.
        DialogUtils.styleWindow(dialog, 2, R.color.transperent).setLayout(
            (displayRect.width() * 0.8).toInt(),
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val dialogTitleText = dialog.findViewById<View>(R.id.txt_title) as TextView
        if (!photoEntryDate!!.isVideo) {
            dialogTitleText.text =
                resources.getString(R.string.set_security_lock_photos)
        } else {
            dialogTitleText.text =
                resources.getString(R.string.set_security_lock_videos)
        }
        (dialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(DialogButtonListener2(dialog, 5))
        (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(DialogButtonListener2(dialog, 6))
        dialog.show()
    }

    /**
     * Copies sourceFile into destinationFile in 1024-byte chunks, then removes the source through
     * deleteVideoFile. A 2,500-byte file takes reads of 1024, 1024 and 452 bytes before read
     * returns -1, giving three writes and three CopyProgressRunnable posts.
     */
    fun moveFile(sourceFile: File, destinationFile: File) {
        try {
            val fileInputStream = FileInputStream(sourceFile)
            val fileOutputStream = FileOutputStream(destinationFile)
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (fileInputStream.read(buffer).also { bytesRead = it } > 0) {
                fileOutputStream.write(buffer, 0, bytesRead)
                // runOnUiThread runs the runnable at once on the UI thread and posts it from any
                // other thread, so progress updates always reach the UI thread.
                BaseActivity.activity.runOnUiThread(CopyProgressRunnable(5))
            }

            // The output is closed before the scan runnable is posted, so the scan sees the
            // complete file.
            fileOutputStream.close()

            BaseActivity.activity.runOnUiThread(MediaScanRunnable(this, destinationFile, 7))
            fileInputStream.close()

            // Reached only when the copy raised no exception, so a failed copy leaves the source
            // in place. On API 30 and up the source goes only after the user accepts the system
            // delete request.
            deleteVideoFile(sourceFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Deletes a video from MediaStore and from disk. API 30 and up goes through a user delete
     * request; below 30 the row and file are deleted here directly.
     */
    fun deleteVideoFile(file: File?) {
        if (Build.VERSION.SDK_INT >= 30) {
            val uriList = ArrayList<Uri>()
            val path = file!!.absolutePath;
            // The Files-table _id found for the path is appended to the Video collection URI;
            // getMediaIdByPath gives 0 when no row matches.
            val id = getMediaIdByPath(BaseActivity.activity, path)

            val uriToDelete = ContentUris.withAppendedId(
                MediaStore.Video.Media.getContentUri("external"),
                id
            )
            uriList.add(uriToDelete)
            val contentResolver = BaseActivity.activity.contentResolver

            // createDeleteRequest returns a PendingIntent; launching its IntentSender shows the
            // system confirmation, and the result reaches the activity's onActivityResult with
            // request code 111.
            val pendingIntent =
                MediaStore.createDeleteRequest(contentResolver, uriList)
            try {
                BaseActivity.activity.startIntentSenderForResult(
                    pendingIntent.intentSender,
                    111, null, 0, 0, 0, null
                );
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                val selectionArgs = arrayOf<String>(file!!.absolutePath)
                val contentResolver = BaseActivity.activity.contentResolver
                val uri = MediaStore.Files.getContentUri("external")
                // Matches rows whose _data column equals the absolute path exactly.
                val selection = MediaStore.MediaColumns.DATA + "=?"
                contentResolver.delete(uri, selection, selectionArgs)

                // Drops the entry at the pager's current page from FavoriteFragment.mediaList, so
                // the file being deleted must be the page shown; the viewer is then closed and the
                // pager and the fragment's selection state are refreshed.
                FavoriteFragment.mediaList!!.removeAt(pager!!.currentItem)
                resetViewState()

                pagerAdapter!!.notifyDataSetChanged()

                FavoriteFragment.selectionState!!.refresh()


                // Only if the file survived the row delete are the row and the file removed again,
                // followed by another refresh.
                if (file.exists()) {
                    contentResolver.delete(uri, selection, selectionArgs)
                    file.delete()
                    pagerAdapter!!.notifyDataSetChanged()
                    FavoriteFragment.selectionState!!.refresh()

                }
            } catch (e: Exception) {
                // Any failure, including a null list or adapter hit by !!, ends in a long toast
                // with the exception message.
                Toast.makeText(BaseActivity.activity, "" + e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Lists every video bucket in a grid bottom sheet to pick a copy or move target; isMove is
     * handed to AlbumItemClickListener unchanged.
     */
    fun showVideoAlbumDialog(isMove: Boolean) {
        albumDialog = BottomSheetDialog(BaseActivity.activity, R.style.MyDialog)
        albumDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside touches don't dismiss the sheet on their
        // own.
        albumDialog!!.setCancelable(false)
        albumDialog!!.setContentView(R.layout.dia_foldergallery)

        val headTitle = albumDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView

        headTitle.text = this.resources.getString(R.string.select_video_album)
        headTitle.visibility = View.VISIBLE

        albumGridView = albumDialog!!.findViewById<View>(R.id.albumGridView) as GridView
        val btnBack = albumDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView

        btnBack.setOnClickListener(PagerClickListener(this, 2))

        albumDialog!!.setOnKeyListener(KeyDismissListener(this, 1))

        // The Images column constants name the same columns in the video table, so this projection
        // works on the Video collection.
        val projection =
            arrayOf<String>(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA)

        val videoCursor = BaseActivity.activity.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null
        )
        // bucketIdList holds the bucket ids already seen, so only the first row of each bucket
        // creates an AlbumInfo.
        val albumList = ArrayList<AlbumInfo>()
        val bucketIdList = ArrayList<String>()
        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                val albumInfo = AlbumInfo()
                albumInfo.bucketId = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
                // The first row of a new bucket gives its name, its file as cover and that file's
                // parent directory as folder. Rows A and B in bucket 7 and row C in bucket 9 give
                // two albums: 7 with cover A and 9 with cover C.
                if (!bucketIdList.contains(albumInfo.bucketId)) {
                    albumInfo.bucketName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    albumInfo.coverPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    albumInfo.folderPath =
                        File(videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).parent
                    videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Images.Media._ID))

                    // A second query per new bucket gathers every video path in it, so bucket 7
                    // above gets paths [A, B] in the provider's default order.
                    val projectionPaths = arrayOf<String>(
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    )
                    val whereClause = MediaStore.Video.Media.BUCKET_ID + " = ?"
                    val pathList = ArrayList<String>()
                    val pathCursor =
                        BaseActivity.activity.contentResolver.query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionPaths, whereClause, arrayOf(albumInfo.bucketId.toString()), null
                        )
                    val moveToFirst = pathCursor!!.moveToFirst()
                    if (moveToFirst) {
                        val columnIndex = pathCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        do {
                            pathList.add(pathCursor.getString(columnIndex))
                        } while (pathCursor.moveToNext())
                    }
                    pathCursor.close()
                    albumInfo.paths = pathList
                    albumList.add(albumInfo)
                    bucketIdList.add(albumInfo.bucketId.toString())

                }
            }
            videoCursor.close()
        }


        val dialogAdapter = VideoDialogAdapter(BaseActivity.activity, albumList)
        albumGridView!!.adapter = dialogAdapter
        updateAlbumColumns(resources.configuration.orientation)
        dialogAdapter.notifyDataSetChanged()
        // The video picker passes code 1 to AlbumItemClickListener, where the image picker passes
        // 0.
        albumGridView!!.setOnItemClickListener(AlbumItemClickListener(albumList, this, isMove, 1))

        albumDialog!!.show()
    }



    /**
     * Sets the album grid to 3 columns when i is Configuration.ORIENTATION_PORTRAIT (1) and to 9
     * for any other value; albumGridView must already be set by one of the album dialogs.
     */
    fun updateAlbumColumns(i: Int) {
        val displayMetrics = DisplayMetrics()
        (BaseActivity.activity
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )
        albumGridView!!.numColumns = if (i == 1) 3 else 9
    }



    /**
     * Image counterpart of showVideoAlbumDialog. It builds one AlbumInfo per image bucket in the
     * same way and keeps the all-images cursor in the query field.
     */
    fun showImageAlbumDialog(isMove: Boolean) {
        albumDialog = BottomSheetDialog(BaseActivity.activity, R.style.MyDialog)
        albumDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        albumDialog!!.setCancelable(false)
        albumDialog!!.setContentView(R.layout.dia_foldergallery)
        val btnBack = albumDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView
        val toolbarTitle = albumDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
        toolbarTitle.text = resources.getString(R.string.select_image_album)
        toolbarTitle.visibility = View.VISIBLE
        albumGridView = albumDialog!!.findViewById<View>(R.id.albumGridView) as GridView

        val projection =
            arrayOf<String>(
                MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA
            )
        query =
            BaseActivity.activity.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null
            )
        val albumList = ArrayList<AlbumInfo>()
        val bucketIdList = ArrayList<String>()
        if (query != null) {
            while (query!!.moveToNext()) {
                val albumInfo = AlbumInfo()
                albumInfo.bucketId = query!!.getString(query!!.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
                // Same dedupe by bucket id as the video picker: the first image row of each bucket
                // gives its name, cover and folder.
                if (!bucketIdList.contains(albumInfo.bucketId)) {
                    albumInfo.bucketName = query!!.getString(query!!.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    albumInfo.coverPath = query!!.getString(query!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    albumInfo.folderPath =
                        File(query!!.getString(query!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).parent
                    query!!.getString(query!!.getColumnIndex(MediaStore.Images.Media._ID))
                    val projectionPaths =
                        arrayOf<String>(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)


                    // Collects every image path in this bucket for AlbumInfo.paths.
                    val whereClause = MediaStore.Images.Media.BUCKET_ID + " = ?"
                    val selectionArgs = arrayOf(albumInfo.bucketId.toString())
                    val cursor = BaseActivity.activity.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionPaths, whereClause, selectionArgs, null
                    )!!
                    val pathList = ArrayList<String>()


                    if (cursor.moveToFirst()) {
                        val columnIndexPathSmall = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                        do {
                            pathList.add(cursor.getString(columnIndexPathSmall))
                        } while (cursor.moveToNext())
                    }


                    cursor.close()
                    albumInfo.paths = pathList
                    albumList.add(albumInfo)
                    bucketIdList.add(albumInfo.bucketId.toString())

                }
            }
            query!!.close()
        }


        val imageAlbumAdapter = AlbumAdapter(BaseActivity.activity, albumList)
        albumGridView!!.adapter = imageAlbumAdapter
        updateAlbumColumns(resources.configuration.orientation)
        albumGridView!!.onItemClickListener = AlbumItemClickListener(
            albumList, this, isMove,
            0
        )
        btnBack.setOnClickListener(PagerClickListener(this, 1))

        // The key listener and show() run only while the activity is neither finishing nor
        // destroyed, and the isShowing check keeps an open sheet from being shown twice.
        if (context != null && !BaseActivity.activity.isFinishing && !BaseActivity.activity.isDestroyed) {
            albumDialog!!.setOnKeyListener(KeyDismissListener(this, 0))
            if (!albumDialog!!.isShowing) {
                albumDialog!!.show()
            }
        }
    }

    /**
     * Hides only the bottom bar, thumbnail strip, top bar and popup. Unlike resetViewState, it
     * leaves MainActivity's views, the slideshow timer and the transition alone.
     */
    fun hideControls() {
        bottomLayout!!.visibility = GONE
        fastview!!.visibility = GONE
        topBarLayout!!.visibility = GONE
        popupMenuLayout!!.visibility = GONE
    }

    /**
     * Runs once the XML children are inflated. It keeps the screen on while this view is shown,
     * opens FavoriteDatabase and inflates pager_animation_view unattached, finding every control
     * before addView puts the tree into this layout.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setKeepScreenOn(true)
        favMediaDatabase = FavoriteDatabase(context)
        mainView = LayoutInflater.from(context).inflate(R.layout.pager_animation_view, this, false)
        fullBackground = mainView!!.findViewById<View>(R.id.demo_full_background)
        pager = mainView!!.findViewById<View>(R.id.demo_pager) as com.lanbetec.photovideoalbum.CustomViewPager
        // bottomLayout, topBarLayout and popupMenuLayout are static, so each inflation replaces
        // the views that every instance and the companion use.
        bottomLayout = mainView!!.findViewById<View>(R.id.ll_bottom) as LinearLayout


        fastview = mainView!!.findViewById<RecyclerView>(R.id.fastview)

        ll_edit = mainView!!.findViewById<View>(R.id.ll_edit) as LinearLayout
        ll_share = mainView!!.findViewById<View>(R.id.ll_share) as LinearLayout
        ll_hide = mainView!!.findViewById<View>(R.id.ll_hide) as LinearLayout
        ll_delete = mainView!!.findViewById<View>(R.id.ll_delete) as LinearLayout

        ll_favorite = mainView!!.findViewById<View>(R.id.ll_favorite) as RelativeLayout
        fav_off = mainView!!.findViewById<View>(R.id.fav_off) as ImageView

        fav_on = mainView!!.findViewById<View>(R.id.fav_on) as ImageView
        btn_back = mainView!!.findViewById<ImageView>(R.id.btn_back)
        txt_name = mainView!!.findViewById<TextView>(R.id.txt_name)
        img_rotate = mainView!!.findViewById<ImageView>(R.id.img_rotate)
        img_details = mainView!!.findViewById<ImageView>(R.id.img_details)
        img_more_option = mainView!!.findViewById<ImageView>(R.id.img_more_option)

        topBarLayout = mainView!!.findViewById<RelativeLayout>(R.id.rl_top)
        popupMenuLayout = mainView!!.findViewById<RelativeLayout>(R.id.rl_popup_menu)
        ll_rename = mainView!!.findViewById<LinearLayout>(R.id.ll_rename)
        ll_copy_to = mainView!!.findViewById<LinearLayout>(R.id.ll_copy_to)
        ll_move_to = mainView!!.findViewById<LinearLayout>(R.id.ll_move_to)
        ll_set_as_wallpaper =
            mainView!!.findViewById<LinearLayout>(R.id.ll_set_as_wallpaper)
        ll_hide_popup = mainView!!.findViewById<LinearLayout>(R.id.ll_hide_popup)
        // The popup's Hide row runs the hide action the bottom bar holds for the page shown,
        // closing the popup as the other rows do.
        ll_hide_popup!!.setOnClickListener { popupMenuLayout!!.visibility = GONE; ll_hide!!.performClick() }
        ll_open_with = mainView!!.findViewById<LinearLayout>(R.id.ll_open_with)

        ll_orientation = mainView!!.findViewById<LinearLayout>(R.id.ll_orientation)
        ll_print = mainView!!.findViewById<LinearLayout>(R.id.ll_print)


        ll_slideshow = mainView!!.findViewById<LinearLayout>(R.id.ll_slideshow)

        lineview = mainView!!.findViewById<View>(R.id.view)

        // When pagerAdapter is still null, as on first inflation, getPagerItem gives null and Edit
        // and Print start GONE; otherwise the current item's extension decides.
        val currentItem = getPagerItem(pager!!.currentItem)
        val path = currentItem?.path
        // Case-insensitive check of the path's ending: photo.JPG and scan.png show Edit and Print,
        // while clip.mp4 or anim.gif hide them.
        val isVisible =
            currentItem != null && path != null && (path.lowercase(Locale.getDefault())
                .endsWith(".jpg") || path.lowercase(Locale.getDefault()).endsWith(".jpeg") || path.lowercase(Locale.getDefault())
                .endsWith(".png"))
        ll_edit!!.visibility = if (isVisible) VISIBLE else GONE
        ll_print!!.visibility = if (isVisible) VISIBLE else GONE

        addView(mainView)

    }

    fun setShowView(z: Boolean) {

    }

    fun setVisibleFirst(z: Boolean) {

    }

    fun setFirst(first: Boolean) {
        firstLoad = first
    }

    /**
     * Item i of the pager adapter, or null while no adapter is set.
     */
    fun getPagerItem(i: Int): MediaItem3? {
        return if (pagerAdapter != null) {
            pagerAdapter!!.getItem(i)
        } else null
    }

    /**
     * Sizes the folder grid. In portrait (1), cells are a third of the screen width in 3 columns;
     * otherwise they are a ninth of the width in 16 columns. For example, 1080 px in portrait
     * gives 360-px cells, and 2340 px in landscape gives 260-px cells.
     */
    fun updateImageGridColumns(i: Int) {
        val displayMetrics = DisplayMetrics()
        (BaseActivity.activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )
        // The item size is set only when videoAlbumAdapter is non-null, while the column count
        // always needs albumImageGridView from showFolderImageDialog.
        if (videoAlbumAdapter != null) {
            videoAlbumAdapter!!.itemSize =
                if (i == 1) displayMetrics.widthPixels / 3 else displayMetrics.widthPixels / 9
        }
        albumImageGridView!!.numColumns = if (i == 1) 3 else 16
    }


    /**
     * Index of the page now shown; it throws until onFinishInflate has found pager.
     */
    val currentPosition: Int
        get() = pager!!.currentItem


    /**
     * The adapter's list cast to List<MediaItem3>, or a fresh empty list when there is no adapter,
     * so callers never get null.
     */
    fun getPagerItems(): List<MediaItem3> {
        return if (pagerAdapter != null) pagerAdapter!!.items as List<MediaItem3> else ArrayList()
    }

    /**
     * Replaces the adapter's list and notifies it; does nothing when no adapter is set.
     */
    fun setPagerItems(items: ArrayList<MediaItem3>) {
        if (pagerAdapter != null) {
            pagerAdapter!!.items = items
            pagerAdapter!!.notifyDataSetChanged()
            pagerAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Opens the viewer on item i of the tab's list: the pager takes the list, the grid cell grows
     * into the page and the bars are set for that page.
     */
    fun showAnimationView(items: ArrayList<MediaItem3>, i: Int) {
        // Clears state left from an earlier opening before the new list loads.
        firstLoad = true
        lastPage = 0
        setPagerItems(items)
        // The thumbnail strip under the pager; PageChangeListener 7 moves its selection.
        eventHandler = ThumbnailAdapter(items, { pager!!.currentItem = it }, 0)
        // eventHandler is static, so the strip adapter reachable through the companion is always
        // the one from the latest opening.
        fastview!!.adapter = eventHandler
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        fastview!!.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, 0, false)
        pagerAdapter!!.setAttached(true)
        // enter(i, true) starts the animated transition for item i; pagerAdapter, listAnimator,
        // pager and fastview must all be set or the !! throws.
        listAnimator!!.enter(i, true)
        // Called directly so the name, favorite icons and bar actions match item i right away.
        onPageSelected(i)
    }


    fun deleteFile(file: File) {
        val contentResolver: ContentResolver = BaseActivity.activity.contentResolver
        val type = contentResolver.getType(Uri.fromFile(file))
        val mimeType = type ?: when (file.extension.lowercase(Locale.getDefault())) {
            "mp4", "mov", "mkv", "avi", "webm", "flv" -> "video/*"
            "jpg", "jpeg", "png", "gif", "bmp", "webp" -> "image/*"
            else -> null
        }
        val uri = if (mimeType != null && mimeType.contains("image")) {
            MediaStore.Images.Media.getContentUri("external")
        } else if (mimeType != null && mimeType.contains("video")) {
            MediaStore.Video.Media.getContentUri("external")
        } else {
            MediaStore.Files.getContentUri("external")
        }
        // On API 30 and up, the typed collection URI plus the Files-table id goes into a user
        // delete request, answered to the activity with request code 111.
        if (Build.VERSION.SDK_INT >= 30) {
            val uriList = ArrayList<Uri>()
            val path = file.absolutePath
            uriList.add(ContentUris.withAppendedId(uri, getMediaIdByPath(BaseActivity.activity, path)))
            val pendingIntent =
                MediaStore.createDeleteRequest(contentResolver, uriList)
            try {
                BaseActivity.activity.startIntentSenderForResult(
                    pendingIntent.intentSender,
                    111, null, 0, 0, 0, null
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            // Below 30, the row is deleted through the Files collection whatever the MIME type,
            // with the same list removal at the pager's current page as deleteVideoFile.
            try {
                val selectionArgs = arrayOf<String>(file.absolutePath)
                val filesResolver = BaseActivity.activity.contentResolver
                val filesUri = MediaStore.Files.getContentUri("external")
                val selection = MediaStore.MediaColumns.DATA + "=?"
                filesResolver.delete(filesUri, selection, selectionArgs)

                FavoriteFragment.mediaList!!.removeAt(pager!!.currentItem)
                resetViewState()

                pagerAdapter!!.notifyDataSetChanged()
                FavoriteFragment.selectionState!!.refresh()

                resetViewState()
                // The row and file are deleted again only if the file is still on disk.
                if (file.exists()) {
                    filesResolver.delete(filesUri, selection, selectionArgs)
                    file.delete()
                    pagerAdapter!!.notifyDataSetChanged()
                    resetViewState()
                    FavoriteFragment.selectionState!!.refresh()

                }
            } catch (e: Exception) {
                // Failures end in a long toast with the exception message.
                Toast.makeText(BaseActivity.activity, "" + e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Uses the same 1024-byte streaming as moveFile, with progress code 4 and scan code 6.
     * Afterwards the source goes through deleteFile, so it is removed as well, and the viewer is
     * closed. An exception before deleteFile leaves the source in place.
     */
    fun copyFile(src: File, dst: File) {
        try {
            val fileInputStream = FileInputStream(src)
            val fileOutputStream = FileOutputStream(dst)
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (fileInputStream.read(buffer).also { bytesRead = it } > 0) {
                fileOutputStream.write(buffer, 0, bytesRead)
                BaseActivity.activity.runOnUiThread(CopyProgressRunnable(4))
            }

            fileOutputStream.close()

            BaseActivity.activity.runOnUiThread(MediaScanRunnable(this, dst, 6))
            fileInputStream.close()

            deleteFile(src)
            resetViewState()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the viewer. MainActivity's views hidden by onPageSelected come back, every viewer bar
     * is hidden, any slideshow timer is stopped and the exit transition runs without animation.
     */
    fun resetViewState() {
        MainActivity.toolbar!!.visibility = View.VISIBLE
        MainActivity.viewSeparator!!.visibility = View.VISIBLE
        MainActivity.optionLayout!!.visibility = View.VISIBLE
        MainActivity.adLayout!!.visibility = View.VISIBLE

        topBarLayout!!.visibility = View.GONE

        // cancel stops scheduled tasks, purge drops them from the timer's queue, and the null
        // marks that no timer is running.
        if (slideshowTimer != null) {
            slideshowTimer!!.cancel()
            slideshowTimer!!.purge()
            slideshowTimer = null
        }

        bottomLayout!!.visibility = View.GONE
        fastview!!.visibility = View.GONE
        popupMenuLayout!!.visibility = View.GONE
        // exit(false) runs only when the animator is ready or an enter was requested (requestedId
        // set), as after showAnimationView; otherwise the call is skipped and logged.
        val animator = listAnimator
        if (animator != null) {
            if (animator.isReady) {
                animator.exit(false)
            } else if (animator.requestedId != null) {
                animator.exit(false)
            } else {
                Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
            }
        } else {
            Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
        }
    }


    /**
     * Binds the viewer to item i: hides MainActivity's bars, caches the item in photoEntryDate,
     * shows its file name and rebinds the bottom-bar actions. The item must exist, since
     * photoEntryDate!! throws otherwise.
     */
    fun onPageSelected(i: Int) {

        MainActivity.toolbar!!.visibility = View.GONE
        MainActivity.viewSeparator!!.visibility = View.GONE
        MainActivity.optionLayout!!.visibility = View.GONE
        MainActivity.adLayout!!.visibility = View.GONE
        photoEntryDate = getPagerItem(i)

        // Only the last path segment is shown, so /storage/emulated/0/DCIM/a.jpg appears as a.jpg.
        txt_name!!.text = File(photoEntryDate!!.path).name

        // Every page shows the filled favorite icon, whatever the item.
        fav_on!!.visibility = View.VISIBLE
        fav_off!!.visibility = View.INVISIBLE

        // Only image pages with no drawable yet get the placeholder; the page's holder doesn't exist yet when the viewer opens.
        if (!photoEntryDate!!.isVideo) {
            (pagerAdapter!!.getViewHolder(i) as ImageViewHolder?)?.imageView?.takeIf { it.drawable == null }?.setImageResource(
                R.drawable.bg_main_activity_white1
            )
        }

        // Same extension test as onFinishInflate, here applied to the pager's current item.
        val currentItem = getPagerItem(pager!!.currentItem)
        val path = currentItem?.path
        val isVisible =
            currentItem != null && path != null && (path.lowercase(Locale.getDefault())
                .endsWith(".jpg") || path.lowercase(Locale.getDefault()).endsWith(".jpeg") || path.lowercase(Locale.getDefault())
                .endsWith(".png"))
        ll_edit!!.visibility = if (isVisible) VISIBLE else GONE
        ll_print!!.visibility = if (isVisible) VISIBLE else GONE

        // Share gets the page index i; hide, edit, delete and favorite get this view and action
        // codes 1 to 4.
        ll_share!!.setOnClickListener(ImageClickListener(this, i, 3))
        ll_hide!!.setOnClickListener(ClickActionListener(this, 1))
        ll_edit!!.setOnClickListener(ClickActionListener(this, 2))
        ll_delete!!.setOnClickListener(ClickActionListener(this, 3))
        ll_favorite!!.setOnClickListener(ClickActionListener(this, 4))
    }

    /**
     * Fades the bottom bar and thumbnail strip in from transparent and cancels any pending
     * slideshowRunnable on slideShowHandler; the top bar and popup are left as they are.
     */
    fun showControls() {
        slideShowHandler.removeCallbacks(slideshowRunnable)
        bottomLayout!!.apply {
            // cancel() stops a running fade first. setListener(null) clears any listener left by
            // an earlier animation on the view's shared ViewPropertyAnimator, which would
            // otherwise fire again at the end of this fade.
            animate().cancel()
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f)
                .setListener(null)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
        fastview!!.apply {
            animate().cancel()
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f)
                .setListener(null)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }



    /**
     * Static state shared by every instance: the transition animator, the bars, the thumbnail
     * adapter, the slideshow timer and the folder dialog helpers.
     */
    companion object {
        /**
         * showAnimationView needs it non-null, while resetViewState only logs when it is null.
         */
        @JvmField var listAnimator: ViewsTransitionAnimator<Int>? = null
        var currentPath: String? = null
        var currentFile: File? = null
        @JvmField var folderDialog: BottomSheetDialog? = null
        /**
         * Cancelled, purged and cleared by resetViewState.
         */
        @JvmField var slideshowTimer: Timer? = null

        @JvmField
        var eventHandler: ThumbnailAdapter? = null

        @JvmField var bottomLayout: LinearLayout? = null

        @JvmField var popupMenuLayout: RelativeLayout? = null

        @JvmField var topBarLayout: RelativeLayout? = null
        var cachedString: String? = null
        var appHelper: MediaInfo? = null

        /**
         * Shows the files of one bucket in a second bottom sheet, with a paste button that hands
         * fileToMove, isMove and bucketId to PasteClickListener. activity is the viewer, not an
         * Activity; its photoEntryDate.isVideo chooses the Images or Video collection, so
         * onPageSelected must have run first.
         */
        fun showFolderImageDialog(
            activity: PagerAnimationViewFavorite_main,
            fileToMove: File,
            isMove: Boolean,
            bucketId: String,
            folderName: String
        ) {

            activity.insideFileDialog = BottomSheetDialog(BaseActivity.activity, R.style.MyDialog)
            activity.insideFileDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            activity.insideFileDialog!!.setCancelable(false)
            activity.insideFileDialog!!.setContentView(R.layout.dia_folder_image)

            val btnBack = activity.insideFileDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView
            val toolbarTitle = activity.insideFileDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
            toolbarTitle.text = folderName
            toolbarTitle.visibility = View.VISIBLE
            activity.albumImageGridView = activity.insideFileDialog!!.findViewById<View>(R.id.albumGridView) as GridView

            val projection =
                arrayOf<String>(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)

            // Both queries filter by BUCKET_ID using the Images column names, which name the same
            // columns in the video table; only DATA, projection[2], is read afterwards.
            activity.cursor =
                if (!activity.photoEntryDate!!.isVideo) {
                    BaseActivity.activity.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.BUCKET_ID + " =?", arrayOf(bucketId), null
                    )
                } else {
                    BaseActivity.activity.contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.BUCKET_ID + " =?", arrayOf(bucketId), null
                    )
                }
            val columnCount = activity.cursor!!.count
            // Presized to the cursor's row count; rows whose file is no longer on disk are left
            // out, so the list can be shorter.
            val fileList = ArrayList<PhotoMedia>(columnCount)

            while (activity.cursor!!.moveToNext()) {
                val string = activity.cursor!!.getString(activity.cursor!!.getColumnIndex(projection[2]))
                try {
                    // A file no longer on disk is skipped; a null path makes File() throw, which
                    // is caught and printed, skipping that row too.
                    if (File(string).exists()) {
                        val m = PhotoMedia()
                        m.path = string
                        fileList.add(m)
                    }
                } catch (e: java.lang.Exception) {
                    println(e.message)
                }
            }

            activity.cursor!!.close()


            // Both branches build the same VideoAlbumAdapter over fileList; only the earlier query
            // differs.
            if (!activity.photoEntryDate!!.isVideo) {

                val imageAdapter = VideoAlbumAdapter(BaseActivity.activity, fileList)
                activity.albumImageGridView!!.adapter = imageAdapter
                activity.updateImageGridColumns(activity.resources.configuration.orientation)
                imageAdapter.notifyDataSetChanged()
            } else {
                val videoAdapter = VideoAlbumAdapter(BaseActivity.activity, fileList)
                activity.albumImageGridView!!.adapter = videoAdapter
                activity.updateImageGridColumns(activity.resources.configuration.orientation)
                videoAdapter.notifyDataSetChanged()
            }

            // The sheet is not cancelable, so back keys go to KeyDismissListener with code 2 and
            // the back button to ClickActionListener with code 0.
            activity.insideFileDialog!!.setOnKeyListener(KeyDismissListener(activity, 2))

            btnBack.setOnClickListener(ClickActionListener(activity, 0))

            val dialogPaste = activity.insideFileDialog!!.findViewById<View>(R.id.btnPaste) as LinearLayout
            // Paste mode: grid taps are disabled while the paste button is shown
            if (dialogPaste.visibility == View.VISIBLE) {
                activity.albumImageGridView!!.setOnItemClickListener(null)
            }

            dialogPaste.setOnClickListener(
                PasteClickListener(
                    activity,
                    fileToMove,
                    isMove,
                    bucketId,
                    dialogPaste,
                    5
                )
            )

            activity.insideFileDialog!!.show()
        }


        /**
         * Looks up the Files-table _id of filePath by exact match on the _data column. If several
         * rows match, the last one read wins; with no match the result stays 0. The query result
         * is dereferenced with !!, so a null cursor throws.
         */
        fun getMediaIdByPath(context: Activity, filePath: String): Long {
            var id: Long = 0
            val contentResolver = context.contentResolver
            val filesUri = MediaStore.Files.getContentUri("external")

            val selection = MediaStore.Files.FileColumns.DATA + "=?"
            val selectionArgs = arrayOf(filePath)

            val cursor: Cursor? = contentResolver.query(filesUri, arrayOf(MediaStore.Files.FileColumns._ID), selection, selectionArgs, null)
            while (cursor!!.moveToNext()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                // _id is read as a string and parsed, so "1532" becomes 1532L.
                id = cursor.getString(columnIndex).toLong()
            }
            return id
        }
    }

}
