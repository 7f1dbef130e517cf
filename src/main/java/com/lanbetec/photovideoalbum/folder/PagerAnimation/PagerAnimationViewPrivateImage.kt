/*
 * Shows media full-screen in a pager and wires the toolbar, bottom bar and popup actions for the
 * page shown. While an item is bound, it hides PrivateLockActivity's header and separator and
 * LockFragment's lock view, and exitViewer shows them again. onFinishInflate must run first: it
 * inflates the layout and fills the companion-object views (pager, bars, popup, name text,
 * favorite icons) that bindPagerItem, exitViewer and the static helpers read. Copy and move go
 * through showAlbumDialog or showVideoAlbumDialog, which fold MediaStore rows into albums, and
 * then through showAlbumImageDialog, which lists one album and hands the paste to
 * PasteClickListener. Copies stream the file in 1 KB chunks and then delete the source through
 * deleteMediaFile or deleteVideoFile. On Android R and later those ask the user through a
 * MediaStore delete request; before R they delete the row and file directly and drop the current
 * entry from GlobalHolder.imageItems.
 */
package com.lanbetec.photovideoalbum.folder.PagerAnimation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
import android.content.res.Configuration
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.provider.MediaStore.Images
import android.provider.MediaStore.Video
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

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.AlbumAdapter
import com.lanbetec.photovideoalbum.AlbumInfo
import com.lanbetec.photovideoalbum.AlbumItemClickListener5
import com.lanbetec.photovideoalbum.AudioPlayerHolder
import com.lanbetec.photovideoalbum.CustomViewPager
import com.lanbetec.photovideoalbum.KeyDismissListener
import com.lanbetec.photovideoalbum.MediaScanRunnable
import com.lanbetec.photovideoalbum.CopyProgressRunnable
import com.lanbetec.photovideoalbum.FavoriteDatabase
import com.lanbetec.photovideoalbum.ImageClickListener
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity
import com.lanbetec.photovideoalbum.LockFragment
import com.lanbetec.photovideoalbum.MediaInfo
import com.lanbetec.photovideoalbum.MediaScanHelper
import com.lanbetec.photovideoalbum.OnPagerListener
import com.lanbetec.photovideoalbum.PagerEventHandler
import com.lanbetec.photovideoalbum.PagerAdapter
import com.lanbetec.photovideoalbum.GalleryActionClickListener
import com.lanbetec.photovideoalbum.PagerAnimationClickHandler
import com.lanbetec.photovideoalbum.PasteClickListener
import com.lanbetec.photovideoalbum.PhotoMedia
import com.lanbetec.photovideoalbum.GlobalHolder
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.ScanCompletedListener
import com.lanbetec.photovideoalbum.SlideshowRunnable
import com.lanbetec.photovideoalbum.ThumbnailAdapter
import com.lanbetec.photovideoalbum.VideoAlbumAdapter
import com.lanbetec.photovideoalbum.VideoDialogAdapter
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.Timer

/**
 * A RelativeLayout built from XML with a context and attributes. Most view references live in the
 * companion object, so every instance shares the pager, bars and icons, and the last one inflated
 * overwrites them.
 */
