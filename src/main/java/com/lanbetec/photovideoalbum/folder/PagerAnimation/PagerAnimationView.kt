/*
 * Runs a full-screen media viewer inside a RelativeLayout: a pager with a top bar, a bottom action
 * bar, a popup menu and a horizontal thumbnail strip, plus dialogs for picking an album, browsing
 * one bucket's files and confirming a security lock. The pager, its adapter, the title and the
 * favorite icons live in companion fields, so listener classes and static helpers reach them
 * without a reference to the view. FolderAllImageActivity's mediaList and mediaAdapter are also
 * shared, and deleting a file changes them. onFinishInflate must fill the view references, and
 * activity, pagerData and listAnimator must be set, before openItemAt enters the animator and
 * binds a page. closeViewer hides the overlays and exits the animator, and delete and copy go
 * through MediaStore.
 */
package com.lanbetec.photovideoalbum.folder.PagerAnimation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.BaseColumns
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

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanbetec.photovideoalbum.AlbumAdapter
import com.lanbetec.photovideoalbum.AlbumInfo
import com.lanbetec.photovideoalbum.AlbumItemClickListener3
import com.lanbetec.photovideoalbum.BackKeyListener
import com.lanbetec.photovideoalbum.CustomViewPager
import com.lanbetec.photovideoalbum.DialogButtonListener
import com.lanbetec.photovideoalbum.DialogUtils
import com.lanbetec.photovideoalbum.DismissClickListener
import com.lanbetec.photovideoalbum.FavoriteDatabase
import com.lanbetec.photovideoalbum.ImageClickListener
import com.lanbetec.photovideoalbum.ImageViewHolder
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator
import com.lanbetec.photovideoalbum.MediaInfo
import com.lanbetec.photovideoalbum.MediaItem3
import com.lanbetec.photovideoalbum.MediaPagerAdapter
import com.lanbetec.photovideoalbum.MediaScanHelper
import com.lanbetec.photovideoalbum.MediaScanRunnable
import com.lanbetec.photovideoalbum.ToolbarHost
import com.lanbetec.photovideoalbum.PagerEventHandler
import com.lanbetec.photovideoalbum.PasteClickListener
import com.lanbetec.photovideoalbum.PhotoMedia
import com.lanbetec.photovideoalbum.ProgressRunnable
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.ScanCompletedListener
import com.lanbetec.photovideoalbum.SlideshowRunnable
import com.lanbetec.photovideoalbum.SortMode
import com.lanbetec.photovideoalbum.ThumbnailAdapter
import com.lanbetec.photovideoalbum.ToolbarClickListener
import com.lanbetec.photovideoalbum.VideoAlbumAdapter
import com.lanbetec.photovideoalbum.VideoDialogAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Locale
import java.util.Timer

/**
 * Built from XML through the (Context, AttributeSet) constructor. Its two init blocks and the
 * property initializers run in textual order, so the slideshow preference is read before the
 * handler and runnable are created.
 */
