/*
 * Shows the favourite media as a grid with a full-screen pager that opens from a tapped grid item
 * by an animated transition, plus a selection mode for deleting several items. loadMediaList
 * resets the shared mediaList and fills it on a background thread through FavoriteListUpdater;
 * both onViewCreated and onResume call it, so the first showing starts two loads. onCreateView
 * must build binding before onViewCreated reads it. Views, the list and the selection state sit in
 * the companion so the listener classes can reach them. selectionMode and
 * selectionState.selectionMode are changed together, and selection mode ends whenever
 * selectionState.filteredItems becomes empty.
 */
package com.lanbetec.photovideoalbum

import com.alexvasilkov.gestures.transition.GestureTransitions
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main

import java.io.File

class FavoriteFragment : Fragment(), ToolbarHost{

    lateinit var permissionHelper: PreferenceUtils
    lateinit var binding: FragmentFavBinding
    companion object {
        /**
         * 0 means normal browsing and 1 means selection mode; it is kept in step with
         * selectionState.selectionMode.
         */
        @JvmField
        var selectionMode = 0
        /**
         * onViewCreated sets these views from the binding; as static fields they keep their
         * references until reassigned by the next onViewCreated.
         */
        @JvmField var pagerView: PagerAnimationViewFavorite_main? = null
        /**
         * Replaced by a new empty list on every loadMediaList call, so readers may see it empty
         * while the background load is still running.
         */
        @JvmField var mediaList: ArrayList<MediaItem3>? = null
        /**
         * Read with !! by the selection and result code, so it must be set before any item click,
         * long click or result arrives.
         */
        @JvmField var selectionState: FolderSelector? = null
        @JvmField var emptyView: LinearLayout? = null
        var loadingView: LinearLayout? = null
        var swipeRefresh: SwipeRefreshLayout? = null
    }


    lateinit var mediaHelper: FavoriteDatabase
    var needsRefresh:Boolean=false
    var columnCount = 3

    lateinit var fileHelper: AppSettings
    lateinit var progressDelete: ProgressDialog

    var scrollPosition: Int = 0

    /**
     * Builds the delete confirmation sheet: "yes" goes to ActionClickListener with code 0 and "no"
     * to DialogButtonListener with code 1, each given the dialog so it can close it.
     */
    fun showDeleteDialog() {
        val dia1 = BottomSheetDialog(requireActivity())
        val root = Rect()
        dia1.requestWindowFeature(1)
        // The visible frame of the activity sets the dialog width: with a frame 1080 px wide the
        // sheet becomes (1080 * 0.8).toInt() = 864 px.
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(root)
        val window = dia1.window!!
        window.setBackgroundDrawable(ColorDrawable(0))
        dia1.setContentView(R.layout.dialog_delete)
        // The sheet's own container has a background of its own; clearing it lets the transparent
        // window background show through.
        val viewcheck = dia1.findViewById<View>(R.id.design_bottom_sheet)
        viewcheck?.let {
            it.setBackgroundResource(android.R.color.transparent)
        }
        window.addFlags(2)
        window.setBackgroundDrawableResource(R.color.transperent)
        window.setLayout((root.width() * 0.8).toInt(), -2)

        dia1.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener(ActionClickListener(0, this, dia1))
        dia1.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener(DialogButtonListener(1, this, dia1))
        dia1.show()

    }

    /**
     * A fresh list is assigned before the thread starts, so the updater never adds to rows left
     * over from an earlier load.
     */
    fun loadMediaList() {
        mediaList = ArrayList()
        Thread(FavoriteListUpdater(this, 0)).start()
    }

