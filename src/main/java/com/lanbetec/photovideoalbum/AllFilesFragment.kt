/*
 * Shows the device's photos and videos in a grid with a full-screen pager on top, and lets the
 * user select, delete, copy, move and hide them. onCreateView sets the grid's column count from
 * preferences and orientation, starts media loading on a new thread, creates the hidden and trash
 * folders, and links the grid to the pager for the open/close transition. Shared state lives in
 * companion-object fields that outlive any one fragment instance, and in ExecutorHolder's media
 * and pager lists. Copy, move and hide set refreshPending so that the next onResume reloads all
 * media. On API 30+, deleting goes through a system request whose answer returns to
 * onActivityResult with code 123.
 */
package com.lanbetec.photovideoalbum

import com.alexvasilkov.gestures.transition.GestureTransitions
import androidx.appcompat.view.ActionMode
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale

/**
 * The suppression covers the deprecated framework calls used below, such as onActivityResult,
 * startIntentSenderForResult, defaultDisplay and setOnSystemUiVisibilityChangeListener.
 */
@Suppress("DEPRECATION")
class AllFilesFragment : AppState(), OnPagerListener {

    /**
     * These fields are static, so their values carry over when the fragment or its view is created
     * again; dataDivider, for example, keeps its value from one onCreateView to the next.
     */
    companion object {
        @JvmField var recyclerView: RecyclerView? = null
        @JvmField var fileAdapter: FileListHolder? = null
        @JvmField var pagerAnimationView: PagerAnimationViewAllfile? = null
        @JvmField var items: ArrayList<Any>? = null
        @JvmField var actionMode: ActionMode? = null
        /**
         * Column count used in landscape. It defaults to 6 and is never read from preferences.
         */
        @JvmField var dataDivider = 0
        /**
         * Set before copy, move or hide starts; onResume clears it and reloads all media once.
         */
        @JvmField var refreshPending = false
        @JvmField var ready = false
        /**
         * Grid span count. In portrait it comes from the saved "dataColumns" value or falls back
         * to 4; in landscape it is overwritten with dataDivider.
         */
        @JvmField var columnCount = 0
        /**
         * Turns true on any toggle and false when the selected count drops to zero or the
         * selection is cleared.
         */
        @JvmField var selectionActive = false
        @JvmField var cachedFolders = LinkedHashMap<Any, Any>()

        /**
         * Checks the extension without regard to case, using the default locale, so "IMG.JPG"
         * gives true and "a.webp" gives false. A null path gives false. deleteFile's extension map
         * covers more types than this check does.
         */
        @JvmStatic
        fun isImageFile(path: String?): Boolean =
            path != null && (
                path.lowercase(Locale.getDefault()).endsWith(".jpg") ||
                path.lowercase(Locale.getDefault()).endsWith(".jpeg") ||
                path.lowercase(Locale.getDefault()).endsWith(".png") ||
                path.lowercase(Locale.getDefault()).endsWith(".gif")
            )

        /**
         * Shows a bottom-sheet delete confirmation whose width is 80% of the activity's visible
         * frame. "Yes" goes to SelectionHandler with code 0, and "No" goes to
         * DialogDismissListener.
         */
        @JvmStatic
        fun showDeleteDialog(fragment: AllFilesFragment) {
            val dialog = BottomSheetDialog(fragment.requireContext())
            val rect: Rect = DialogUtils.prepareDialog(dialog, 1)
            // Fills the rect with the activity window's visible area; only its width is used, to
            // size the dialog.
            fragment.requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
            DialogUtils.setContent(
                0,
                dialog.window!!,
                dialog,
                R.layout.dialog_delete,
                R.id.design_bottom_sheet
            )?.setBackgroundResource(android.R.color.transparent)
            // For a visible frame 1080 px wide, the dialog is (1080 × 0.8).toInt() = 864 px wide
            // and as tall as its content.
            DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                .setLayout((rect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(SelectionHandler(fragment, dialog, null, 0))
            dialog.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(DialogDismissListener(dialog, 1))
            dialog.show()
        }

        /**
         * Same layout steps as showDeleteDialog, but it uses the lock layout with the title "Hide
         * Files", and "Yes" passes code 1 to SelectionHandler. setContent is given the title here
         * instead of the sheet id, so the sheet's background is cleared in a separate lookup.
         */
        @JvmStatic
        fun showHideFilesDialog(fragment: AllFilesFragment) {
            val dialog = BottomSheetDialog(fragment.requireActivity())
            val rect: Rect = DialogUtils.prepareDialog(dialog, 1)
            fragment.requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
            DialogUtils.setContent(
                0,
                dialog.window!!,
                dialog,
                R.layout.dialog_lock,
                "Hide Files"
            )
            dialog.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                .setLayout((rect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(SelectionHandler(fragment, dialog, null, 1))
            dialog.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(DialogDismissListener(dialog, 0))
            dialog.show()
        }

        /**
         * Both buttons go to DialogButtonListener: "Yes" with code 5 and "No" with code 0.
         */
        @JvmStatic
        fun showSecurityDialog(fragment: AllFilesFragment) {
            val dialog = BottomSheetDialog(fragment.requireActivity())
            val rect: Rect = DialogUtils.prepareDialog(dialog, 1)
            fragment.requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
            DialogUtils.setContent(
                0,
                dialog.window!!,
                dialog,
                R.layout.dialog_security,
                R.id.design_bottom_sheet
            )?.setBackgroundResource(android.R.color.transparent)
            DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                .setLayout((rect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(DialogButtonListener(dialog, 5))
            dialog.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(DialogButtonListener(dialog, 0))
            dialog.show()
        }
    }

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var swiperefresh: SwipeRefreshLayout
    /**
     * Counted up and down by toggleSelection and reset to 0 by clearSelection. The action-mode
     * title uses the size of ServiceLocator.selectedItems() instead of this count.
     */
    var selectedCount = 0
    var selectionMode = false
    var isAllSelected = false
    var menu: Menu? = null
    private var folderHandler: PopupMenu? = null

    val handler: DispatchHolder = DispatchHolder(this, 3)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed capture (request 111) shows the error toast.
        if (requestCode == 111 && resultCode != Activity.RESULT_OK) {
            Toast.makeText(requireActivity(), "Error while capturing Image", Toast.LENGTH_LONG).show()
        }

        // Result of the system delete request started in deleteFile
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            val selectedSize = ServiceLocator.selectedItems().size
            // Every row with a deleted path leaves the grid list and the pager list.
            val selectedPaths = ServiceLocator.selectedItems().take(selectedSize).map { it.path }
            // Matching is by path, and entries that aren't PhotoMedia stay in both lists.
            ExecutorHolder.mediaList.removeAll { it is PhotoMedia && it.path in selectedPaths }
            ExecutorHolder.pagerItems.removeAll { it is PhotoMedia && it.path in selectedPaths }
            // The viewer keeps its own copy of the list: it gets the updated one, as MediaUiTask 1 does.
            pagerAnimationView?.setPagerItems(ExecutorHolder.pagerItems)
            // The selection flags are reset before the action mode is finished, so the grid leaves
            // selection mode along with the toolbar.
            clearSelection()
            selectionActive = false
            selectionMode = false
            actionMode?.finish()
            MediaScanHelper.scanMedia(requireActivity())
            // The adapter is given a new ArrayList copy instead of mediaList itself.
            ServiceLocator.adapter().setItems(ArrayList(ExecutorHolder.mediaList))
        }

        // Target folder chosen: action 0 copies, action 1 moves the selected media
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            // A successful picker result must carry an intent with a "directory" extra, or the !!
            // on the next lines throws.
            val folderName = data!!.getStringExtra("directory")
            val option = data.getIntExtra("fileAction", 0)
            ServiceLocator.selectedItems()
            // With nothing selected, only a toast is shown and no task starts.
            if (ServiceLocator.selectedItems().isEmpty()) {
                App.showToast("Please select media again!")
            } else if (option == 0) {
                // Makes onResume reload the media after the copy, since the fragment resumes when
                // the picker closes.
                refreshPending = true
                val hostActivity = requireActivity()
                val files = ServiceLocator.selectedItems()
                val destination = folderName!!
                // The listener's second argument tells it which operation ran: 0 for copy and 1
                // for move.
                val listener = FileOperationTask(this, 0)
                val copyTask = FileCopyTask()
                copyTask.activity = hostActivity
                // The copy target gets a trailing separator ("/x/Album" becomes "/x/Album/"),
                // while the move target at destDir below is passed as is.
                copyTask.destDir = destination + File.separator
                copyTask.listener = listener
                // The task gets its own snapshot of the selection, so later changes to the
                // selection don't change what is copied.
                copyTask.items = ArrayList<Any>(files)
                copyTask.fileOps = FileOperations(25)
                copyTask.execute()
            } else if (option == 1) {
                refreshPending = true
                val hostActivity = requireActivity()
                val files = ServiceLocator.selectedItems()
                val destination = folderName!!
                val listener = FileOperationTask(this, 1)
                val moveTask = FileMoveTask2()
                moveTask.activity = hostActivity
                moveTask.destDir = destination
                moveTask.callback = listener
                moveTask.files = ArrayList<Any?>(files)
                moveTask.cleaner = FileOperations(25)
                moveTask.execute()
            }
        }

        // Removes the same rows as code 123, but leaves the selection flags and the action mode
        // alone, and updates the adapter before scanning.
        if (resultCode == Activity.RESULT_OK && requestCode == 1111) {
            val selectedSize = ServiceLocator.selectedItems().size
            // Every row with a deleted path leaves the grid list and the pager list.
            val selectedPaths = ServiceLocator.selectedItems().take(selectedSize).map { it.path }
            ExecutorHolder.mediaList.removeAll { it is PhotoMedia && it.path in selectedPaths }
            ExecutorHolder.pagerItems.removeAll { it is PhotoMedia && it.path in selectedPaths }
            // The viewer keeps its own copy of the list: it gets the updated one, as MediaUiTask 1 does.
            pagerAnimationView?.setPagerItems(ExecutorHolder.pagerItems)
            ServiceLocator.adapter().setItems(ArrayList(ExecutorHolder.mediaList))
            MediaScanHelper.scanMedia(requireActivity())
        }
    }

    /**
     * The order of steps matters: preferences are set before the column count is read, the span
     * count is fixed before the layout manager is built, and the pager is wired before the
     * transition links it to the grid.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_all_files, container, false)
        pagerAnimationView = view.findViewById(R.id.pagerAnimationView)
        recyclerView = view.findViewById(R.id.all_files_recyclerview)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_file)
        // Must be assigned before the "dataColumns" read below.
        AppState.setCommonPreferenceUtils = PreferenceUtils(requireActivity())
        swiperefresh = view.findViewById(R.id.swiperefresh)

        ServiceLocator.recyclerView().isNestedScrollingEnabled = false
        ServiceLocator.recyclerView().isLayoutFrozen = true

        // Each view creation makes a new adapter, stored in the static field.
        fileAdapter = FileListHolder(requireActivity(), requireContext())

        // An orientation of 1 is portrait; any other value is treated as landscape below.
        val orientation = requireActivity().resources.configuration.orientation
        val displayMetrics = DisplayMetrics()
        (requireActivity().getSystemService("window") as WindowManager)
            .defaultDisplay.getMetrics(displayMetrics)

        // Saved column count; otherwise 4 columns in portrait and 6 in landscape
        if ((AppState.setCommonPreferenceUtils.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
            val savedColumns = (AppState.setCommonPreferenceUtils.target as SharedPreferences).getInt("dataColumns", 0)
            if (savedColumns != 0) {
                // Only the portrait count comes from preferences; dataDivider keeps its previous
                // static value, or the landscape default of 6 when it has none yet.
                columnCount = savedColumns
                if (dataDivider == 0) dataDivider = 6
            } else {
                columnCount = 4
                dataDivider = 6
            }
        } else {
            columnCount = 4
            dataDivider = 6
        }

        ServiceLocator.adapter()
        val divider = if (orientation == 1) columnCount else dataDivider
        if (divider != 0) {
            ServiceLocator.adapter()
            displayMetrics.widthPixels / divider
        } else {
            // A zero divider is only logged and layout continues.
            Log.e(
                "Error",
                "Divider is zero, unable to calculate layout params. i=" +
                    orientation + ", dataDivider=" + dataDivider + ", i2_data=" + columnCount
            )
        }

        // Every branch above assigns columnCount, so a landscape run that writes dataDivider here
        // doesn't carry over into the next portrait run.
        if (orientation != 1) {
            // In landscape the grid span becomes dataDivider.
            columnCount = dataDivider
        }

        activity
        val gridLayoutManager: GridLayoutManager = WrapperGridlayoutManager(activity, columnCount)
        // Date headers span the whole row; media take one cell each.
        gridLayoutManager.spanSizeLookup = DataSpanSizeLookup(1)
        ServiceLocator.recyclerView().layoutManager = gridLayoutManager
        ServiceLocator.adapter().notifyDataSetChanged()

        // Pull-to-refresh is handled by CopyResultListener with code 2.
        swiperefresh.setOnRefreshListener(CopyResultListener(this, 2))

        // Loading runs on a new thread so it doesn't block view creation; the adapter is attached
        // on the next line whether or not loading has finished.
        Thread(MediaLoadRunnable(this, 0)).start()
        ServiceLocator.recyclerView().adapter = ServiceLocator.adapter()

        // The static pager must already exist here; every !! on PagerAnimationViewAllfile.pager
        // throws if it is still null.
        val anim = pagerAnimationView!!
        val hostActivity = requireActivity()
        anim.activity = hostActivity
        anim.onPagerListenerListener = this
        // Each new view starts the pager back at page 0.
        anim.lastPage = 0
        PagerAnimationViewAllfile.mediaPagerAdapter = PagerAdapter(PagerAnimationViewAllfile.pager!!, hostActivity)
        anim.pagerListener = PagerEventHandler(anim, 1)
        PagerAnimationViewAllfile.pager!!.setAdapter(PagerAnimationViewAllfile.mediaPagerAdapter)
        PagerAnimationViewAllfile.pager!!.setPageTransformer(false, PagerTransformer(29))
        PagerAnimationViewAllfile.pager!!.addOnPageChangeListener(PageChangeListener(anim, 5))

        // The content URIs for photos and videos are chosen by SDK level and stored on the pager
        // view.
        anim.CONTENT_URI_PHOTO = if (Build.VERSION.SDK_INT >= 30) MediaStore.Images.Media.getContentUri("external")
                   else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        anim.CONTENT_URI_VIDEO = if (Build.VERSION.SDK_INT >= 30) MediaStore.Video.Media.getContentUri("external")
                   else MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        // On API 30+ the hidden and trash folders are under the app's private files directory; on
        // older versions they come from StoragePaths. Each folder is created only if missing, and
        // the mkdirs result isn't checked.
        if (Build.VERSION.SDK_INT >= 30) {
            val imageDir = File(hostActivity.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Image")
            if (!imageDir.exists()) imageDir.mkdirs()
        } else {
            val imageDir = File(StoragePaths.hiddenImagePath)
            if (!imageDir.exists()) imageDir.mkdirs()
        }

        if (Build.VERSION.SDK_INT >= 30) {
            val trashDir = File(hostActivity.filesDir.toString() + File.separator + ".Trash" + File.separator + "Image")
            if (!trashDir.exists()) trashDir.mkdirs()
        } else {
            val trashDir = File(StoragePaths.trashImagePath)
            if (!trashDir.exists()) trashDir.mkdirs()
        }

        // Unlike the image folders, the hidden video path is kept on the pager view as well as
        // created.
        anim.hiddenVideoPath = if (Build.VERSION.SDK_INT >= 30)
            hostActivity.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video"
        else StoragePaths.hiddenVideoPath

        val videoDir = File(anim.hiddenVideoPath)
        if (!videoDir.exists()) videoDir.mkdirs()

        if (Build.VERSION.SDK_INT >= 30) {
            val trashVideoDir = File(hostActivity.filesDir.toString() + File.separator + ".Trash" + File.separator + "Video")
            if (!trashVideoDir.exists()) trashVideoDir.mkdirs()
        } else {
            val trashVideoDir = File(StoragePaths.trashVideoPath)
            if (!trashVideoDir.exists()) trashVideoDir.mkdirs()
        }

        // Each button gets a listener whose number picks the action; ll_copy_to uses 0 and
        // ll_move_to uses 1.
        anim.btn_back!!.setOnClickListener(PagerClickListener(anim, 4))
        anim.img_rotate!!.setOnClickListener(CancelClickListener(4))
        anim.img_details!!.setOnClickListener(AlbumActionListener(hostActivity, anim, 4))
        anim.img_more_option!!.setOnClickListener(CancelClickListener(5))
        PagerAnimationViewAllfile.popupMenu!!.setOnClickListener(CancelClickListener(6))
        anim.ll_rename!!.setOnClickListener(PagerClickListener(anim, 6))
        anim.ll_copy_to!!.setOnClickListener(PagerClickListener(anim, 0))
        anim.ll_move_to!!.setOnClickListener(PagerClickListener(anim, 1))
        anim.ll_set_as_wallpaper!!.setOnClickListener(AlbumActionListener(hostActivity, anim, 0))
        anim.ll_open_with!!.setOnClickListener(AlbumActionListener(anim, hostActivity, 1))
        anim.ll_orientation!!.setOnClickListener(AlbumActionListener(anim, hostActivity, 2))
        anim.ll_print!!.setOnClickListener(AlbumActionListener(hostActivity, anim, 3))
        anim.ll_slideshow!!.setOnClickListener(PagerClickListener(anim, 5))
        PagerAnimationViewAllfile.mediaPagerAdapter!!.callback = CopyResultListener(anim, 22)

        // Changes to system UI visibility on the activity window go to the pager's
        // SystemUiListener.
        hostActivity.window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(anim, 1))
        PagerAnimationViewAllfile.pager!!.setOnTouchListener(PreviewTouchListener(anim, 4))

        // Links the grid and the pager for the open/close transition
        val listAnimation = pagerAnimationView!!
        val listView = ServiceLocator.recyclerView()
        listAnimation.animatedRecyclerView = listView
        // With GestureTransitions, the grid tracker finds the item view to animate from and the
        // pager tracker finds the page to animate into. The resulting animator is stored
        // statically, and its position updates go to TransitionListener.
        val scrollHelper = GestureTransitions.from(listView, GridViewTracker(listView, listAnimation, 1))
        val animator = scrollHelper.into(PagerAnimationViewAllfile.pager!!, PagerViewTracker(1))
        PagerAnimationViewAllfile.listAnimator = animator
        animator.addPositionUpdateListener(TransitionListener(listAnimation, 3))

        // If an earlier load already filled mediaList, the grid and pager are shown right away
        // instead of waiting for the new thread.
        if (ExecutorHolder.mediaList.size > 0) {
            val list = ArrayList<Any>()
            list.addAll(ExecutorHolder.mediaList)
            ServiceLocator.adapter().setItems(list)
            pagerAnimationView!!.setPagerItems(ExecutorHolder.pagerItems)
            ServiceLocator.recyclerView().visibility = View.VISIBLE
        }

        // Item clicks are wired only after the items are set.
        ServiceLocator.adapter().itemClickListener = ResultListener(this, 2)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.adapter()
        // Clears the adapter's checked items so they don't survive into the next view.
        ServiceLocator.adapter().checkedItems.clear()
    }

    override fun onResume() {
        super.onResume()
        if (refreshPending) {
            refreshPending = false
            ServiceLocator.loadAllMediaData(requireActivity())
            // The folder adapter is notified only when the album list exists.
            if (AlbumStore.albumList != null) {
                AlbumStore.folderAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Flips the selection of the item at position. An index out of range or a null list is logged
     * and ignored. The item at position must be a PhotoMedia, or the cast throws. Example: with
     * one item selected, deselecting it brings the count to 0, which clears both flags and
     * finishes the action mode.
     */
    fun toggleSelection(position: Int, list: ArrayList<Any>?) {
        if (list == null || position < 0 || position >= list.size) {
            Log.e(
                "SelectSingleFile",
                "Invalid index or arrayList is null: index=" + position +
                    ", size=" + list?.size
            )
            return
        }
        selectionActive = true
        val photoMedia = list.get(position) as PhotoMedia
        photoMedia.selected = !photoMedia.selected
        if (photoMedia.selected) {
            selectedCount++
        } else {
            selectedCount--
        }
        if (selectedCount <= 0) {
            selectionActive = false
            selectionMode = false
            actionMode?.finish()
        }
        val size = ServiceLocator.selectedItems().size
        if (size > 0) {
            actionMode?.setTitle("$size Selected")
        }
        ServiceLocator.adapter().notifyDataSetChanged()
    }

    /**
     * Clears the selected flag on every PhotoMedia in mediaList and resets the count and flags.
     * actionMode must be non-null whenever selectedItems() is non-empty at this point, since the
     * title update uses !!.
     */
    fun clearSelection() {
        for (i in 0 until ExecutorHolder.mediaList.size) {
            if (ExecutorHolder.mediaList[i] is PhotoMedia) {
                (ExecutorHolder.mediaList[i] as PhotoMedia).selected = false
            }
        }
        if (ServiceLocator.selectedItems().size != 0) {
            actionMode!!.setTitle(ServiceLocator.selectedItems().size.toString() + " Selected")
        }
        selectedCount = 0
        selectionMode = false
        selectionActive = false
        ServiceLocator.adapter().notifyDataSetChanged()
    }

    fun deleteFile(file: File) {
        val contentResolver = requireActivity().contentResolver
        var mimeType = contentResolver.getType(Uri.fromFile(file))
        if (mimeType == null) {
            mimeType = when (file.extension.lowercase(Locale.getDefault())) {
                "png" -> "image/*"
                "jpg" -> "image/*"
                "jpeg" -> "image/*"
                "gif" -> "image/*"
                "bmp" -> "image/*"
                "flv" -> "video/*"
                "avi" -> "video/*"
                "mp4" -> "video/*"
                "mov" -> "video/*"
                "mkv" -> "video/*"
                "webm" -> "video/*"
                "webp" -> "image/*"
                else -> null
            }
        }
        val collection = if (mimeType != null && mimeType.startsWith("image")) {
            MediaStore.Images.Media.getContentUri("external")
        } else if (mimeType != null && mimeType.startsWith("video")) {
            MediaStore.Video.Media.getContentUri("external")
        } else {
            MediaStore.Files.getContentUri("external")
        }
        if (Build.VERSION.SDK_INT >= 30) {
            // The row id comes from AppUtils.findMediaId for the file's absolute path and is
            // appended to the chosen collection URI.
            val uriWithId = ContentUris.withAppendedId(
                collection,
                AppUtils.findMediaId(requireActivity(), file.absolutePath)
            )
            val pendingIntent = MediaStore.createDeleteRequest(
                contentResolver,
                listOf(uriWithId)
            )
            try {
                // A send failure is only printed; no result comes back in that case.
                startIntentSenderForResult(pendingIntent.intentSender, 123, null, 0, 0, 0, null)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        } else {
            try {
                contentResolver.delete(
                    collection,
                    "_data=?",
                    arrayOf(file.absolutePath)
                )
                // The file is removed by hand if it still exists after the row is deleted. Any
                // exception is shown as a toast with its message.
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: Exception) {
                Toast.makeText(requireActivity(), e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun hideMedia(list: ArrayList<Any>, list2: ArrayList<Any>) {
        // Images are hidden at once by copying into the hidden folder; videos alone get a
        // confirmation dialog first, and if images exist the videos are hidden with them.
        if (list.isNotEmpty()) {
            val dispatchRunnable = SelectionHandler(this, null, list2, 2)
            refreshPending = true
            if (list.isNotEmpty()) {
                // Each element must be a PhotoMedia with a non-null path. Example: on API 30+,
                // "/DCIM/a.jpg" is copied to filesDir/.PhotoGallery/Image/a.jpg, and a file of the
                // same name there is overwritten.
                for (photoMedia in list as ArrayList<PhotoMedia>) {
                    val sourceFile = File(photoMedia.path!!)
                    val destinationFile = if (Build.VERSION.SDK_INT >= 30) {
                        File(
                            File(
                                requireActivity().filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Image"
                            ),
                            sourceFile.name
                        )
                    } else {
                        File(StoragePaths.hiddenImagePath, sourceFile.name)
                    }
                    copyFile(sourceFile, destinationFile)
                }
            }
            // Called directly, with no view, once all images are copied; it gets the video list
            // through list2.
            dispatchRunnable.onClick(null)
        } else if (list2.isNotEmpty()) {
            val dialog = BottomSheetDialog(requireActivity())
            val rect = DialogUtils.prepareDialog(dialog, 1)
            requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
            DialogUtils.setContent(
                0,
                dialog.window!!,
                dialog,
                R.layout.dialog_lock,
                "Hide Video"
            )
            dialog.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            DialogUtils.styleWindow(dialog, 2, R.color.transperent)
                .setLayout((rect.width() * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            // "Yes" hands the video list to DeleteClickListener with code 0.
            dialog.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(DeleteClickListener(list2, this, dialog, 0))
            dialog.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(DialogDismissListener(dialog, 1))
            dialog.show()
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and posts a ProgressRunnable to the UI
     * thread for each chunk, so a 3 MB file posts 3072 times. The destination is reported through
     * DispatchRunnable only after the output is closed. The source is deleted through deleteFile
     * only when the copy finished without an exception; on API 30+ each file starts its own system
     * delete request with code 123.
     */
    fun copyFile(source: File, destination: File) {
        try {
            val input = FileInputStream(source)
            val output = FileOutputStream(destination)
            val buffer = ByteArray(1024)
            var read: Int
            while (input.read(buffer).also { read = it } > 0) {
                output.write(buffer, 0, read)
                requireActivity().runOnUiThread(ProgressRunnable(0))
            }
            output.close()
            requireActivity().runOnUiThread(DispatchRunnable(20, this, destination))
            input.close()
            deleteFile(source)
        } catch (e: Exception) {
            // On any exception the error is only printed, and the source file is kept.
            e.printStackTrace()
        }
    }
}
