/*
 * Full-screen pager for browsing one list of photos or videos handed over by another screen, with
 * actions to copy, move, delete, rename and favorite the shown item. onCreate reads the launching
 * intent, creates the hidden, trash and restore folders if they are missing, and points the shared
 * static mediaList at the list chosen by activityName. It then attaches pagerAdapter and the menu
 * listeners. Copy and move first show album and folder bottom sheets built from MediaStore
 * queries, then stream bytes on the calling thread while posting progress and refresh runnables to
 * the UI thread. Deletes either remove MediaStore rows at once or, on Android 11 and later, ask
 * the system for consent, and the answer comes back through onActivityResult, where mediaList and
 * the pager are updated. The companion object's views, list and adapter are static, so other
 * classes reach this screen's state through them.
 */
package com.lanbetec.photovideoalbum.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipboardManager
import android.content.ContentResolver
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
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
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

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.AlbumAdapter
import com.lanbetec.photovideoalbum.AlbumInfo
import com.lanbetec.photovideoalbum.AlbumItemClickListener6
import com.lanbetec.photovideoalbum.AllFilesFragment
import com.lanbetec.photovideoalbum.AppPreferences
import com.lanbetec.photovideoalbum.AppUtils
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.CancelClickListener2
import com.lanbetec.photovideoalbum.CustomViewPager
import com.lanbetec.photovideoalbum.DeleteMediaHolder
import com.lanbetec.photovideoalbum.DialogButtonListener
import com.lanbetec.photovideoalbum.DialogUtils
import com.lanbetec.photovideoalbum.DispatchHolder
import com.lanbetec.photovideoalbum.ExecutorHolder
import com.lanbetec.photovideoalbum.FavoriteDatabase
import com.lanbetec.photovideoalbum.GlobalHolder
import com.lanbetec.photovideoalbum.ImageMenuClickListener
import com.lanbetec.photovideoalbum.ImagePagerAdapter
import com.lanbetec.photovideoalbum.ImageTrashFragment
import com.lanbetec.photovideoalbum.KeyDismissListener
import com.lanbetec.photovideoalbum.MediaInfo
import com.lanbetec.photovideoalbum.MediaUtils
import com.lanbetec.photovideoalbum.MultiRoleHolder
import com.lanbetec.photovideoalbum.PageChangeListener
import com.lanbetec.photovideoalbum.PasteClickListener
import com.lanbetec.photovideoalbum.PhotoMedia
import com.lanbetec.photovideoalbum.ActivityPreviewBinding
import com.lanbetec.photovideoalbum.PreviewTouchListener
import com.lanbetec.photovideoalbum.ProgressRunnable
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.RecoverRefreshRunnable
import com.lanbetec.photovideoalbum.RenameCancelListener
import com.lanbetec.photovideoalbum.ServiceLocator
import com.lanbetec.photovideoalbum.SlideshowRunnable2
import com.lanbetec.photovideoalbum.StoragePaths
import com.lanbetec.photovideoalbum.VideoAlbumAdapter
import com.lanbetec.photovideoalbum.VideoDeleteHolder
import com.lanbetec.photovideoalbum.VideoDialogAdapter
import com.lanbetec.photovideoalbum.VideoPrivateHolder
import com.lanbetec.photovideoalbum.VideoTrashHolder

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.DecimalFormat
import java.util.Locale

/**
 * Most instance fields are views looked up in onCreate, plus scratch values for copy, move and
 * rename flows that listener classes fill in before calling back into this activity.
 */
class ImagePreviewrecoverActivity : BaseActivity() {