    /**
     * 125: the user allowed the delete of the selection (ActionClickListener 0); its rows leave the
     * table and selection mode ends, as on the favourites screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 125 && resultCode == Activity.RESULT_OK) {
            // Every selected item must be a MediaItem3, or the cast throws; each path is removed
            // from the favourites table.
            for (item in selectionState!!.filteredItems) mediaHelper.deleteByPath((item as MediaItem3).path)
            // The selection is emptied before refreshSelectionUi so that it takes its empty branch
            // and leaves selection mode.
            selectionState!!.filteredItems = ArrayList<Any>()
            refreshSelectionUi()
            loadMediaList()
        }
    }

    /**
     * In collage picking mode a tap returns the item's path to the caller and finishes the
     * activity; otherwise, while browsing, it opens the pager at position i, and in selection mode
     * it only refreshes the bar.
     */
    override fun onItemClick(i: Int) {
        if (requireActivity().intent.getBooleanExtra("isCollage", false)) {
            val intent= Intent().apply {
                putExtra("path",(binding.pagerAnimationView as PagerAnimationViewFavorite_main).getPagerItem(i)!!.path)
            }
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }else{
            if (selectionMode == 0) {
                (binding.pagerAnimationView as PagerAnimationViewFavorite_main).getPagerItem(i)!!
                MainActivity.favoriteAnimationShown = true
                (binding.pagerAnimationView as PagerAnimationViewFavorite_main).showAnimationView(
                    mediaList!!,
                    i
                )
            } else {
                refreshSelectionUi()
            }
        }
    }

    /**
     * The first long click enters selection mode; later long clicks, like taps, only refresh the
     * selection bar.
     */
    override fun onItemLongClick(i: Int) {
        if (selectionMode == 0) {
            selectionMode = 1
            selectionState!!.selectionMode = 1
            (binding.swipeRefresh as SwipeRefreshLayout).isEnabled = false
            MainActivity.toolbar!!.visibility = View.GONE
            MainActivity.viewSeparator!!.visibility = View.GONE
            binding.selectionToolbar.visibility = View.VISIBLE
            // The title shows the current count, for example 0 if nothing has been added to
            // filteredItems yet.
            setSelectionTitle(
                String.format(
                    getString(R.string.no_of_item_selected),
                    selectionState!!.filteredItems.size
                )
            )
        } else {
            refreshSelectionUi()
        }
    }

    /**
     * An empty selection leaves selection mode and brings back the main toolbar; otherwise the
     * count is reformatted, e.g. three selected items give the string no_of_item_selected filled
     * with 3.
     */
    fun refreshSelectionUi() {
        if (selectionState!!.filteredItems.isEmpty()) {
            selectionMode = 0
            selectionState!!.selectionMode = 0
            MainActivity.toolbar!!.visibility = View.VISIBLE
            MainActivity.viewSeparator!!.visibility = View.VISIBLE
            binding.selectionToolbar.visibility = View.GONE
        } else {
            setSelectionTitle(
                String.format(
                    getString(R.string.no_of_item_selected),
                    selectionState!!.filteredItems.size
                )
            )
        }
    }

    /**
     * Also resets the main toolbar title to the app name, even though the main toolbar is hidden
     * while selecting.
     */
    fun setSelectionTitle(str: String) {
        MainActivity.toolbar!!.setTitle(resources.getString(R.string.app_name))
        binding.selectionTitle.setText(str)
    }

