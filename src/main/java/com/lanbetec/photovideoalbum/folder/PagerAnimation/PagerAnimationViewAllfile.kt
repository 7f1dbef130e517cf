/*
 * A full-screen media viewer built as a RelativeLayout: it inflates its own layout (pager, top
 * bar, bottom action bar, horizontal thumbnail strip, popup menu) and adds it to itself.
 * setupPager enters the transition animator at a position, binds that page through showPage, and
 * fills the thumbnail strip. showPage hides MainActivity's static chrome and rebinds the name,
 * favorite icons and action listeners for the page shown, while resetUi restores that chrome and
 * exits the animator. The pager, its adapter, the bars and the animator live in the companion
 * object, shared with listener classes and between instances, so the lookups in onFinishInflate
 * must run before anything dereferences them. It also builds folder-picking dialogs from
 * MediaStore queries, and copies and deletes files, using a system delete request on API 30 and
 * up.
 */
package com.lanbetec.photovideoalbum.folder.PagerAnimation

import android.app.Activity
import android.app.Dialog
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
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photovideoalbum.AlbumAdapter
import com.lanbetec.photovideoalbum.AlbumInfo
import com.lanbetec.photovideoalbum.AlbumItemClickListener7
import com.lanbetec.photovideoalbum.ProgressRunnable
import com.lanbetec.photovideoalbum.CustomViewPager
import com.lanbetec.photovideoalbum.KeyDismissListener
import com.lanbetec.photovideoalbum.ThumbnailAdapter
import com.lanbetec.photovideoalbum.GalleryItemActionListener
import com.lanbetec.photovideoalbum.FavoriteDatabase
import com.lanbetec.photovideoalbum.PasteClickListener
import com.lanbetec.photovideoalbum.MediaScanHelper
import com.lanbetec.photovideoalbum.MediaScanRunnable
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator
import com.lanbetec.photovideoalbum.MediaInfo
import com.lanbetec.photovideoalbum.PhotoMedia
import com.lanbetec.photovideoalbum.PagerAdapter
import com.lanbetec.photovideoalbum.MediaUtils
import com.lanbetec.photovideoalbum.AudioPlayerHolder
import com.lanbetec.photovideoalbum.OnPagerListener
import com.lanbetec.photovideoalbum.ServiceLocator
import com.lanbetec.photovideoalbum.PagerEventHandler
import com.lanbetec.photovideoalbum.SlideshowRunnable
import com.lanbetec.photovideoalbum.ImageClickListener
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.ScanCompletedListener
import com.lanbetec.photovideoalbum.VideoAlbumAdapter
import com.lanbetec.photovideoalbum.VideoDialogAdapter
import com.lanbetec.photovideoalbum.PagerClickListener
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.Timer