class PagerAnimationViewPrivateImage(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * Read once when the view is constructed, from the Slideshow preferences file under key
     * Slideshow, with 0 when unset. A later change to the preference is not seen by this instance.
     */
    var slideshow_value = context.getSharedPreferences("Slideshow", Context.MODE_PRIVATE).getInt("Slideshow", 0)
    var slideshowTime = 3
    var timeOut = 3
    lateinit var slideshowRunnable: Runnable
    var favMediaDatabase: FavoriteDatabase? = null
    /**
     * Set by bindPagerItem to the item bound last. showAlbumImageDialog uses its path to choose
     * between the image and video tables, so it is null until a page has been bound.
     */
    var currentItem: PhotoMedia? = null
    var delpos = 0
    lateinit var slideShowHandler: Handler
    /**
     * A second handler the slideshow runnable may be posted to. toggleSlideshow removes the
     * runnable from it and then clears the reference.
     */
    var handlernew: Handler? = null
    var slideShowDuration: Int = 3000
    /**
     * toggleSlideshow reads this to choose between stopping the slideshow (true) and fading the
     * bars in (false). Within toggleSlideshow it is only ever reset to false.
     */
    var slideShowRunning = false
    var pagerListener: PagerEventHandler? = null
    var onPagerListenerListener: OnPagerListener? = null
    var videofile: File? = null
    var first: Boolean = true
    var lastPage = 0
    var progressTag: String? = null
    var activity: Activity? = null
    var progressDeleteImage: ProgressDialog? = null
    var progressDeleteVideo: ProgressDialog? = null
    var progressLockImage: ProgressDialog? = null
    var progressLockVideo: ProgressDialog? = null
    var albumAdapter: AlbumAdapter? = null
    var animatedRecyclerView: RecyclerView? = null
    var CONTENT_URI_PHOTO: Uri? = null
    var CONTENT_URI_VIDEO: Uri? = null
    var dialog_count = 0
    var pagerToolbar: Toolbar? = null
    var str: String? = null
    var str2: String = ""
    var strvideo: String? = null

    var btn_back: ImageView? = null
    var img_rotate: ImageView? = null
    var img_details: ImageView? = null
    var img_more_option: ImageView? = null
    var mainView: View? = null
    @JvmField var fullBackground: View? = null
    @JvmField var fastview: RecyclerView? = null
    var ll_share: LinearLayout? = null
    var ll_hide: LinearLayout? = null
    var txt_hide: TextView? = null
    var img_hide: ImageView? = null
    var ll_edit: LinearLayout? = null
    var ll_delete: LinearLayout? = null
    var ll_favorite: RelativeLayout? = null
    var ll_info: LinearLayout? = null
    var ll_details: ImageView? = null
    var ll_fav: RelativeLayout? = null
    var ll_setWallpaper: ImageView? = null

    var ll_rename: LinearLayout? = null
    var ll_copy_to: LinearLayout? = null
    var ll_move_to: LinearLayout? = null
    var ll_set_as_wallpaper: LinearLayout? = null
    var ll_hide_popup: LinearLayout? = null
    var ll_open_with: LinearLayout? = null
    var ll_orientation: LinearLayout? = null
    var ll_print: LinearLayout? = null
    var ll_slideshow: LinearLayout? = null
    var lineview: View? = null

    var albumDialog: Dialog? = null
    var albumGridView: GridView? = null
    var albumImageGridView: GridView? = null

    var albumSubImageFolderAdapter: VideoAlbumAdapter? = null
    var videoAlbumAdapter: VideoAlbumAdapter? = null
    var videoDialogAdapter: VideoDialogAdapter? = null

    var insideFileDialog: Dialog? = null
    /**
     * Holds the all-images cursor of showAlbumDialog. cursor below holds the bucket cursor of
     * showAlbumImageDialog, and each is closed after its rows are read.
     */
    var query: Cursor? = null
    var cursor: Cursor? = null

    /**
     * Throws while mediaPager is still null, that is before onFinishInflate. The pre-R delete
     * paths use this value as the index of the entry to drop from GlobalHolder.imageItems.
     */
    val currentPosition: Int
        get() = mediaPager!!.currentItem

    init {
        first = true
        lastPage = 0
        // Handler() binds to the looper of the constructing thread, which is the UI thread for an
        // inflated view. The slideshow runnable posted to it therefore runs there.
        slideShowHandler = Handler()
        slideshowRunnable = SlideshowRunnable(this, 17)
    }

    /**
     * Shows the bars and the thumbnail strip again but never opens the popup. If the popup is
     * visible it is closed, so showing the controls leaves the menu shut.
     */
    fun showControls() {
        topBarLayout!!.visibility = View.VISIBLE
        bottomBarLayout!!.visibility = View.VISIBLE
        fastview!!.visibility = View.VISIBLE
        if (popupMenuLayout!!.visibility == View.VISIBLE) {
            popupMenuLayout!!.visibility = View.GONE
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden views give up their layout space. Each !!
     * throws if onFinishInflate has not run yet.
     */
    fun hideControls() {
        bottomBarLayout!!.visibility = View.GONE
        fastview!!.visibility = View.GONE
        topBarLayout!!.visibility = View.GONE
        popupMenuLayout!!.visibility = View.GONE
    }

    fun setShowView(b: Boolean) {}
    fun setVisibleFirst(b: Boolean) {}


    /**
     * The layout is inflated with attachToRoot false, so every lookup goes through mainView, and
     * the tree joins this layout only at the final addView. This is also where the companion
     * fields are assigned, so a later instance replaces them for all code that reads them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Keeps the display awake for as long as this view is shown in a window.
        keepScreenOn = true
        favMediaDatabase = FavoriteDatabase(context)
        mainView = (LayoutInflater.from(context).inflate(R.layout.pager_animation_view, this, false))
        fullBackground = mainView!!.findViewById(R.id.demo_full_background)
        mediaPager = mainView!!.findViewById(R.id.demo_pager)
        bottomBarLayout = mainView!!.findViewById(R.id.ll_bottom)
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
        fileNameText = mainView!!.findViewById(R.id.txt_name)
        img_rotate = mainView!!.findViewById(R.id.img_rotate)
        img_details = mainView!!.findViewById(R.id.img_details)
        img_more_option = mainView!!.findViewById(R.id.img_more_option)
        topBarLayout = mainView!!.findViewById(R.id.rl_top)
        popupMenuLayout = mainView!!.findViewById(R.id.rl_popup_menu)
        ll_rename = mainView!!.findViewById(R.id.ll_rename)
        ll_copy_to = mainView!!.findViewById(R.id.ll_copy_to)
        ll_move_to = mainView!!.findViewById(R.id.ll_move_to)
        ll_set_as_wallpaper = mainView!!.findViewById(R.id.ll_set_as_wallpaper)
        ll_hide_popup = mainView!!.findViewById(R.id.ll_hide_popup)
        // The popup's Hide row runs the hide action the bottom bar holds for the page shown,
        // closing the popup as the other rows do.
        ll_hide_popup!!.setOnClickListener { popupMenuLayout!!.visibility = GONE; ll_hide!!.performClick() }
        ll_open_with = mainView!!.findViewById(R.id.ll_open_with)
        ll_orientation = mainView!!.findViewById(R.id.ll_orientation)
        ll_print = mainView!!.findViewById(R.id.ll_print)
        ll_slideshow = mainView!!.findViewById(R.id.ll_slideshow)
        lineview = mainView!!.findViewById(R.id.view)
        // The label and icon are set once here, not per page, so every item in this viewer shows
        // the unhide wording and the unlock icon.
        txt_hide!!.text = resources.getString(R.string.unhide)
        img_hide!!.setImageResource(R.drawable.ic_unlock_fill)

        addView(mainView)
    }


    /**
     * Only the orientation decides the count: 3 columns in portrait and 9 otherwise, including an
     * undefined orientation. albumGridView must already have been found by one of the album
     * dialogs, or the !! throws.
     */
    fun updateAlbumColumns(orientation: Int) {
        val dm = DisplayMetrics()
        val windowManager = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)

        val cols = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            3
        } else {
            9
        }
        albumGridView!!.numColumns = cols
    }

    /**
     * Sets cell size and column count separately. In portrait, a 1080-pixel-wide screen gives
     * itemSize 1080 / 3 = 360 and 3 columns. In landscape, a width of 2400 gives 2400 / 9 = 266
     * after integer truncation, with 16 columns. The size is set only while videoAlbumAdapter is
     * non-null.
     */
    fun updateImageColumns(orientation: Int) {
        val dm = DisplayMetrics()
        val windowManager = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)

        if (videoAlbumAdapter != null) {
            val screenWidth = dm.widthPixels
            videoAlbumAdapter!!.itemSize = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth / 3
            } else {
                screenWidth / 9
            }
        }
        albumImageGridView!!.numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 16
    }

   /**
    * Builds the image-album picker for copy or move. isMoveOperation is only passed on to
    * AlbumItemClickListener5, which handles a tap on an album. The dialog cannot be cancelled, so
    * the back key is left to KeyDismissListener and the back button to PagerAnimationClickHandler.
    */
   fun showAlbumDialog(isMoveOperation: Boolean) {
       albumDialog = Dialog(activity!!, R.style.MyDialog).apply {
           requestWindowFeature(Window.FEATURE_NO_TITLE)

       }

       albumDialog!!.setCancelable(false)
       albumDialog!!.setContentView(R.layout.dia_foldergallery)

       val btnBack = albumDialog!!.findViewById<ImageView>(R.id.btnBack_glry)
       val titleTextView = albumDialog!!.findViewById<TextView>(R.id.toolbarTitle)
       titleTextView.text = resources.getString(R.string.select_image_album)
       titleTextView.visibility = View.VISIBLE

       albumGridView = albumDialog!!.findViewById<GridView>(R.id.albumGridView)


       // Passing no selection returns one row per image on the external volume. The loop below
       // then folds these rows into albums by bucket.
       query = activity!!.contentResolver.query(
           MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
           arrayOf(
               MediaStore.MediaColumns._ID,
               MediaStore.Images.ImageColumns.BUCKET_ID,
               MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
               MediaStore.MediaColumns.DATA
           ),
           null,
           null,
           null
       )
       val albums = ArrayList<AlbumInfo>()
       // Holds the bucket IDs already turned into albums, and contains() is a linear scan. For
       // example, rows in buckets A, A, B give two AlbumInfo entries, and A's cover and folder
       // come from its first row.
       val bucketId = ArrayList<String>()

       if (query != null) {
           while (query!!.moveToNext()) {
               val ul = AlbumInfo()
               ul.bucketId = query!!.getString(query!!.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))
               if (!bucketId.contains(ul.bucketId)) {
                   ul.bucketName = query!!.getString(query!!.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                   ul.coverPath = query!!
                       .getString(query!!.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))

                   // folderPath is the parent directory of that first file. For example,
                   // /storage/emulated/0/DCIM/Camera/x.jpg gives /storage/emulated/0/DCIM/Camera.
                   ul.folderPath = File(
                       query!!
                           .getString(query!!.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                   ).parent
                   val id = query!!.getString(query!!.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                   val selectionArgs = arrayOf("${ul.bucketId}")
                   val paths = java.util.ArrayList<String>()
                   // A second query runs once per new bucket and lists every image in it,
                   // asserting that the cursor is non-null. Its DATA values fill paths in cursor
                   // order.
                   val cursor2 = activity!!.contentResolver.query(
                       MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                       arrayOf(MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME),
                       "${MediaStore.Images.ImageColumns.BUCKET_ID} = ?",
                       selectionArgs,
                       null
                   )
                   // A false moveToFirst, meaning an empty bucket, leaves paths empty. The
                   // do-while reads the row before advancing, so a single-row bucket still adds
                   // its one path.
                   if (cursor2!!.moveToFirst()) {
                       val columnIndex = cursor2.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                       val bucketColumnIndex = cursor2.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
                       do {
                           val imagePath = cursor2.getString(columnIndex)

                           paths.add(imagePath)
                       } while (cursor2.moveToNext())
                   }
                   cursor2.close()
                   ul.paths = paths
                   albums.add(ul)
                   // The ID is recorded only after the album is built. Later rows of the same
                   // bucket are then skipped by the contains check.
                   bucketId.add(ul.bucketId.toString())
               }
           }
           query!!.close()
       }

       val albumAdapter = AlbumAdapter(activity!!, albums)
       albumGridView!!.adapter = albumAdapter

       // Reads albumGridView, so this call must follow the lookup above. It uses the orientation
       // of the current configuration.
       updateAlbumColumns(resources.configuration.orientation)

       // The same albums list backs both the adapter and the click handler, so a tapped position
       // maps to the album shown there. The last argument is 0 here and 1 in the video picker.
       albumGridView!!.onItemClickListener = AlbumItemClickListener5(albums as ArrayList<Any>, this, isMoveOperation,0)
       btnBack.setOnClickListener(
           PagerAnimationClickHandler(
               this,2
           )
       )

       albumDialog!!.setOnKeyListener(KeyDismissListener(this,0))

       albumDialog!!.show()
   }

    /**
     * The video version of showAlbumDialog. It uses the same bucket grouping over the video table
     * and shows the result through VideoDialogAdapter. The back key and back button handlers are
     * attached before the grid is filled.
     */
    fun showVideoAlbumDialog(isMoveOperation: Boolean) {
        albumDialog = Dialog(activity!!, R.style.MyDialog).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        albumDialog!!.setCancelable(false)
        albumDialog!!.setContentView(R.layout.dia_foldergallery)

        val toolbarTitle = albumDialog!!.findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = resources.getString(R.string.select_video_album)
        toolbarTitle.visibility = View.VISIBLE
        albumGridView = albumDialog!!.findViewById(R.id.albumGridView)


        val btnBack = albumDialog!!.findViewById<ImageView>(R.id.btnBack_glry)
        btnBack.setOnClickListener(PagerAnimationClickHandler(this,3))

        albumDialog!!.setOnKeyListener(KeyDismissListener(this,1))



        // Unlike the image picker, this cursor is a local and is not kept in a field. It is closed
        // after the loop only when the query returned a cursor.
        val videoCursor = activity!!.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA
            ),
            null,
            null,
            null
        )

        val albums = ArrayList<AlbumInfo>()
        val bucketId = ArrayList<String>()

        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {
                val ul = AlbumInfo()
                ul.bucketId = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID))
                // Follows the same first-row rule as the image picker: a bucket's name, cover and
                // folder path all come from its first video row.
                if (!bucketId.contains(ul.bucketId)) {
                    ul.bucketName = videoCursor
                        .getString(videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME))
                    ul.coverPath = videoCursor
                        .getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                    ul.folderPath = File(
                        videoCursor
                            .getString(videoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                    ).parent
                    val id = videoCursor.getString(
                        videoCursor
                            .getColumnIndex(MediaStore.Video.VideoColumns._ID)
                    )
                    val selectionArgs = arrayOf("${ul.bucketId}")
                    val paths = java.util.ArrayList<String>()
                    val cursor2 = activity!!.contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            MediaStore.MediaColumns.DATA,
                            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
                        ),
                        "${MediaStore.Video.VideoColumns.BUCKET_ID} = ?",
                        selectionArgs,
                        null
                    )
                    if (cursor2!!.moveToFirst()) {
                        val columnIndex = cursor2.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                        do {
                            val imagePath = cursor2.getString(columnIndex)
                            paths.add(imagePath)
                        } while (cursor2.moveToNext())
                    }
                    cursor2.close()
                    ul.paths = paths
                    albums.add(ul)
                    bucketId.add(ul.bucketId.toString())
                }
            }
            videoCursor.close()
        }

        val albumAdapter1 = VideoDialogAdapter(activity!!, albums)
        albumGridView!!.adapter = albumAdapter1

        updateAlbumColumns(resources.configuration.orientation)

        // The list was filled before the adapter was created. This call asks the grid to draw it
        // with the column count just set.
        albumAdapter1.notifyDataSetChanged()
        albumGridView!!.onItemClickListener = AlbumItemClickListener5(albums as ArrayList<Any>, this, isMoveOperation,1)

        albumDialog!!.show()
    }

   /**
    * Reverses bindPagerItem's hiding of the three lock views, stops any slideshow timer, hides
    * every control and then closes the pager through listAnimator. The lock views are static and
    * asserted non-null, so this throws if PrivateLockActivity or LockFragment has not set them.
    */
   fun exitViewer() {
        LockFragment.lockView!!.visibility = View.VISIBLE
        PrivateLockActivity.header!!.visibility = View.VISIBLE
        PrivateLockActivity.viewsep!!.visibility = View.VISIBLE
        topBarLayout!!.visibility = View.GONE
       // cancel stops any further runs and purge drops cancelled tasks from the timer queue.
       // Nulling the field lets toggleSlideshow and later exits see that no timer is running.
       if (slideshowTimer != null) {
           slideshowTimer!!.cancel()
           slideshowTimer!!.purge()
           slideshowTimer = null
       }
        bottomBarLayout!!.visibility = View.GONE
        fastview!!.visibility = View.GONE
        popupMenuLayout!!.visibility = View.GONE

        // exit(false) is called when an item id has been requested or the animator is ready. With
        // neither, or with no animator at all, nothing closes the pager and only an error is
        // logged.
        listAnimator?.let { animator ->
            if (animator.requestedId != null) {
                animator.exit(false)
            } else if (animator.isReady) {
                animator.exit(false)
            }
            else {
                Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
            }
        } ?: run {
            Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
        }
    }
    @SuppressLint("SetTextI18n")
    fun bindPagerItem(position: Int) {
        favMediaDatabase = FavoriteDatabase(context)
        PrivateLockActivity.header!!.visibility = View.GONE
        PrivateLockActivity.viewsep!!.visibility = View.GONE
        LockFragment.lockView!!.visibility = View.GONE
        currentItem = getItemAt(position)

        fileNameText!!.text = File(currentItem!!.path).name
        // Exactly one of the two favorite icons stays visible, depending on whether the database
        // contains the current item.
        if (favMediaDatabase!!.containsMedia(currentItem!!)) {
            favOffIcon!!.visibility = View.GONE
            favOnIcon!!.visibility = View.VISIBLE
        } else {
            favOffIcon!!.visibility = View.VISIBLE
            favOnIcon!!.visibility = View.GONE
        }

        if (!isImagePath(currentItem!!.path)) {
            (pagerAdapter!!.getViewHolder(position) as AudioPlayerHolder).thumbnail.setImageResource(R.drawable.bg_main_activity_white1)
        }

        // Edit and print follow isImagePath. photo.JPG shows both, while clip.mp4 and also
        // photo.webp hide them, because only jpg, jpeg, png and gif count as images.
        if (isImagePath(currentItem!!.path)) {
            ll_edit!!.visibility = View.VISIBLE
            ll_print!!.visibility = View.VISIBLE
        } else {
            ll_edit!!.visibility = View.GONE
            ll_print!!.visibility = View.GONE
        }
        // Listeners are replaced on every bind. The share listener captures position; the
        // bottom-bar listeners below capture only this view.
        ll_share!!.setOnClickListener(ImageClickListener(this,position,4))

        ll_hide!!.setOnClickListener(
            GalleryActionClickListener(
                this,1
            )
        )

        ll_edit!!.setOnClickListener(
            GalleryActionClickListener(
                this,2
            )
        )
        ll_delete!!.setOnClickListener(
            GalleryActionClickListener(
                this,3
            )
        )
        ll_favorite!!.setOnClickListener(
            GalleryActionClickListener(
                this,4
            )
        )
        ll_info!!.setOnClickListener(
            GalleryActionClickListener(
                this,5
            )
        )
    }


    /**
     * Keeps only the PhotoMedia elements, so [PhotoMedia, String, PhotoMedia] becomes a two-item
     * list. A null list or a missing adapter leaves the pager as it was.
     */
    fun setPagerItems(items: ArrayList<Any>?) {
        if (items != null) {
            if (pagerAdapter != null) {
                val list = ArrayList<PhotoMedia>()
                for (item in items) {
                    if (item is PhotoMedia) {
                        list.add(item)
                    }
                }
                pagerAdapter!!.mediaList = list
                pagerAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns the adapter's mediaList cast to List, or a new empty list while there is no adapter.
     */
    fun getPagerItems(): List<PhotoMedia> {
        return if (pagerAdapter != null) {
            pagerAdapter!!.mediaList as List<PhotoMedia>
        } else {
            ArrayList()
        }
    }
    /**
     * Removes pending slideshowRunnable posts from both handlers first, so neither branch leaves
     * one queued. When the slideshow is running, this marks it stopped, shows the controls and
     * cancels the timer. Otherwise it fades in the bottom bar and thumbnail strip and leaves
     * slideShowRunning false.
     */
    fun toggleSlideshow() {
        slideShowHandler.removeCallbacks(slideshowRunnable)
        handlernew?.removeCallbacks(slideshowRunnable)
        handlernew = null
        if (slideShowRunning) {
            if (handlernew != null) {
                mediaPager!!.setScrollDurationFactor(1.0)
                handlernew?.removeCallbacksAndMessages(null)
            }
            slideShowRunning = false
            showControls()
            if (slideshowTimer != null) {
                slideshowTimer!!.cancel()
                slideshowTimer!!.purge()
                slideshowTimer = null
            }
        } else {
            // Cancelling any running animation and resetting alpha to 0 before animating to 1
            // makes each fade start from transparent, even if an earlier fade was half done.
            bottomBarLayout!!.animate().cancel()
            bottomBarLayout!!.alpha = 0f
            bottomBarLayout!!.visibility = View.VISIBLE
            bottomBarLayout!!.animate()
                .alpha(1f)
                .setListener(null)
                .setInterpolator(DecelerateInterpolator())
                .start()
            fastview!!.animate().cancel()
            fastview!!.alpha = 0f
            fastview!!.visibility = View.VISIBLE
            fastview!!.animate()
                .alpha(1f)
                .setListener(null)
                .setInterpolator(DecelerateInterpolator())
                .start()

        }
    }

    /**
     * Streams source into dest in 1024-byte chunks and posts a progress runnable to the UI thread
     * after each chunk. After the output is closed it posts a media scan of dest. read returns -1
     * at end of file, and the > 0 test stops the loop there. Any exception is printed, and the
     * remaining steps, including the final deletes, are skipped.
     */
    fun copyFile(source: File, dest: File) {
        try {
            val `in`: InputStream = FileInputStream(source)
            val out: OutputStream = FileOutputStream(dest)
            val buffer = ByteArray(1024)
            var length: Int
            while (`in`.read(buffer).also { length = it } > 0) {
                out.write(buffer, 0, length)
                activity!!.runOnUiThread(CopyProgressRunnable(9))
            }
            out.close()
            activity!!.runOnUiThread(MediaScanRunnable(this, dest, 2))
            `in`.close()
            // Deleting the source right after copying is what turns this copy into a move; on
            // Android R and later that delete only asks the user for consent and returns at once.
            // The vault file sits in app storage, out of the media store's reach: delete it here.
            source.delete()
            deleteMediaFile(source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun deleteMediaFile(file: File?) {
        val contentResolver: ContentResolver = activity!!.contentResolver
        val path: String?
        val contentUri: Uri?
        val contentUri2: Uri
        var mimeType = contentResolver.getType(Uri.fromFile(file))
        if (mimeType == null) {
            val ext = file!!.extension.lowercase(Locale.getDefault())
            when (ext) {
                "avi" -> mimeType = "video/*"
                "bmp" -> mimeType = "image/*"
                "flv" -> mimeType = "video/*"
                "gif" -> mimeType = "image/*"
                "jpg" -> mimeType = "image/*"
                "mkv" -> mimeType = "video/*"
                "mp4" -> mimeType = "video/*"
                "mov" -> mimeType = "video/*"
                "png" -> mimeType = "image/*"
                "jpeg" -> mimeType = "image/*"
                "webm" -> mimeType = "video/*"
                "webp" -> mimeType = "image/*"
            }
        }
        if (mimeType != null && mimeType.startsWith("image")) {
            contentUri = Images.Media.getContentUri("external")
        } else if (mimeType != null && mimeType.startsWith("video")) {
            contentUri = Video.Media.getContentUri("external")
        } else {
            contentUri = MediaStore.Files.getContentUri("external")
        }

        // On Android R and later the file is not deleted here. createDeleteRequest builds a system
        // consent prompt, which is started with request code 111, and its outcome arrives in the
        // activity's onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val editList: MutableList<Uri> = java.util.ArrayList()
            path = file?.absolutePath
            // getMediaIdByPath returns 0 when no row has this path, and the request then names id
            // 0 under the chosen table.
            val itemUri: Uri = ContentUris.withAppendedId(contentUri, getMediaIdByPath(activity!!, path!!))
            editList.add(itemUri)
            val deleteRequest = MediaStore.createDeleteRequest(contentResolver, editList)
            try {
                activity!!.startIntentSenderForResult(
                    deleteRequest.intentSender,
                    111, null, 0, 0, 0, null
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            // Before R, the row is deleted through the generic files table whatever type was
            // picked above. Any exception in this branch ends it silently.
            try {
                val where = MediaStore.MediaColumns.DATA + "=?"
                val selectionArgs = arrayOf(file?.absolutePath)
                val cr: ContentResolver = activity!!.contentResolver
                contentUri2 = MediaStore.Files.getContentUri("external")

                // This first delete drops the MediaStore row by its data path, and the current
                // pager item is then removed from the shared list if the file is gone from disk.
                cr.delete(contentUri2, where, selectionArgs)
                if (!file!!.exists()) GlobalHolder.imageItems!!.remove(GlobalHolder.imageItems!![currentPosition])
                FolderAllImageActivity.mediaAdapter!!.refresh()
                pagerAdapter!!.notifyDataSetChanged()

                // When the file is still on disk, the current entry was not removed above, so this
                // branch removes it; any exception from the removals is ignored.
                if (file!!.exists()) {
                    cr.delete(contentUri2, where, selectionArgs)
                    file.delete()
                    // remove(element) drops the first entry equal to the item at currentPosition,
                    // whereas deleteVideoFile removes by index.
                    GlobalHolder.imageItems!!.remove(GlobalHolder.imageItems!![currentPosition])
                    FolderAllImageActivity.mediaAdapter!!.refresh()
                    pagerAdapter!!.notifyDataSetChanged()
                    // After the deletions, the folder content listener is told about the file, and
                    // a scan of its old path is requested with the result reported to
                    // ScanCompletedListener.
                    MediaScanHelper.FolderContentlistener1(activity!!, file)
                    MediaScannerConnection.scanFile(
                        context,
                        arrayOf(file.toString()),
                        null, ScanCompletedListener(7)
                    )
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Follows the same two paths as deleteMediaFile but always uses the video table on R and
     * later, and before R it removes by mediaPager's current index. The R branch asserts that file
     * is non-null; before R, a null file ends the branch inside the try.
     */
    fun deleteVideoFile(file: File?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            var path: String
            val editList: MutableList<Uri> = java.util.ArrayList()
            path = file!!.absolutePath
            val contentUri = Video.Media.getContentUri("external")

            val itemUri: Uri = ContentUris.withAppendedId(
                contentUri, getMediaIdByPath(activity!!,
                    path
                )
            )
            editList.add(itemUri)
            val resolver: ContentResolver = activity!!.contentResolver
            val deleteRequest = MediaStore.createDeleteRequest(resolver, editList)
            try {
                activity!!.startIntentSenderForResult(
                    deleteRequest.intentSender,
                    111,
                    null,
                    0,
                    0,
                    0,
                    null
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            val cr: ContentResolver
            val uri: Uri
            val selectionArgs: Array<String?>
            val where: String
            try {
                where = MediaStore.MediaColumns.DATA + "=?"
                selectionArgs = arrayOf(file!!.absolutePath)
                cr = activity!!.contentResolver
                uri = MediaStore.Files.getContentUri("external")

                cr.delete(uri, where, selectionArgs)
                // If the row delete has already removed the file, the entry at the current index
                // is dropped and the viewer closes before the adapters refresh.
                if (!file.exists()) {
                    GlobalHolder.imageItems!!.removeAt(mediaPager!!.currentItem)
                    // close the viewer
                    exitViewer()
                }


                FolderAllImageActivity.mediaAdapter!!.refresh()
                pagerAdapter!!.notifyDataSetChanged()

                // If the file is still on disk after the row delete, the row delete is repeated,
                // the file is deleted directly and the entry is removed at the current index.
                if (file.exists()) {
                    cr.delete(uri, where, selectionArgs)
                    file.delete()
                    GlobalHolder.imageItems!!.removeAt(mediaPager!!.currentItem)
                    // close the viewer
                    exitViewer()

                    FolderAllImageActivity.mediaAdapter!!.refresh()
                    pagerAdapter!!.notifyDataSetChanged()
                    // The listener and the scan receive the companion's currentFile rather than
                    // the file parameter. A null currentFile throws here, and the catch below ends
                    // the step.
                    MediaScanHelper.FolderContentlistener1(activity!!, currentFile!!)

                    MediaScannerConnection.scanFile(
                        context, arrayOf(
                            currentFile.toString()
                        ), null, ScanCompletedListener(8)
                    )
                }
            } catch (ignored: Exception) {
            }
        }
    }


    /**
     * Static state shared by every instance and read by the listener and runnable classes.
     * onFinishInflate and bindPagerItem fill it, so it holds the views of the most recently
     * inflated viewer.
     */
    companion object {
        @JvmField var pagerAdapter: PagerAdapter? = null
        @JvmField
        var popupMenuLayout: RelativeLayout? = null
        /**
         * The timer of a running slideshow. Both exitViewer and toggleSlideshow cancel it, purge
         * it and set it to null.
         */
        var slideshowTimer: Timer? = null
        @JvmField var bottomBarLayout: LinearLayout?=null
        var listAnimator: ViewsTransitionAnimator<Int>?=null

        var lastSavedPosition = 0
        var activeTask: MediaInfo?=null
        var  mediaPager: CustomViewPager?=null
        var fileNameText: TextView? = null
        var detailsDialog: BottomSheetDialog? = null
        var currentPath:String?=null
        var currentFile:File ?=null
        var albumItemProvider: ThumbnailAdapter? = null
        @JvmField var topBarLayout: RelativeLayout? = null
        var currentTitle: String? = null
        @JvmField
        var favOffIcon: ImageView? = null
        var favOnIcon: ImageView? = null

        @JvmStatic
        fun getItemAt(position: Int): PhotoMedia? {
            if (pagerAdapter != null) {
                return pagerAdapter!!.getItem(position)
            } else {
                pagerAdapter!!.notifyDataSetChanged()
                return null
            }
        }
        @JvmStatic
        fun isImagePath(path: String?): Boolean {
            if (path != null) {
                val lower = path.lowercase(Locale.getDefault())
                return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(
                    ".gif"
                )
            }
            return false
        }
        /**
         * Looks the path up in the generic files table and returns the _ID of the last matching
         * row, parsed from its string form. With no match the loop never runs and 0 is returned.
         * The cursor is asserted non-null.
         */
        fun getMediaIdByPath(context: Context?, path: String?): Long {
            @SuppressLint("Recycle") val cursor = context!!.contentResolver.query(
                MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.MediaColumns._ID),
                MediaStore.MediaColumns.DATA + "=?", arrayOf(path), null
            )
            var id:Long = 0
            while (cursor!!.moveToNext()) {
                @SuppressLint("Range")
               val  _id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                 id = _id.toLong()

            }
            return id
        }
        /**
         * Opens the inner picker for one album: sel is the bucket ID to list and strVALUE is the
         * title. pathToMove and isMoveOperation go unchanged to the paste button's listener. The
         * table is chosen from the type of the bound item, so bindPagerItem must have run first.
         */
        fun showAlbumImageDialog(
            view: PagerAnimationViewPrivateImage,
            pathToMove: File,
            isMoveOperation: Boolean,
            sel: String,
            strVALUE: String
        ) {
            view.insideFileDialog = Dialog(view.activity!!, R.style.MyDialog).apply {
                requestWindowFeature(1)
            }

            view.insideFileDialog!!.setCancelable(false)
            view.insideFileDialog!!.setContentView(R.layout.dia_folder_image)



            val btnBack = view.insideFileDialog!!.findViewById<ImageView>(R.id.btnBack_glry)
            val titleTextView = view.insideFileDialog!!.findViewById<TextView>(R.id.toolbarTitle)
            titleTextView.text = strVALUE
            titleTextView.visibility = View.VISIBLE

            view.albumImageGridView = view.insideFileDialog!!.findViewById<GridView>(R.id.albumGridView)

            val projection = arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED
            )
            if (isImagePath(view.currentItem!!.path)) {
                view.cursor = view.activity!!.contentResolver.query(
                   Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    "bucket_id =?",
                    arrayOf(sel),
                    null
                )
            } else {
                view.cursor = view.activity!!.contentResolver.query(
                    Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    "bucket_id =?",
                    arrayOf(sel),
                    null
                )
            }
            // The capacity is the row count, but only paths that exist on disk become PhotoMedia
            // entries. A media-store row whose file is gone is skipped, and an exception from the
            // File check is printed and skipped.
            val imagesinsideInnerFile = java.util.ArrayList<PhotoMedia>(
                view.cursor!!.count
            )

            while (view.cursor!!.moveToNext()) {
                val  absolutePathOfImage =  view.cursor!!.getString(
                    view.cursor!!.getColumnIndex(
                        projection[2]
                    )
                )
                try {
                    val file = File(absolutePathOfImage)
                    if (file.exists()) {
                        val media = PhotoMedia()
                        media.path = absolutePathOfImage
                        imagesinsideInnerFile.add(media)
                    }
                } catch (e: java.lang.Exception) {
                    println(e.message)
                }
            }
            view.cursor!!.close()
            // Both branches build a VideoAlbumAdapter over the same list and size the grid the
            // same way. Only the table queried above differs.
            if (isImagePath(view.currentItem!!.path)) {
                val subImageAdapter = VideoAlbumAdapter(view.activity!!, imagesinsideInnerFile)
                view.albumImageGridView!!.adapter = subImageAdapter
                view.updateImageColumns(view.resources.configuration.orientation)

                subImageAdapter.notifyDataSetChanged()
            } else {
                val videoAdapter = VideoAlbumAdapter(view.activity!!, imagesinsideInnerFile)
                view.albumImageGridView!!.adapter = videoAdapter
                view.updateImageColumns(view.resources.configuration.orientation)

                videoAdapter.notifyDataSetChanged()
            }

            view.insideFileDialog!!.setOnKeyListener(
                KeyDismissListener(
                    view,2
                )
            )

            btnBack.setOnClickListener(
                GalleryActionClickListener(
                    view,0
                )
            )


            // If the inflated layout already shows the paste button, taps on the grid are
            // disabled, which leaves paste as the only action in this dialog.
            val btnPaste = view.insideFileDialog!!.findViewById<LinearLayout>(R.id.btnPaste)
            if (btnPaste.visibility == View.VISIBLE) {
                view.albumImageGridView!!.onItemClickListener = null
            }


            btnPaste.setOnClickListener(PasteClickListener(view,pathToMove,isMoveOperation,sel,btnPaste,6))

            view.insideFileDialog!!.show()
        }
        /**
         * A static version of copyFile: the same 1 KB copy loop and scan of dest, followed by
         * deleteVideoFile on the source. On R and later that delete asks the user; before R it
         * deletes directly. Any exception, including one from the delete, is printed and ends the
         * method.
         */
        fun copyFileAndRefresh(view: PagerAnimationViewPrivateImage, source: File, dest: File) {
            try {
                val `in`: InputStream = FileInputStream(source)
                val out: OutputStream = FileOutputStream(dest)
                val buffer = ByteArray(1024)
                var length: Int
                while (`in`.read(buffer).also { length = it } > 0) {
                    out.write(buffer, 0, length)
                    view.activity!!.runOnUiThread(CopyProgressRunnable(10))
                }
                out.close()
                view.activity!!.runOnUiThread(MediaScanRunnable(view, dest, 3))
                `in`.close()

                view.deleteVideoFile(source)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }




    }
}
