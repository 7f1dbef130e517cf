/*
 * Shows the app's private images as a grid with a bottom bar of actions, plus a full-screen pager
 * viewer that animates out of the grid. onCreateView binds the views, then loadPrivateImages fills
 * the list. loadPrivateImages then builds the adapter, wires the viewer through initPagerAnimation
 * and sets the column layout through updateGridColumns. Selection state lives in each PhotoMedia's
 * selected flag and in selectedCount. toggleSelection and clearSelection change that state, and
 * getSelectedPhotos reads it back for the delete, wallpaper, share and unlock paths. The list,
 * adapter, viewer and action mode are held in the companion object, so one set is shared by every
 * instance and by any class that reaches them.
 */
package com.lanbetec.photovideoalbum

import com.alexvasilkov.gestures.transition.GestureTransitions
import androidx.appcompat.view.ActionMode
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Collections

class GlobalHolder : AppState(), View.OnClickListener, OnPagerListener {

    /**
     * Request codes that onActivityResult compares against; only WALLPAPER_REQUEST_CODE is passed
     * to startActivityForResult in this class.
     */
    val PICK_EXTERNAL_STORAGE = 333
    val UNLOCK_PHOTO = 555
    val DELETE_PHOTO: Int = 444
    val WALLPAPER_REQUEST_CODE = 111

    /**
     * Raised and lowered by toggleSelection and reset to 0 by clearSelection; once it drops to 0
     * or below, toggleSelection leaves selection mode.
     */
    var selectedCount = 0

    /**
     * Set back to false when the last item is unselected and by clearSelection.
     */
    var selectionActive = false

    /**
     * toggleSelection sets this to true on every toggle; it is cleared again with selectionActive.
     */
    var singleClickPending = false
    lateinit var preferenceUtils: PreferenceUtils

    private lateinit var photoGrid: RecyclerView
    /**
     * Span count for the grid, recomputed on every updateGridColumns call from the stored
     * preference and the orientation.
     */
    private var columnCount = 0
    /**
     * emptyHintLayout and photoGrid are always shown in opposition: the hint when imageItems is
     * empty, the grid otherwise.
     */
    var emptyHintLayout: RelativeLayout? = null
    var bottomControlLayout: LinearLayout? = null
    private var editIcon: ImageView? = null
    private var deleteIcon: ImageView? = null
    private var wallpaperIcon: ImageView? = null

    private var shareIcon: ImageView? = null

    var selectionMenu: android.view.Menu? = null

    val actionModeCallback = ActionDispatcher(this, 20)

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    /**
     * Order matters here: pagerView, imageItems, photoGrid and the hint layout must all be
     * assigned before loadPrivateImages runs, because it dereferences each of them with !!.
     */
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val inflate: View =
            layoutInflater.inflate(R.layout.galleryfragprivate_image, viewGroup, false)
        pagerView = inflate.findViewById<PagerAnimationViewPrivateImage>(R.id.pagerAnimationView)
        preferenceUtils = PreferenceUtils(requireActivity())
        // An empty list lets the first size check in loadPrivateImages pass, which shows the empty
        // hint until the real items are loaded.
        imageItems = ArrayList()
        photoGrid =
            inflate.findViewById<View>(R.id.grid_view_private_photo_album) as RecyclerView

        emptyHintLayout =
            inflate.findViewById<View>(R.id.hintNoHideImageLayout_glry55) as RelativeLayout
        bottomControlLayout =
            inflate.findViewById<View>(R.id.bottomControlLayout_glry) as LinearLayout
        val btnImageUnloackButton =
            inflate.findViewById<View>(R.id.btnImageUnloackButton_glry) as ImageView
        editIcon =
            inflate.findViewById<View>(R.id.edit_ic_glry) as ImageView
        deleteIcon =
            inflate.findViewById<View>(R.id.delete_ic_glry) as ImageView

        wallpaperIcon =
            inflate.findViewById<View>(R.id.setWallpaper_ic_glry) as ImageView
        shareIcon =
            inflate.findViewById<View>(R.id.share_ic_glry) as ImageView

        // Each icon routes to this fragment's onClick, which tells the icons apart by view id.
        editIcon!!.setOnClickListener(this)

        deleteIcon!!.setOnClickListener(this)

        wallpaperIcon!!.setOnClickListener(this)
        shareIcon!!.setOnClickListener(this)


        loadPrivateImages()