class PagerAnimationView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    var mainView: View? = null
    @JvmField var fullBackground: View? = null
    var pagerToolbar: Toolbar? = null
    var animatedRecyclerView: RecyclerView? = null
    /**
     * Bottom action bar: hidden by hideControls and closeViewer, shown by showControls and faded
     * in by toggleSlideshow.
     */
    @JvmField var ll_bottom: LinearLayout? = null
    /**
     * Thumbnail strip; openItemAt gives it a new ThumbnailAdapter and a horizontal layout manager
     * each time the viewer opens.
     */
    @JvmField var fastview: RecyclerView? = null
    var ll_share: LinearLayout? = null
    var ll_hide: LinearLayout? = null
    var ll_edit: LinearLayout? = null
    var ll_delete: LinearLayout? = null
    var ll_favorite: RelativeLayout? = null
    var ll_info: LinearLayout? = null
    var ll_details: ImageView? = null
    var ll_fav: RelativeLayout? = null
    var ll_setWallpaper: ImageView? = null


    /**
     * Created again in onFinishInflate and in every bindPageItem; bindPageItem asks it which of
     * the two favorite icons to show.
     */
    var favMediaDatabase: FavoriteDatabase? = null

    // ✅ Slideshow Data
    var slideShowRunning = false
    var slideShowDuration = 3000
    /**
     * Assigned in the second init block, so it exists before any method runs; toggleSlideshow
     * removes slideshowRunnable from it on every call.
     */
    lateinit var slideShowHandler: Handler
    lateinit var slideshowRunnable: Runnable
    /**
     * Optional second handler; toggleSlideshow removes slideshowRunnable from it and then sets it
     * back to null.
     */
    var handlernew: Handler? = null
    /**
     * slideshowTime and timeOut are both set to 3 by the second init block.
     */
    var slideshowTime = 0
    var timeOut = 0


     /**
      * Loaded in the first init block from the "Slideshow" key of the "Slideshow" preferences, and
      * 0 when that key was never stored.
      */
     var slideshowValue = 0
    var delpos: Int = 0
    /**
     * toggleSlideshow (when stopping) and closeViewer both cancel it, purge it and set it to null,
     * so each stop leaves no timer behind.
     */
    var swipeTimer: Timer? = null
    /**
     * openItemAt and the second init block reset lastPage to 0 and first to true.
     */
    var lastPage = 0
    var first = true

    var onPagerListenerListener: ToolbarHost? = null
    var pagerListener: PagerEventHandler? = null
    /**
     * openItemAt enters it with the page position as id, and closeViewer exits it; it stays null
     * until a caller sets it.
     */
    var listAnimator: ViewsTransitionAnimator<Int>? = null
    /**
     * Each dialog, delete and copy method uses it with !!, so it must be set before any of them
     * runs.
     */
    var activity: Activity? = null



    /**
     * onFinishInflate overwrites viewPager, the title and the favorite icons here, so they point
     * to the views of the most recently inflated instance.
     */
    companion object {
        @JvmField
        var lastSlideshowValue = 0
        @JvmField
        var viewPager: CustomViewPager? = null
        @JvmField
        var pagerData: MediaPagerAdapter? = null
        @JvmField
        var favOnIcon: ImageView?= null
        @JvmField
        var pendingKey: String? = null
        @JvmField
        var pendingPath: String? = null
        @JvmField
        var titleView: TextView? = null
        lateinit var securityDialog: BottomSheetDialog
        @JvmField
        var currentFile: File? = null
        @JvmField
        var animationHelper: MediaInfo? = null
        @JvmField
        var favOffIcon: ImageView? = null
        @JvmField
        var thumbnailAdapter: ThumbnailAdapter? = null

        /**
         * Opens a full-screen dialog listing the files of one bucket. imageNameID is matched
         * against bucket_id in the image or video table, chosen by view.currentItem.isVideo, and
         * only rows whose file still exists on disk are kept. view.activity and view.currentItem
         * must be non-null. The dialog cannot be cancelled, so only the back key listener and the
         * back button close it. The paste bar carries the source file and the delete flag through
         * to PasteClickListener.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun showFolderImageDialog(
            view: PagerAnimationView,
            otherFile1: File?,
            delete: Boolean,
            imageNameID: String?,
            imageName: String?
        ) {
            val textVie: TextView
            // Stored on the view rather than in a local, so listeners holding the view can reach
            // and dismiss it.
            view.insideFileDialog = Dialog(view.activity!!, R.style.MyDialog)
            // 1 is Window.FEATURE_NO_TITLE. Android requires the feature to be requested before
            // setContentView, so these two calls cannot swap places.
            view.insideFileDialog!!.requestWindowFeature(1)
            view.insideFileDialog!!.setCancelable(false)
            view.insideFileDialog!!.setContentView(R.layout.dia_folder_image)
            val imgBackDialog =
                view.insideFileDialog!!.findViewById<ImageView>(R.id.btnBack_glry)
            textVie = view.insideFileDialog!!.findViewById(R.id.toolbarTitle)
            textVie.text = imageName
            textVie.visibility = View.VISIBLE

            view.albumImageGridView =
                view.insideFileDialog!!.findViewById<View>(R.id.albumGridView) as GridView
            // Only the DATA column (index 2) is read below; the other columns are fetched and left
            // unused.
            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED
            )

            // Null sort order leaves row order to the provider, and that order is the order of the
            // grid.
            if (!view.currentItem!!.isVideo) {
                view.cursor = view.activity!!.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id =?", arrayOf(
                        imageNameID
                    ), null
                )
            } else {
                view.cursor = view.activity!!.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id =?", arrayOf(
                        imageNameID
                    ), null
                )
            }

            // The row count is only an upper bound for the capacity. For example, 5 indexed rows
            // with one file already removed from disk yield 4 entries.
            val albumImageFolderArray: ArrayList<PhotoMedia> =
                ArrayList<PhotoMedia>(view.cursor!!.getCount())
            while (view.cursor!!.moveToNext()) {
                val photoPath =
                    view.cursor!!.getString(view.cursor!!.getColumnIndex(projection[2]))

                // A null DATA value makes File(photoPath) throw; the catch prints the message and
                // skips that row instead of ending the loop.
                try {
                    if (File(photoPath).exists()) {
                        val photoMedia = PhotoMedia()
                        photoMedia.path = photoPath
                        albumImageFolderArray.add(photoMedia)
                    }
                } catch (e: Exception) {
                    println(e.message)
                }
            }

            // Closed once every row is read; the cursor field keeps a reference to this closed
            // cursor.
            view.cursor!!.close()


            if (!view.currentItem!!.isVideo) {

                val albumSubImageFolderAdapter=VideoAlbumAdapter(view.activity!!,albumImageFolderArray)
                 view.albumImageGridView!!.adapter = albumSubImageFolderAdapter
                // updateVideoColumns sets albumImageGridView's column count from the orientation,
                // so the grid must already be assigned, as it is above.
                view.updateVideoColumns(view.resources.configuration.orientation)

                albumSubImageFolderAdapter.notifyDataSetChanged()

            } else {
                val videoAlbumAdapter = VideoAlbumAdapter(
                    view.activity!!,
                    albumImageFolderArray
                )
                   view.albumImageGridView!!.adapter = videoAlbumAdapter
                view.updateVideoColumns(view.resources.configuration.orientation)

                videoAlbumAdapter.notifyDataSetChanged()
            }

            // Because setCancelable(false) stops the back key from dismissing the dialog on its
            // own, back is handled through this listener.
            view.insideFileDialog!!.setOnKeyListener(
                BackKeyListener(
                    view,
                    2
                )
            )

            imgBackDialog.setOnClickListener (ToolbarClickListener(view,0))
            val textView19 =
                view.insideFileDialog!!.findViewById<LinearLayout>(R.id.btnPaste)
            // 0 is View.VISIBLE. While the paste bar is shown, grid taps get no item listener.
            if (textView19.visibility == 0) {
                view.albumImageGridView!!.setOnItemClickListener(null)
            }

            textView19.setOnClickListener (
                PasteClickListener(
                    view,
                    otherFile1,
                    delete,
                    imageNameID,
                    textView19,
                    2
                )
            )
            // Shown only after the adapter and all listeners are in place.
            view.insideFileDialog!!.show()
        }

        /**
         * Shows a bottom sheet asking whether to set a security lock, with a photo or a video
         * title chosen by view.currentItem.isVideo. The yes and no buttons each get a
         * DialogButtonListener that holds this dialog, so the listener decides what happens and
         * when the sheet closes.
         */
        fun showSecurityDialog(view: PagerAnimationView) {

        val dialog = BottomSheetDialog(view.activity!!)
        val rect: Rect = DialogUtils.prepareDialog(dialog, 1)
        val another: View? =
            DialogUtils.setContent(
                0,
                DialogUtils.fitToDisplay(view.activity, rect, dialog),
                dialog,
                R.layout.dialog_security,
                R.id.design_bottom_sheet
            )
        // Made transparent so the layout's own background and corners show instead of the sheet's
        // default background.
        another?.setBackgroundResource(android.R.color.transparent)
        // The width is 80% of the prepared rect, e.g. 1080 px becomes 864 px; -2 is WRAP_CONTENT,
        // so the height follows the content.
        DialogUtils.styleWindow(dialog, 2, R.color.transperent)
            .setLayout((rect.width() * 0.8).toInt(), -2)
        val textTitle = dialog.findViewById<View>(R.id.txt_title) as TextView
        if (!view.currentItem!!.isVideo) {
            textTitle.text = view.resources.getString(R.string.set_security_lock_photos)
        } else {
            textTitle.text = view.resources.getString(R.string.set_security_lock_videos)
        }

        val textView = dialog.findViewById<TextView>(R.id.btn_yes)!!
        textView.setOnClickListener(
            DialogButtonListener(
                dialog,
                19
            )
        )

        val textView2 = dialog.findViewById<TextView>(R.id.btn_no)!!
        textView2.setOnClickListener(
            DialogButtonListener(
                dialog,
                20
            )
        )
        dialog.show()
    }
        /**
         * Static lookup used by bindPageItem to fetch the item at a page index through the shared
         * pagerData adapter; the valid index range is whatever its getItem accepts.
         */
        @JvmStatic
        fun getPagerItem(pos: Int): MediaItem3? {
            if (pagerData != null) {
                return pagerData!!.getItem(pos)
            }
            // pagerData is null here, so this throws
            pagerData!!.notifyDataSetChanged()
            return null
        }
        /**
         * Finds the MediaStore _ID of a file by its absolute path in the external Files table. The
         * loop keeps the id of the last matching row, and 0 comes back when no row matches; the
         * delete requests then build a content URI ending in that 0.
         */
        fun getMediaIdByPath(context: Context, path: String): Long {
            val resolver = context.contentResolver
            val uri = MediaStore.Files.getContentUri("external")

            val cursor = resolver.query(
                uri,
                arrayOf(MediaStore.MediaColumns._ID),
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(path),
                null
            )

            var id: Long = 0

            while (cursor!!.moveToNext()) {
                val idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                // The id is read as text and parsed, so a null value throws NumberFormatException
                // from parseLong.
                val fileId = cursor.getString(idIndex)
                id = java.lang.Long.parseLong(fileId)
            }
            cursor.close()

            return id
        }
        /**
         * Moves a file: it copies in 1 KB chunks on the calling thread and posts
         * ProgressRunnable(22) to the UI thread after every chunk, e.g. 3072 posts for a 3 MB
         * file. It then posts a media scan of the destination and deletes the source with
         * deleteVideoFile. Any exception is printed, and the steps after it are skipped.
         */
        fun copyFileAsync(view: PagerAnimationView, sourceFile: File, destinationFile: File) {
            try {
                val inputStream = FileInputStream(sourceFile)
                val outputStream = FileOutputStream(destinationFile)
                val buffer = ByteArray(1024)
                var length: Int
                while (true) {
                    length = inputStream.read(buffer)
                    // read returns -1 at the end of the stream; the <= 0 test also stops on a
                    // zero-byte read.
                    if (length <= 0) break
                    outputStream.write(buffer, 0, length)
                    view.activity!!.runOnUiThread(
                        ProgressRunnable(22)
                    )
                }
                outputStream.close()
                view.activity!!.runOnUiThread(
                    MediaScanRunnable(
                        view,
                        destinationFile,
                        3
                    )
                )
                inputStream.close()
                // Reached only after the whole copy succeeded and both streams are closed, so a
                // failed copy leaves the source in place.
                view.deleteVideoFile(sourceFile)
            } catch (e: Exception) {
               e.printStackTrace()
            }
        }

    }

    /**
     * The stored value is read once here, at construction.
     */
    init {
        val prefs = context.getSharedPreferences("Slideshow", Context.MODE_PRIVATE)
        slideshowValue = prefs.getInt("Slideshow", 0)
    }
    /**
     * Replaces the adapter's list and refreshes the pager; both steps are skipped while pagerData
     * is null.
     */
    fun setPagerItems(pagerItems: ArrayList<MediaItem3>){
        pagerData?.items = pagerItems
        pagerData?.notifyDataSetChanged()
    }
    fun getPagerItems(): List<MediaItem3> {
           // A null adapter or a null list both come back as a new empty list, so callers can
           // iterate without a null check.
           return pagerData?.items as List<MediaItem3>? ?: ArrayList()
    }
    fun getCurrentPosition(): Int {
        // Throws until onFinishInflate has assigned viewPager.
        return viewPager!!.currentItem
    }
    /**
     * Gives the album picker grid 3 columns in portrait and 9 for any other orientation value;
     * albumGridView must already be set by one of the album dialogs.
     */
    fun updateAlbumColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        (activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )

        albumGridView!!.numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 9

    }
    var albumAdapter: AlbumAdapter? = null

    var dialog_count = 0
    var albumDialog: Dialog? = null
    var albumGridView: GridView? = null
    var albumImageGridView: GridView? = null
    /**
     * Holds the bucket query of showFolderImageDialog, which closes it once read.
     */
    var cursor: Cursor? = null
    var insideFileDialog: Dialog? = null
    var videoAlbumAdapter: VideoAlbumAdapter? = null
    var albumSubImageFolderAdapter: VideoAlbumAdapter? = null
    var videoDialogAdapter: VideoDialogAdapter? = null
    /**
     * Holds the image album query of showImageAlbumDialog; showVideoAlbumDialog uses a local
     * cursor instead.
     */
    var query: Cursor? = null
    /**
     * Builds an album picker over every image in external storage, grouped by bucket. The first
     * row seen for a bucket gives its name, cover path and folder, and a second query collects
     * every path in that bucket. Example: 3 images, two in bucket A and one in B, yield 2
     * AlbumInfo entries, with 2 paths in A; there is one extra query per distinct bucket. A tap
     * goes to AlbumItemClickListener3 along with externalCopy.
     */
    fun showImageAlbumDialog(externalCopy: Boolean) {
        albumDialog = Dialog(activity!!, R.style.MyDialog)
        albumDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        albumDialog!!.setCancelable(false)
        albumDialog!!.setContentView(R.layout.dia_foldergallery)

        val imgBackArrow = albumDialog!!.findViewById<ImageView>(R.id.btnBack_glry)
        val titleView = albumDialog!!.findViewById<TextView>(R.id.toolbarTitle)
        titleView.text = resources.getString(R.string.select_image_album)
        titleView.visibility = View.VISIBLE

        albumGridView = albumDialog!!.findViewById(R.id.albumGridView)

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
        )

        // No selection, so every image row comes back; with a null sort order, the provider's
        // order decides which file becomes each bucket's cover.
        query = activity!!.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            null
        )

        val albumInfoList = ArrayList<AlbumInfo>()
        val bucketIdList = ArrayList<String>()

        if (query != null) {
            while (query!!.moveToNext()) {
                val albumInfo = AlbumInfo()
                albumInfo.bucketId = query!!.getString(query!!.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID))

                // bucketIdList is a plain list, so each row costs a linear scan of the buckets
                // already seen.
                if (!bucketIdList.contains(albumInfo.bucketId)) {
                    albumInfo.bucketName = query!!.getString(query!!.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    albumInfo.coverPath = query!!.getString(query!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    // The folder is the parent directory of the cover, e.g.
                    // /storage/emulated/0/DCIM/Camera/a.jpg gives /storage/emulated/0/DCIM/Camera.
                    albumInfo.folderPath = File(query!!.getString(query!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).parent

                    val id = query!!.getString(query!!.getColumnIndex(BaseColumns._ID))
                    val selectionArgs = arrayOf(albumInfo.bucketId.toString())
                    val sortedList = ArrayList<String>()

                    val cursor = activity!!.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        ),
                        MediaStore.Files.FileColumns.BUCKET_ID + " = ?",
                        selectionArgs,
                        null
                    )

                    // The per-bucket cursor is used with !!, so a null result from the provider
                    // throws; an empty result leaves the paths list empty.
                    if (cursor!!.moveToFirst()) {
                        val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                        do {
                            sortedList.add(cursor.getString(dataIndex))
                        } while (cursor.moveToNext())
                    }

                    cursor.close()

                    albumInfo.paths = sortedList
                    albumInfoList.add(albumInfo)
                    bucketIdList.add(albumInfo.bucketId.toString())
                }
            }
            // Closed only inside the null check, because a null query has nothing to close.
            query!!.close()
        }

        val albumAdapter = AlbumAdapter(activity!!, albumInfoList)
        albumGridView!!.adapter = albumAdapter
        // The column count is set after the adapter is attached; it does not depend on the data.
        updateAlbumColumns(resources.configuration.orientation)

        albumGridView!!.onItemClickListener = AlbumItemClickListener3(albumInfoList, this, externalCopy, 0)
        imgBackArrow.setOnClickListener(DismissClickListener(this,5))
        albumDialog!!.setOnKeyListener(
            BackKeyListener(
                this,
                0
            )
        )
        albumDialog!!.show()
    }
    /**
     * Video counterpart of showImageAlbumDialog: it queries the video table, groups rows by bucket
     * in the same way and gives the picker to a VideoDialogAdapter. The back button and the back
     * key listener are attached before the query, and item taps pass externalCopy to
     * AlbumItemClickListener3.
     */
    fun showVideoAlbumDialog(externalCopy: Boolean) {
        albumDialog = Dialog(activity!!, R.style.MyDialog)
        albumDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        albumDialog!!.setCancelable(false)
        albumDialog!!.setContentView(R.layout.dia_foldergallery)
        val textView = albumDialog!!.findViewById<TextView>(R.id.toolbarTitle)
        textView.text = resources.getString(R.string.select_video_album)
        textView.visibility = View.VISIBLE
        albumGridView = albumDialog!!.findViewById<View>(R.id.albumGridView) as GridView
        val imgBackArrow = albumDialog!!.findViewById<ImageView>(R.id.btnBack_glry)
        imgBackArrow.setOnClickListener(
            DismissClickListener(
                this,
                4
            )
        )
        albumDialog!!.setOnKeyListener(
            BackKeyListener(
                this,
                1
            )
        )
        val query = activity!!.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA
            ),
            null as String?,
            null as Array<String?>?,
            null as String?
        )
        val arrayList = ArrayList<AlbumInfo>()
        val arrayList2 = ArrayList<String>()
        if (query != null) {
            while (query.moveToNext()) {
                val albumInfo = AlbumInfo()
                albumInfo.bucketId = query.getString(query.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID))
                if (!arrayList2.contains(albumInfo.bucketId)) {
                    albumInfo.bucketName = query.getString(
                        query.getColumnIndex(
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                        )
                    )
                    albumInfo.coverPath = query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    albumInfo.folderPath = File(query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))).parent
                    val string3 = query.getString(query.getColumnIndex(BaseColumns._ID))
                    // String concatenation turns a null bucket id into the text "null", which then
                    // serves both as the query argument and as the seen-list entry.
                    val valueOf = "" + albumInfo.bucketId
                    val strArr: Array<String?> = arrayOf(valueOf)
                    val allDir = ArrayList<String>()

                        val cursorRemoveDuplicate = activity!!.contentResolver.query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                            ),
                        MediaStore.Files.FileColumns.BUCKET_ID + " = ?",
                            strArr,
                        null
                    )
                    // Every path in the bucket is collected in provider order; an empty cursor
                    // leaves allDir empty.
                    if (cursorRemoveDuplicate!!.moveToFirst()) {
                        val dataColVideos = cursorRemoveDuplicate.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                        do {

                            allDir.add(cursorRemoveDuplicate.getString(dataColVideos))

                        } while (cursorRemoveDuplicate.moveToNext())
                    }
                    cursorRemoveDuplicate.close()
                    albumInfo.paths = allDir
                    arrayList.add(albumInfo)
                    arrayList2.add("" + albumInfo.bucketId.toString())

                }
            }
            query.close()
        }

        val videoDialogAdapter = VideoDialogAdapter(activity!!, arrayList)
        albumGridView!!.adapter = videoDialogAdapter
        updateAlbumColumns(resources.configuration.orientation)




        // Refreshes the grid right after the adapter is attached and the column count is set.
        videoDialogAdapter.notifyDataSetChanged()


        albumGridView!!.onItemClickListener = AlbumItemClickListener3(arrayList, this, externalCopy, 1)

        albumDialog!!.show()
    }