class PagerAnimationViewAllfile(
    context: Context,
    attrs: AttributeSet,
) : RelativeLayout(context, attrs) {
    var activity: Activity? = null
    var handlernew: Handler? = null
    var mainView: View? = null
    var pagerListener: PagerEventHandler? = null
    /**
     * Set to 3 in init.
     */
    var timeOut = 0
    var onPagerListenerListener: OnPagerListener? = null
    var btn_back: ImageView? = null
    @JvmField
    var fastview: RecyclerView? = null
    var ll_share: LinearLayout? = null
    var ll_hide: LinearLayout? = null
    var ll_edit: LinearLayout? = null
    var ll_delete: LinearLayout? = null
    var ll_favorite: RelativeLayout? = null
    var ll_info: LinearLayout? = null
    var img_rotate: ImageView? = null
    var img_details: ImageView? = null
    var img_more_option: ImageView? = null
    var ll_rename: LinearLayout? = null
    var ll_copy_to: LinearLayout? = null
    var ll_move_to: LinearLayout? = null
    var ll_set_as_wallpaper: LinearLayout? = null
    var ll_hide_popup: LinearLayout? = null
    var ll_open_with: LinearLayout? = null
    var ll_orientation: LinearLayout? = null
    var ll_print: LinearLayout? = null

    var pagerToolbar: Toolbar? = null
    @JvmField
    var fullBackground: View? = null
    /**
     * Built with this view and 14. toggleSlideshow removes it from both slideShowHandler and
     * handlernew, so both handlers may hold it.
     */
    var slideshowRunnable: Runnable = SlideshowRunnable(this, 14)
    var albumDialog: Dialog? = null
    var lineview: View? = null

    var favMediaDatabase: FavoriteDatabase? = null

    var currentItem: PhotoMedia? = null
    var albumGridView: GridView? = null
    var query: Cursor? = null
    var ll_details: ImageView? = null
    var ll_setWallpaper: ImageView? = null
    var ll_fav: RelativeLayout? = null
    var animatedRecyclerView: RecyclerView? = null
    /**
     * Assigned in init, so it is ready before onFinishInflate or any slideshow call.
     */
    lateinit var slideShowHandler: Handler
    var slideshowTime = 0
    var albumAdapter: AlbumAdapter? = null
    var insideFileDialog: Dialog? = null
    var albumSubImageFolderAdapter: VideoAlbumAdapter? = null
    var cursor: Cursor? = null
    var albumImageGridView: GridView? = null
    var dialog_count = 0
    var videoAlbumAdapter: VideoAlbumAdapter? = null
    var videoDialogAdapter: VideoDialogAdapter? = null

    var progressTag: String? = null
    var progressDeleteImage: ProgressDialog? = null
    var progressDeleteVideo: ProgressDialog? = null
    var progressLockImage: ProgressDialog? = null
    var progressLockVideo: ProgressDialog? = null

    var slideShowRunning = false

    var delpos = 0
    var slideShowDuration = 3000

    var CONTENT_URI_PHOTO: Uri? = null
    var CONTENT_URI_VIDEO: Uri? = null

    /**
     * Read once at construction from the "Slideshow" preferences file under the same key,
     * defaulting to 0 when nothing is stored.
     */
    var slideshow_value = 0
    var first = false
    var lastPage = 0

    /**
     * Handler() with no Looper argument binds to the constructing thread, here the UI thread that
     * inflates the view, so posted runnables run on the UI thread.
     */
    init {
        val mPrefs = context.getSharedPreferences("Slideshow", Context.MODE_PRIVATE)
        slideshow_value = mPrefs.getInt("Slideshow", 0)

        first = true
        lastPage = 0
        slideShowHandler = Handler()
        slideshowTime = 3
        timeOut = 3
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Keeps the display awake for as long as this view is visible.
        keepScreenOn = true
        favMediaDatabase = FavoriteDatabase(context)
        // Inflated with attachToRoot false so the lookups below search only the new subtree; the
        // tree is attached by the addView call at the end.
        mainView =
            LayoutInflater.from(context).inflate(
                R.layout.pager_animation_view,
                this,
                false,
            )
        fullBackground = mainView!!.findViewById(R.id.demo_full_background)
        // Stored in the companion object, so inflating a second instance replaces the pager every
        // other caller sees.
        pager = mainView!!.findViewById<View>(R.id.demo_pager) as CustomViewPager

        bottomBar = mainView!!.findViewById<View>(R.id.ll_bottom) as LinearLayout
        ll_share = mainView!!.findViewById(R.id.ll_share)
        fastview = mainView!!.findViewById(R.id.fastview)
        ll_hide = mainView!!.findViewById(R.id.ll_hide)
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
        // The popup rows are looked up here, but only the Hide row gets a listener in this method.
        ll_hide_popup = mainView!!.findViewById(R.id.ll_hide_popup)
        // The popup's Hide row runs the hide action the bottom bar holds for the page shown,
        // closing the popup as the other rows do.
        ll_hide_popup!!.setOnClickListener { popupMenu!!.visibility = GONE; ll_hide!!.performClick() }
        ll_open_with = mainView!!.findViewById(R.id.ll_open_with)
        ll_orientation = mainView!!.findViewById(R.id.ll_orientation)
        ll_print = mainView!!.findViewById(R.id.ll_print)
        ll_slideshow = mainView!!.findViewById(R.id.ll_slideshow)
        lineview = mainView!!.findViewById(R.id.view)
        addView(mainView)
    }

    /**
     * Hides both bars, the strip and the popup in one step; showControls is the counterpart, apart
     * from the popup.
     */
    fun hideControls() {
        bottomBar!!.visibility = View.GONE
        fastview!!.visibility = View.GONE
        topBar!!.visibility = View.GONE
        popupMenu!!.visibility = View.GONE
    }

    /**
     * The popup always ends up hidden: the check only changes it when it is currently visible.
     */
    fun showControls() {
        topBar!!.visibility = View.VISIBLE
        bottomBar!!.visibility = View.VISIBLE
        fastview!!.visibility = View.VISIBLE
        if (popupMenu!!.visibility == View.VISIBLE) {
            popupMenu!!.visibility = View.GONE
        }
    }

    /**
     * Stopping comes first: pending slideshowRunnable posts are removed from both handlers and
     * handlernew is dropped, so no further slide fires whichever branch runs next.
     */
    fun toggleSlideshow() {
        slideShowHandler.removeCallbacks(slideshowRunnable)
        if (handlernew != null) {
            handlernew!!.removeCallbacks(slideshowRunnable)
            handlernew = null
        }
        // A running slideshow is stopped by clearing the flag, bringing the controls back and
        // cancelling the auto-hide timer; purge drops the cancelled tasks before the reference is
        // cleared.
        if (slideShowRunning) {
            if (handlernew != null) {
                pager!!.setScrollDurationFactor(1.0)
                handlernew!!.removeCallbacksAndMessages(null)
            }

            slideShowRunning = false
            showControls()
            if (hideTimer != null) {
                hideTimer!!.cancel()
                hideTimer!!.purge()
                hideTimer = null
            }
        } else {
            // Cancelling the current animation before resetting alpha to 0 stops a half-finished
            // fade from overriding the new fade-in; the strip below gets the same treatment.
            bottomBar!!.animate().cancel()
            bottomBar!!.alpha = 0f
            bottomBar!!.visibility = View.VISIBLE
            bottomBar!!.animate()
                .alpha(1f)
                .setListener(null)
                .setInterpolator(DecelerateInterpolator()).start()

            fastview!!.animate().cancel()
            fastview!!.alpha = 0f
            fastview!!.visibility = View.VISIBLE
            fastview!!.animate()
                .alpha(1f)
                .setListener(null)
                .setInterpolator(DecelerateInterpolator()).start()
        }
    }

    var ll_slideshow: LinearLayout? = null
    var hiddenVideoPath = ""

    var str: String? = null
    var str2 = ""
    var strvideo: String? = null
    var videofile: File? = null

    /**
     * Called for every page that becomes current. It resolves the item through the shared adapter,
     * so it fails on a null adapter or null item; setupPager catches that case.
     */
    fun showPage(i: Int) {
        // A new FavoriteDatabase is opened on every page change rather than reusing the one from
        // onFinishInflate.
        favMediaDatabase = FavoriteDatabase(context)
        // MainActivity's toolbar, separator, option bar and ad area are static views; hiding them
        // here lets the viewer take the full screen, and resetUi shows them again.
        MainActivity.toolbar!!.visibility = GONE
        MainActivity.viewSeparator!!.visibility = GONE
        MainActivity.optionLayout!!.visibility = GONE
        MainActivity.adLayout!!.visibility = GONE
        currentItem = getMediaItem(i)
        nameText!!.text = File(
            currentItem!!.path,
        ).name

        // Exactly one of the two favorite icons is visible, depending on whether the database
        // holds this item.
        if (favMediaDatabase!!.containsMedia(currentItem!!)) {
            favOffIcon!!.visibility = View.GONE
            favOnIcon!!.visibility = View.VISIBLE
        } else {
            favOffIcon!!.visibility = View.VISIBLE
            favOnIcon!!.visibility = View.GONE
        }

        // Non-image items get a placeholder drawable on their holder once the page exists (not yet when the viewer opens).
        if (!isImageFile(currentItem!!.path)) {
            val imageView = mediaPagerAdapter!!.getViewHolder(i) as AudioPlayerHolder?
            imageView?.thumbnail?.setImageResource(R.drawable.bg_main_activity_white1)
        }
        // Edit and print are offered only for paths that isImageFile accepts. For example, page 4
        // with "/x/a.webp" is not .jpg, .jpeg, .png or .gif, so both buttons are hidden even
        // though it is a picture.
        if (isImageFile(currentItem!!.path)) {
            ll_edit!!.visibility = View.VISIBLE
            ll_print!!.visibility = VISIBLE
        } else {
            ll_edit!!.visibility = View.GONE
            ll_print!!.visibility = GONE
        }
        // Listeners are recreated on every page. Share captures the page index i; the others
        // receive only this view, so they work from currentItem and the pager's position, with a
        // distinct code per button.
        ll_share!!.setOnClickListener(ImageClickListener(this, i, 1))
        ll_hide!!.setOnClickListener(GalleryItemActionListener(this, 1))
        ll_edit!!.setOnClickListener(GalleryItemActionListener(this, 2))
        ll_delete!!.setOnClickListener(GalleryItemActionListener(this, 3))
        ll_favorite!!.setOnClickListener(GalleryItemActionListener(this, 4))
        ll_info!!.setOnClickListener(GalleryItemActionListener(this, 5))
    }

    /**
     * Failures while entering the animation or showing the first page are ignored so the fast-view
     * strip below is still bound. The strip lists the pager's items horizontally; a tap opens that page.
     */
    fun setupPager(i: Int) {
        // Reset before the try so the flag is set even when entering the animation fails.
        first = true
        try {
            lastPage = 0
            // The adapter is marked attached before the animator enters, which happens before the
            // first page is bound.
            mediaPagerAdapter!!.setAttached(true)
            listAnimator!!.enter(i, true)
            showPage(i)
        } catch (unused: Exception) {
        }
        // Built outside the try, so a null adapter or null media list throws here rather than
        // being ignored. The callback sets pager.currentItem to the tapped index, which triggers
        // the same page binding as a swipe.
        thumbnailAdapter = ThumbnailAdapter(mediaPagerAdapter!!.mediaList!!, { pager!!.currentItem = it }, 1)
        fastview!!.adapter = thumbnailAdapter
        fastview!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * The rotation argument is a Configuration orientation value, in which 1 is portrait: portrait
     * gives 3 columns and anything else gives 9.
     */
    fun updateAlbumColumns(rotation: Int) {
        val metrics = DisplayMetrics()
        (activity!!.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(metrics)
        albumAdapter
        videoDialogAdapter
        albumGridView!!.numColumns = if (rotation == 1) 3 else 9
    }

    /**
     * Portrait gives 3 grid columns and other orientations 16. When videoAlbumAdapter is set, its
     * item size becomes a third or a ninth of the screen width; for example, a 1080 px portrait
     * width gives 360 px items.
     */
    fun updateImageGridColumns(rotation: Int) {
        val metrics = DisplayMetrics()
        (activity!!.getSystemService("window") as WindowManager).defaultDisplay.getMetrics(metrics)
        albumSubImageFolderAdapter
        if (videoAlbumAdapter != null) videoAlbumAdapter!!.itemSize =
            if (rotation == 1) metrics.widthPixels / 3 else metrics.widthPixels / 9
        albumImageGridView!!.numColumns = if (rotation == 1) 3 else 16
    }

    /**
     * Shows the files of one MediaStore bucket as a grid, with a paste button that copies or moves
     * the file into that folder. The images or videos collection is queried depending on whether
     * the current page's path is an image.
     */
    fun showInsideFileDialog(file: File?, isMove: Boolean, bucketId: String?, title: String?) {
        insideFileDialog = Dialog(activity!!, R.style.MyDialog)
        // Window feature 1 is Window.FEATURE_NO_TITLE, so the dialog shows no system title bar.
        insideFileDialog!!.requestWindowFeature(1)
        insideFileDialog!!.setCancelable(false)
        insideFileDialog!!.setContentView(R.layout.dia_folder_image)
        val imageView = insideFileDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView
        val textView = insideFileDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
        textView.text = title
        textView.visibility = View.VISIBLE
        albumImageGridView = insideFileDialog!!.findViewById<View>(R.id.albumGridView) as GridView
        // Column index 2 of this projection, "_data", is the file path read in the loop below.
        val projection = arrayOf("_id", "_display_name", "_data", "date_added")
        if (isImageFile(currentItem!!.path)) {
            cursor = activity!!.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                "bucket_id =?",
                arrayOf(bucketId),
                null,
            )
        } else {
            cursor = activity!!.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                "bucket_id =?",
                arrayOf(bucketId),
                null,
            )
        }
        // Dereferenced with !!, so a null cursor from the resolver throws. Its row count only
        // sizes the list, which may end up shorter.
        val count = cursor!!.count
        val items = ArrayList<PhotoMedia>(count)
        while (cursor!!.moveToNext()) {
            val path = cursor!!.getString(cursor!!.getColumnIndex(projection[2]))
            try {
                // Rows whose file no longer exists on disk are skipped. For example, 10 rows with
                // 2 missing files give 8 grid items, and an exception for one row is printed
                // without stopping the loop.
                if (File(path).exists()) {
                    val item = PhotoMedia()
                    item.path = path
                    items.add(item)
                }
            } catch (e: Exception) {
                println(e.message)
            }
        }
        // The cursor is closed before the adapter is built, because the items are already copied
        // into the list.
        cursor!!.close()
        // Both branches build the same VideoAlbumAdapter over the same items; only the column
        // update uses the current orientation.
        if (isImageFile(currentItem!!.path)) {
            val adapter: BaseAdapter = VideoAlbumAdapter(activity!!, items)
            albumImageGridView!!.adapter = adapter
            updateImageGridColumns(resources.configuration.orientation)
            adapter.notifyDataSetChanged()
        } else {
            val adapter: BaseAdapter = VideoAlbumAdapter(activity!!, items)
            albumImageGridView!!.adapter = adapter
            updateImageGridColumns(resources.configuration.orientation)
            adapter.notifyDataSetChanged()
        }
        // The key listener code 2 and the back button code 0 tell the shared listener classes
        // which dialog they belong to.
        insideFileDialog!!.setOnKeyListener(KeyDismissListener(this, 2))
        imageView.setOnClickListener(GalleryItemActionListener(this, 0))
        val pasteLayout = insideFileDialog!!.findViewById<View>(R.id.btnPaste) as LinearLayout
        // While paste is offered, picking a grid item is disabled
        if (pasteLayout.visibility == View.VISIBLE) {
            albumImageGridView!!.onItemClickListener = null
        }
        // PasteClickListener receives isMove, so the same dialog serves both copy and move.
        pasteLayout.setOnClickListener(PasteClickListener(this, file, isMove, bucketId, pasteLayout, 3))
        insideFileDialog!!.show()
    }

    /**
     * Lists every image folder as one album tile. The bool flag goes to the item click listener
     * unchanged, with code 0 marking the image variant; the video dialog passes 1.
     */
    fun showImageAlbumDialog(bool: Boolean) {
        albumDialog = Dialog(activity!!, R.style.MyDialog)
        albumDialog!!.requestWindowFeature(1)
        albumDialog!!.setCancelable(false)
        albumDialog!!.setContentView(R.layout.dia_foldergallery)
        val imageView = albumDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView
        val textView = albumDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
        textView.text = resources.getString(R.string.select_image_album)
        textView.visibility = View.VISIBLE
        albumGridView = albumDialog!!.findViewById<View>(R.id.albumGridView) as GridView
        // All image rows are read in one pass, and the rows are grouped by bucket_id in the loop
        // below.
        query = activity!!.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                "_id",
                "bucket_id",
                "bucket_display_name",
                "_data",
            ),
            null,
            null,
            null,
        )
        val arrayList = ArrayList<AlbumInfo>()
        val arrayList2 = ArrayList<String>()
        // A null cursor leaves the album list empty, and the dialog still shows an empty grid.
        if (query != null) {
            while (query!!.moveToNext()) {
                val s = AlbumInfo()
                s.bucketId = query!!.getString(query!!.getColumnIndex("bucket_id"))
                // Only the first row of each bucket creates an album; arrayList2 records the ids
                // already seen. For example, rows from buckets A, A, B give two albums, and A's
                // cover and folder path come from its first row.
                if (!arrayList2.contains(s.bucketId)) {
                    s.bucketName = query!!.getString(query!!.getColumnIndex("bucket_display_name"))
                    s.coverPath = query!!.getString(query!!.getColumnIndexOrThrow("_data"))
                    s.folderPath = File(
                        query!!.getString(query!!.getColumnIndexOrThrow("_data")),
                    ).parent
                    val string = query!!.getString(query!!.getColumnIndex("_id"))
                    val strArr = arrayOfNulls<String>(1)
                    strArr[0] = "" + s.bucketId
                    val arrayList3 = ArrayList<String>()
                    // A second query per new bucket gathers every path in it for the album's paths
                    // list. The !! makes a null cursor from the resolver throw.
                    val query2 = activity!!.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            "_data",
                            "bucket_display_name",
                        ),
                        "bucket_id = ?",
                        strArr,
                        null,
                    )!!
                    // moveToFirst guards the do-while, so an empty cursor adds no paths instead of
                    // reading a missing row.
                    if (query2.moveToFirst()) {
                        val columnIndexOrThrow = query2.getColumnIndexOrThrow("_data")
                        query2.getColumnIndexOrThrow("bucket_display_name")
                        do {
                            arrayList3.add(query2.getString(columnIndexOrThrow))
                        } while (query2.moveToNext())
                    }
                    query2.close()
                    s.paths = arrayList3
                    arrayList.add(s)
                    arrayList2.add(s.bucketId.toString())
                }
            }
            query!!.close()
        }
        val adapter = AlbumAdapter(activity!!, arrayList)
        albumGridView!!.adapter = adapter
        updateAlbumColumns(resources.configuration.orientation)
        albumGridView!!.onItemClickListener =
            AlbumItemClickListener7(arrayList, this, bool, 0)
        // The back button uses PagerClickListener code 3 and the key listener code 0; the video
        // dialog uses 2 and 1.
        imageView.setOnClickListener(PagerClickListener(this, 3))
        albumDialog!!.setOnKeyListener(KeyDismissListener(this, 0))
        albumDialog!!.show()
    }

    /**
     * The video counterpart of showImageAlbumDialog. It queries the Video collection, builds a
     * VideoDialogAdapter, and passes code 1 to the item click listener. Here the back and key
     * listeners are attached before the query runs.
     */
    fun showVideoAlbumDialog(bool: Boolean) {
        albumDialog = Dialog(activity!!, R.style.MyDialog)
        albumDialog!!.requestWindowFeature(1)
        albumDialog!!.setCancelable(false)
        albumDialog!!.setContentView(R.layout.dia_foldergallery)
        val textView = albumDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
        textView.text = resources.getString(R.string.select_video_album)
        textView.visibility = View.VISIBLE
        albumGridView = albumDialog!!.findViewById<View>(R.id.albumGridView) as GridView
        (albumDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView).setOnClickListener(PagerClickListener(this, 2))
        albumDialog!!.setOnKeyListener(KeyDismissListener(this, 1))
        val cursor: Cursor? = activity!!.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                "_id",
                "bucket_id",
                "bucket_display_name",
                "_data",
            ),
            null,
            null,
            null,
        )
        val arrayList = ArrayList<AlbumInfo>()
        val arrayList2 = ArrayList<String>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val s = AlbumInfo()
                s.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"))
                // As in the image dialog, a bucket produces one album from its first row, and a
                // per-bucket query fills in all its paths.
                if (!arrayList2.contains(s.bucketId)) {
                    s.bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"))
                    s.coverPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                    s.folderPath = File(
                        cursor.getString(cursor.getColumnIndexOrThrow("_data")),
                    ).parent
                    val string = cursor.getString(cursor.getColumnIndex("_id"))
                    val strArr = arrayOfNulls<String>(1)
                    strArr[0] = "" + s.bucketId
                    val arrayList3 = ArrayList<String>()
                    val query = activity!!.contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            "_data",
                            "bucket_display_name",
                        ),
                        "bucket_id = ?",
                        strArr,
                        null,
                    )!!
                    // moveToFirst guards the do-while, so a bucket with no matching rows gets an
                    // empty paths list.
                    if (query.moveToFirst()) {
                        val columnIndexOrThrow = query.getColumnIndexOrThrow("_data")
                        do {
                            arrayList3.add(query.getString(columnIndexOrThrow))
                        } while (query.moveToNext())
                    }
                    query.close()
                    s.paths = arrayList3
                    arrayList.add(s)
                    arrayList2.add(s.bucketId.toString())
                }
            }
            cursor.close()
        }
        val adapter: BaseAdapter = VideoDialogAdapter(activity!!, arrayList)
        albumGridView!!.adapter = adapter
        updateAlbumColumns(resources.configuration.orientation)
        adapter.notifyDataSetChanged()
        albumGridView!!.onItemClickListener =
            AlbumItemClickListener7(arrayList, this, bool, 1)
        albumDialog!!.show()
    }

    /**
     * Removes a file from MediaStore and disk. The collection URI is chosen from the MIME type,
     * and API 30 and up goes through the system's delete confirmation instead of deleting
     * directly.
     */
    fun deleteFile(file: File) {
        val contentResolver = activity!!.contentResolver
        var type = contentResolver.getType(Uri.fromFile(file))
        if (type == null) {
            when (file.extension.lowercase(Locale.getDefault())) {
                "avi", "flv", "mkv", "mp4", "mov", "webm" -> {
                    type = "video/*"
                }
                "bmp", "gif", "jpg", "png", "jpeg", "webp" -> {
                    type = "image/*"
                }
            }
        }
        val contentUri: Uri = if (type != null && type.startsWith("image")) {
            MediaStore.Images.Media.getContentUri("external")
        } else if (type != null && type.startsWith("video")) {
            MediaStore.Video.Media.getContentUri("external")
        } else {
            MediaStore.Files.getContentUri("external")
        }

        // Android 11+ requires user consent to delete media owned by other apps
        if (Build.VERSION.SDK_INT >= 30) {
            // The row id comes from getMediaId, looked up by absolute path in the Files
            // collection, and is appended to the collection chosen above.
            val mUriList: MutableList<Uri?> = ArrayList()
            val absolutePath = file.absolutePath
            mUriList.add(
                getMediaId(
                    activity!!,
                    absolutePath,
                ).let { ContentUris.withAppendedId(contentUri, it) },
            )
            val intentsender: IntentSender =
                MediaStore.createDeleteRequest(contentResolver, mUriList).intentSender
            try {
                // Request code 111 returns the user's answer to the activity's onActivityResult.
                // On this path neither the pager list nor the file is touched here.
                activity!!.startIntentSenderForResult(intentsender, 111, null, 0, 0, 0, null)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                // Below API 30 the row is deleted directly by its _data path in the Files
                // collection, whatever type was detected above.
                val selectionArgs = arrayOf(file.absolutePath)
                val contentResolver2 = activity!!.contentResolver
                val queryUri = MediaStore.Files.getContentUri("external")
                contentResolver2.delete(queryUri, "_data=?", selectionArgs)
                // The element at the pager's current position is removed, which assumes the
                // deleted file is the page being viewed.
                mediaPagerAdapter!!.mediaList!!.remove(mediaPagerAdapter!!.mediaList!![getCurrentPosition()])
                ServiceLocator.adapter().notifyDataSetChanged()
                mediaPagerAdapter!!.notifyDataSetChanged()
                // If the file still exists after the row delete, the row is deleted again, the
                // file is removed, both adapters are refreshed, and a media scan is requested for
                // the path. Any exception in this branch is swallowed.
                if (file.exists()) {
                    contentResolver2.delete(queryUri, "_data=?", selectionArgs)
                    file.delete()
                    ServiceLocator.adapter().notifyDataSetChanged()
                    mediaPagerAdapter!!.notifyDataSetChanged()
                    MediaScanHelper.FolderContentlistener1(activity!!, file)
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(file.toString()),
                        null,
                        ScanCompletedListener(5)
                    )
                }
            } catch (ignored: java.lang.Exception) {
            }
        }
    }

    /**
     * The video-only form of deleteFile: on API 30 and up it always targets the Video collection.
     * Below that it removes the current page by index and closes the viewer through resetUi.
     */
    fun deleteVideoFile(file: File?) {
        if (Build.VERSION.SDK_INT >= 30) {
            val mUriList: MutableList<Uri?> = ArrayList()
            val absolutePath = file!!.absolutePath
            mUriList.add(
                ContentUris.withAppendedId(
                    MediaStore.Video.Media.getContentUri("external"),
                    getMediaId(activity!!, absolutePath),
                ),
            )
            val intentsender: IntentSender =
                MediaStore.createDeleteRequest(activity!!.contentResolver, mUriList).intentSender
            try {
                activity!!.startIntentSenderForResult(intentsender, 111, null, 0, 0, 0, null)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                val selectionArgs = arrayOf(file!!.absolutePath)
                val contentResolver = activity!!.contentResolver
                val queryUri = MediaStore.Files.getContentUri("external")
                contentResolver.delete(queryUri, "_data=?", selectionArgs)
                // removeAt uses the pager's current index, so a list shorter than that index
                // throws, and the exception is swallowed by the catch below.
                mediaPagerAdapter!!.mediaList!!.removeAt(pager!!.currentItem)
                resetUi()
                ServiceLocator.adapter().notifyDataSetChanged()
                mediaPagerAdapter!!.notifyDataSetChanged()
                if (file.exists()) {
                    contentResolver.delete(queryUri, "_data=?", selectionArgs)
                    file.delete()
                    resetUi()
                    ServiceLocator.adapter().notifyDataSetChanged()
                    mediaPagerAdapter!!.notifyDataSetChanged()
                    // The rescan here is for the companion's mediaFile, not the file parameter.
                    MediaScanHelper.FolderContentlistener1(activity!!, mediaFile!!)
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(mediaFile.toString()),
                        null,
                        ScanCompletedListener(6)
                    )
                }
            } catch (ignored: java.lang.Exception) {
            }
        }
    }

    /**
     * Copies file to file2 in 1024-byte chunks and then deletes the source with deleteVideoFile,
     * so the result is a move. The UI updates go through runOnUiThread, which posts from a worker
     * thread and runs immediately on the UI thread.
     */
    fun copyVideoFileInstance(file: File, file2: File) {
        try {
            val fileInputStream = FileInputStream(file)
            val fileOutputStream = FileOutputStream(file2)
            val bArr = ByteArray(1024)
            while (true) {
                // read returns -1 at end of stream. A ProgressRunnable is posted after every
                // chunk, so a 5 MB file posts about 5120 of them.
                val read = fileInputStream.read(bArr)
                if (read > 0) {
                    fileOutputStream.write(bArr, 0, read)
                    activity!!.runOnUiThread(ProgressRunnable(27))
                } else {
                    // The output is closed before the scan of the destination is posted, so the
                    // scan sees the finished file. The source is deleted only after both streams
                    // are closed.
                    fileOutputStream.close()
                    activity!!.runOnUiThread(MediaScanRunnable(this, file2, 3))
                    fileInputStream.close()
                    deleteVideoFile(file)
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The general-media counterpart of copyVideoFileInstance: it is the same chunked copy,
     * followed by deleteFile on the source and a MediaScanRunnable with code 2.
     */
    fun copyFileInstance(file: File, file2: File) {
        try {
            val fileInputStream = FileInputStream(file)
            val fileOutputStream = FileOutputStream(file2)
            val bArr = ByteArray(1024)
            while (true) {
                val read = fileInputStream.read(bArr)
                if (read > 0) {
                    fileOutputStream.write(bArr, 0, read)
                    activity!!.runOnUiThread(ProgressRunnable(26))
                } else {
                    fileOutputStream.close()
                    activity!!.runOnUiThread(MediaScanRunnable(this, file2, 2))
                    fileInputStream.close()
                    deleteFile(file)
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the viewer. It restores MainActivity's static chrome that showPage hid, hides this
     * view's own controls, stops the auto-hide timer, and exits the transition animator.
     */
    fun resetUi() {
        MainActivity.toolbar!!.visibility = VISIBLE
        MainActivity.viewSeparator!!.visibility = VISIBLE
        MainActivity.optionLayout!!.visibility = VISIBLE
        MainActivity.adLayout!!.visibility = VISIBLE
        topBar!!.visibility = GONE
        if (hideTimer != null) {
            hideTimer!!.cancel()
            hideTimer!!.purge()
            hideTimer = null
        }
        bottomBar!!.visibility = GONE
        fastview!!.visibility = GONE
        popupMenu!!.visibility = GONE

        // The local copy of the companion reference makes the null check and later calls use the
        // same instance.
        val listAnimator = listAnimator
        if (listAnimator != null) {
            when {
                // exit(false) asks the animator to leave without animating. It is only called when
                // a position was requested or the animator reports ready; otherwise it just logs.
                listAnimator.requestedId != null -> {
                    listAnimator.exit(false)
                }
                listAnimator.isReady() -> {
                    listAnimator.exit(false)
                }
                else -> {
                    Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
                }
            }
        } else {
            Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
        }
    }

    /**
     * Reads the shared companion pager, so it throws if onFinishInflate has not run.
     */
    fun getCurrentPosition(): Int {
        return pager!!.currentItem
    }

    /**
     * Returns the adapter's own list when there is one, so changes to the result change the
     * pager's data. Otherwise it returns a new empty list.
     */
    fun getPagerItems(): List<PhotoMedia> {
        val adapter = mediaPagerAdapter
        if (adapter != null) {
            return adapter.mediaList ?: ArrayList()
        }
        return ArrayList()
    }

    /**
     * Replaces the pager's data with the PhotoMedia entries of the given list; other element types
     * are dropped, and a null list or missing adapter leaves everything unchanged.
     */
    fun setPagerItems(list: ArrayList<Any>?) {
        if (list != null && mediaPagerAdapter != null) {
            val mediaItems = ArrayList<PhotoMedia>()
            try {
                // toList copies the list first, so the filter loop walks a snapshot. If the source
                // is modified during that copy, the exception is logged and the items gathered so
                // far are kept.
                for (item in list.toList()) {
                    if (item is PhotoMedia) {
                        mediaItems.add(item)
                    }
                }
            } catch (e: ConcurrentModificationException) {
                Log.e("PagerAnimation", "ConcurrentModificationException in setPagerItems", e)
            }
            val adapter = mediaPagerAdapter!!
            adapter.mediaList = mediaItems
            adapter.notifyDataSetChanged()
            // With the viewer open the pager keeps its index, so after a delete it shows the next
            // file with no page change: that page is bound here as PageChangeListener binds one.
            if (adapter.count > getCurrentPosition()) showPage(getCurrentPosition())
        }
    }

    fun setShowView(show: Boolean) {
    }

    fun setVisibleFirst(visible: Boolean) {
    }

    /**
     * The companion object holds state shared by all instances and by the listener classes that
     * take this view. Whichever instance inflates last owns the pager, adapter, bars and animator.
     */
    companion object {
        @JvmField var favOffIcon: ImageView? = null
        @JvmField var favOnIcon: ImageView? = null
        @JvmField var pager: CustomViewPager? = null
        @JvmField var mediaPagerAdapter: PagerAdapter? = null
        var thumbnailAdapter: ThumbnailAdapter? = null

        public var showInsideFileDialog_dummy: Int = 0

        var nameText: TextView? = null
        var pagerState: PagerEventHandler? = null
        var newFileName: String? = null
        var mediaFile: File? = null
        var fileEditRecord: MediaInfo? = null
        var activityDialog: BottomSheetDialog? = null
        var newName: String? = null
        @JvmField var topBar: RelativeLayout? = null

        /**
         * Cancelled, purged and cleared by toggleSlideshow and resetUi.
         */
        @JvmField var hideTimer: Timer? = null

        @JvmField var bottomBar: LinearLayout? = null
        @JvmField var popupMenu: RelativeLayout? = null
        /**
         * setupPager calls enter on it with a position, and resetUi calls exit.
         */
        @JvmField var listAnimator: ViewsTransitionAnimator<Int>? = null

        @JvmStatic
        fun isImageFile(path: String?): Boolean {
            if (path != null) {
                val lowercase: String = path.lowercase(Locale.getDefault())
                return lowercase.endsWith(".jpg", false) ||
                        lowercase.endsWith(".jpeg", false) ||
                        lowercase.endsWith(".png", false) ||
                        lowercase.endsWith(".gif", false)
            }
            return false
        }

        @JvmStatic
        fun getMediaItem(i: Int): PhotoMedia? {
            return if (mediaPagerAdapter != null) {
                mediaPagerAdapter!!.getItem(i)
            } else {
                mediaPagerAdapter?.notifyDataSetChanged()
                null
            }
        }

        /**
         * Looks up a MediaStore row id by file path in the Files collection. It returns 0 when no
         * row matches, and with several matches the last row read wins. The cursor is not closed
         * here, and a null cursor throws on the !!.
         */
        public fun getMediaId(context: Context?, str2: String?): Long {
            var id: Long = 0

            val contentUri = MediaStore.Files.getContentUri("external")
            val selectionArgs = arrayOf(str2)
            val query = context!!.contentResolver
                .query(contentUri, arrayOf("_id"), "_data=?", selectionArgs, null)
            while (query!!.moveToNext()) {
                id = query.getString(query.getColumnIndex("_id")).toLong()
            }

            return id
        }
    }
}