    lateinit var binding: ActivityPreviewBinding
    lateinit var favoriteManager: FavoriteDatabase
    lateinit var trashManager : AppPreferences
    /**
     * onCreate assigns this twice, first the hidden video folder and then the trash video folder,
     * so after onCreate it holds the trash video path.
     */
    lateinit var videoFolderPath: String
    var trashFolder : File? = null
    @JvmField
    var currentPosition: Int = 0
    lateinit var folderDialog: BottomSheetDialog
    lateinit var albumGridView: GridView
    lateinit var mediaGridView: GridView
    lateinit var detailsLayout : LinearLayout
    lateinit var editLayout : LinearLayout
    /**
     * Keeps its initial 0 in the code shown; onCreate reads the "totalimage" extra but does not
     * store it here.
     */
    var totalImages: Int = 0
    lateinit var favoriteLayout : RelativeLayout
    lateinit var favOffButton : ImageView
    lateinit var favOnButton : ImageView
    lateinit var hideLayout : LinearLayout
    lateinit var unsecureLayout : LinearLayout
    lateinit var renameText : TextView
    lateinit var copyText : TextView
    lateinit var moveText : TextView
    lateinit var wallpaperText : TextView
    lateinit var openText : TextView
    lateinit var orientationText : TextView
    lateinit var printText : TextView
    lateinit var slideshowText : TextView
    lateinit var lineView : View
    lateinit var shareLayout : LinearLayout
    lateinit var deleteLayout : LinearLayout
    lateinit var moreOptionButton : ImageView
    lateinit var rotateButton : ImageView
    lateinit var printLayout : LinearLayout
    @JvmField
    var activityName : String = "null"
    var unusedCount : Int = 0
    /**
     * Columns ID, display name, file path and date added, in that order, so index 2 is the file
     * path column.
     */
    @JvmField
    val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_ADDED
    )

    /**
     * Cursor over every image row, used while building the album list; showImageAlbumDialog closes
     * it after the scan.
     */
    var albumCursor: Cursor? = null
    lateinit var imageDialog: BottomSheetDialog
    @JvmField
    var mediaType : String? = null
    var mediaCursor: Cursor? = null
    @JvmField
    var imageAdapter: VideoAlbumAdapter? = null
    var videoAdapter: VideoAlbumAdapter? = null
    @JvmField
    var imagePath: String? = null
    var selectedPath: String? = null
    var imageUri : Uri? = null
    var videoUri : Uri? = null

    /**
     * Both progress dialogs are lateinit, so calling their getters before the fields are assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var progressDeleteImage : ProgressDialog
    lateinit var progressDeleteVideo : ProgressDialog
    /**
     * Scratch state for a rename that is in progress; the result for request 10 reads fileInfo,
     * oldPath, oldFile, newFileName and renameDialog with !!, so all must be set before that
     * result arrives.
     */
    var pendingName = ""
    var extension = ""
    var newFileName: String? = null
    var oldFile: File? = null
    var fileInfo: MediaInfo? = null
    var oldPath: String? = null
    var newFile: File? = null
    var renameDialog: BottomSheetDialog? = null
    @JvmField
    var moveDialog: SlideshowRunnable2? = null

    companion object {
        /**
         * Request code for the system delete-consent screen started by deleteImageFile and
         * deleteVideoFile; onActivityResult tests the same value as the literal 111.
         */
        const val REQUEST_DELETE_CODE = 111
        @SuppressLint("StaticFieldLeak")
        lateinit var viewPager: CustomViewPager
        @SuppressLint("StaticFieldLeak")
        lateinit var pagerAdapter: ImagePagerAdapter
        @SuppressLint("StaticFieldLeak")
        lateinit var popupMenuLayout: RelativeLayout
        @SuppressLint("StaticFieldLeak")
        lateinit var rl_toolbar : View
        @SuppressLint("StaticFieldLeak")
        lateinit var bottomLayout : LinearLayout

        /**
         * The list the pager shows. onCreate points it at a holder's list instead of copying, so
         * removals made here also show up for whoever owns that list, except in the
         * AllFilesFragment case, which builds a fresh list.
         */
        @JvmField
        var mediaList: ArrayList<PhotoMedia> = ArrayList()

        /** Items of the folder grid (mediaGridView); MediaMoveTask rebuilds it after a move or copy. */
        @JvmField
        var pendingMediaList: ArrayList<PhotoMedia> = ArrayList()

        @JvmField
        var uiHandler: Handler? = null

        /**
         * Shows a confirmation dialog whose title depends on mediaType: "1" gives the photos text,
         * "3" the videos text, and any other value keeps the layout's own title. The Yes and No
         * buttons get DialogButtonListener with selectors 12 and 13.
         */
        fun showSecurityDialog(activity: ImagePreviewrecoverActivity) {
            val dialog = BottomSheetDialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            val rect = Rect()
            val window = activity.window
            // The visible display frame of the activity window sets the dialog width below.
            window.decorView.getWindowVisibleDisplayFrame(rect)
            val layout = DialogUtils.setContent(
                0,
                dialog.window!!,
                dialog,
                R.layout.dialog_security,
                R.id.design_bottom_sheet
            )
            layout?.setBackgroundResource(android.R.color.transparent)
            // Width is 80% of the visible frame, truncated to an int; a 1080 px frame gives 864
            // px. Height wraps its content.
            DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                .setLayout(((rect.width() * 0.8).toInt()), ViewGroup.LayoutParams.WRAP_CONTENT)

            val titleText = dialog.findViewById<View>(R.id.txt_title) as TextView

            if(activity.mediaType == "1"){
                titleText.text = activity.resources.getString(R.string.set_security_lock_photos)
            }else if(activity.mediaType == "3"){
                titleText.text = activity.resources.getString(R.string.set_security_lock_videos)
            }

            val btnYes = dialog.findViewById<View>(R.id.btn_yes) as TextView
            btnYes.setOnClickListener(DialogButtonListener(dialog, 12))

            val btnNo = dialog.findViewById<View>(R.id.btn_no) as TextView
            btnNo.setOnClickListener(DialogButtonListener(dialog, 13))

            dialog.show()
        }

        @Suppress("DEPRECATION")
        fun showImageFolderDialog(activity: ImagePreviewrecoverActivity, destFile: File, isMove: Boolean, folderId: String, folderName: String) {
            activity.imageDialog = BottomSheetDialog(activity, R.style.MyDialog)
            activity.imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = activity.imageDialog.findViewById<View>(R.id.design_bottom_sheet)
            window?.setBackgroundResource(android.R.color.transparent)
            // Not cancelable, so the back key only closes the dialog through the
            // KeyDismissListener attached further down.
            activity.imageDialog.setCancelable(false)
            activity.imageDialog.setContentView(R.layout.dia_folder_image)

            // Get the back button; its click listener is set below
            val backButton = activity.imageDialog.findViewById<ImageView>(R.id.btnBack_glry)!!
            // Set the folder name as the title
            val toolbarTitle = activity.imageDialog.findViewById<TextView>(R.id.toolbarTitle)!!
            toolbarTitle.text = folderName
            toolbarTitle.visibility = View.VISIBLE

            activity.mediaGridView = activity.imageDialog.findViewById(R.id.albumGridView)!!
            // Same four columns as the instance projection; the loop reads the path through
            // projection[2].
            val projection = arrayOf(MediaStore.Images.Media._ID,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_ADDED)

            // Create a cursor to retrieve the image data
            if (activity.mediaType == "1") {
                // mediaType "1" queries the image table and "3" the video table, each filtered to
                // rows whose bucket_id equals folderId.
                activity.mediaCursor = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.BUCKET_ID +" =?", arrayOf(folderId),null)
            }else if (activity.mediaType == "3"){
                // The Images column constants carry the same column names as their Video
                // counterparts, so this projection and selection also work against the video
                // table.
                activity.mediaCursor = activity.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.BUCKET_ID +" =?", arrayOf(folderId),null)
            }

            // Capacity is preset to the row count. Rows whose file is gone are skipped, so 10 rows
            // with 2 missing files give 8 items.
            val imageList = ArrayList<PhotoMedia>(activity.mediaCursor!!.count)
            while (activity.mediaCursor!!.moveToNext()) {
                val dataIndex = activity.mediaCursor!!.getColumnIndex(projection[2])
                val imagePathLocal = activity.mediaCursor!!.getString(dataIndex)
                // A failure on one row prints the message and moves on to the next row instead of
                // ending the scan.
                try {
                    val imageFile = File(imagePathLocal)
                    if (imageFile.exists()) {
                        val image = PhotoMedia()
                        image.path = imagePathLocal
                        imageList.add(image)
                    }
                }catch (e : Exception){
                    val error = e.message
                    println(error)
                }
            }

            // The cursor is closed only after every row has been read into imageList.
            activity.mediaCursor!!.close()
            if (activity.mediaType == "1") {
                activity.imageAdapter = VideoAlbumAdapter(activity, imageList)
                activity.mediaGridView.adapter = activity.imageAdapter
                // The column count follows the current orientation; updateMediaGridColumns sets an
                // item size only on videoAdapter, not on imageAdapter.
                activity.updateMediaGridColumns(activity.resources.configuration.orientation)
                activity.imageAdapter?.notifyDataSetChanged()
            } else if (activity.mediaType == "3") {
                activity.videoAdapter = VideoAlbumAdapter(activity, imageList)
                activity.mediaGridView.adapter = activity.videoAdapter
                activity.updateMediaGridColumns(activity.resources.configuration.orientation)
                activity.videoAdapter?.notifyDataSetChanged()
            }

            activity.imageDialog.setOnKeyListener(KeyDismissListener(activity, 2))

            backButton.setOnClickListener(ImageMenuClickListener(activity, 2))
            val btnPaste = activity.imageDialog.findViewById<LinearLayout>(R.id.btnPaste)!!

            // While the paste button is visible, grid taps are switched off, so the only action is
            // pasting into this folder.
            if (btnPaste.visibility == View.VISIBLE){
                activity.mediaGridView.onItemClickListener = null
            }

            // The last argument selects the image-folder behavior of PasteClickListener; the flow
            // waits for the user to press paste.
            btnPaste.setOnClickListener(
                PasteClickListener(activity, destFile, isMove, folderId, btnPaste, 1)
            )

            activity.imageDialog.show()
        }

        /**
         * Copies sourceFile to destinationFile in 1024-byte chunks on the calling thread and posts
         * a ProgressRunnable to the UI thread after each chunk. A 3000-byte file gives writes of
         * 1024, 1024 and 952 bytes and three progress posts. After the output is closed, a refresh
         * is posted for the destination, and after the input is closed, one for the source. The
         * source file is not deleted here. Any exception is printed and the method returns.
         */
        fun moveVideoFile(activity: ImagePreviewrecoverActivity, sourceFile: File, destinationFile: File) {
            try {
                val inStream: InputStream = FileInputStream(sourceFile)
                val outStream: OutputStream = FileOutputStream(destinationFile)

                val buffer = ByteArray(1024)
                var length: Int
                // read returns -1 at end of stream, and the > 0 test ends the loop there.
                while ((inStream.read(buffer)).also { length = it } > 0) {
                    outStream.write(buffer, 0, length)
                    activity.runOnUiThread(ProgressRunnable(14))
                }
                outStream.close()
                // This refresh is posted only after outStream.close(), so the destination file is
                // complete when the UI-thread runnable handles it.
                activity.runOnUiThread(RecoverRefreshRunnable(activity, destinationFile, 5))
                inStream.close()
                activity.runOnUiThread(RecoverRefreshRunnable(activity, sourceFile, 6))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same chunked copy as moveVideoFile, but it posts the image selectors for progress and
         * for the two refreshes.
         */
        fun moveImageFile(activity: ImagePreviewrecoverActivity, sourceFile: File, destinationFile: File) {
            try {
                val inStream: InputStream = FileInputStream(sourceFile)
                val outStream: OutputStream = FileOutputStream(destinationFile)

                val buffer = ByteArray(1024)
                var length: Int
                while ((inStream.read(buffer)).also { length = it } > 0) {
                    outStream.write(buffer, 0, length)
                    activity.runOnUiThread(ProgressRunnable(13))
                }
                outStream.close()
                // The destination refresh follows the output close, and the source refresh follows
                // the input close, in that order.
                activity.runOnUiThread(RecoverRefreshRunnable(activity, destinationFile, 3))
                inStream.close()
                activity.runOnUiThread(RecoverRefreshRunnable(activity, sourceFile, 4))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The album grid uses 3 columns in portrait and 9 in any other orientation. The display
     * metrics read here do not affect the result.
     */
    fun setAlbumColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        albumGridView.numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            3
        } else {
            9
        }

    }

    /**
     * Treats size as kilobytes: values above 1024 are shown in MB with two decimals, all others in
     * KB. For example, 2048 becomes "2.00 MB" and 512 becomes "512.00 KB". Exactly 1024 gives f =
     * 1.0, which is not greater than 1, so it prints "1024.00 KB".
     */
    fun formatFileSize(size: Int): String {
        val f = size / 1024.0
        val decimalFormat = DecimalFormat("0.00")
        if (f > 1) {
            return decimalFormat.format(f) + " MB"
        }
        val sb: StringBuilder = StringBuilder()
        sb.append(decimalFormat.format(size))
        sb.append(" KB")
        return sb.toString()
    }

    /**
     * Builds the image album picker. It scans every image row, keeps one AlbumInfo per distinct
     * bucket_id, and then fetches all paths of that bucket with a second query. A tap on an album
     * goes to AlbumItemClickListener6 with the image selector 0 and isMove.
     */
    fun showImageAlbumDialog(isMove: Boolean) {
        folderDialog = BottomSheetDialog(this, R.style.MyDialog)
        folderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        folderDialog.setCancelable(false)
        folderDialog.setContentView(R.layout.dia_foldergallery)
        // Get the back button; its click listener is set below
        val backButton = folderDialog.findViewById<ImageView>(R.id.btnBack_glry)!!
        // Set the dialog title
        val toolbarTitle = folderDialog.findViewById<TextView>(R.id.toolbarTitle)!!
        toolbarTitle.text = resources.getString(R.string.select_image_album)
        toolbarTitle.visibility = View.VISIBLE
        albumGridView  = folderDialog.findViewById(R.id.albumGridView)!!
        // No selection and no sort order, so which row of a bucket comes first, and therefore
        // becomes its cover, follows whatever order the provider returns.
        albumCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA
            ),null,
            null,
            null
        )
        val list: ArrayList<AlbumInfo> = ArrayList()
        // Bucket ids already turned into an album; a linear contains check, so rows in buckets A,
        // A, B yield two albums.
        val arrayList2: java.util.ArrayList<String> = ArrayList<String>()

        albumCursor?.let {
            while (it.moveToNext()) {
                val directoryId = AlbumInfo()

                directoryId.bucketId = it.getString(it.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))

                // Name, cover path and folder are taken only from the first row seen for each
                // bucket.
                if (!arrayList2.contains(directoryId.bucketId)) {
                    directoryId.bucketName = it.getString(it.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    directoryId.coverPath = it.getString(it.getColumnIndexOrThrow("_data"))
                    // folderPath is the parent directory of that first row's file.
                    directoryId.folderPath = File(it.getString(it.getColumnIndexOrThrow("_data"))).parent
                    it.getString(it.getColumnIndex("_id"))
                    val arrayList3: ArrayList<String> = ArrayList<String>()
                    // One extra query runs per distinct bucket, collecting the file paths of every
                    // image in that bucket.
                    val cursor3 = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        ),
                        "bucket_id = ?", arrayOf("${directoryId.bucketId}"),
                        null
                    )
                    // A null cursor from the per-bucket query throws a NullPointerException here.
                    cursor3!!.let { cursor ->
                        if (cursor.moveToFirst()) {
                            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                            do {
                                arrayList3.add(cursor.getString(columnIndex))
                            } while (cursor.moveToNext())
                        }
                        cursor.close()
                        directoryId.paths = arrayList3
                        list.add(directoryId)
                        // The bucket id is recorded only after its album has been added, so later
                        // rows of the same bucket are skipped.
                        arrayList2.add("${directoryId.bucketId}")
                    }
                }

            }
            // The outer cursor is closed once the scan ends; the album list is fully built before
            // the adapter is set.
            it.close()
        }
        val adapter = AlbumAdapter(this, list)
        albumGridView.adapter = adapter
        setAlbumColumns(resources.configuration.orientation)
        // The selector 0 marks the picker as the image flow; showVideoAlbumDialog passes 1.
        albumGridView.onItemClickListener = AlbumItemClickListener6(list , this,isMove,0)
        backButton.setOnClickListener(ImageMenuClickListener(this, 0))
        folderDialog.setOnKeyListener(KeyDismissListener(this, 0))
        folderDialog.show()

    }

    /**
     * Video version of showImageAlbumDialog. It runs the same bucket grouping against the video
     * table, but uses VideoDialogAdapter and wires the back button and key listener before it
     * queries.
     */
    fun showVideoAlbumDialog(isMove: Boolean) {
        folderDialog = BottomSheetDialog(this, R.style.MyDialog)
        folderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        folderDialog.setCancelable(false)
        folderDialog.setContentView(R.layout.dia_foldergallery)
        // Set the dialog title
        val toolbarTitle = folderDialog.findViewById<TextView>(R.id.toolbarTitle)!!
        toolbarTitle.text = resources.getString(R.string.select_video_album)
        toolbarTitle.visibility = View.VISIBLE

        albumGridView  = folderDialog.findViewById(R.id.albumGridView)!!
        val backButton = folderDialog.findViewById<ImageView>(R.id.btnBack_glry)!!
        backButton.setOnClickListener(ImageMenuClickListener(this, 1))
        folderDialog.setOnKeyListener(KeyDismissListener(this, 1))

        // A null result from this query throws at once because of the !!; the Images column names
        // match the video table's columns.
        val albumVideoCursor: Cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
        ), null, null, null)!!
        val list: ArrayList<AlbumInfo> = ArrayList()
        val arrayList2: java.util.ArrayList<String> = ArrayList<String>()

        // As in the image picker, the first row per bucket gives the name, cover and folder, and a
        // second query collects all video paths of that bucket.
        while (albumVideoCursor.moveToNext()) {
            val directoryId = AlbumInfo()
            directoryId.bucketId = albumVideoCursor.getString(albumVideoCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
            if (!arrayList2.contains(directoryId.bucketId)) {
                directoryId.bucketName = albumVideoCursor.getString(albumVideoCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                directoryId.coverPath = albumVideoCursor.getString(albumVideoCursor.getColumnIndexOrThrow("_data"))
                directoryId.folderPath = File(albumVideoCursor.getString(albumVideoCursor.getColumnIndexOrThrow("_data"))).parent
                albumVideoCursor.getString(albumVideoCursor.getColumnIndex("_id"))
                val arrayList3: ArrayList<String> = ArrayList<String>()
                val cursor3 = contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    ),
                    "bucket_id = ?", arrayOf("${directoryId.bucketId}"),
                    null
                )
                cursor3!!.let { cursor ->
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        do {
                            arrayList3.add(cursor.getString(columnIndex))
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                    directoryId.paths = arrayList3
                    list.add(directoryId)
                    arrayList2.add("${directoryId.bucketId}")
                }
            }
        }
        // The outer cursor is closed before the adapter is built from the finished list.
        albumVideoCursor.close()

        val adapter: BaseAdapter = VideoDialogAdapter(this, list)
        this.albumGridView.adapter = adapter
        this.setAlbumColumns(this.resources.configuration.orientation)
        adapter.notifyDataSetChanged()
        // isMove and the video selector 1 go to the listener that opens the chosen folder.
        this.albumGridView.onItemClickListener = AlbumItemClickListener6(list, this,isMove,1)
        folderDialog.show()
    }

    /**
     * Uses 4 columns in portrait and 16 in any other orientation. When videoAdapter exists, its
     * itemSize becomes the screen width divided by the same count, so a 1080 px wide screen gives
     * 270 px in portrait and 67 px otherwise.
     */
    fun updateMediaGridColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        val windowManager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        videoAdapter?.let {
            it.itemSize = if  (orientation == Configuration.ORIENTATION_PORTRAIT) {
                displayMetrics.widthPixels / 4
            } else {
                displayMetrics.widthPixels / 16
            }
        }
        mediaGridView.numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            4
        } else {
            16
        }
    }

    /**
     * Deletes one media file. On Android 11 and later it asks the user through
     * MediaStore.createDeleteRequest, and the list and pager are updated later in onActivityResult
     * for request 111. On older versions it deletes the MediaStore row by path, removes the entry
     * at currentPosition and refreshes the pager right away, and any exception is shown as a
     * toast.
     */
    fun deleteImageFile(imageFile: File) {
        val cr: ContentResolver = contentResolver
        var mimeType = cr.getType(Uri.fromFile(imageFile))
        if (mimeType == null) {
            val extension: String = imageFile.extension
            when (extension.lowercase(Locale.getDefault())) {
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

        val contentUri: Uri
        // An image type selects the Images table and a video type the Video table; anything else,
        // including a null type, falls back to the Files table.
        if (mimeType != null && mimeType.startsWith("image")) {
            // handle picture
            contentUri = MediaStore.Images.Media.getContentUri("external")
        } else if (mimeType != null && mimeType.startsWith("video")) {
            // handle video
            contentUri = MediaStore.Video.Media.getContentUri("external")
        } else {
            contentUri = MediaStore.Files.getContentUri("external")
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            val uris: MutableList<Uri?> = ArrayList<Uri?>()
            val filePath = imageFile.absolutePath
            // The row id comes from the Files table by exact path, and the id is appended to the
            // table chosen above.
            val mediaId = getMediaIdByPath(this,filePath)

            uris.add(ContentUris.withAppendedId(contentUri, mediaId))

            // Returns a PendingIntent for the system consent screen; nothing is deleted until the
            // user confirms.
            val pi = MediaStore.createDeleteRequest(cr, uris)
            try {
                // The answer comes back to onActivityResult under REQUEST_DELETE_CODE.
                startIntentSenderForResult(
                    pi.intentSender, REQUEST_DELETE_CODE,
                    null, 0, 0, 0, null
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                val filePaths = arrayOf(imageFile.absolutePath)
                val resolver = contentResolver
                val queryUri = MediaStore.Files.getContentUri("external")
                // Deletes the row whose DATA column equals the absolute path, through the Files
                // table whatever the media type.
                resolver.delete(queryUri, MediaStore.MediaColumns.DATA + "=?", filePaths)
                // Removes by currentPosition, not by the pager's current page, from the shared
                // list.
                mediaList.removeAt(currentPosition)
                pagerAdapter.notifyDataSetChanged()

                // The file can outlive its row. In that case the row delete is repeated and the
                // file is removed directly. pagerAdapter.notifyDataSetChanged() runs again in this branch.
                if (imageFile.exists()) {
                    // If the file still exists, delete it using the File API
                    resolver.delete(queryUri, MediaStore.MediaColumns.DATA + "=?", filePaths)
                    imageFile.delete()
                    pagerAdapter.notifyDataSetChanged()
                }

            } catch (e : Exception){
                // Any exception, including an out-of-range index in removeAt, ends here as a long
                // toast with the exception message.
                Toast.makeText(this, "" + e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Video version of deleteImageFile, with no type detection: on Android 11 and later it always
     * builds the consent request on the Video table, and on older versions it follows the same
     * row-then-file deletion.
     */
    fun deleteVideoFile(videoFile: File) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            val uris: MutableList<Uri?> = ArrayList<Uri?>()
            val filePath = videoFile.absolutePath
            val mediaId = getMediaIdByPath(this,filePath)

            val contentUri: Uri = MediaStore.Video.Media.getContentUri("external")
            uris.add(ContentUris.withAppendedId(contentUri, mediaId))

            val cr: ContentResolver = contentResolver
            val pi = MediaStore.createDeleteRequest(cr, uris)
            try {
                startIntentSenderForResult(
                    pi.intentSender, REQUEST_DELETE_CODE,
                    null, 0, 0, 0, null
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                val filePaths = arrayOf(videoFile.absolutePath)
                val resolver = contentResolver
                val queryUri = MediaStore.Files.getContentUri("external")
                resolver.delete(queryUri, MediaStore.MediaColumns.DATA + "=?", filePaths)
                // As in deleteImageFile, the shared list loses the entry at currentPosition, and
                // the pager is refreshed before the file check below.
                mediaList.removeAt(currentPosition)
                pagerAdapter.notifyDataSetChanged()

                if (videoFile.exists()) {
                    // If the file still exists, delete it using the File API
                    resolver.delete(queryUri, MediaStore.MediaColumns.DATA + "=?", filePaths)
                    videoFile.delete()
                    pagerAdapter.notifyDataSetChanged()
                }
            } catch (e : Exception){
                Toast.makeText(this, "" + e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Looks up the MediaStore _ID of the Files row whose DATA equals path. It returns 0 when the
     * query gives no cursor or no row matches. If several rows match, the last one read wins.
     */
    fun getMediaIdByPath(context: Context, path: String): Long {
        val contentResolver = context.contentResolver
        val queryUri = MediaStore.Files.getContentUri("external")
        val selection = MediaStore.MediaColumns.DATA + "=?"
        val selectionArgs = arrayOf(path)
        val projection = arrayOf(MediaStore.MediaColumns._ID)

        var id: Long = 0
        // A null cursor makes the method return the initial 0 at once.
        val cursor: Cursor = contentResolver.query(queryUri, projection, selection, selectionArgs, null) ?: return id
        while (cursor.moveToNext()){
            val index = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
            id = cursor.getString(index).toLong()
        }
        return id
    }

    /**
     * Exposes the lateinit progress dialogs to other classes; both throw if they are read before
     * being assigned.
     */
    fun getDeleteImageProgress() = progressDeleteImage

    fun getDeleteVideoProgress() = progressDeleteVideo

    /**
     * Moves an image by copying it in 1024-byte chunks, posting progress per chunk and a refresh
     * for the destination, and then handing the source to deleteImageFile. On Android 11 and later
     * that deletion waits for user consent, so if the user declines, the source stays next to the
     * copy.
     */
    fun moveImageFileWithDelete(sourceFile: File, destinationFile: File) {
        try {
            val inStream: InputStream = FileInputStream(sourceFile)
            val outStream: OutputStream = FileOutputStream(destinationFile)

            val buffer = ByteArray(1024)
            var length: Int
            while ((inStream.read(buffer)).also { length = it } > 0) {
                outStream.write(buffer, 0, length)
                runOnUiThread(ProgressRunnable(12))
            }
            // The output is closed before the destination refresh is posted, so the refresh sees
            // the whole file.
            outStream.close()

            runOnUiThread(RecoverRefreshRunnable(this, destinationFile, 2))

            inStream.close()
            // Runs only if the copy did not throw, so a failed copy never deletes the source.
            deleteImageFile(sourceFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Video counterpart of moveImageFileWithDelete: a chunked copy, then a destination refresh,
     * then deleteVideoFile on the source, with the same consent behavior on Android 11 and later.
     */
    fun moveVideoFileWithDelete(sourceFile: File, destinationFile: File) {
        try {
            val inStream: InputStream = FileInputStream(sourceFile)
            val outStream: OutputStream = FileOutputStream(destinationFile)

            val buffer = ByteArray(1024)
            var length: Int
            while ((inStream.read(buffer)).also { length = it } > 0) {
                outStream.write(buffer, 0, length)
                runOnUiThread(ProgressRunnable(15))
            }
            outStream.close()

            runOnUiThread(RecoverRefreshRunnable(this, destinationFile, 7))

            inStream.close()
            deleteVideoFile(sourceFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DELETE_CODE && resultCode == 1) {
            Toast.makeText(this, "Wallpaper set Successfully !!", Toast.LENGTH_LONG).show()
        }
        // Request 123 removes the entry at currentPosition. If it was the last entry, for example
        // position 4 in a list of 5 that now holds 4, the screen finishes.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            mediaList.removeAt(currentPosition)
            AppUtils.restartMediaServices(this)
            if (currentPosition == mediaList.size) {
                finish()
            }
            pagerAdapter.notifyDataSetChanged()
        }

        // Request 124 removes the entry at currentPosition, refreshes the pager and reports
        // success with a toast, without the finish check of request 123.
        if (resultCode == Activity.RESULT_OK && requestCode == 124) {
            mediaList.removeAt(currentPosition)
            AppUtils.restartMediaServices(this)
            pagerAdapter.notifyDataSetChanged()
            Toast.makeText(this, "Files are deleted successfully.", Toast.LENGTH_LONG).show()
        }

        // Same value as REQUEST_DELETE_CODE. It removes the page now on screen, and the range
        // check makes an out-of-range index a no-op before the pager refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            val position = viewPager.currentItem
            if (position in mediaList.indices) {
                mediaList.removeAt(position)
            }
            pagerAdapter.notifyDataSetChanged()
            AppUtils.restartMediaServices(this)
        }

        // Request 10 completes a rename through MediaUtils.renameMedia using fileInfo and oldPath,
        // which the rename flow sets beforehand.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            try {
                // If renameMedia returns false, nothing below runs: the title, the list and the
                // dialog stay as they were.
                if (MediaUtils.renameMedia(this@ImagePreviewrecoverActivity, fileInfo!!, oldPath!!)) {
                    // The new File sits in the old file's parent directory under newFileName; its
                    // path then updates fileInfo and the title.
                    newFile = File(oldFile!!.parent, newFileName)
                    fileInfo!!.displayName = newFileName.toString()
                    fileInfo!!.path = newFile!!.path
                    binding.txtName.text = newFileName

                    val file = mediaList[currentPosition]
                    // The list entry is replaced by a new PhotoMedia that copies every field of
                    // the old one except the path, which becomes the new path.
                    mediaList[currentPosition] = PhotoMedia(file.mediaId, file.mediaType, file.dateAdded, file.dateText, file.bucketId, file.parent, newFile!!.path)
                    AppUtils.restartMediaServices(this)
                    Toast.makeText(this, "File rename successfully.", Toast.LENGTH_LONG).show()

                    val recyclerView = AllFilesFragment.recyclerView
                    // Reloads the shared media data, and only then closes the rename sheet.
                    ServiceLocator.loadAllMediaData(this)
                    renameDialog!!.dismiss()

                }
            } catch (e : IntentSender.SendIntentException){
                e.printStackTrace()
            }
        }

    }

    /**
     * super runs first, then the static popup menu is hidden.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        popupMenuLayout.visibility = View.GONE
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Suppress("DEPRECATION", "UNCHECKED_CAST", "UNNECESSARY_NOT_NULL_ASSERTION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is built by hand from the inflated tree; the root must be a LinearLayout for
        // the cast in its constructor to succeed.
        val view = layoutInflater.inflate(R.layout.activity_image_preview_restore, null, false)
        val relPlay = view.findViewById<RelativeLayout>(R.id.rel_play)
        val view2 = view.findViewById<View>(R.id.rl_toolbar)
        val title = view2.findViewById<ImageView>(R.id.btn_back)
        val secondTitle = view2 as LinearLayout
        val txtName = view2.findViewById<TextView>(R.id.txt_name)
        val toolbar = MultiRoleHolder(secondTitle, title ,txtName, 4)
        val videoEditing = view.findViewById<RelativeLayout>(R.id.rl_videoEditing)
        val videoView = view.findViewById<VideoView>(R.id.videoView)
        val lineview = view.findViewById<View>(R.id.view)
        binding = ActivityPreviewBinding(view as LinearLayout, title, relPlay, videoEditing, txtName, videoView, lineview)
        setContentView(view)
        // The flags are changed on BaseActivity.activity's window, not through this activity's own
        // window property.
        BaseActivity.activity.window.clearFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS)
        BaseActivity.activity.window.addFlags(WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)


        if (intent == null) {
            finish()
        }

        favoriteManager = FavoriteDatabase(this)
        trashManager = AppPreferences(this)
        // Both branches give the external image and video content URIs for the running Android
        // version.
        imageUri = if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)) {
            MediaStore.Images.Media.getContentUri("external")
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        videoUri = if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)) {
            MediaStore.Video.Media.getContentUri("external")
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        imagePath = intent.getStringExtra("imagePath")
        val clipboard: ClipboardManager? =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

        intent.getIntExtra("totalimage", 0)
        // currentPosition is read from the "currenrtPosition" extra and defaults to 0 when it is
        // missing.
        currentPosition = intent.getIntExtra("currenrtPosition", 0)
        // The !! makes a missing "activityname" extra throw a NullPointerException.
        activityName = intent.getStringExtra("activityname")!!
        val last = intent.getStringExtra("")
        mediaType = last
        intent.getStringExtra("bucketid")
        popupMenuLayout = findViewById(R.id.rl_popup_menu)
        rotateButton = findViewById(R.id.img_rotate)
        detailsLayout = findViewById(R.id.img_details)
        moreOptionButton = findViewById(R.id.img_more_option)
        shareLayout = findViewById(R.id.ll_share)
        hideLayout = findViewById(R.id.ll_hide)
        unsecureLayout = findViewById(R.id.ll_unsecure)
        editLayout = findViewById(R.id.ll_edit)
        deleteLayout = findViewById(R.id.ll_delete)
        favoriteLayout = findViewById(R.id.ll_favorite)
        bottomLayout = findViewById(R.id.ll_bottom)
        rl_toolbar = findViewById(R.id.rl_toolbar)
        val textShare = findViewById<TextView>(R.id.txt_share)
        val textHide =findViewById<TextView>(R.id.txt_hide)
        val textEdit = findViewById<TextView>(R.id.txt_edit)
        val textDelete = findViewById<TextView>(R.id.txt_delete)
        val imgShare = findViewById<ImageView>(R.id.img_share)
        val imgHide = findViewById<ImageView>(R.id.img_hide)
        val imgEdit = findViewById<ImageView>(R.id.img_edit)
        val imgDelete = findViewById<ImageView>(R.id.img_delete)
        favOffButton = findViewById(R.id.fav_off)
        favOnButton = findViewById(R.id.fav_on)
        renameText = findViewById(R.id.txt_rename)
        copyText = findViewById(R.id.txt_copy_to)
        moveText = findViewById(R.id.txt_move_to)
        wallpaperText = findViewById(R.id.txt_Set_as_wallpaper)
        openText = findViewById(R.id.txt_open_to)
        orientationText = findViewById(R.id.txt_orientation)
        printText = findViewById(R.id.txt_print)
        slideshowText = findViewById(R.id.txt_SlideShow)
        printLayout = findViewById(R.id.ll_print)
        lineView = findViewById(R.id.view)

        // On Android 11 and later the hidden image folder is under filesDir; on older versions it
        // is StoragePaths.hiddenImagePath. mkdirs also creates any missing parent folders.
        if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)){
            val path = (filesDir.toString() + File.separator +".PhotoGallery"+File.separator+"Image")

            val folder: File = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        } else {
            val path = StoragePaths.hiddenImagePath
            val folder: File = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        }
        if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)){
            videoFolderPath = (filesDir.toString() + File.separator +".PhotoGallery"+File.separator+"Video")

            val folder: File = File(videoFolderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        } else {
            videoFolderPath = StoragePaths.hiddenVideoPath
            val folder: File = File(videoFolderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        }
        if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)){
            val path = (filesDir.toString() + File.separator +".Trash"+File.separator+"Image")

            val folder: File = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        } else {
            val path = StoragePaths.trashImagePath
            val folder: File = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        }
        // Reassigning videoFolderPath here replaces the hidden video path set above, so the field
        // ends up holding the trash video folder.
        if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)){
            videoFolderPath = (filesDir.toString() + File.separator +".Trash"+File.separator+"Video")

            val folder: File = File(videoFolderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        } else {
            videoFolderPath = StoragePaths.trashVideoPath
            val folder: File = File(videoFolderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        }

        // Restore folders on Android 11 and later are under the public DCIM directory, not
        // app-private storage.
        if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)){
            val path = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator +"photo_Gallery"+File.separator+"Restore Image")

            val folder: File = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        } else {
            val path = StoragePaths.restoreImageDir
            val folder: File = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        }
        if ((Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)){
            val path = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator +"photo_Gallery"+File.separator+"Restore Video")

            val folder: File = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        } else {
            val path = StoragePaths.restoreVideoDir
            val folder: File = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            }
        }

        // The title is the text after the last slash, so "/a/b/pic.jpg" shows "pic.jpg".
        val text = imagePath!!.substring(imagePath!!.lastIndexOf("/") + 1)
        binding.txtName.text = text

        // Anything other than jpg, jpeg, png or gif, in all-lowercase or all-uppercase form, is
        // treated as video. For example, ".mp4" hides the edit action and shows the video overlay,
        // while a mixed-case ".Jpg" also takes the video branch.
        if (!imagePath!!.substring(imagePath!!.lastIndexOf(".")).endsWith(".jpg")
            && !imagePath!!.substring(imagePath!!.lastIndexOf(".")).endsWith(".JPG")
            && !imagePath!!.substring(imagePath!!.lastIndexOf(".")).endsWith(".jpeg")
            && !imagePath!!.substring(imagePath!!.lastIndexOf(".")).endsWith(".JPEG")
            && !imagePath!!.substring(imagePath!!.lastIndexOf(".")).endsWith(".png")
            && !imagePath!!.substring(imagePath!!.lastIndexOf(".")).endsWith(".PNG")
            && !imagePath!!.substring(imagePath!!.lastIndexOf(".")).endsWith(".gif")
            && !imagePath!!.substring(imagePath!!.lastIndexOf(".")).endsWith(".GIF")){
            editLayout.visibility = View.GONE
            binding.rlVideoEditing.visibility = View.VISIBLE
            // The bottom action bar is hidden for VideoDeleteFragment here and for
            // ImageDeleteFragment in the image branch.
            if (activityName == "VideoDeleteFragment"){
                bottomLayout.visibility = View.GONE
            }
            else bottomLayout.visibility = View.VISIBLE

        } else {
            editLayout.visibility = View.VISIBLE
            if (activityName == "ImageDeleteFragment"){
                bottomLayout.visibility = View.GONE
            }
            else bottomLayout.visibility = View.VISIBLE
        }

        // activityName picks which holder list the pager shows. mediaList is only reassigned
        // here, not copied, so removals made by this screen act on the object the holder handed
        // over.
        if (activityName == "InnerImageSelectActivity"){
            moreOptionButton.visibility = View.VISIBLE
            // Unchecked cast of the holder's list; if it holds anything other than PhotoMedia,
            // this fails only when an element is used.
            mediaList = ExecutorHolder.hiddenItems as ArrayList<PhotoMedia>
        }
        else if (activityName == "AllFilesFragment"){
            moreOptionButton.visibility = View.VISIBLE
            // A fresh list holding only the PhotoMedia entries of the favorites, so removals here
            // leave ExecutorHolder.favoriteItems unchanged.
            mediaList = ArrayList()
            for (index in ExecutorHolder.favoriteItems.indices) {
                if (ExecutorHolder.favoriteItems[index] is PhotoMedia) {
                    mediaList.add(ExecutorHolder.favoriteItems[index] as PhotoMedia)
                    // Uses a substring match against imagePath, so the last matching entry sets
                    // currentPosition.
                    if (mediaList[mediaList.size - 1].path.contains(imagePath!!)) currentPosition =
                        mediaList.size - 1
                }
            }
        }
        else if (activityName == "InnerVideoSelectActivity") {
            mediaList = ExecutorHolder.recentItems as ArrayList<PhotoMedia>
            moreOptionButton.visibility = View.VISIBLE
        }
        else if (activityName == "ImagePrivateFragment") {
            moreOptionButton.visibility = View.VISIBLE
            // The private, trash and delete screens swap the hide action for the unsecure action;
            // the other screens leave both as the layout sets them.
            hideLayout.visibility = View.GONE
            unsecureLayout.visibility = View.VISIBLE
            mediaList = GlobalHolder.pendingImages!!
        }
        else if (activityName == "VideoPrivateFragment") {
            moreOptionButton.visibility = View.VISIBLE
            hideLayout.visibility = View.GONE
            unsecureLayout.visibility = View.VISIBLE
            mediaList = VideoPrivateHolder.pendingList
        }
        else if (activityName == "ImageTrashFragment") {
            moreOptionButton.visibility = View.VISIBLE
            hideLayout.visibility = View.GONE
            unsecureLayout.visibility = View.VISIBLE
            mediaList = ImageTrashFragment.photoList!!
        }
        else if (activityName == "VideoTrashFragment") {
            moreOptionButton.visibility = View.VISIBLE
            hideLayout.visibility = View.GONE
            unsecureLayout.visibility = View.VISIBLE
            mediaList = VideoTrashHolder.videoList
        }
        else if (activityName == "ImageDeleteFragment") {
            moreOptionButton.visibility = View.VISIBLE
            hideLayout.visibility = View.GONE
            unsecureLayout.visibility = View.VISIBLE
            mediaList = DeleteMediaHolder.cachedMedia!! as ArrayList<PhotoMedia>
        }
        else if (activityName == "VideoDeleteFragment") {
            moreOptionButton.visibility = View.VISIBLE
            hideLayout.visibility = View.GONE
            unsecureLayout.visibility = View.VISIBLE
            mediaList = VideoDeleteHolder.cachedItems!! as ArrayList<PhotoMedia>
        }

        // The pager, favorite state and page listener are set up only when the chosen list has
        // items; otherwise viewPager stays unassigned.
        if (mediaList.isNotEmpty()) {
            pagerAdapter = ImagePagerAdapter(this, mediaList)
            viewPager = findViewById<CustomViewPager>(R.id.viewPager)
            viewPager.adapter = pagerAdapter
            // Opens on currentPosition; the favorite icons then reflect whether that item is
            // already in the favorites database.
            viewPager.currentItem = currentPosition
            if (favoriteManager.containsMedia(mediaList[viewPager.currentItem])){
                favOffButton.visibility = View.INVISIBLE
                favOnButton.visibility = View.VISIBLE
            } else {
                favOffButton.visibility = View.VISIBLE
                favOnButton.visibility = View.INVISIBLE
            }

            viewPager.addOnPageChangeListener(PageChangeListener(this, 1))

            val yw = RenameCancelListener(this, 0)
            binding.relPlay.setOnClickListener(yw)
            // pagerAdapter.viewCache gets a DispatchHolder with selector 22 bound to this
            // activity.
            pagerAdapter.viewCache = DispatchHolder(this, 22)
        }

        if (mediaList.isNotEmpty()) {
            // This check repeats the one above so that viewPager is only touched when it has been
            // assigned.
            viewPager.setOnTouchListener(PreviewTouchListener(this, 1))
        }

        // Set OnClickListener for the back button
        binding.btnBack.setOnClickListener(ImageMenuClickListener(this, 17))

        // Rotate, more-options and popup taps use CancelClickListener2 with their own selectors
        // and no reference to this activity.
        rotateButton.setOnClickListener(CancelClickListener2(3))

        detailsLayout.setOnClickListener(ImageMenuClickListener(this, 18))

        moreOptionButton.setOnClickListener(CancelClickListener2(4))

        popupMenuLayout.setOnClickListener(CancelClickListener2(5))

        // Each bottom action gets an ImageMenuClickListener bound to this activity with a
        // different selector.
        shareLayout.setOnClickListener(ImageMenuClickListener(this, 3))

        hideLayout.setOnClickListener(ImageMenuClickListener(this, 4))

        unsecureLayout.setOnClickListener(ImageMenuClickListener(this, 5))

        editLayout.setOnClickListener(ImageMenuClickListener(this, 6))

        deleteLayout.setOnClickListener(ImageMenuClickListener(this, 7))

        Log.e("position" , currentPosition.toString())

        // isNotEmpty is checked first, so viewPager is read only after onCreate has assigned it;
        // the index check then guards the favorites lookup.
        if (mediaList.isNotEmpty() && viewPager != null) {
            val currentItem = viewPager.currentItem
            if (currentItem in 0 until mediaList.size) {
                if (favoriteManager.containsMedia(mediaList[currentItem])) {
                    favOffButton.visibility = View.INVISIBLE
                    favOnButton.visibility = View.VISIBLE
                } else {
                    favOffButton.visibility = View.VISIBLE
                    favOnButton.visibility = View.INVISIBLE
                }
            } else {
                Log.e("ImagePreviewActivity", "Invalid index: $currentItem, list size: ${mediaList.size}")
            }
        } else {
            Log.e("ImagePreviewActivity", "mediaList is empty or viewPager is null")
        }

        // The overflow menu rows, from rename to slideshow, all use ImageMenuClickListener bound
        // to this activity with selectors 8 to 16.
        favoriteLayout.setOnClickListener(ImageMenuClickListener(this, 8))

        renameText.setOnClickListener(ImageMenuClickListener(this, 9))

        copyText.setOnClickListener(ImageMenuClickListener(this, 10))

        moveText.setOnClickListener(ImageMenuClickListener(this, 11))

        wallpaperText.setOnClickListener(ImageMenuClickListener(this, 12))

        openText.setOnClickListener(ImageMenuClickListener(this, 13))

        orientationText.setOnClickListener(ImageMenuClickListener(this, 14))

        printText.setOnClickListener(ImageMenuClickListener(this, 15))

        slideshowText.setOnClickListener(ImageMenuClickListener(this, 16))

    }

    override fun onPause() {
        super.onPause()
        // Pausing here and starting in onResume ties video playback to the visible lifecycle;
        // onResume also starts the video on the first display.
        binding.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoView?.start()
    }

    /**
     * Lets a caller replace lineView with another view after onCreate has set it.
     */
    fun setLineview(it: View) {
        lineView = it
    }

}
