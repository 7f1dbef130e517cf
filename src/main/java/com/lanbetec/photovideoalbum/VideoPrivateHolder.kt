/*
 * Shows the private video album. It creates the hidden storage folders, loads and sorts the
 * videos, and shows them in a grid, or an empty hint when there are none. Selection is tracked
 * with per-item flags plus a counter, and the shared ActionMode title shows the selected total. A
 * full-screen pager view is wired to the same list for viewing single items. The list, adapter,
 * action mode and pager view live in the companion, so other classes share one of each. loadMedia
 * dereferences the bound views, so it needs onCreateView to have bound them first.
 */
package com.lanbetec.photovideoalbum

import com.alexvasilkov.gestures.transition.GestureTransitions
import androidx.appcompat.view.ActionMode
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager
import java.io.File
import java.util.ArrayList
import java.util.Collections

/**
 * Implements OnPagerListener so setupPagerView can register this screen as the pager view's
 * listener.
 */
class VideoPrivateHolder : AppState(), OnPagerListener {

    var session: android.view.Menu? = null
    /**
     * Counts selected items. toggleSelection raises and lowers it, and clearSelection resets it.
     * When it reaches zero or below, selection mode ends.
     */
    var selectedCount = 0

    /**
     * Span count for the grid layout manager, taken from the stored dataColumns preference or 3
     * when none is stored.
     */
    var columnCount = 0
    var allSelected = false
    var selectionActive = false

    var unlockButton: ImageView? = null

    @JvmField var preferenceHolder: PreferenceUtils? = null

    var grid: RecyclerView? = null

    var emptyHintLay: RelativeLayout? = null

    /**
     * Request codes checked in onActivityResult. A result for either one reloads the screen
     * through UiTask on the UI thread.
     */
    val REQUEST_CODE_SETTINGS = 444
    val REQUEST_CODE_UNHIDE = 555

    val modeCallback = PreferenceUtils(this as Any)

    /**
     * The settings result reloads only on RESULT_OK (-1). The unhide result reloads for any result
     * code.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        if (i2 == -1 && i == this.REQUEST_CODE_SETTINGS) {
            requireActivity().runOnUiThread(UiTask(this, 4))
        } else if (i == this.REQUEST_CODE_UNHIDE) {
            requireActivity().runOnUiThread(UiTask(this, 4))
        } else if (i == 111 && PagerAnimationViewPrivateVideo.pagerData?.attached == true) {
            // With the viewer open, 111 is the consent its delete or unhide asked for: the video
            // has left the vault, so the viewer closes and the tab reloads.
            pagerAnimationView!!.exitView()
            requireActivity().runOnUiThread(UiTask(this, 4))
        }
    }

    /**
     * Rebuilds the grid layout manager so the column setup follows the new orientation.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        updateGridColumns(configuration.orientation)
    }

    /**
     * Binds the views and preferences first, because loadMedia at the end needs grid, emptyHintLay
     * and pagerAnimationView to be non-null.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val inflate = layoutInflater.inflate(R.layout.galleryfragprivate_video, viewGroup, false)
        preferenceHolder = PreferenceUtils(requireActivity())
        pagerAnimationView = inflate.findViewById(R.id.pagerAnimationView)
        grid = inflate.findViewById(R.id.grid_view_private_video_album)
        emptyHintLay = inflate.findViewById(R.id.hintNoHideVideoLayout_glry11)
        unlockButton = inflate.findViewById(R.id.btnVideoUnloackButton_glry)
        // Starts as an empty list. loadMedia checks visibility before it loads, so on this first
        // call the hint is shown and the grid hidden until onResume checks the loaded list again.
        mediaList = ArrayList()
        // From API 30 the hidden folder sits under public DCIM; older versions use
        // StoragePaths.hideVideoPath. The exists check avoids a needless mkdirs, which also
        // creates missing parents.
        if (Build.VERSION.SDK_INT >= 30) {
            val file = File("${android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM)}${File.separator}photo_Gallery${File.separator}Hide Video")
            if (!file.exists()) {
                file.mkdirs()
            }
        } else {
            val file = File(StoragePaths.hideVideoPath)
            if (!file.exists()) {
                file.mkdirs()
            }
        }

        loadMedia()
        return inflate
    }

    /**
     * Ends any open action mode, matches hint and grid visibility to the current list, rebuilds
     * the columns and redraws the adapter.
     */
    override fun onResume() {
        super.onResume()
        if (actionModeHandler != null) {
            actionModeHandler!!.finish()
        }
        if (mediaList.size > 0) {
            emptyHintLay!!.visibility = View.GONE
            grid!!.visibility = View.VISIBLE
        } else {
            grid!!.visibility = View.GONE
            unlockButton!!.visibility = View.GONE
            emptyHintLay!!.visibility = View.VISIBLE
        }
        updateGridColumns(resources.configuration.orientation)
        if (gridAdapter != null) {
            gridAdapter!!.refresh()
        }
        if (gridAdapter == null) {
            return
        }
        // From here the method only logs whether the list is non-empty. No view changes.
        if (mediaList.size >= 1) {
            Log.d("asasasa", "Shorting Icon Visible---")
            return
        }
        Log.d("asasasa", "Shorting Icon Gone---")
    }

