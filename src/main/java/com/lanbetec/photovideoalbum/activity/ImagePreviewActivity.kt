/*
 * Shows one photo or video at a time in a swipeable pager, with a thumbnail strip and a bottom bar
 * of actions, and does the file work those actions need. onCreate reads the tapped path and the
 * calling screen's name from the Intent, picks the matching shared media list, and wires each
 * control to a numbered listener object that calls back into the public members here. The list,
 * pager, adapter and bars live in the companion object, so those listeners can reach them and they
 * outlive any one instance. Deletes and renames that need the user's consent go out as requests
 * and finish in onActivityResult, which edits mediaList and refreshes the pager.
 */
package com.lanbetec.photovideoalbum.activity

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.lanbetec.photovideoalbum.CustomViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.ActivityPreviewBinding
import com.lanbetec.photovideoalbum.AlbumAdapter
import com.lanbetec.photovideoalbum.AllFilesFragment
import com.lanbetec.photovideoalbum.AlbumInfo
import com.lanbetec.photovideoalbum.AlbumItemClickListener2
import com.lanbetec.photovideoalbum.AppPreferences
import com.lanbetec.photovideoalbum.AppUtils
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.CancelClickListener2
import com.lanbetec.photovideoalbum.DeferredAction
import com.lanbetec.photovideoalbum.DeleteMediaHolder
import com.lanbetec.photovideoalbum.DialogButtonListener
import com.lanbetec.photovideoalbum.KeyDismissListener
import com.lanbetec.photovideoalbum.DialogUtils
import com.lanbetec.photovideoalbum.ExecutorHolder
import com.lanbetec.photovideoalbum.FavoriteDatabase
import com.lanbetec.photovideoalbum.MediaInfo
import com.lanbetec.photovideoalbum.FileMoveCallback
import com.lanbetec.photovideoalbum.GestureListener
import com.lanbetec.photovideoalbum.ImagePagerAdapter
import com.lanbetec.photovideoalbum.ImageTrashFragment
import com.lanbetec.photovideoalbum.MediaUtils
import com.lanbetec.photovideoalbum.PageChangeListener
import com.lanbetec.photovideoalbum.PasteClickListener
import com.lanbetec.photovideoalbum.PhotoMedia
import com.lanbetec.photovideoalbum.PreviewActionListener
import com.lanbetec.photovideoalbum.PreviewCallback
import com.lanbetec.photovideoalbum.PreviewTouchListener
import com.lanbetec.photovideoalbum.GlobalHolder
import com.lanbetec.photovideoalbum.ProgressRunnable
import com.lanbetec.photovideoalbum.ServiceLocator
import com.lanbetec.photovideoalbum.SlideshowRunnable2
import com.lanbetec.photovideoalbum.StoragePaths
import com.lanbetec.photovideoalbum.ThumbnailAdapter
import com.lanbetec.photovideoalbum.VideoAlbumAdapter
import com.lanbetec.photovideoalbum.VideoDeleteHolder
import com.lanbetec.photovideoalbum.VideoDialogAdapter
import com.lanbetec.photovideoalbum.VideoPrivateHolder
import com.lanbetec.photovideoalbum.VideoTrashHolder
import com.lanbetec.photovideoalbum.ViewClickListener
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.NumberFormat

class ImagePreviewActivity : BaseActivity() {
    /**
     * Horizontal strip of thumbnails under the pager. It is bound in onCreate to thumbnailAdapter,
     * which shares the same mediaList object as the pager.
     */
    var thumbnailRecycler: RecyclerView? = null
    @JvmField var thumbnailAdapter: ThumbnailAdapter? = null

    @JvmField var utilityHelper: SlideshowRunnable2? = null

    /**
     * Index into mediaList of the item being shown. It starts from the "currenrtPosition" extra,
     * and in AllFilesFragment mode it is recomputed after filtering. Deletes, renames and request
     * codes 123 and 124 remove or replace the entry at this index.
     */
    var currentIndex = 0
    lateinit var gestureDetector: GestureDetector
    lateinit var mediaHelper: AppPreferences
    var favoriteManager: FavoriteDatabase? = null

    /**
     * Name of the calling screen, taken from the "activityname" extra. onCreate compares it with
     * fixed strings to choose the source list, and to decide which buttons and bars are shown.
     */
    var activityName = "null"

    var rotateButton: ImageView? = null
    var detailsButton: LinearLayout? = null
    var moreOptionButton: ImageView? = null
    var shareButton: LinearLayout? = null
    var hideButton: LinearLayout? = null
    var unsecureButton: LinearLayout? = null
    var editButton: LinearLayout? = null
    var deleteButton: LinearLayout? = null
    var favoriteLayout: RelativeLayout? = null
    var favOffIcon: ImageView? = null
    var favOnIcon: ImageView? = null
    var renameText: TextView? = null

    var copyToText: TextView? = null
    var moveToText: TextView? = null


    var setWallpaperText: TextView? = null
    var openToText: TextView? = null
    var orientationText: TextView? = null
    var printText: TextView? = null
    var slideShowText: TextView? = null
    var printButton: LinearLayout? = null

    /**
     * Built by hand in onCreate from the inflated root plus seven child views. It must be assigned
     * before onPause, onResume or onActivityResult read it.
     */
    lateinit var binding : ActivityPreviewBinding

    /**
     * Checked against "1" for images and "3" for videos by the folder dialog and the security
     * dialog. Any other value skips both branches in those methods.
     */
    @JvmField var mediaType: String? = null
    /**
     * Full path of the tapped file from the "imagePath" extra. onCreate takes the title and the
     * file extension from it.
     */
    @JvmField var mediaPath: String? = null

    /**
     * onActivityResult dismisses this after a successful rename, so it must have been shown before
     * request code 10 returns.
     */
    var moreDialog: BottomSheetDialog? = null