    override fun onResume() {
        super.onResume()

            loadMediaList()
    }
    override fun onViewCreated(
        view: View, bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        // Flags the all-files screen for a reload once this screen has been shown.
        AllFilesFragment.refreshPending =true
        permissionHelper = PreferenceUtils(requireActivity())

        mediaHelper = FavoriteDatabase(requireActivity())
        fileHelper = AppSettings(requireActivity())

        // Publishes this view's widgets to the companion before any listener below can fire and
        // read them.
        pagerView = (binding.pagerAnimationView as PagerAnimationViewFavorite_main)
        emptyView = binding.emptyView
        loadingView = binding.selectionToolbar
        swipeRefresh = binding.swipeRefresh as SwipeRefreshLayout
        (binding.swipeRefresh as SwipeRefreshLayout).setOnRefreshListener(CopyResultListener(this, 14))

        // Starts loading before the pager is wired; the pager only receives mediaList when an item
        // is tapped.
        loadMediaList()
        val s = requireActivity()
        val m = (binding.pagerAnimationView as PagerAnimationViewFavorite_main)
        m.onPagerListenerListener = this
        m.lastPage = 0
        // The adapter must exist before it is attached to the pager just below and before
        // callback is set on it further down.
        m.pagerAdapter = MediaPagerAdapter(m.pager!!, s)
        m.pagerListener = PagerEventHandler(m, 3)
        m.pager!!.adapter = m.pagerAdapter
        m.pager!!.setPageTransformer(false, PagerTransformer(29))
        m.pager!!.addOnPageChangeListener(PageChangeListener(m, 7))
        // Below API 30 the fixed external URIs are used; from 30 on, the URIs come from
        // getContentUri with the "external" volume.
        m.CONTENT_URI_PHOTO = if (Build.VERSION.SDK_INT < 30) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.getContentUri("external")
        m.CONTENT_URI_VIDEO = if (Build.VERSION.SDK_INT < 30) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.getContentUri("external")
        // From API 30 on the hidden and trash folders live under the app's private files
        // directory; below that they use the paths in StoragePaths. Each folder is created only
        // when missing.
        if (Build.VERSION.SDK_INT >= 30) {
            val file = File(s.filesDir.toString()+ File.separator+".PhotoGallery"+ File.separator+"Image")
            if (!file.exists()) {
                file.mkdirs()
            }

        } else {
            val file = File(StoragePaths.hiddenImagePath)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        if (Build.VERSION.SDK_INT >= 30) {
            // strvideo keeps the hidden video folder path on the pager for later use, unlike the
            // other three folders, which are only created.
            m.strvideo = s.filesDir.toString() + File.separator + ".PhotoGallery" + File.separator + "Video"
            val file = File(m.strvideo)
            if (!file.exists()) {
                file.mkdirs()
            }

        } else {
            m.strvideo = StoragePaths.hiddenVideoPath
            val file = File(m.strvideo)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        if (Build.VERSION.SDK_INT >= 30) {
            val file = File(s.filesDir.toString() + File.separator + ".Trash" + File.separator + "Image")
            if (!file.exists()) {
                file.mkdirs()
            }

        } else {
            val file = File(StoragePaths.trashImagePath)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        if (Build.VERSION.SDK_INT >= 30) {
            val file = File(s.filesDir.toString() + File.separator + ".Trash" + File.separator + "Video")
            if (!file.exists()) {
                file.mkdirs()
            }

        } else {
            val file = File(StoragePaths.trashVideoPath)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        // The number passed to each listener picks which action it runs, so several buttons share
        // one listener class.
        m.btn_back!!.setOnClickListener(PagerClickListener(m, 3))
        m.img_rotate!!.setOnClickListener(PagerClickListener(m, 4))
        m.img_details!!.setOnClickListener(PagerActivityClickListener(s, m, 2))
        m.img_more_option!!.setOnClickListener(CancelClickListener(9))
        // The popup menu layout is a static member of the pager class, not a field of this
        // instance.
        PagerAnimationViewFavorite_main.popupMenuLayout!!.setOnClickListener(CancelClickListener(10))
        m.ll_rename!!.setOnClickListener(PagerClickListener(m, 5))
        m.ll_copy_to!!.setOnClickListener(PagerClickListener(m, 6))
        m.ll_move_to!!.setOnClickListener(PagerClickListener(m, 7))
        m.ll_set_as_wallpaper!!.setOnClickListener(PagerActivityClickListener(s, m, 0))
        m.ll_open_with!!.setOnClickListener(PagerActivityClickListener(s, m, 1))
        m.ll_orientation!!.setOnClickListener(PagerActivityClickListener(s, m, 3))
        m.ll_print!!.setOnClickListener(PagerActivityClickListener(s, m, 4))
        m.ll_slideshow!!.setOnClickListener(PagerClickListener(m, 0))
        // A tap stops a running slideshow, else shows or hides the bars (DismissListener.onSingleTap).
        m.pagerAdapter!!.callback = DismissListener(m, 23)
        val window = s.window
        val visibilityListener = SystemUiListener(m, 3)
        // System UI visibility changes reach the pager through SystemUiListener, which keeps the
        // pager's bar state in step with the system bars.
        window.decorView.setOnSystemUiVisibilityChangeListener(visibilityListener)
        m.pager!!.setOnTouchListener(PreviewTouchListener(m, 6))
        val recyclerView = (binding.recyclerView as RecyclerView)
        val p = binding.pagerAnimationView as PagerAnimationViewFavorite_main
        p.animatedRecyclerView = recyclerView
        // Links the list items to the pager pages for the open/close animation
        val transition = GestureTransitions.from<Int>(recyclerView, GridViewTracker(recyclerView, p, 3))
        val animator = transition.into(p.pager!!, PagerViewTracker(4))
        // Stored statically so the pager class can open and close the animation without a
        // reference to this fragment.
        PagerAnimationViewFavorite_main.listAnimator = animator
        animator.addPositionUpdateListener(TransitionListener(p, 5))
        (binding.backMenu as ImageView).setOnClickListener(CancelClickListener(0))
        (binding.moreMenu as ImageView).setOnClickListener(OptionsClickListener(this, 0))
        (binding.selectMenu as ImageView).setOnClickListener(OptionsClickListener(this, 1))
        (binding.deleteMenu as ImageView).setOnClickListener(OptionsClickListener(this, 2))
        (binding.hideMenu as ImageView).setOnClickListener(OptionsClickListener(this, 3))
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        // container is asserted non-null, so creating this view without a parent container throws.
        val root = inflater.inflate(R.layout.fragment_fav, container!!, false)
        // Each required view is looked up in turn; the id of the first missing one is reported
        var id = R.id.all_media_rv
        val all_media_rv: RecyclerView? = root.findViewById(R.id.all_media_rv)
        if (all_media_rv != null) {
            id = R.id.back_menu
            val back_menu: ImageView? = root.findViewById(R.id.back_menu)
            if (back_menu != null) {
                id = R.id.delete_menu
                val delete_menu: ImageView? = root.findViewById(R.id.delete_menu)
                if (delete_menu != null) {
                    id = R.id.empty_view
                    val empty_view: LinearLayout? = root.findViewById(R.id.empty_view)
                    if (empty_view != null) {
                        id = R.id.hide_menu
                        val hide_menu: ImageView? = root.findViewById(R.id.hide_menu)
                        if (hide_menu != null) {
                            id = R.id.ic_more
                            val ic_more: ImageView? = root.findViewById(R.id.ic_more)
                            if (ic_more != null) {
                                id = R.id.ll_loading
                                val ll_loading: LinearLayout? = root.findViewById(R.id.ll_loading)
                                if (ll_loading != null) {
                                    id = R.id.multi_toolbar
                                    val multi_toolbar: LinearLayout? = root.findViewById(R.id.multi_toolbar)
                                    if (multi_toolbar != null) {
                                        id = R.id.pagerAnimationViewd
                                        val pagerAnimationViewd: PagerAnimationViewFavorite_main? = root.findViewById(R.id.pagerAnimationViewd)
                                        if (pagerAnimationViewd != null) {
                                            id = R.id.rl_data
                                            val rl_data: RelativeLayout? = root.findViewById(R.id.rl_data)
                                            if (rl_data != null) {
                                                id = R.id.searchEmptyView
                                                val searchEmptyView: AppCompatTextView? = root.findViewById(R.id.searchEmptyView)
                                                if (searchEmptyView != null) {
                                                    id = R.id.select_menu
                                                    val select_menu: ImageView? = root.findViewById(R.id.select_menu)
                                                    if (select_menu != null) {
                                                        id = R.id.select_title
                                                        val select_title: TextView? = root.findViewById(R.id.select_title)
                                                        if (select_title != null) {
                                                            id = R.id.swiperefresh
                                                            val swiperefresh: SwipeRefreshLayout? = root.findViewById(R.id.swiperefresh)
                                                            if (swiperefresh != null) {
                                                                id = R.id.txtHintText
                                                                val txtHintText: TextView? = root.findViewById(R.id.txtHintText)
                                                                if (txtHintText != null) {
                                                                    // The root must be a RelativeLayout or the cast
                                                                    // throws; the views are passed in the order the
                                                                    // binding constructor expects.
                                                                    binding =FragmentFavBinding(
                                                                        root as RelativeLayout,
                                                                        all_media_rv,
                                                                        back_menu,
                                                                        delete_menu,
                                                                        empty_view,
                                                                        hide_menu,
                                                                        ic_more,
                                                                        ll_loading,
                                                                        multi_toolbar,
                                                                        pagerAnimationViewd,
                                                                        rl_data,
                                                                        select_menu,
                                                                        select_title,
                                                                        swiperefresh,
                                                                        txtHintText
                                                                    )
                                                                    return binding.rootLayout
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:id/name" form; for example a missing ll_loading
        // view gives a name ending in "id/ll_loading".
        val missingId: String = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }

}