    /**
     * Sets columnCount from the dataColumns preference and defaults MainActivity.retryCount to 9.
     * Orientation value 1 is Configuration.ORIENTATION_PORTRAIT.
     */
    fun updateGridColumns(i: Int) {
        val displayMetrics = DisplayMetrics()
        (requireActivity().getSystemService("window") as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        // A stored 0 means unset, so columns fall back to 3 and retryCount to 9. A stored value
        // such as 4 gives columnCount 4, and retryCount becomes 9 only if it is still 0.
        if ((MainActivity.commonPreferenceUtils!!.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
            val i2 = (MainActivity.commonPreferenceUtils!!.target as SharedPreferences).getInt("dataColumns", 0)
            if (i2 != 0) {
                this.columnCount = i2
                if (MainActivity.retryCount == 0) MainActivity.retryCount = 9
            } else {
                columnCount = 3
                MainActivity.retryCount = 9

            }
        } else {
            columnCount = 3
            MainActivity.retryCount = 9

        }
        if (gridAdapter != null) {
            val columnWidth = displayMetrics.widthPixels / (if (i == 1) columnCount else MainActivity.retryCount)
        }
        // A new layout manager is installed on every call. It is built with columnCount, and
        // FavoriteSpanSizeLookup decides each item's span.
        val gridLayoutManager: GridLayoutManager = WrapperGridlayoutManager(columnCount)
        gridLayoutManager.spanSizeLookup = FavoriteSpanSizeLookup(this, 5)
        grid!!.layoutManager = gridLayoutManager
    }

    /**
     * Flips one item's selected flag and moves selectedCount to match. The count, not the list,
     * decides when selection ends. Example: selecting two items and then deselecting both moves
     * the count 1, 2, 1, 0. At 0 the flags are reset and the action mode is finished.
     */
    fun toggleSelection(i: Int, arrayList: ArrayList<PhotoMedia>) {
        selectionActive = true
        arrayList[i].selected = !arrayList[i].selected
        if (arrayList[i].selected) {
            selectedCount++
        } else {
            selectedCount--
        }
        if (selectedCount <= 0) {
            selectionActive = false
            allSelected = false
            if (actionModeHandler != null) {
                actionModeHandler!!.finish()
            }
        }
        // getSelectedItems counts from mediaList, not from the list passed in. The title is only
        // right when both hold the same item objects. actionModeHandler must be non-null whenever
        // anything is selected.
        if (getSelectedItems().size != 0) {
            actionModeHandler!!.setTitle(getSelectedItems().size.toString() + "")
        }
        gridAdapter!!.refresh()
    }

    /**
     * Clears every item's selected flag and all selection state, then redraws. It does not finish
     * the action mode.
     */
    fun clearSelection() {
        val size = mediaList.size
        for (i in 0 until size) {
            mediaList[i].selected = false
        }
        if (getSelectedItems().size != 0) {
            actionModeHandler!!.setTitle(getSelectedItems().size.toString() + "")
        }
        selectedCount = 0
        selectionActive = false
        allSelected = false
        gridAdapter!!.refresh()
    }

    /**
     * Reloads the screen's data. It fetches the videos, sorts them, builds a fresh adapter, points
     * the pager at the list and applies the column layout again.
     */
    fun loadMedia() {
        if (mediaList.size == 0) {
            emptyHintLay!!.visibility = View.VISIBLE
            grid!!.visibility = View.GONE
        } else {
            emptyHintLay!!.visibility = View.GONE
            grid!!.visibility = View.VISIBLE
        }

        // Replaces the companion list, so getSelectedItems scans the newly loaded items. The cast
        // requires loadVideos to return an ArrayList.
        mediaList = loadVideos(activity) as ArrayList<PhotoMedia>

        // If sorting fails, the error is logged and the list stays in load order instead of
        // stopping the load.
        try {
            Collections.sort(
                mediaList,
                MediaDateSizeComparator(1)
            )
        } catch (e: Exception) {
            e.message
            Log.d("PrivateListAct", "sort error--" + e.message)
        }

        // The adapter gets a shallow copy of the list. Items are shared, so changes to selected
        // flags show after refresh, but adding or removing items needs a new adapter.
        gridAdapter = AlbumAdapter2(requireContext(), ArrayList(mediaList))
        grid!!.adapter = gridAdapter
        setupPagerView()
        // The pager receives mediaList itself, the same list that getSelectedItems scans, rather
        // than the adapter's copy.
        pagerAnimationView!!.setPagerItems(mediaList as ArrayList<Any?>)
        updateGridColumns(resources.configuration.orientation)
        gridAdapter!!.extra = VideoItemListener(this, 12)
    }

    companion object {
        /**
         * toggleSelection and onResume finish it, and toggleSelection writes the selected count
         * into its title.
         */
        @JvmField var actionModeHandler: ActionMode? = null

        @JvmField
        var pagerAnimationView: PagerAnimationViewPrivateVideo? = null

        /**
         * Walks mediaList in order and returns a new list of the selected items. It is empty when
         * nothing is selected or the list is empty.
         */
        fun getSelectedItems(): ArrayList<PhotoMedia> {
            val arrayList = ArrayList<PhotoMedia>()
            val size1 = mediaList.size
            for (i in 0 until size1) {

                if (mediaList[i].selected) {
                    arrayList.add(mediaList[i])
                }

            }
            return arrayList
        }

        var mediaList = ArrayList<PhotoMedia>()
        var pendingList = ArrayList<PhotoMedia>()
        @JvmField
        var gridAdapter: AlbumAdapter2? = null

    }

    /**
     * Wires the pager view to this screen. It creates the shared PagerAdapter, installs the page
     * transformer and page-change listener, picks the MediaStore content URIs and makes sure the
     * hidden and trash folders exist. It then attaches click listeners for each viewer control and
     * hooks up the grid-to-pager gesture transition. PagerAnimationViewPrivateVideo.pager must
     * already exist.
     */
    fun setupPagerView() {
        pagerAnimationView!!.activity = requireActivity()
        pagerAnimationView!!.onPagerListenerListener = this
        pagerAnimationView!!.lastPage = 0
        // pagerData is replaced on every call, so the pager adapter always belongs to the most
        // recent setup.
        PagerAnimationViewPrivateVideo.pagerData = PagerAdapter(PagerAnimationViewPrivateVideo.pager!!, pagerAnimationView!!.activity)
        pagerAnimationView!!.pagerListener = PagerEventHandler(pagerAnimationView!!, 5)
        PagerAnimationViewPrivateVideo.pager!!.adapter = PagerAnimationViewPrivateVideo.pagerData
        val pager = PagerAnimationViewPrivateVideo.pager!!
        pager.setPageTransformer(false, PagerTransformer(29))
        val pager2 = PagerAnimationViewPrivateVideo.pager!!
        pager2.addOnPageChangeListener(PageChangeListener(pagerAnimationView!!, 9))
        val i = Build.VERSION.SDK_INT
        // Below API 30 the EXTERNAL_CONTENT_URI constants are used. From API 30 the URIs are built
        // for the "external" volume by name.
        pagerAnimationView!!.CONTENT_URI_PHOTO =
            if (i < 30) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.getContentUri(
                "external"
            )
        pagerAnimationView!!.CONTENT_URI_VIDEO =
            if (i < 30) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.getContentUri(
                "external"
            )
        // From API 30 the hidden and trash image and video folders sit in the app's filesDir under
        // dot-prefixed folders. Older versions use the StoragePaths locations. Each folder is
        // created only if it is missing.
        if (i >= 30) {
            val file = File("${pagerAnimationView!!.activity!!.filesDir}${File.separator}.PhotoGallery${File.separator}Image")
            if (!file.exists()) {
                file.mkdirs()
            }
        } else {
            val file2 = File(StoragePaths.hiddenImagePath)
            if (!file2.exists()) {
                file2.mkdirs()
            }
        }
        if (i >= 30) {
            val file3 = File("${pagerAnimationView!!.activity!!.filesDir}${File.separator}.Trash${File.separator}Image")
            if (!file3.exists()) {
                file3.mkdirs()
            }
        } else {
            val file4 = File(StoragePaths.trashImagePath)
            if (!file4.exists()) {
                file4.mkdirs()
            }
        }
        if (i >= 30) {
            // strvideo keeps the hidden-video folder path on the pager view, so other code there
            // can reach it.
            pagerAnimationView!!.strvideo = "${pagerAnimationView!!.activity!!.filesDir}${File.separator}.PhotoGallery${File.separator}Video"
            val file5 = File(pagerAnimationView!!.strvideo)
            if (!file5.exists()) {
                file5.mkdirs()
            }
        } else {
            pagerAnimationView!!.strvideo = StoragePaths.hideVideoPath
            val file6 = File(pagerAnimationView!!.strvideo)
            if (!file6.exists()) {
                file6.mkdirs()
            }
        }
        if (i >= 30) {
            val file7 = File("${pagerAnimationView!!.activity!!.filesDir}${File.separator}.Trash${File.separator}Video")
            if (!file7.exists()) {
                file7.mkdirs()
            }
        } else {
            val file8 = File(StoragePaths.trashVideoPath)
            if (!file8.exists()) {
                file8.mkdirs()
            }
        }
        pagerAnimationView!!.btn_back!!.setOnClickListener(PagerButtonListener(pagerAnimationView!!, 4))
        pagerAnimationView!!.img_rotate!!.setOnClickListener(CancelClickListener(14))
        pagerAnimationView!!.img_details!!.setOnClickListener(VideoViewClickListener(pagerAnimationView!!.activity, pagerAnimationView!!, 4))
        pagerAnimationView!!.img_more_option!!.setOnClickListener(CancelClickListener(15))
        val popupMenu = PagerAnimationViewPrivateVideo.popupMenu!!
        popupMenu.setOnClickListener(CancelClickListener(16))
        pagerAnimationView!!.ll_rename!!.setOnClickListener(PagerButtonListener(pagerAnimationView!!, 6))
        pagerAnimationView!!.ll_copy_to!!.setOnClickListener(PagerButtonListener(pagerAnimationView!!, 0))
        pagerAnimationView!!.ll_move_to!!.setOnClickListener(PagerButtonListener(pagerAnimationView!!, 1))
        pagerAnimationView!!.ll_set_as_wallpaper!!.setOnClickListener(VideoViewClickListener(pagerAnimationView!!.activity, pagerAnimationView!!, 0))
        // The VideoViewClickListener constructor takes the activity first for details, wallpaper
        // and print, but the pager view first for open-with and orientation. Keep each call's
        // argument order as written.
        pagerAnimationView!!.ll_open_with!!.setOnClickListener(VideoViewClickListener(pagerAnimationView!!, pagerAnimationView!!.activity, 1))
        pagerAnimationView!!.ll_orientation!!.setOnClickListener(VideoViewClickListener(pagerAnimationView!!, pagerAnimationView!!.activity, 2))
        pagerAnimationView!!.ll_print!!.setOnClickListener(VideoViewClickListener(pagerAnimationView!!.activity, pagerAnimationView!!, 3))
        pagerAnimationView!!.ll_slideshow!!.setOnClickListener(PagerButtonListener(pagerAnimationView!!, 5))
        PagerAnimationViewPrivateVideo.pagerData!!.callback = DispatchHolder(pagerAnimationView!!, 29)
        pagerAnimationView!!.activity!!.window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiListener(pagerAnimationView!!, 5))
        PagerAnimationViewPrivateVideo.pager!!.setOnTouchListener(
            PreviewTouchListener(
                pagerAnimationView!!,
                8
            )
        )
        // The grid is given to the pager view and to GestureTransitions, which animates between a
        // grid item and the pager page. Both sides are tracked by Int position.
        pagerAnimationView!!.animatedRecyclerView = grid!!
        val s = GestureTransitions.from<Int>(grid!!, GridViewTracker(grid!!, pagerAnimationView!!, 5))
        val pager3 = PagerAnimationViewPrivateVideo.pager!!
        PagerAnimationViewPrivateVideo.listAnimator = s.into(pager3, PagerViewTracker(3))
        // Transition position updates go to TransitionListener, which receives the animation's
        // progress between grid and pager.
        PagerAnimationViewPrivateVideo.listAnimator!!.addPositionUpdateListener(TransitionListener(pagerAnimationView!!, 7))
    }
}