    /**
     * Static state shared with the listener classes. Because it lives in the companion, mediaList
     * and the views below keep their last values when a new instance starts.
     */
    companion object {
        /**
         * Items paged through, expected to be PhotoMedia. onCreate mostly assigns a holder's list
         * directly with no copy, so removeAt and set calls here also change that holder's list.
         */
        @JvmField
        var mediaList: ArrayList<Any?> = ArrayList()
        @JvmField
        var pendingMediaList: ArrayList<Any?> = ArrayList()
        @JvmField
        var bottomBar: LinearLayout? = null
        /**
         * Static so the listener and helper classes can read the page being shown. Set only when
         * mediaList is non-empty in onCreate.
         */
        @JvmField
        var viewPager: CustomViewPager? = null
        @JvmField
        var headerView: RelativeLayout? = null
        @JvmField
        var handler: Handler? = null
        /**
         * Pager adapter over mediaList. Every removal from mediaList is followed by
         * notifyDataSetChanged on this adapter.
         */
        @JvmField
        var previewAdapter: ImagePagerAdapter? = null
        @JvmField
        var popupMenuLayout: RelativeLayout? = null
        /**
         * Same value as the literal 111 that deleteImageFile and deleteVideoFile pass to
         * startIntentSenderForResult. onActivityResult matches on that literal.
         */
        @JvmField
        val deleteRequestCode = 111
        /**
         * onActivityResult shows the success toast only when this code comes back with resultCode
         * 1.
         */
        @JvmField
        val wallpaperRequestCode = 112

        /**
         * Opens a full-screen folder view for one bucket, used as the paste target of a copy or
         * move. It queries MediaStore for the bucket's rows, keeps only paths that still exist on
         * disk, and shows them in a grid with the same adapter class for images and videos. It
         * then hands the file, the move flag and the bucket id to the paste button's listener.
         */
        @JvmStatic
        fun handleAlbumSelected(activity: ImagePreviewActivity, mediaFile: File, isMoveOperation: Boolean, folderPath: String, folderName: String) {
            activity.folderDialog = BottomSheetDialog(activity, R.style.MyDialog)
            activity.folderDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            activity.folderDialog!!.setCancelable(false)
            activity.folderDialog!!.setContentView(R.layout.dia_folder_image)
            val btnBack = activity.folderDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView
            val toolbarTitle = activity.folderDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
            toolbarTitle.text = folderName
            toolbarTitle.visibility = View.VISIBLE
            activity.mediaGridView = activity.folderDialog!!.findViewById<View>(R.id.albumGridView) as GridView
            // Only DATA, at index 2, is read below. The other columns are fetched but not used in
            // the list.
            val columns = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED
            )
            // "1" queries image rows and "3" queries video rows. Both filter on bucket_id, with
            // folderPath used as that id.
            if (activity.mediaType == "1") {
                activity.videoCursor = activity.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "bucket_id =?", arrayOf(folderPath), null
                )
            } else if (activity.mediaType == "3") {
                activity.videoCursor = activity.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, "bucket_id =?", arrayOf(folderPath), null
                )
            }

            // Sized to the row count, although rows whose file is gone are dropped. For example,
            // 10 rows with 2 missing files give 8 items.
            val list = ArrayList<Any?>(activity.videoCursor!!.count)

            // A file is skipped if File.exists is false. An exception for one row is printed and
            // the loop carries on with the next row.
            while (activity.videoCursor!!.moveToNext()) {
                val itemPath =
                    activity.videoCursor!!.getString(activity.videoCursor!!.getColumnIndex(columns[2]))
                try {
                    val itemFile = File(itemPath)
                    if (itemFile.exists()) {
                        val photoMedia = PhotoMedia()
                        photoMedia.path = itemPath
                        list.add(photoMedia)
                    }
                } catch (e: Exception) {
                    println(e.message)
                }
            }
            activity.videoCursor!!.close()

            // The list goes to imageAdapter or videoAdapter according to mediaType.
            // updatePreviewGridColumns then sets the cell size on whichever adapters exist, and
            // sets 4 or 16 columns.
            if (activity.mediaType == "1") {
                activity.imageAdapter = VideoAlbumAdapter(activity, list)
                activity.mediaGridView!!.adapter = activity.imageAdapter
                activity.updatePreviewGridColumns(activity.resources.configuration.orientation)

                activity.imageAdapter!!.notifyDataSetChanged()
            } else if (activity.mediaType == "3") {
                activity.videoAdapter = VideoAlbumAdapter(activity, list)
                activity.mediaGridView!!.adapter = activity.videoAdapter
                activity.updatePreviewGridColumns(activity.resources.configuration.orientation)

                activity.videoAdapter!!.notifyDataSetChanged()
            }

            // Key code 2 of KeyDismissListener and action code 2 of PreviewActionListener are the
            // ones tied to this folder dialog. The album dialogs use 0 and 1.
            activity.folderDialog!!.setOnKeyListener(KeyDismissListener(activity, 2))
            btnBack.setOnClickListener(PreviewActionListener(activity, 2))

            val pasteButton = activity.folderDialog!!.findViewById<View>(R.id.btnPaste) as LinearLayout
            // When the paste button is already showing, grid taps are cleared, so picking a
            // thumbnail does nothing while paste is offered.
            if (pasteButton.visibility == View.VISIBLE) {
                activity.mediaGridView!!.onItemClickListener = null
            }
            // The listener gets the file, the copy-or-move flag and the bucket id. Mode 0 is the
            // one this method uses.
            pasteButton.setOnClickListener(PasteClickListener(activity, mediaFile, isMoveOperation, folderPath, pasteButton, 0))
            activity.folderDialog!!.show()
        }

        /**
         * Shows a bottom sheet asking whether to set a security lock. Its width is 80 percent of
         * the visible window frame, and its title depends on mediaType.
         */
        @JvmStatic
        fun showSecurityLockDialog(activity: ImagePreviewActivity) {
            val securityDialog = BottomSheetDialog(activity)
            securityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The visible display frame leaves out the system bars. For a 1080-pixel-wide frame
            // the dialog is set to 864 pixels wide.
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            val window = securityDialog.window!!
            val bottomSheet = DialogUtils.setContent(0, window, securityDialog, R.layout.dialog_security, R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            // The sheet container above is made transparent so only the dialog layout's own
            // background shows.
            DialogUtils.styleWindow(securityDialog, 2, R.color.transperent)
                .setLayout((rect.width() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT) // width & height
            val titleText = securityDialog.findViewById<View?>(R.id.txt_title) as TextView
            // Only "1" and "3" set a title. Any other mediaType keeps the text from the layout.
            if (activity.mediaType == "1") {
                titleText.text = activity.resources.getString(R.string.set_security_lock_photos)
            } else if (activity.mediaType == "3") {
                titleText.text = activity.resources.getString(R.string.set_security_lock_videos)
            }
            (securityDialog.findViewById<View?>(R.id.btn_yes) as TextView)
                .setOnClickListener(DialogButtonListener(securityDialog, 5))
            (securityDialog.findViewById<View?>(R.id.btn_no) as TextView)
                .setOnClickListener(DialogButtonListener(securityDialog, 6))
            // Yes and No go to DialogButtonListener codes 5 and 6, with the dialog passed in.
            securityDialog.show()
        }

        /**
         * Copies sourceFile into destinationFile in 1024-byte chunks. After each chunk it posts
         * ProgressRunnable(7) to the UI thread, then posts FileMoveCallback codes 3 for the
         * destination and 4 for the source, and ends with onBackPressed.
         */
        @JvmStatic
        fun moveFileToHidden(activity: ImagePreviewActivity, sourceFile: File, destinationFile: File) {
            try {
                val fis = FileInputStream(sourceFile)
                val fos = FileOutputStream(destinationFile)
                val buffer = ByteArray(1024)
                var bytesRead: Int
                // read returns -1 at end of file, which ends the loop. A 5000-byte file takes four
                // full chunks and one of 904 bytes, so five progress posts.
                while (fis.read(buffer).also { bytesRead = it } > 0) {
                    fos.write(buffer, 0, bytesRead)
                    activity.runOnUiThread(ProgressRunnable(7))
                }
                // The output stream is closed before callback 3 is posted, so the copied bytes are
                // flushed by the time the UI thread handles the destination.
                fos.close()
                activity.runOnUiThread(FileMoveCallback(activity, destinationFile, 3))
                fis.close()
                activity.runOnUiThread(FileMoveCallback(activity, sourceFile, 4))
                // onBackPressed runs on the calling thread, after both callbacks have only been
                // queued. It also hides popupMenuLayout.
                activity.onBackPressed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same chunked copy as moveFileToHidden, for the reverse direction. The codes are
         * ProgressRunnable(8), then FileMoveCallback 5 for the destination and 6 for the source,
         * and it ends with onBackPressed.
         */
        @JvmStatic
        fun moveFileFromHidden(activity: ImagePreviewActivity, sourceFile: File, destinationFile: File) {
            try {
                val fis = FileInputStream(sourceFile)
                val fos = FileOutputStream(destinationFile)
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (fis.read(buffer).also { bytesRead = it } > 0) {
                    fos.write(buffer, 0, bytesRead)
                    activity.runOnUiThread(ProgressRunnable(8))
                }
                fos.close()
                activity.runOnUiThread(FileMoveCallback(activity, destinationFile, 5))
                fis.close()
                activity.runOnUiThread(FileMoveCallback(activity, sourceFile, 6))
                activity.onBackPressed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Grid adapter of the folder dialog when mediaType is "1". videoAdapter below holds the same
     * adapter class for "3", and updatePreviewGridColumns sizes cells on whichever is not null.
     */
    @JvmField var imageAdapter: VideoAlbumAdapter? = null
    var videoAdapter: VideoAlbumAdapter? = null
    var pendingSelectMode = 0
    var pendingTitle: String? = null
    var pendingPath: String? = ""
    @JvmField
    var imageUri: Uri? = null
    @JvmField
    var videoUri: Uri? = null

    /**
     * Rename state: fileEditTarget, originalFile, newPath and newFileName must be set before a
     * rename request with code 10 is started. onActivityResult reads all four with !! and sets
     * renamedFile.
     */
    var fileEditTarget: MediaInfo? = null
    var originalFile: File? = null
    var newPath: String? = null
    var newFileName: String? = null
    var tempFile: File? = null
    var renamedFile: File? = null
    /**
     * Hidden video directory chosen by API level in onCreate. Being lateinit, reading it before
     * onCreate runs throws.
     */
    lateinit var videoFolderPath: String

    var lineView: View? = null
    /**
     * folderDialog belongs to handleAlbumSelected, and albumDialog to the two album pickers. Each
     * opening replaces the stored reference.
     */
    @JvmField var folderDialog: BottomSheetDialog? = null
    @JvmField var albumDialog: BottomSheetDialog? = null
    @JvmField var mediaGridView: GridView? = null
    var imageCursor: Cursor? = null
    /**
     * Cursors kept as fields. handleAlbumSelected reuses videoCursor for both image and video
     * queries, and closes it after reading.
     */
    var videoCursor: Cursor? = null

    fun setLineview(view: View?) {
        lineView = view
    }

    /**
     * Same four columns as the local array in handleAlbumSelected. It is exposed as a field for
     * other classes.
     */
    @JvmField val projection = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.DISPLAY_NAME,
        MediaStore.Files.FileColumns.DATA,
        MediaStore.Files.FileColumns.DATE_ADDED
    )



    @SuppressLint("WrongThread")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_image_preview, null, false)

        // Every view the layout is expected to contain must be present
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Each lookup throws NullPointerException naming the resource if the view is absent. Only
        // the seven kept in vals go into the binding.
        val btnBackView = requireChild<ImageView>(R.id.btn_back)
        requireChild<RecyclerView>(R.id.fastview)
        requireChild<RelativeLayout>(R.id.fav)
        requireChild<ImageView>(R.id.fav_off)
        requireChild<ImageView>(R.id.fav_on)
        requireChild<ImageView>(R.id.img_brightness_glry)
        requireChild<ImageView>(R.id.img_brightness_select_glry)
        requireChild<ImageView>(R.id.img_delete)
        requireChild<LinearLayout>(R.id.img_details)
        requireChild<ImageView>(R.id.img_edit)
        requireChild<ImageView>(R.id.img_hide)
        requireChild<ImageView>(R.id.img_more_option)
        requireChild<ImageView>(R.id.img_rotate)
        requireChild<LinearLayout>(R.id.lin_more_glry)
        requireChild<LinearLayout>(R.id.linearLayout3)
        requireChild<LinearLayout>(R.id.ll_bottom)
        requireChild<LinearLayout>(R.id.ll_delete)
        requireChild<LinearLayout>(R.id.ll_edit)
        requireChild<RelativeLayout>(R.id.ll_favorite)
        requireChild<LinearLayout>(R.id.ll_hide)
        requireChild<LinearLayout>(R.id.ll_imgvdo_layout_glry)
        requireChild<LinearLayout>(R.id.ll_print)
        requireChild<LinearLayout>(R.id.ll_share)
        requireChild<LinearLayout>(R.id.ll_unsecure)
        requireChild<PagerAnimationViewAllfile>(R.id.pagerAnimationView)
        val relPlayLayout = requireChild<RelativeLayout>(R.id.rel_play)
        requireChild<RelativeLayout>(R.id.rl_popup_menu)
        requireChild<RelativeLayout>(R.id.rl_toolbar)
        val videoEditingLayout = requireChild<RelativeLayout>(R.id.rl_videoEditing)
        requireChild<TextView>(R.id.txt_Copy_Path_glry)
        requireChild<TextView>(R.id.txt_copy_to)
        requireChild<TextView>(R.id.txt_del_glry)
        requireChild<TextView>(R.id.txt_delete)
        requireChild<TextView>(R.id.txt_detail_glry)
        requireChild<TextView>(R.id.txt_edit)
        requireChild<TextView>(R.id.txt_edit_glry)
        requireChild<TextView>(R.id.txt_favorite)
        requireChild<TextView>(R.id.txt_hide)
        requireChild<TextView>(R.id.txt_hide_to_glry)
        requireChild<TextView>(R.id.txt_ImageEffect_glry)
        requireChild<LinearLayout>(R.id.txt_max_brightness_glry)
        requireChild<TextView>(R.id.txt_move_to)
        val nameText = requireChild<TextView>(R.id.txt_name)
        requireChild<TextView>(R.id.txt_open_to)
        requireChild<TextView>(R.id.txt_orientation)
        requireChild<TextView>(R.id.txt_print)
        requireChild<TextView>(R.id.txt_rename)
        requireChild<TextView>(R.id.txt_resize_to_glry)
        requireChild<TextView>(R.id.txt_secure_glry)
        requireChild<TextView>(R.id.txt_Set_as_wallpaper)
        requireChild<TextView>(R.id.txt_share)
        requireChild<TextView>(R.id.txt_share_glry)
        requireChild<TextView>(R.id.txt_SlideShow)
        requireChild<TextView>(R.id.txt_unsecure_glry)
        val videoPlayer = requireChild<VideoView>(R.id.videoView)
        val dividerView = requireChild<View>(R.id.view)

        // The root must be a LinearLayout for this cast. setContentView follows, so the
        // findViewById calls below search this same tree.
        binding = ActivityPreviewBinding(root as LinearLayout, btnBackView, relPlayLayout, videoEditingLayout, nameText, videoPlayer, dividerView)
        setContentView(root)

        // Let the status bar draw its own background
        val statusWindow = BaseActivity.activity.window
        // The flags are set on BaseActivity.activity's window, not looked up through this
        // activity's own getWindow.
        statusWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        statusWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // finish only schedules the close. The code below still runs and reads the intent.
        if (intent==null){
            finish()
        }

        favoriteManager = FavoriteDatabase(this)
        mediaHelper = AppPreferences(this)
        // From API 30 the external-volume URI comes from getContentUri(VOLUME_EXTERNAL). Older
        // levels use the EXTERNAL_CONTENT_URI constant.
        imageUri =  if (Build.VERSION.SDK_INT >= 30) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        videoUri = if (Build.VERSION.SDK_INT >= 30) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        // mediaPath is used with !! further down, so the caller must supply "imagePath".
        mediaPath = intent.getStringExtra("imagePath")
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        intent.getIntExtra("totalimage", 0)
        currentIndex = intent.getIntExtra("currenrtPosition", 0)
        // !! makes "activityname" required. A missing extra throws here.
        activityName = intent.getStringExtra("activityname")!!
        mediaType = intent.getStringExtra("")
        intent.getStringExtra("bucketid")

        popupMenuLayout = findViewById(R.id.rl_popup_menu)
        rotateButton = findViewById(R.id.img_rotate)
        detailsButton = findViewById(R.id.img_details)
        moreOptionButton = findViewById(R.id.img_more_option)
        shareButton = findViewById(R.id.ll_share)
        hideButton = findViewById(R.id.ll_hide)
        unsecureButton = findViewById(R.id.ll_unsecure)
        editButton = findViewById(R.id.ll_edit)
        deleteButton = findViewById(R.id.ll_delete)
        favoriteLayout = findViewById(R.id.ll_favorite)

        // bottomBar and headerView are companion fields, so the listener classes can show or hide
        // them.
        bottomBar = findViewById(R.id.ll_bottom)
        headerView = findViewById(R.id.rl_toolbar)


        val shareLabel = findViewById<TextView>(R.id.txt_share)
        val hideLabel = findViewById<TextView>(R.id.txt_hide)
        val editLabel = findViewById<TextView>(R.id.txt_edit)
        val deleteLabel = findViewById<TextView>(R.id.txt_delete)


        val shareIcon = findViewById<ImageView>(R.id.img_share)
        val hideIcon = findViewById<ImageView>(R.id.img_hide)
        val editIcon = findViewById<ImageView>(R.id.img_edit)
        val deleteIcon = findViewById<ImageView>(R.id.img_delete)


        favOffIcon = findViewById<ImageView>(R.id.fav_off)
        favOnIcon = findViewById<ImageView>(R.id.fav_on)

        renameText = findViewById<TextView>(R.id.txt_rename)
        copyToText = findViewById<TextView>(R.id.txt_copy_to)
        moveToText = findViewById<TextView>(R.id.txt_move_to)
        setWallpaperText = findViewById<TextView>(R.id.txt_Set_as_wallpaper)
        openToText = findViewById<TextView>(R.id.txt_open_to)
        orientationText = findViewById<TextView>(R.id.txt_orientation)
        printText = findViewById<TextView>(R.id.txt_print)
        slideShowText = findViewById<TextView>(R.id.txt_SlideShow)
        printButton = findViewById<LinearLayout>(R.id.ll_print)
        lineView = findViewById<View>(R.id.view)
        thumbnailRecycler = findViewById(R.id.fastview)

        // Below API 30 the hidden image folder is a StoragePaths location. From 30 it is
        // .PhotoGallery/Image under the app's filesDir. mkdirs runs only when the folder is
        // missing, and its result is not checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val rootPath = StoragePaths.hiddenImagePath
            val rootDir = File(rootPath)
            if (!rootDir.exists()) {
                rootDir.mkdirs()
            }
        } else {
            val rootPath = filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Image"
            val rootDir = File(rootPath)
            if (!rootDir.exists()) {
                rootDir.mkdirs()
            }
        }
        // Same API split for the hidden video folder. The chosen path is also kept in
        // videoFolderPath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            videoFolderPath = StoragePaths.hiddenVideoPath
            val videoDir = File(videoFolderPath)
            if (!videoDir.exists()) {
                videoDir.mkdirs()
            }
        } else {
            videoFolderPath = filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video"
            val videoDir = File(videoFolderPath)
            if (!videoDir.exists()) {
                videoDir.mkdirs()
            }
        }

        // Trash folder for images: StoragePaths.trashImagePath below API 30, else .Trash/Image
        // under filesDir.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val trashImagePath = StoragePaths.trashImagePath
            val trashImageDir = File(trashImagePath)
            if (!trashImageDir.exists()) {
                trashImageDir.mkdirs()
            }
        } else {
            val trashImagePath = filesDir.toString() + File.separator + ".Trash" + File.separator + "Image"
            val trashImageDir = File(trashImagePath)
            if (!trashImageDir.exists()) {
                trashImageDir.mkdirs()
            }
        }
        // videoFolderPath keeps the hidden video directory set above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val trashVideoPath = StoragePaths.trashVideoPath
            val trashVideoDir = File(trashVideoPath)
            if (!trashVideoDir.exists()) {
                trashVideoDir.mkdirs()
            }
        } else {
             // From API 30 this is the app-internal .Trash/Video directory.
            val trashVideoPath = filesDir.toString() + File.separator + ".Trash" + File.separator + "Video"
            val trashVideoDir = File(trashVideoPath)
            if (!trashVideoDir.exists()) {
                trashVideoDir.mkdirs()
            }
        }



        val tvName = mediaPath!!.substring(mediaPath!!.lastIndexOf("/") + 1)
            (binding.txtName as TextView).text = tvName
        // mediaPath must contain a dot. Otherwise lastIndexOf returns -1 and substring throws.
        val ext = mediaPath!!.substring(mediaPath!!.lastIndexOf("."))
        // The extension is compared only in all-lowercase or all-uppercase forms. For example,
        // ".jpg" and ".PNG" match, while ".Jpg" or ".webp" fall to the video branch, which hides
        // edit and shows the video editing layout.
        if (ext.endsWith(".jpg") || ext.endsWith(".JPG") || ext.endsWith(".jpeg") || ext.endsWith(
                ".JPEG"
            ) || ext.endsWith(".png") || ext.endsWith(".PNG") || ext.endsWith(".gif") || ext.endsWith(
                ".GIF"
            )
        ) {
            editButton!!.visibility = View.VISIBLE
            // Screens coming from ImageDeleteFragment hide the bottom bar and the thumbnail strip.
            // Every other screen shows both.
            if (activityName == "ImageDeleteFragment") {
                bottomBar!!.setVisibility(View.GONE)
                thumbnailRecycler!!.visibility = View.GONE
            }else{
                bottomBar!!.setVisibility(View.VISIBLE)
                thumbnailRecycler!!.visibility = View.VISIBLE
            }
        } else {
            editButton!!.visibility = View.GONE
            (binding.rlVideoEditing as RelativeLayout).visibility = View.VISIBLE
            if (activityName == "VideoDeleteFragment") {
                bottomBar!!.setVisibility(View.GONE)
                thumbnailRecycler!!.visibility = View.GONE
            }else{
                bottomBar!!.setVisibility(View.VISIBLE)
                thumbnailRecycler!!.visibility = View.VISIBLE
            }
        }
        // Each known caller maps to the list it was showing. If none matches, mediaList keeps
        // whatever the companion held before.
        if (activityName == "InnerImageSelectActivity") {
            moreOptionButton!!.visibility = View.VISIBLE
            mediaList = ExecutorHolder.loadedImages as ArrayList<Any?>
        } else if (activityName  == "AllFilesFragment") {
            moreOptionButton!!.visibility = View.VISIBLE
            mediaList = ArrayList()
            // AllFilesFragment's list may hold more than PhotoMedia, so only PhotoMedia items are
            // copied, and currentIndex is reset to the match of mediaPath. For example, [x, A, y,
            // B] with mediaPath equal to B's path gives [A, B] and index 1.
            var i = 0
            val size = ExecutorHolder.mediaList.size
            while (i < size) {
                if (ExecutorHolder.mediaList[i] is PhotoMedia) {
                    mediaList.add(ExecutorHolder.mediaList[i] as PhotoMedia)
                    // If two items share the path, the later one wins. If none matches, the index
                    // from the intent stays.
                    if ((mediaList[mediaList.size - 1] as PhotoMedia).path.equals(mediaPath)) {
                        currentIndex = mediaList.size - 1
                    }
                }
                i++
            }
        } else if (activityName == "InnerVideoSelectActivity") {
            mediaList = ExecutorHolder.loadedVideos as ArrayList<Any?>
            moreOptionButton!!.visibility = View.VISIBLE
        } else if (activityName  == "ImagePrivateFragment") {
            // The private, trash and delete screens swap the hide button for the unsecure button.
            moreOptionButton!!.visibility = View.VISIBLE
            hideButton!!.visibility = View.GONE
            unsecureButton!!.visibility = View.VISIBLE
            mediaList = GlobalHolder.imageItems!! as ArrayList<Any?>
        } else if (activityName  == "VideoPrivateFragment") {

            moreOptionButton!!.visibility = View.VISIBLE
            hideButton!!.visibility = View.GONE
            unsecureButton!!.visibility = View.VISIBLE
            mediaList = VideoPrivateHolder.mediaList as ArrayList<Any?>
        } else if (activityName  == "ImageTrashFragment") {

            moreOptionButton!!.visibility = View.VISIBLE
            hideButton!!.visibility = View.GONE
            unsecureButton!!.visibility = View.VISIBLE
            mediaList = ImageTrashFragment.unusedList!! as ArrayList<Any?>
        } else if (activityName  == "VideoTrashFragment") {

            moreOptionButton!!.visibility = View.VISIBLE
            hideButton!!.visibility = View.GONE
            unsecureButton!!.visibility = View.VISIBLE
            mediaList = VideoTrashHolder.videoList as ArrayList<Any?>
        } else if (activityName  == "ImageDeleteFragment") {

            moreOptionButton!!.visibility = View.VISIBLE
            hideButton!!.visibility = View.GONE
            unsecureButton!!.visibility = View.VISIBLE
            mediaList = DeleteMediaHolder.mediaList!!
        } else if (activityName  == "VideoDeleteFragment") {

            moreOptionButton!!.visibility = View.VISIBLE
            hideButton!!.visibility = View.GONE
            unsecureButton!!.visibility = View.VISIBLE
            mediaList = VideoPrivateHolder.mediaList as ArrayList<Any?>
        }

        // The pager and its adapter are set up only when there is something to show.
        if (mediaList.isNotEmpty()) {
            previewAdapter = ImagePagerAdapter(this,mediaList)
            viewPager = findViewById<CustomViewPager>(R.id.viewPager)
            viewPager!!.adapter = previewAdapter
            viewPager!!.setCurrentItem(currentIndex)
            // currentIndex stays the page the pager shows; rename, details, hide and delete index
            // mediaList with it.
            if (favoriteManager!!.containsMedia(mediaList[viewPager!!.currentItem] as PhotoMedia)) {
                // One icon of the pair is visible at a time: fav_on when FavoriteDatabase already
                // holds the current item, fav_off otherwise.
                favOffIcon!!.visibility = View.GONE
                favOnIcon!!.visibility = View.VISIBLE
            } else {
                favOffIcon!!.visibility = View.VISIBLE
                favOnIcon!!.visibility = View.GONE
            }
            // PageChangeListener mode 0 receives page changes. Tapping the play area goes to
            // ViewClickListener mode 0.
            viewPager!!.addOnPageChangeListener(PageChangeListener(this, 0))
            (binding.relPlay as RelativeLayout).setOnClickListener(ViewClickListener(this, 0))
            // The adapter's viewCache is a PreviewCallback built with this activity and code 19.
            previewAdapter!!.viewCache = PreviewCallback(this@ImagePreviewActivity, 19)
        }

        // viewPager is read with !! here, outside the non-empty check, so it must have been set by
        // now.
        viewPager!!.setOnTouchListener(PreviewTouchListener(this, 0))
        (binding.btnBack as ImageView).setOnClickListener(PreviewActionListener(this, 17))
        // The rotate, more and popup controls use CancelClickListener2 modes 0, 1 and 2. The
        // actions below use PreviewActionListener codes 3 to 16 on this activity.
        rotateButton!!.setOnClickListener(CancelClickListener2(0))

        detailsButton!!.setOnClickListener(PreviewActionListener(this, 18))

        moreOptionButton!!.setOnClickListener(CancelClickListener2(1))

        popupMenuLayout!!.setOnClickListener (CancelClickListener2(2))



        shareButton!!.setOnClickListener(PreviewActionListener(this, 3))

        hideButton!!.setOnClickListener(PreviewActionListener(this, 4))

        unsecureButton!!.setOnClickListener(PreviewActionListener(this, 5))

        editButton!!.setOnClickListener(PreviewActionListener(this, 6))

        deleteButton!!.setOnClickListener(PreviewActionListener(this, 7))

        Log.e("position", currentIndex.toString() + "")
        // Sets the favourite icons again for the pager's current item, this time with a bounds
        // check. An index outside 0 to size-1 is only logged.
        if (mediaList.isNotEmpty() && viewPager != null) {
            val position = viewPager!!.currentItem
            if (position >= 0 && position < mediaList.size) {
                val mediaFile = mediaList[position] as PhotoMedia
                if (favoriteManager!!.containsMedia(mediaFile)) {
                    favOffIcon!!.visibility = View.GONE
                    favOnIcon!!.visibility = View.VISIBLE
                } else {
                    favOffIcon!!.visibility = View.VISIBLE
                    favOnIcon!!.visibility = View.GONE
                }
            } else {
                Log.e("ImagePreviewActivity", "Invalid index: $position, list size: ${mediaList.size}")
            }
        } else {
            Log.e("ImagePreviewActivity", "allImagesList is empty or viewPager is null")
        }


        // Code 8 toggles the favourite. The menu entries that follow use codes 9 to 16, one per
        // entry.
        favoriteLayout!!.setOnClickListener(PreviewActionListener(this, 8))


        renameText!!.setOnClickListener(PreviewActionListener(this, 9))


        copyToText!!.setOnClickListener(PreviewActionListener(this, 10))


        moveToText!!.setOnClickListener(PreviewActionListener(this, 11))


        setWallpaperText!!.setOnClickListener(PreviewActionListener(this, 12))


        openToText!!.setOnClickListener(PreviewActionListener(this, 13))


        orientationText!!.setOnClickListener(PreviewActionListener(this, 14))


        printText!!.setOnClickListener(PreviewActionListener(this, 15))



        slideShowText!!.setOnClickListener(PreviewActionListener(this, 16))



        // Touches on the activity reach this detector through onTouchEvent at the end of the
        // class.
        gestureDetector = GestureDetector(this, GestureListener(this))
        // A view holds only one OnTouchListener: the pager keeps PreviewTouchListener 0, which
        // stops a running slideshow on a touch.
        viewPager!!.setOnTouchListener(PreviewTouchListener(this, 0))
        // The strip shares the pager's mediaList object, so removals show in both once each
        // adapter is notified. Taps go to DeferredAction(this, 11), and the adapter gets a final
        // argument of 1.
        thumbnailAdapter = ThumbnailAdapter(mediaList, DeferredAction(this, 11),1)
        thumbnailRecycler!!.adapter = thumbnailAdapter
        // Scrolls sideways. The layout manager is built with BaseActivity.activity as its context.
        thumbnailRecycler!!.layoutManager = LinearLayoutManager(BaseActivity.activity, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Pauses playback whenever the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (binding.videoView != null) {
            (binding.videoView as VideoView).pause()
        }
    }

    /**
     * Every resume calls start on the video view, whether the current item is a photo or a video.
     */
    override fun onResume() {
        super.onResume()
        if (binding.videoView != null) {
            (binding.videoView as VideoView).start()
        }
    }

    var albumGridView: GridView? = null

    /**
     * Sets the album picker grid to 3 columns in portrait and 9 in any other orientation.
     * albumGridView must already be bound by one of the album dialogs.
     */
    fun updateAlbumGridColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        val windowManager = applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        albumGridView!!.numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 9
    }

    /**
     * Takes a size in KB. Above 1 MB it divides by 1024, so 2048 gives "2.00 MB", and 1024 gives
     * exactly 1.0, which is not greater than 1. That case, like 512, stays in KB: "1024.00 KB" and
     * "512.00 KB".
     */
    fun formatFileSize(sizeKb: Int): String {
        val sizeMb = sizeKb / 1024.0
        val decimalFormat: NumberFormat = DecimalFormat("0.00")
        return if (sizeMb > 1) {
            decimalFormat.format(sizeMb) + " MB"
        } else {
            decimalFormat.format(sizeKb.toLong()) + " KB"
        }
    }

    /**
     * Shows a picker of every image album on external storage as the target of a copy or move.
     * Each bucket appears once. Its name, cover and folder come from the first row seen for that
     * bucket id, and a second query per bucket collects all its paths.
     */
    fun showImageAlbumDialog(moveOperation: Boolean) {
        albumDialog = BottomSheetDialog(this, R.style.MyDialog)
        albumDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        albumDialog!!.setCancelable(false)
        albumDialog!!.setContentView(R.layout.dia_foldergallery)

        // Initialize UI components
        val btnBack = albumDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView
        val toolbarTitle = albumDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
        toolbarTitle.text = resources.getString(R.string.select_image_album)
        toolbarTitle.visibility = View.VISIBLE
        albumGridView = albumDialog!!.findViewById<View>(R.id.albumGridView) as GridView

        // Query MediaStore for image albums
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
        )
        // This query has no selection or sort order, so every image row is read. A null cursor
        // leaves the list empty.
        imageCursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection, null, null, null
        )

        val albumList = ArrayList<AlbumInfo>()
        val bucketIds = ArrayList<String>()

        if (imageCursor != null) {
            while (imageCursor!!.moveToNext()) {
                val albumInfo = AlbumInfo()
                albumInfo.bucketId = imageCursor!!.getString(imageCursor!!.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))

                // Rows whose bucket id was already seen are skipped, so the ids [A, A, B] give two
                // albums. The check searches the list of ids stored so far.
                if (!bucketIds.contains(albumInfo.bucketId)) {
                    albumInfo.bucketName = imageCursor!!.getString(imageCursor!!.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    albumInfo.coverPath = imageCursor!!.getString(imageCursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    // The folder is the parent directory of the first image seen, such as
                    // /sdcard/DCIM for /sdcard/DCIM/a.jpg.
                    albumInfo.folderPath = File(imageCursor!!.getString(imageCursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).parent
                    val thumbnailId = imageCursor!!.getString(imageCursor!!.getColumnIndex(MediaStore.Images.Media._ID))

                    // Query for all images in the album
                    val imageSubCursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        ),
                        "${MediaStore.Images.Media.BUCKET_ID} = ?",
                        arrayOf("" + albumInfo.bucketId),
                        null
                    )

                    val allImagesList = ArrayList<String>()
                    // The sub-cursor is read with !!. An empty bucket leaves paths as an empty
                    // list.
                    if (imageSubCursor!!.moveToFirst()) {
                        val dataColumn = imageSubCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        val displayColumn = imageSubCursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

                        do {
                            val imagePath = imageSubCursor.getString(dataColumn)
                            allImagesList.add(imagePath)
                        } while (imageSubCursor.moveToNext())
                    }
                    imageSubCursor.close()
                    albumInfo.paths = allImagesList

                    // Finalize album and add to lists
                    albumList.add(albumInfo)
                    bucketIds.add(albumInfo.bucketId.toString())
                }
            }
            imageCursor!!.close()
        }


        // Set up the grid view
        val adapter: BaseAdapter = AlbumAdapter(this, albumList)
        // Column count follows the current orientation. Taps go to AlbumItemClickListener2 with
        // the album list, the move flag and mode 0 for images.
        albumGridView!!.adapter = adapter
        updateAlbumGridColumns(resources.configuration.orientation)
        albumGridView!!.onItemClickListener = AlbumItemClickListener2(albumList, this, moveOperation, 0)

        // Set back button functionality
        btnBack.setOnClickListener(PreviewActionListener(this, 0))
        albumDialog!!.setOnKeyListener(KeyDismissListener(this, 0))

        // Show the dialog
        albumDialog!!.show()
    }





    /**
     * Video counterpart of showImageAlbumDialog. It groups video rows by bucket id the same way,
     * uses VideoDialogAdapter, and passes mode 1 to the item and dismiss listeners.
     */
    fun showVideoAlbumDialog(moveOperation: Boolean) {
        albumDialog = BottomSheetDialog(this, R.style.MyDialog)
        albumDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        albumDialog!!.setCancelable(false)
        albumDialog!!.setContentView(R.layout.dia_foldergallery)
        val toolbarTitle = albumDialog!!.findViewById<View>(R.id.toolbarTitle) as TextView
        toolbarTitle.text = resources.getString(R.string.select_video_album)
        toolbarTitle.visibility = View.VISIBLE
        albumGridView = albumDialog!!.findViewById<View>(R.id.albumGridView) as GridView
        val btnBack = albumDialog!!.findViewById<View>(R.id.btnBack_glry) as ImageView
        btnBack.setOnClickListener(PreviewActionListener(this, 1))
        albumDialog!!.setOnKeyListener(KeyDismissListener(this, 1))
        val columns = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA
        )
        // Unlike the image picker, this cursor is read with !! and no null check.
        val cursor: Cursor?
        cursor = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null
        )
        val dataList = ArrayList<AlbumInfo?>()
        val bucketIdList = ArrayList<String>()
        while (cursor!!.moveToNext()) {
            val albumInfo = AlbumInfo()
            albumInfo.bucketId = cursor.getString(
                cursor
                    .getColumnIndex(MediaStore.Video.Media.BUCKET_ID)
            )
            // The first row of each new bucket sets its name, cover path and parent folder. Later
            // rows of that bucket are skipped.
            if (!bucketIdList.contains(albumInfo.bucketId)) {
                albumInfo.bucketName =
                    cursor.getString(
                        cursor
                            .getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
                    )
                albumInfo.coverPath =
                    cursor.getString(
                        cursor
                            .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    )
                albumInfo.folderPath = File(
                    cursor.getString(
                        cursor
                            .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    )
                ).parent
                val id = cursor.getString(
                    cursor
                        .getColumnIndex(MediaStore.Video.Media._ID)
                )


                // Second query per bucket to list all its video paths, so each album carries its
                // full contents when tapped.
                val cursor1 = contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME),
                    MediaStore.Video.Media.BUCKET_ID + " = ?",
                    arrayOf("" + albumInfo.bucketId),
                    null
                )
                val stringList = ArrayList<String>()

                if (cursor1!!.moveToFirst()) {
                    val columnDataIndex = cursor1.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    do {
                        @SuppressLint("Range") val data = cursor1.getString(columnDataIndex)
                        stringList.add(data)
                    } while (cursor1.moveToNext())
                }
                cursor1.close()
                albumInfo.paths = stringList
                dataList.add(albumInfo)
                bucketIdList.add("" + albumInfo.bucketId)
            }
        }
        cursor.close()

        val adapter: BaseAdapter = VideoDialogAdapter(this@ImagePreviewActivity, dataList)
        albumGridView!!.adapter = adapter
        updateAlbumGridColumns(resources.configuration.orientation)
        adapter.notifyDataSetChanged()
        // Mode 1 tells AlbumItemClickListener2 it is handling video albums. The move flag is
        // forwarded unchanged.
        albumGridView!!.onItemClickListener = AlbumItemClickListener2(dataList, this, moveOperation, 1)
        albumDialog!!.show()
    }


    /**
     * Sizes the folder grid from handleAlbumSelected: 4 columns in portrait and 16 otherwise, with
     * each cell one column's share of the screen width. At 1080 pixels wide in portrait each cell
     * is 270, and at 2400 wide in landscape each is 150.
     */
    fun updatePreviewGridColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        val windowManager = applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        if (imageAdapter != null) {
            imageAdapter!!.itemSize = if (orientation == Configuration.ORIENTATION_PORTRAIT) displayMetrics.widthPixels / 4 else displayMetrics.widthPixels / 16
        }
        if (videoAdapter != null) {
            videoAdapter!!.itemSize = if (orientation == Configuration.ORIENTATION_PORTRAIT) displayMetrics.widthPixels / 4 else displayMetrics.widthPixels / 16
        }
        // mediaGridView must already be set, which handleAlbumSelected does before calling here.
        mediaGridView!!.numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT) 4 else 16
    }

    /**
     * Removes an image or video through MediaStore. From API 30 it asks the user through a delete
     * request whose result comes back as code 111. Below 30 it deletes the MediaStore row and the
     * file directly, and removes the current entry from mediaList.
     */
    fun deleteImageFile(mediaFile: File) {
        val contentResolver = contentResolver
        var mimeType = contentResolver.getType(Uri.fromFile(mediaFile))
        if (mimeType == null) {
            val extension: String = mediaFile.extension.lowercase()
            mimeType = when (extension) {
                "gif" -> "image/*"
                "avi" -> "video/*"
                "mkv" -> "video/*"
                "mp4" -> "video/*"
                "jpg" -> "image/*"
                "bmp" -> "image/*"
                "flv" -> "video/*"
                "png" -> "image/*"
                "mov" -> "video/*"
                "webp" -> "image/*"
                "webm" -> "video/*"
                "jpeg" -> "image/*"
                else -> null
            }
        }
        // Images go to the image collection, videos to the video collection, and an unknown type
        // to the generic files collection.
        val mediaUri: Uri = if (mimeType != null && mimeType.startsWith("image")) {
            MediaStore.Images.Media.getContentUri("external")
        } else if (mimeType != null && mimeType.startsWith("video")) {
            MediaStore.Video.Media.getContentUri("external")
        } else {
            MediaStore.Files.getContentUri("external")
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val uriList = ArrayList<Uri>()
            // The id comes from the files collection and is appended to the chosen collection's
            // URI. A path MediaStore does not know yields 0.
            val id = queryMediaIdByPath(this, mediaFile.absolutePath)
            val deleteUri = ContentUris.withAppendedId(mediaUri, id)
            uriList.add(deleteUri)
            // The system shows its own confirmation. The list is updated only when code 111
            // returns RESULT_OK.
            val deleteRequest = MediaStore.createDeleteRequest(contentResolver, uriList)
            try {
                startIntentSenderForResult(
                    deleteRequest.intentSender,
                    111, null, 0, 0, 0, null
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                val whereClause = arrayOf(mediaFile.absolutePath)
                contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", whereClause)
                // On this path the entry at currentIndex is removed at once. onBackPressed then
                // runs before the file itself is deleted.
                mediaList.removeAt(currentIndex)
                onBackPressed()
                // If the file is still on disk after the row delete, the row delete is repeated
                // and the file is removed directly. The pager is then refreshed.
                if (mediaFile.exists()) {
                    contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", whereClause)
                    mediaFile.delete()
                    previewAdapter!!.notifyDataSetChanged()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same flow as deleteImageFile, except that on API 30 and above the URI is always in the video
     * collection of the external volume.
     */
    fun deleteVideoFile(videoFile: File) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val uriList = ArrayList<Uri>()
            val mediaId = queryMediaIdByPath(this@ImagePreviewActivity, videoFile.absolutePath)
            val videoContentUri: Uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            val deleteUri = ContentUris.withAppendedId(videoContentUri, mediaId)
            uriList.add(deleteUri)
            val deleteRequest = MediaStore.createDeleteRequest(this@ImagePreviewActivity.contentResolver, uriList)
            try {
                startIntentSenderForResult(
                    deleteRequest.intentSender,
                    111, null, 0, 0, 0, null
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            // Below API 30 the row is deleted by its _data path, the current entry leaves
            // mediaList, and then the file goes if it still exists.
            try {
                val selectionArgs = arrayOf(videoFile.absolutePath)
                contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", selectionArgs)
                mediaList.removeAt(currentIndex)
                onBackPressed()
                if (videoFile.exists()) {
                    contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", selectionArgs)
                    videoFile.delete()
                    previewAdapter!!.notifyDataSetChanged()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Looks up a MediaStore _ID by exact DATA path in the external files collection. If several
     * rows match it returns the last one, and it returns 0 when nothing matches or the cursor is
     * null.
     */
    fun queryMediaIdByPath(context: Context, filePath: String): Long {
        val contentResolver = context.contentResolver
        val mediaUri = MediaStore.Files.getContentUri("external")
        val selection = MediaStore.Files.FileColumns.DATA + "=?"
        val selectionArgs = arrayOf(filePath)
        val projection = arrayOf(MediaStore.Files.FileColumns._ID)
        val cursor = contentResolver.query(mediaUri, projection, selection, selectionArgs, null)
        var id: Long = 0
        if (cursor != null) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)).toLong()
            }
        }
        return id
    }

    /**
     * Copies an image in 1024-byte chunks, posting ProgressRunnable(6) per chunk, then posts
     * FileMoveCallback 2 for the new file. It then deletes the source through deleteImageFile, so
     * on API 30 and above the source stays until the user confirms.
     */
    fun moveImageFile(sourceFile: File, destinationFile: File) {
        try {
            val fis = FileInputStream(sourceFile)
            val fos = FileOutputStream(destinationFile)
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (fis.read(buffer).also { bytesRead = it } > 0) {
                fos.write(buffer, 0, bytesRead)
                runOnUiThread(ProgressRunnable(6))

            }
            fos.close()
            runOnUiThread(FileMoveCallback(this@ImagePreviewActivity, destinationFile, 2))

            fis.close()
            deleteImageFile(sourceFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Video version of moveImageFile. It uses ProgressRunnable(9), posts FileMoveCallback 7 for
     * the destination, and removes the source through deleteVideoFile.
     */
    fun moveVideoFile(sourceFile: File, destinationFile: File) {
        try {
            val fis = FileInputStream(sourceFile)
            val fos = FileOutputStream(destinationFile)
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (fis.read(buffer).also { bytesRead = it } > 0) {
                fos.write(buffer, 0, bytesRead)
                runOnUiThread(ProgressRunnable(9))

            }
            fos.close()
            runOnUiThread(FileMoveCallback(this, destinationFile, 7))
            fis.close()
            deleteVideoFile(sourceFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finishes the requests started from this screen: 112 for wallpaper, 123 and 124 for list
     * removals, 111 for MediaStore deletes, and 10 for renames. Every branch other than the
     * wallpaper one needs RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)


        if (requestCode == wallpaperRequestCode && resultCode == 1) {
                Toast.makeText(this, "Wallpaper set Successfully !!", Toast.LENGTH_LONG).show()
            }

            // Removes the entry being shown. When it was the last one, the index now equals the
            // size and the activity finishes: for example, size 5 and index 4 leave size 4, so it
            // finishes.
            if (resultCode == RESULT_OK && requestCode == 123) {

                mediaList.removeAt(currentIndex)
                AppUtils.restartMediaServices(this)
                if (currentIndex == mediaList.size) {
                    finish()
                }
                previewAdapter!!.notifyDataSetChanged()
            }
          // Like 123 but never finishes, and it confirms the delete with a toast.
          if (resultCode == RESULT_OK && requestCode == 124) {
              mediaList.removeAt(currentIndex)
              AppUtils.restartMediaServices(this)
              previewAdapter!!.notifyDataSetChanged()
              Toast.makeText(this@ImagePreviewActivity, "Files are deleted successfully.", Toast.LENGTH_LONG).show()
          }
        // 111 is the request code both delete methods pass with the MediaStore delete request. The
        // entry removed is the pager's current item.
        if (resultCode == RESULT_OK && requestCode == 111) {
            mediaList.removeAt(viewPager!!.currentItem)
            previewAdapter!!.notifyDataSetChanged()
            AppUtils.restartMediaServices(this)
        }

        // A rename that needed permission. renameMedia is retried with the saved target and new
        // path, and a false result leaves everything unchanged.
        if (resultCode == RESULT_OK && requestCode == 10) {


            try {
                val share: Boolean = MediaUtils.renameMedia(this@ImagePreviewActivity, fileEditTarget!!, newPath!!)

                // On success the target's name and path, the title, and the list entry at
                // currentIndex are all changed. For example, /sdcard/DCIM/a.jpg renamed to b.jpg
                // gives /sdcard/DCIM/b.jpg.
                if (share) {
                    // The renamed file stays in originalFile's directory and only the name changes.
                    renamedFile = File(originalFile!!.parent, newFileName)
                    fileEditTarget!!.displayName = newFileName.toString()
                    fileEditTarget!!.path = renamedFile!!.path
                    (binding.txtName as TextView).text = newFileName
                        // A new PhotoMedia is built with every field of the old one except the
                        // path, and it replaces the old entry in place. The pager adapter is not
                        // notified in this branch.
                        val originalMediaFile = mediaList[currentIndex] as PhotoMedia
                        val newMediaFile = PhotoMedia(
                            originalMediaFile.mediaId,
                            originalMediaFile.mediaType,
                            originalMediaFile.dateAdded,
                            originalMediaFile.dateText,
                            originalMediaFile.bucketId,
                            originalMediaFile.parent,
                            renamedFile!!.path
                        )
                        mediaList[currentIndex] = newMediaFile

                    AppUtils.restartMediaServices(this)
                    Toast.makeText(
                        this@ImagePreviewActivity,
                        "File rename successfully.",
                        Toast.LENGTH_LONG
                    ).show()
                    val albumRecycler = AllFilesFragment.recyclerView
                    // Reloads media data through ServiceLocator so other screens pick up the new
                    // name.
                    ServiceLocator.loadAllMediaData(this)

                    moreDialog!!.dismiss()
                }
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * super runs first. The popup menu is then hidden, even though the activity may already be
     * finishing.
     */
    override fun onBackPressed() {

        super.onBackPressed()
        popupMenuLayout!!.visibility = View.GONE
    }

    /**
     * Every touch that reaches the activity also feeds gestureDetector. Its result is ignored and
     * super's return value is used.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }



}