/**
 * Hides all four overlay parts at once; showControls reverses the first three and keeps the popup
 * closed.
 */
fun hideControls() {
    ll_bottom!!.visibility = GONE
    fastview!!.visibility = GONE
    rl_top!!.visibility = GONE
    rl_popup_menu!!.visibility = GONE
}
    /**
     * Sizes grid cells for the folder-content dialog. itemSize is the screen width divided by 3 in
     * portrait or 9 otherwise, e.g. 1080/3 = 360 px, and 2400/9 = 266 px after integer division.
     * It is skipped while the videoAlbumAdapter field is null. The grid itself gets 3 columns in
     * portrait and 16 otherwise.
     */
    fun updateVideoColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        (activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )

        val width = displayMetrics.widthPixels

        val columns = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 3
            Configuration.ORIENTATION_LANDSCAPE -> 9
            else -> 9
        }


        videoAlbumAdapter?.itemSize = width / columns

        albumImageGridView!!.numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 16


    }

    /**
     * Brings back the top bar, bottom bar and strip, and closes the popup menu if it was open.
     */
    fun showControls() {
        rl_top!!.visibility = VISIBLE
        ll_bottom!!.visibility = VISIBLE
        fastview!!.visibility = VISIBLE
        if (rl_popup_menu!!.visibility == VISIBLE)
            rl_popup_menu!!.visibility = GONE
    }
    /**
     * First removes any pending slideshowRunnable from both handlers. When slideShowRunning is
     * true, it clears the flag, shows the controls and cancels swipeTimer. Otherwise it fades the
     * bottom bar and the thumbnail strip in from transparent.
     */
    fun toggleSlideshow() {
        slideShowHandler.removeCallbacks(slideshowRunnable)
        if (handlernew != null) {
            handlernew!!.removeCallbacks(slideshowRunnable)
            handlernew = null
        }
        if (slideShowRunning) {
            // handlernew was cleared above, so this block does not run
            if (handlernew != null) {
                viewPager!!.setScrollDurationFactor(1.0)
                handlernew?.removeCallbacksAndMessages(null)
            }
            slideShowRunning = false

            showControls()
            if (swipeTimer != null) {
                swipeTimer!!.cancel()
                swipeTimer!!.purge()
                swipeTimer = null
            }
        } else {
            // Cancelling first stops an earlier fade from finishing on top of this one, and the
            // alpha reset makes the fade start from transparent even when the bar is already on
            // screen.
            ll_bottom!!.animate().cancel()
            ll_bottom!!.alpha = 0f
            ll_bottom!!.visibility = VISIBLE
            // setListener(null) clears any listener that an earlier animation left on the view's
            // shared property animator.
            ll_bottom!!.animate().alpha(1f)
                .setListener(null)
                .setInterpolator(DecelerateInterpolator())
                .start()

            fastview!!.animate().cancel()
            fastview!!.alpha = 0f
            fastview!!.visibility = VISIBLE
            fastview!!.animate().alpha(1f)
                .setListener(null)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }
    /**
     * Opens the viewer at a page. It resets the paging flags, marks the adapter attached, starts
     * the animated entry with the position as the animator id, and binds that page. Any exception
     * from those steps is swallowed, so the thumbnail strip is still set up afterwards.
     * FolderAllImageActivity.mediaList must be non-null for the strip.
     */
    fun openItemAt(position: Int) {
        first = true
        try {
            lastPage = 0
            pagerData!!.setAttached(true)
            listAnimator!!.enter(position, true)

            bindPageItem (position)
        }
        catch (e:Exception){

        }

        // Stops any fling on the old adapter before it is replaced.
        fastview!!.stopScroll()
        thumbnailAdapter = ThumbnailAdapter (FolderAllImageActivity.mediaList!!, SortMode.PAGER_SELECT, 0)
        fastview!!.adapter = thumbnailAdapter
        // 0 is horizontal orientation and false means not reversed, so thumbnails run left to
        // right.
        fastview!!.layoutManager = LinearLayoutManager(context, 0, false)


    }
    var lineview: View? = null

    var ll_rename: LinearLayout? = null
    var ll_copy_to: LinearLayout? = null
    var ll_move_to: LinearLayout? = null
    var ll_set_as_wallpaper: LinearLayout? = null
    var ll_hide_popup: LinearLayout? = null
    var ll_open_with: LinearLayout? = null
    var ll_orientation: LinearLayout? = null
    var ll_print: LinearLayout? = null
    var ll_slideshow: LinearLayout? = null
    var btn_back: ImageView? = null
    var img_rotate: ImageView? = null
    var img_details: ImageView? = null
    var img_more_option: ImageView? = null
    @JvmField var rl_top: RelativeLayout? = null
    var rl_popup_menu: RelativeLayout? = null

    /**
     * Set by bindPageItem. Dialogs and toolbar actions read it to choose between image and video
     * handling, and they use it with !!, so it must be bound first.
     */
    var currentItem: MediaItem3? = null

    /**
     * Runs after the first init block. The no-argument Handler binds to the Looper of the thread
     * that builds the view.
     */
    init {
        lastPage = 0
        first = true
        slideShowHandler = Handler()
        slideshowRunnable = SlideshowRunnable(this, 13)
        slideshowTime = 3
        timeOut=3
    }

    var progressDeleteImage: ProgressDialog? = null
    var progressDeleteVideo: ProgressDialog? = null
    var progressLockImage: ProgressDialog? = null
    var progressLockVideo: ProgressDialog? = null
    var progressTag: String? = null



    /**
     * Deletes a video file. On API 30 and above, it sends a MediaStore delete request, which shows
     * a system confirmation and returns to the activity with request code 111. Below that, it
     * deletes the provider row by path, drops the current page from mediaList, closes the viewer
     * and refreshes both adapters. Any exception in the older path is swallowed.
     */
    fun deleteVideoFile(file: File) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val positionList = java.util.ArrayList<Uri>()
            positionList.add(
                ContentUris.withAppendedId(
                    MediaStore.Video.Media.getContentUri("external"),
                    getMediaIdByPath(activity!!, file.absolutePath)
                )
            )
            val editPendingIntent =
                MediaStore.createDeleteRequest(activity!!.contentResolver, positionList)
            try {
                activity!!.startIntentSenderForResult(
                    editPendingIntent.intentSender,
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
            try {
                activity!!.getContentResolver().delete(
                    MediaStore.Files.getContentUri("external"), "_data=?", arrayOf(
                        file.absolutePath
                    )
                )
                // The entry is removed by the pager's current index, so the pager must still show
                // the deleted file when this runs.
                FolderAllImageActivity.mediaList!!.removeAt(viewPager!!.currentItem)
                closeViewer()
                FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                pagerData!!.notifyDataSetChanged()
                // This second block runs only when the file is still on disk after the row delete.
                // It removes the row again, deletes the file, refreshes, and scans currentFile; a
                // null currentFile throws here, and the catch skips the scan.
                if (file.exists()) {
                    activity!!.getContentResolver().delete(
                        MediaStore.Files.getContentUri("external"), "_data=?", arrayOf(
                            file.absolutePath
                        )
                    )
                    file.delete()
                    closeViewer()
                    FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                    pagerData!!.notifyDataSetChanged()
                    MediaScanHelper.FolderContentlistener1(
                        context,
                        currentFile!!
                    )
                    MediaScannerConnection.scanFile(
                        context, arrayOf("" + currentFile),
                        null as Array<String?>?, ScanCompletedListener(4)
                    )
                }
            } catch (unused: Exception) {
            }
        }
    }

    fun deleteMediaFile(file: File) {
        // A null type from the resolver leaves the extension table to decide.
        var mime = activity!!.contentResolver.getType(Uri.fromFile(file))
        if (mime == null) {
            val extension =
                file.extension.lowercase(Locale.getDefault())
            mime = when (extension) {
                "jpg", "jpeg" -> "image/*"
                "png" -> "image/*"
                "gif" -> "image/*"
                "bmp" -> "image/*"
                "webp" -> "image/*"
                "mp4" -> "video/*"
                "mkv" -> "video/*"
                "avi" -> "video/*"
                "mov" -> "video/*"
                "flv" -> "video/*"
                "webm" -> "video/*"
                else -> null
            }
        }
        // Any type starting with "image" or "video" picks that collection, and everything else,
        // null included, uses the general Files collection.
        val uri =
            if (mime != null && mime.startsWith("image")) MediaStore.Images.Media.getContentUri("external") else if (mime != null && mime.startsWith(
                    "video"
                )
            ) MediaStore.Video.Media.getContentUri("external") else MediaStore.Files.getContentUri("external")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val positionList = java.util.ArrayList<Uri>()
            positionList.add(
                ContentUris.withAppendedId(
                    uri,
                    getMediaIdByPath(activity!!, file.absolutePath)
                )
            )
            val editPendingIntent =
                MediaStore.createDeleteRequest(activity!!.contentResolver, positionList)
            try {
                activity!!.startIntentSenderForResult(
                    editPendingIntent.intentSender,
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
            try {
                activity!!.getContentResolver().delete(
                    MediaStore.Files.getContentUri("external"), "_data=?", arrayOf(
                        file.absolutePath
                    )
                )
                // The element at the pager's current index is looked up, then removed by value,
                // which removes its first equal occurrence in the list.
                FolderAllImageActivity.mediaList!!.remove(
                    FolderAllImageActivity.mediaList!![getCurrentPosition()]
                )
                FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                pagerData!!.notifyDataSetChanged()
                // As in deleteVideoFile, the file is deleted directly and rescanned only when the
                // row delete left it on disk.
                if (file.exists()) {
                    activity!!.getContentResolver().delete(
                        MediaStore.Files.getContentUri("external"), "_data=?", arrayOf(
                            file.absolutePath
                        )
                    )
                    file.delete()
                    FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                    pagerData!!.notifyDataSetChanged()
                    MediaScanHelper.FolderContentlistener1(
                        context,
                        file
                    )
                    MediaScannerConnection.scanFile(
                        context, arrayOf(file.toString()),
                        null as Array<String?>?, ScanCompletedListener(3)
                    )
                }
            } catch (unused: Exception) {
            }
        }
    }
    var fileNameWithoutExtension: String? = null
    var fileExtension = ""
    var contentUriPhoto: Uri? = null
    var contentUriVideo: Uri? = null
    var hiddenVideoPath: String? = null
    var strvideo: String? = null
    var videofile: File? = null



    /**
     * Instance version of copyFileAsync. It copies in 1 KB chunks, posting ProgressRunnable(21)
     * after each chunk, and posts a scan of the destination. It then deletes the source through
     * deleteMediaFile, so on API 30 and above the user must confirm. An exception at any step
     * keeps the source.
     */
    fun copyFile(sourceFile: File, destinationFile: File) {
        try {
            val inputStream = FileInputStream(sourceFile)
            val outputStream = FileOutputStream(destinationFile)
            val buffer = ByteArray(1024)
            var length: Int
            while (true) {
                length = inputStream.read(buffer)
                if (length <= 0) break
                outputStream.write(buffer, 0, length)
                activity!!.runOnUiThread(
                    ProgressRunnable(
                        21
                    )
                )
            }
            outputStream.close()
            activity!!.runOnUiThread(
                MediaScanRunnable(
                    this,
                    destinationFile,
                    2
                )
            )
            inputStream.close()
            deleteMediaFile(sourceFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Leaves the viewer: it brings back the activity toolbar, hides every overlay, stops
     * swipeTimer and exits the animator without animation. The pager is refreshed last, whether or
     * not the animator could exit.
     */
    fun closeViewer() {
        FolderAllImageActivity.toolbar!!.visibility = View.VISIBLE
        rl_top!!.visibility = GONE
        if (swipeTimer != null) {
            swipeTimer!!.cancel()
            swipeTimer!!.purge()
            swipeTimer = null
        }
        ll_bottom!!.visibility = GONE
        fastview!!.visibility = GONE
        rl_popup_menu!!.visibility = GONE
        listAnimator?.let {
            when {
                // A non-null requestedId means enter was called, so exit is allowed even before
                // the animator reports ready.
                it.requestedId != null -> it.exit (false)
                it.isReady -> it.exit(false)
                else -> Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().")
            }
        } ?: Log.e("PagerAnimationView", "listAnimator is null. Check initialization.")
        pagerData!!.notifyDataSetChanged()
    }
    /**
     * Called by the framework only after this view is inflated from XML, so a view created in code
     * would keep every reference null. It inflates the child layout, collects its views into
     * instance and companion fields, and wires the popup's Hide row.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Keeps the display on while this view is visible.
        keepScreenOn = true
        favMediaDatabase = FavoriteDatabase(context)
        // Inflated with attachToRoot false and added with addView at the end, so mainView becomes
        // this layout's only child from this method.
        mainView = LayoutInflater.from(context).inflate(R.layout.pager_animation_view, this, false)
        fullBackground = mainView!!.findViewById(R.id.demo_full_background)
        viewPager = mainView!!.findViewById(R.id.demo_pager)
        ll_bottom = mainView!!.findViewById(R.id.ll_bottom)
        ll_share = mainView!!.findViewById(R.id.ll_share)
        fastview = mainView!!.findViewById(R.id.fastview)
        ll_hide = mainView!!.findViewById(R.id.ll_hide)
        ll_edit = mainView!!.findViewById(R.id.ll_edit)
        ll_delete = mainView!!.findViewById(R.id.ll_delete)
        ll_favorite = mainView!!.findViewById(R.id.ll_favorite)
        ll_info = mainView!!.findViewById(R.id.ll_info)
        // Companion fields, so each inflation replaces the icons and the title that static code
        // reaches.
        favOffIcon = mainView!!.findViewById(R.id.fav_off)
        favOnIcon = mainView!!.findViewById(R.id.fav_on)
        btn_back = mainView!!.findViewById(R.id.btn_back)
        titleView = mainView!!.findViewById(R.id.txt_name)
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
        lineview = mainView!!.findViewById(R.id.view)
        // Added after every lookup, so listeners set above already point at views inside the
        // attached layout.
        addView(mainView)
    }

     /**
      * Binds one page to the overlays. It hides the activity's toolbar and viewSet, loads the item
      * through getPagerItem, and shows its file name and favorite state. Edit and print are shown
      * for images only. Every call replaces the action listeners, and the share listener captures
      * this position.
      */
     fun bindPageItem(position: Int) {

        favMediaDatabase = FavoriteDatabase(context)
        FolderAllImageActivity.toolbar!!.visibility = GONE
        FolderAllImageActivity.viewSet!!.visibility = GONE

        currentItem = getPagerItem(position)

        // The title is only the last path segment, e.g. /sdcard/DCIM/a.jpg shows as a.jpg.
        titleView!!.text = File(currentItem!!.path).name
        // Exactly one of the two favorite icons is visible after this check.
        if (favMediaDatabase!!.containsFileName(currentItem!!)) {
            favOffIcon!!.visibility = GONE
            favOnIcon!!.visibility = VISIBLE
        } else {
            favOffIcon!!.visibility = VISIBLE
            favOnIcon!!.visibility = GONE
        }
        // For videos, the page's image is replaced with a placeholder once its holder exists (not yet when the viewer opens).
        if(currentItem!!.isVideo) { //Video
            val selectedHolder=pagerData!!.getViewHolder(position)
             (selectedHolder as ImageViewHolder?)?.imageView?.setImageResource(R.drawable.bg_main_activity_white1)

        }

        if (!currentItem!!.isVideo) {
            ll_edit!!.visibility = VISIBLE
            ll_print!!.visibility = VISIBLE
        } else {
            ll_edit!!.visibility = GONE
            ll_print!!.visibility = GONE
        }
        // The hide, edit, delete, favorite and info listeners carry only an action code, so what
        // they act on is up to ToolbarClickListener.
        ll_share!!.setOnClickListener(ImageClickListener(this, position, 0))
        ll_hide!!.setOnClickListener(ToolbarClickListener(this,1))
        ll_edit!!.setOnClickListener(ToolbarClickListener(this,2))
        ll_delete!!.setOnClickListener(ToolbarClickListener(this,3))
        ll_favorite!!.setOnClickListener(ToolbarClickListener(this,4))
        ll_info!!.setOnClickListener(ToolbarClickListener(this,5))

    }

    // Intentionally does nothing.
    fun setShowView(show: Boolean) {}

    // Intentionally does nothing.
    fun setVisibleFirst(visible: Boolean) {}

}