        return inflate
    }


    /**
     * Any action mode still open from before is ended, so returning to this screen always starts
     * outside selection mode. The column count is then recomputed, since the stored column
     * preference may have changed while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        actionBarController?.finish()
        // Visibility is set again here because the shared list can be replaced while this fragment
        // is not in front.
        if (imageItems!!.size > 0) {
            this.emptyHintLayout!!.visibility = View.GONE
            photoGrid!!.visibility = View.VISIBLE
        } else {
            this.emptyHintLayout!!.visibility = View.VISIBLE
            photoGrid!!.visibility = View.GONE
        }


        updateGridColumns(resources.configuration.orientation)
        if (imageAdapter != null) {
            imageAdapter!!.notifyDataSetChanged()
        }

        if (imageAdapter != null) {

            if (imageItems!!.size >= 1) {
                Log.d("asasasa", "Shorting Icon Visible---")
            } else {
                Log.d("asasasa", "Shorting Icon Gone---")
            }
        }

    }

    /**
     * A rotation only needs new spans; the item list itself is not reloaded.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        updateGridColumns(configuration.orientation)
    }

    /**
     * Portrait (orientation 1, Configuration.ORIENTATION_PORTRAIT) uses the "dataColumns"
     * preference, or 3 when that preference is 0. Other orientations use MainActivity.retryCount,
     * which is forced to 9 when the preference is unset and filled with 9 when it is still 0. For
     * example, a preference of 4 with retryCount 0 gives 4 columns in portrait and 9 in landscape.
     */
    fun updateGridColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )
        if ((setCommonPreferenceUtils.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
            var column = (setCommonPreferenceUtils.target as SharedPreferences).getInt("dataColumns", 0)
            if (column != 0) {
                columnCount = column
                if (MainActivity.retryCount == 0) MainActivity.retryCount = 9
            } else {
                column = 3
                columnCount = column
                MainActivity.retryCount = 9
            }
        } else {
            columnCount = 3
            MainActivity.retryCount = 9
        }
        if (imageAdapter != null) {
            val columnWidth =
                displayMetrics.widthPixels / if (orientation == 1) columnCount else MainActivity.retryCount
        }
        // Landscape keeps the wider column count
        if (orientation != 1) {
            columnCount = MainActivity.retryCount
        }
        // A new layout manager is built on every call so that a changed span count takes effect.
        // FavoriteSpanSizeLookup receives this fragment.
        val gridLayoutManager: GridLayoutManager? = WrapperGridlayoutManager(
            requireActivity(),
            this.columnCount
        )
        gridLayoutManager!!.spanSizeLookup = FavoriteSpanSizeLookup(this, 3)
        photoGrid!!.layoutManager = gridLayoutManager
    }


    /**
     * Builds a bottom-sheet confirmation dialog through DialogUtils, then sizes it to 80% of the
     * activity's visible window frame. For example, a frame 1080 pixels wide gives a dialog 864
     * pixels wide.
     */
    fun onShowDeleteDialog() {
        val privacyPolicyDialog = BottomSheetDialog(requireActivity())
        val rect = DialogUtils.prepareDialog(privacyPolicyDialog, 1)
        // prepareDialog returns the rect, and this call fills it with the visible frame; the width
        // below depends on it.
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
        val window = privacyPolicyDialog.window!!
        (DialogUtils.setContent(0, window, privacyPolicyDialog, R.layout.dialog_delete_file, R.id.design_bottom_sheet))?.setBackgroundResource(
            android.R.color.transparent
        )
        val attributes = DialogUtils.styleWindow(privacyPolicyDialog, 2, R.color.transperent)
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the dialog content.
        attributes.setLayout((rect.width() * 0.8).toInt(), -2)
        val btn_yes = privacyPolicyDialog.findViewById<TextView>(R.id.btn_yes)
        btn_yes!!.setOnClickListener(DuplicateActionListener(this, privacyPolicyDialog, 2))
        privacyPolicyDialog.findViewById<TextView>(R.id.btn_no)!!
            .setOnClickListener(ConfirmClickListener2(8, this, privacyPolicyDialog))
        privacyPolicyDialog.show()
    }




    /**
     * Flips item i's selected flag and keeps selectedCount in step. When the count reaches zero,
     * the bottom bar is hidden and the action mode is finished. The title count comes from
     * getSelectedPhotos, which scans the companion imageItems rather than the items argument. The
     * two agree only when the caller passes that same list.
     */
    fun toggleSelection(i: Int, items: ArrayList<*>) {
        Log.d("privateImagefrag", "----single click return-----")
        singleClickPending = true
        (items[i] as PhotoMedia).selected = !(items[i] as PhotoMedia).selected
        if ((items[i] as PhotoMedia).selected) {
            selectedCount++
        } else {
            selectedCount--
        }
        // Example: one item selected, and the user taps it again. selectedCount drops to 0, so
        // selection mode ends, and the title update below is skipped because nothing is selected.
        if (selectedCount <= 0) {
            singleClickPending = false
            selectionActive = false
            bottomControlLayout!!.visibility = View.GONE
            actionBarController?.finish()
        }
        if (getSelectedPhotos().size != 0) {
            // Needs an action mode to be open whenever a selection remains, since
            // actionBarController is dereferenced with !!.
            actionBarController!!.setTitle(getSelectedPhotos().size.toString())
        }
        // The adapter shares the same list objects, so a full refresh is enough to show the
        // flipped flag.
        imageAdapter!!.notifyDataSetChanged()
    }

    /**
     * Unflags every item and resets all selection state in one pass. It also shows
     * PrivateLockActivity's header again. Unlike toggleSelection, it does not finish the action
     * mode.
     */
    fun clearSelection() {
        val size = imageItems!!.size
        for (i in 0 until size) {
            (imageItems!![i] as PhotoMedia).selected = false
        }

        if (getSelectedPhotos().size != 0) {
            actionBarController!!.setTitle(getSelectedPhotos().size.toString())
        }
        selectedCount = 0
        singleClickPending = false
        selectionActive = false
        bottomControlLayout!!.visibility = View.GONE
        PrivateLockActivity.header?.visibility = View.VISIBLE
        imageAdapter!!.notifyDataSetChanged()
    }


    /**
     * Same dialog setup and 80% width as onShowDeleteDialog, but with the unlock layout. Both
     * buttons get a DuplicateActionListener, created with 0 for yes and 1 for no.
     */
    fun onShowUnlockDialog() {
        val privacyPolicyDialog = BottomSheetDialog(requireActivity())
        val rect = DialogUtils.prepareDialog(privacyPolicyDialog, 1)
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
        val window = privacyPolicyDialog.window!!
        (DialogUtils.setContent(0, window, privacyPolicyDialog, R.layout.dialog_unlock_image, R.id.design_bottom_sheet))?.setBackgroundResource(
            android.R.color.transparent
        )
        val attributes = DialogUtils.styleWindow(privacyPolicyDialog, 2, R.color.transperent)
        attributes.setLayout((rect.width() * 0.8).toInt(), -2)
        privacyPolicyDialog.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(DuplicateActionListener(this, privacyPolicyDialog, 0))
        privacyPolicyDialog.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(
            DuplicateActionListener(this,
                privacyPolicyDialog,1)
        )
        privacyPolicyDialog.show()
    }

    /**
     * Copies the file in 1024-byte chunks, then deletes the source, so the net effect is a move.
     * For example, 2500 bytes gives writes of 1024, 1024 and 452 bytes and three progress posts.
     * Work for the UI is posted through runOnUiThread, so this may be called from a worker thread.
     * Any exception is only printed.
     */
    fun copyFile(file: File, file2: File) {
        try {
            val fileInputStream = FileInputStream(file)
            val fileOutputStream = FileOutputStream(file2)
            val byteArray = ByteArray(1024)
            while (true) {
                val read = fileInputStream.read(byteArray)
                // read returns -1 at end of stream; the loop also stops on a 0-byte read.
                if (read <= 0) {
                    break
                }
                fileOutputStream.write(byteArray, 0, read)
                requireActivity().runOnUiThread(ProgressRunnable(16))
            }
            // The output is closed before its MediaScanRunnable is posted, so the runnable sees
            // the complete destination file.
            fileOutputStream.close()
            requireActivity().runOnUiThread(MediaScanRunnable(this, file2, 0))
            fileInputStream.close()
            // The source is deleted before the second runnable is posted, so that runnable runs
            // after the file is gone.
            file.delete()
            requireActivity().runOnUiThread(MediaScanRunnable(this,file, 1))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches bottom-bar taps by view id. Delete and share need at least one selected image,
     * and wallpaper needs exactly one.
     */
    override fun onClick(view: View) {
        val id = view.id

        if (id == R.id.delete_ic_glry) {
            if (getSelectedPhotos().size >= 1) {
                onShowDeleteDialog()
            } else {
                Toast.makeText(activity, "Select Image.", Toast.LENGTH_SHORT).show()
            }
        } else if (id == R.id.setWallpaper_ic_glry) {
            if (getSelectedPhotos().size == 1) {

                var wallpaperUri: Uri? = null

                val intent = Intent(Intent.ACTION_ATTACH_DATA)
                // FileProvider builds a content URI from the app's provider authority. The
                // authority must match the declared provider, and the file must lie under its
                // configured paths, or getUriForFile throws IllegalArgumentException.
                wallpaperUri =
                    FileProvider.getUriForFile(requireActivity(), "com.lanbetec.photovideoalbum.provider", File((getSelectedPhotos().get(0) as PhotoMedia).path))
                // The read grant lets whichever app the user picks open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    wallpaperUri, "image/*"
                )
                intent.putExtra("jpg", "image/*")
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true)

                // The chooser is started with WALLPAPER_REQUEST_CODE, so its result comes back to
                // onActivityResult.
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        getString(R.string.set_as)
                    ),
                    WALLPAPER_REQUEST_CODE
                )


            } else {

                Toast.makeText(activity, "Select only one image", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (id == R.id.share_ic_glry) {
            if (getSelectedPhotos().size >= 1) {
                shareImages(getSelectedPhotos())
            } else {
                Toast.makeText(activity, "Select Image.", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Reloads the private images and rebuilds everything that depends on the list, in this order:
     * the folder, then the list and its sort, then the adapter, then the viewer, then the columns,
     * then the item callback. It is called on creation and again after the viewer closes in
     * onActivityResult. Each call replaces the shared list and adapter in the companion.
     */
    fun loadPrivateImages() {
        if (imageItems!!.size == 0) {
            emptyHintLayout!!.visibility = View.VISIBLE
            photoGrid!!.visibility = View.GONE
        } else {
            emptyHintLayout!!.visibility = View.GONE
            photoGrid!!.visibility = View.VISIBLE
        }
        val file: File
        // On API 30+ the hidden-image folder is DCIM/photo_Gallery/Hide Image in public storage.
        // Below that, StoragePaths.hideImagePath is used. Either way it is created if absent.
        if (Build.VERSION.SDK_INT >= 30) {
            // On this path the folder is only created; the value itself is not passed on to
            // loadImages.
            file = File(
                StringBuilder().append(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .toString()
                ).append(File.separator).append("photo_Gallery").append(
                    File.separator
                ).append("Hide Image").toString()
            )
            if (!file.exists()) file.mkdirs()
        } else {
            file = File(StoragePaths.hideImagePath)
            if (!file.exists()) file.mkdirs()
        }
        // Replaces the companion list, which getSelectedPhotos, the adapter and the pager all
        // read.
        imageItems = loadImages(activity) as ArrayList<PhotoMedia>
        if (imageItems!!.size > 0) {
            this.emptyHintLayout!!.visibility = View.GONE
            this.photoGrid!!.visibility = View.VISIBLE
        } else {
            this.emptyHintLayout!!.visibility = View.VISIBLE
            this.photoGrid!!.visibility = View.GONE
        }

        if (imageItems != null || imageItems!!.size >= 0) {
            try {
                // If the sort throws, the exception is only logged and the list keeps the order
                // loadImages returned.
                Collections.sort(
                    (imageItems as ArrayList<File>), BucketComparator(22) as Comparator<File>
                )
            } catch (e: Exception) {
                Log.d("PrivateListAct", "sort error--" + e.message)
            }
        }


        Log.d("imageprivateactivity", "setdapter----" + imageItems!!.size)

        // The adapter is given the same list object, so later flag changes show after
        // notifyDataSetChanged.
        imageAdapter =
            PrivateImageAdapter(requireActivity(), requireContext(), imageItems!! as ArrayList<Any>)
        photoGrid!!.adapter = imageAdapter
        // The viewer is wired before it receives the list, and both steps need photoGrid's adapter
        // to already be in place.
        initPagerAnimation()
        pagerView!!.setPagerItems(imageItems as ArrayList<Any>?)

        // Columns are set after the adapter, so the new layout manager lays out the freshly loaded
        // items.
        updateGridColumns(resources.configuration.orientation)


        imageAdapter!!.itemCallback = CopyResultListener(this, 17)
    }


    /**
     * Dispatches on request code. A picked storage location gets a persistable read grant, which
     * keeps the access across restarts, and then the unlock dialog opens if anything is selected.
     * Delete (with an OK result) and unlock (with any result) post ActivityRefreshRunnable.
     * WALLPAPER_REQUEST_CODE acts only while the viewer's adapter is attached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_EXTERNAL_STORAGE) {

            // Assumes an OK result always carries a URI; both data and its data are dereferenced
            // with !!.
            requireActivity().contentResolver.takePersistableUriPermission(
                data!!.data!!,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )


            if (getSelectedPhotos().size > 0) {
                onShowUnlockDialog()
            } else {
                Toast.makeText(
                    activity,
                    "Select photo",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == DELETE_PHOTO) {
            requireActivity().runOnUiThread(ActivityRefreshRunnable(this, 19))
        } else if (requestCode == UNLOCK_PHOTO) {
            requireActivity().runOnUiThread(ActivityRefreshRunnable(this, 19))
        } else if (requestCode == WALLPAPER_REQUEST_CODE && PagerAnimationViewPrivateImage.pagerAdapter?.attached == true) {
            // With the viewer open, 111 is the consent its delete or unhide asked for: the image
            // has left the vault, so the viewer closes and the tab reloads, as after its grid
            // actions.
            pagerView!!.exitViewer()
            loadPrivateImages()
        }
    }

    /**
     * Wires the full-screen viewer onto the shared static pager. It sets the pager's adapter, page
     * transformer, page listener and MediaStore URIs. It ensures the image, trash image, video and
     * trash video folders exist, under filesDir on API 30+ and under StoragePaths otherwise. It
     * attaches every viewer button, and finally links grid and pager with a GestureTransitions
     * animator. PagerAnimationViewPrivateImage.mediaPager must already be set, or the !! below
     * throws.
     */
    fun initPagerAnimation() {
        val activity = requireActivity()
        pagerView!!.activity = activity
        pagerView!!.onPagerListenerListener = this
        pagerView!!.lastPage = 0

        val idPager = PagerAnimationViewPrivateImage.mediaPager!!
        // The adapter is kept in a static field, so onActivityResult can check whether it is
        // attached.
        PagerAnimationViewPrivateImage.pagerAdapter = PagerAdapter(idPager, activity)
        pagerView!!.pagerListener = PagerEventHandler(pagerView!!, 4)

        idPager.adapter = PagerAnimationViewPrivateImage.pagerAdapter
        idPager.setPageTransformer(false, PagerTransformer(29))
        idPager.addOnPageChangeListener(
            PageChangeListener(
                pagerView!!,
                8
            )
        )


        // On API 30+, the "external" volume name gives the primary shared-storage collection;
        // older versions use the fixed constant.
        pagerView!!.CONTENT_URI_PHOTO =
            if (Build.VERSION.SDK_INT >= 30) MediaStore.Images.Media.getContentUri(
                "external"
            ) else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        pagerView!!.CONTENT_URI_VIDEO =
            if (Build.VERSION.SDK_INT >= 30) MediaStore.Video.Media.getContentUri(
                "external"
            ) else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        // file, file2 and file5 are built only to create their folders; strvideo is the one path
        // stored on the viewer.
        val file: File
        if (Build.VERSION.SDK_INT >= 30) {
            file = File(
                StringBuilder().append(activity.filesDir.toString()).append(File.separator)
                    .append(".PhotoGallery").append(
                        File.separator
                    ).append("Image").toString()
            )
            if (!file.exists()) file.mkdirs()
        } else {
            file = File(StoragePaths.hiddenImagePath)
            if (!file.exists()) file.mkdirs()
        }
        val file2: File
        if (Build.VERSION.SDK_INT >= 30) {
            file2 = File(
                StringBuilder().append(activity.filesDir.toString()).append(File.separator)
                    .append(".Trash").append(
                        File.separator
                    ).append("Image").toString()
            )
            if (!file2.exists()) file2.mkdirs()
        } else {
            file2 = File(StoragePaths.trashImagePath)
            if (!file2.exists()) file2.mkdirs()
        }
        if (Build.VERSION.SDK_INT >= 30) {
            pagerView!!.strvideo =
                StringBuilder().append(activity.filesDir.toString()).append(File.separator)
                    .append(".PhotoGallery").append(
                        File.separator
                    ).append("Video").toString()
            val file3 = File(pagerView!!.strvideo)
            if (!file3.exists()) {
                file3.mkdirs()
            }
        } else {
            pagerView!!.strvideo = StoragePaths.hiddenVideoPath
            val file4 = File(pagerView!!.strvideo)
            if (!file4.exists()) file4.mkdirs()
        }
        val file5: File
        if (Build.VERSION.SDK_INT >= 30) {
            file5 = File(
                StringBuilder().append(activity.filesDir.toString()).append(File.separator)
                    .append(".Trash").append(
                        File.separator
                    ).append("Video").toString()
            )
            if (!file5.exists()) file5.mkdirs()
        } else {
            file5 = File(StoragePaths.trashVideoPath)
            if (!file5.exists()) file5.mkdirs()
        }
        // Each handler is given the viewer or the activity, plus a number that it receives as its
        // last constructor argument.
        pagerView!!.btn_back!!.setOnClickListener(PagerAnimationClickHandler(pagerView!!, 4))
        pagerView!!.img_rotate!!.setOnClickListener(CancelClickListener(11))
        pagerView!!.img_details!!.setOnClickListener(ImageActionClickListener(activity, pagerView, 4))
        pagerView!!.img_more_option!!.setOnClickListener(CancelClickListener(12))
        PagerAnimationViewPrivateImage.popupMenuLayout!!.setOnClickListener(CancelClickListener(13))
        pagerView!!.ll_rename!!.setOnClickListener(PagerAnimationClickHandler(pagerView!!, 6))
        pagerView!!.ll_copy_to!!.setOnClickListener(PagerAnimationClickHandler(pagerView!!, 0))
        pagerView!!.ll_move_to!!.setOnClickListener(PagerAnimationClickHandler(pagerView!!, 1))
        pagerView!!.ll_set_as_wallpaper!!.setOnClickListener(
            ImageActionClickListener(
                activity,
                pagerView,
                0
            )
        )
        pagerView!!.ll_open_with!!.setOnClickListener(ImageActionClickListener(pagerView, activity, 1))
        pagerView!!.ll_orientation!!.setOnClickListener(
            ImageActionClickListener(
                pagerView,
                activity,
                2
            )
        )
        pagerView!!.ll_print!!.setOnClickListener(ImageActionClickListener(activity, pagerView, 3))
        pagerView!!.ll_slideshow!!.setOnClickListener(PagerAnimationClickHandler(pagerView!!, 5))
        PagerAnimationViewPrivateImage.pagerAdapter!!.callback =
            PreviewCallback(
                pagerView,
                24
            )
        // The viewer's SystemUiListener is notified whenever the system bars' visibility changes.
        activity.window.decorView.setOnSystemUiVisibilityChangeListener(
            SystemUiListener(pagerView!!, 4)
        )
        idPager.setOnTouchListener(PreviewTouchListener(pagerView, 7))
        val recyclerView = photoGrid
        pagerView!!.animatedRecyclerView = recyclerView
        // from(...).into(...) builds an animator between a grid cell and the matching pager page,
        // identified by an Int. Each tracker maps that Int to a view on its own side.
        val listAnimator = GestureTransitions.from<Int>(
            recyclerView,
            GridViewTracker(
                recyclerView,
                pagerView!!,
                4
            )
        ).into(idPager, PagerViewTracker(2))
        // Stored statically so the viewer can start and reverse the open and close animation.
        PagerAnimationViewPrivateImage.listAnimator = listAnimator
        // TransitionListener receives the animation's position updates as the viewer opens and
        // closes.
        listAnimator.addPositionUpdateListener(
            TransitionListener(
                pagerView,
                6
            )
        )
    }

    /**
     * Static state shared by every instance and reachable without a reference to the fragment. The
     * last loadPrivateImages call decides which list and adapter everyone sees.
     */
    companion object {

        @JvmField
        var actionBarController: ActionMode? = null
        @JvmField
        var pendingImages: ArrayList<PhotoMedia>? = null
        @JvmField
        var imageAdapter: PrivateImageAdapter? = null
        @JvmField
        var pagerView: PagerAnimationViewPrivateImage? = null
        @JvmField
        var imageItems: ArrayList<PhotoMedia>? = null

        /**
         * Returns a new list of the selected items in imageItems order. For example, flags true,
         * false, true give the items at positions 0 and 2. It throws NullPointerException if
         * imageItems has not been set yet.
         */
        fun getSelectedPhotos(): ArrayList<PhotoMedia> {
            val arrayList = ArrayList<PhotoMedia>()
            val size = imageItems!!.size
            for (i in 0 until size) {
                if ((imageItems!![i] as PhotoMedia).selected) {
                    arrayList.add(imageItems!![i] as PhotoMedia)
                }
            }
            return arrayList
        }

    }


}
