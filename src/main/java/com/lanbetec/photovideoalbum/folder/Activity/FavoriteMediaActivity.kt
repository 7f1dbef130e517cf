/*
 * onCreate finds the views, sets up the pager viewer and its grid-to-page transition, wires both
 * toolbars and starts the first load, which empties mediaList and fills it through FavoriteLoader
 * on a worker thread. mode and folderSelector.selectionMode change together: a long press enters
 * selection mode, and updateSelectionState leaves it once the selection is empty, restoring the
 * title bar and pull to refresh. Copy, move and delete of the selection come back through
 * onActivityResult, and back unwinds the selection, then the viewer, then the screen.
 * folderSelector is assigned outside this class and read with !!, so it must be set before any
 * tap, long press, result or back in selection mode.
 */
package com.lanbetec.photovideoalbum.folder.Activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alexvasilkov.gestures.transition.GestureTransitions
import com.lanbetec.photovideoalbum.*
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite

/**
 * The favourites screen (drawer, more menu, ll_favorite): the favourite media in a grid, newest
 * first, with a full-screen viewer over it and a selection mode for delete, hide, copy, move and
 * share. The lists and views the listeners reach are static, like FolderAllImageActivity's.
 */
class FavoriteMediaActivity : BaseActivity(), ToolbarHost {
    @JvmField var favoriteDatabase: FavoriteDatabase? = null
    @JvmField var settings: AppSettings? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var swipeRefresh: SwipeRefreshLayout? = null
    @JvmField var progressView: View? = null
    @JvmField var noDataView: View? = null
    // The selection toolbar, shown instead of the title bar in selection mode.
    @JvmField var optionsView: View? = null
    @JvmField var titleBar: View? = null
    @JvmField var selectTitle: TextView? = null
    @JvmField var selectIcon: ImageView? = null
    @JvmField var moreIcon: ImageView? = null
    @JvmField var columnCount = 3
    // 0 browsing, 1 selection mode.
    @JvmField var mode = 0
    @JvmField var pendingLoads = 0
    // Set by a pull to refresh: the loader then only swaps the items of the existing adapter.
    @JvmField var pendingReload = false
    lateinit var progressDialog: ProgressDialog

    companion object {
        /**
         * refreshMediaList replaces this list rather than clearing it, so a reference taken
         * earlier keeps the old entries.
         */
        @JvmField var mediaList: ArrayList<MediaItem3>? = null
        @JvmField var folderSelector: FolderSelector? = null
        @JvmField var favoritePager: PagerAnimationViewFavorite? = null
        @JvmField var prefHelper: PreferenceUtils? = null
        @JvmField var contentView: View? = null
        @JvmField var emptyView: View? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_media)
        favoriteDatabase = FavoriteDatabase(this)
        settings = AppSettings(this)
        prefHelper = PreferenceUtils(this)
        titleBar = findViewById(R.id.foldertoolbar)
        recyclerView = findViewById(R.id.all_media_rv)
        swipeRefresh = findViewById(R.id.swiperefresh)
        progressView = findViewById(R.id.ll_loading)
        noDataView = findViewById(R.id.txt1)
        optionsView = findViewById(R.id.multi_toolbar)
        selectTitle = findViewById(R.id.select_title)
        selectIcon = findViewById(R.id.select_menu)
        moreIcon = findViewById(R.id.ic_more)
        contentView = findViewById(R.id.rl_data)
        emptyView = findViewById(R.id.empty_view)
        favoritePager = findViewById(R.id.pagerAnimationView)
        val p = favoritePager!!
        // The adapter gets the pager and this activity. pagerAdapter must be set here because its
        // callback is assigned further down through pagerAdapter!!.
        p.pagerAdapter = MediaPagerAdapter(p.pager!!, this)
        p.pager!!.adapter = p.pagerAdapter
        // The page binding (PageChangeListener 6) keeps the title and the actions on the page shown.
        p.onPagerListenerListener = this
        p.pager!!.addOnPageChangeListener(PageChangeListener(p, 6))
        // The stores the rename dialog looks the file up in, as the favourites tab sets them.
        p.CONTENT_URI_PHOTO = if (Build.VERSION.SDK_INT < 30) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.getContentUri("external")
        p.CONTENT_URI_VIDEO = if (Build.VERSION.SDK_INT < 30) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.getContentUri("external")
        p.animatedRecyclerView = recyclerView
        // Links the grid cells to the pager pages for the open/close animation.
        p.listAnimator = GestureTransitions.from<Int>(recyclerView!!, GridViewTracker(recyclerView!!, p, 4))
            .into(p.pager!!, PagerViewTracker(5))
        // TransitionListener kind 4 receives each position update of the open and close animation.
        p.listAnimator!!.addPositionUpdateListener(TransitionListener(p, 4))
        // The viewer's top bar and popup menu (its pages wire share/hide/edit/delete/favourite).
        p.btn_back!!.setOnClickListener(AlbumNavigationClick(p, 3))
        p.img_rotate!!.setOnClickListener(AlbumNavigationClick(p, 4))
        // FavoriteMediaMenuClickListener also takes this activity, and its cases 2, 0 and 1 serve
        // details, wallpaper and open with. The other viewer actions go to AlbumNavigationClick by
        // case number.
        p.img_details!!.setOnClickListener(FavoriteMediaMenuClickListener(p, this, 2))
        p.img_more_option!!.setOnClickListener(AlbumNavigationClick(p, 5))
        p.rl_popup_menu!!.setOnClickListener(AlbumNavigationClick(p, 6))
        p.ll_rename!!.setOnClickListener(AlbumNavigationClick(p, 7))
        p.ll_copy_to!!.setOnClickListener(AlbumNavigationClick(p, 8))
        p.ll_move_to!!.setOnClickListener(AlbumNavigationClick(p, 9))
        p.ll_set_as_wallpaper!!.setOnClickListener(FavoriteMediaMenuClickListener(p, this, 0))
        p.ll_open_with!!.setOnClickListener(FavoriteMediaMenuClickListener(p, this, 1))
        p.ll_slideshow!!.setOnClickListener(AlbumNavigationClick(p, 0))
        // A tap on a page shows or hides the viewer's bars, as the favourites tab's viewer does.
        p.pagerAdapter!!.callback = ActionDispatcher(p, 24)
        swipeRefresh!!.setOnRefreshListener(CopyResultListener(this, 12))
        selectIcon!!.setOnClickListener(FavoriteMediaClickListener(this, 1))
        findViewById<View>(R.id.delete_menu).setOnClickListener(FavoriteMediaClickListener(this, 2))
        // Hide goes straight to hideSelection with no confirming dialog, unlike delete.
        findViewById<View>(R.id.hide_menu).setOnClickListener { hideSelection() }
        moreIcon!!.setOnClickListener(FavoriteMediaClickListener(this, 3))
        // The first load starts only after every view and listener above is in place.
        refreshMediaList()
    }

    /** Reloads the favourites from the database on a worker thread (FavoriteLoader 0, then 1). */
    fun refreshMediaList() {
        // The new list is set before the worker starts, so readers see an empty list from here on.
        mediaList = ArrayList()
        // Nothing waits for the thread, and this returns at once.
        Thread(FavoriteLoader(this, 0)).start()
    }

    /** The selection count in the selection toolbar; an empty selection ends selection mode. */
    fun updateSelectionState() {
        // Runs after the selection changes, and reaching zero leaves selection mode on its own:
        // deselecting the last of three items brings the title bar back.
        if (folderSelector!!.filteredItems.isEmpty()) {
            mode = 0
            folderSelector!!.selectionMode = 0
            swipeRefresh!!.isEnabled = true
            titleBar!!.visibility = View.VISIBLE
            optionsView!!.visibility = View.GONE
        } else {
            // The count fills the string's placeholder, so with 3 items selected the text shows 3.
            selectTitle!!.text = String.format(getString(R.string.no_of_item_selected), folderSelector!!.filteredItems.size)
        }
    }

    /** Asks before deleting the selection; Yes runs ActionClickListener 1. */
    fun handleSelection() {
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(this)
        dialog.setContentView(R.layout.dialog_delete)
        // ActionClickListener 1 gets this activity and the dialog, and No only dismisses it.
        dialog.findViewById<View>(R.id.btn_yes)!!.setOnClickListener(ActionClickListener(1, this, dialog))
        dialog.findViewById<View>(R.id.btn_no)!!.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** Hides the selection in the vault (FileMoveTask3 mode 1). */
    fun hideSelection() {
        // An empty selection does nothing. Otherwise the task gets a copy, so later changes to
        // filteredItems do not reach it.
        if (folderSelector!!.filteredItems.isEmpty()) return
        FileMoveTask3(this, ArrayList(folderSelector!!.filteredItems)).execute()
    }

    override fun onItemClick(position: Int) {
        // Launched with isCollage set to true, the screen is a picker: any tap, in either mode,
        // returns that item's path with RESULT_OK and closes.
        if (intent.getBooleanExtra("isCollage", false)) {
            setResult(RESULT_OK, Intent().putExtra("path", mediaList!![position].path))
            finish()
        } else if (mode == 0) {
            favoritePager!!.resetAndShowPosition(position)
        } else {
            // In selection mode, only the toolbar count and the exit on an empty selection run
            // here.
            updateSelectionState()
        }
    }

    override fun onItemLongClick(position: Int) {
        // Only the first long press switches modes, turning off pull to refresh and swapping the
        // title bar for the selection toolbar, and later ones only recount.
        if (mode == 0) {
            mode = 1
            folderSelector!!.selectionMode = 1
            swipeRefresh!!.isEnabled = false
            titleBar!!.visibility = View.GONE
            optionsView!!.visibility = View.VISIBLE
        }
        updateSelectionState()
    }

    /** 103: the album picked for a copy (fileAction 0) or move (1) of the selection; 125: the user allowed the delete. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored for both requests.
        if (resultCode != RESULT_OK) return
        val selection = folderSelector!!.filteredItems
        if (requestCode == 103) {
            // directory is the picked album. fileAction 0 copies and any other value moves, and
            // both tasks get the same DispatchHolder kind 17.
            val dir = data!!.getStringExtra("directory")
            if (data.getIntExtra("fileAction", 0) == 0) FileCopyTask(this, selection, dir, DispatchHolder(this, 17)).execute()
            else FileMoveTask2(this, selection, dir, DispatchHolder(this, 17)).execute()
        } else if (requestCode == 125) {
            // Only the favourite records are removed here, by path, so every selected item must be
            // a MediaItem3.
            for (item in selection) favoriteDatabase!!.deleteByPath((item as MediaItem3).path)
            // The selection is emptied first, so nothing stays selected once the list reloads.
            folderSelector!!.filteredItems = ArrayList<Any>()
            pendingReload = true
            refreshMediaList()
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and it does what the back key does.
     */
    fun onBack(view: View?) {
        onBackPressed()
    }

    /** Back closes selection mode first, then the open viewer, then the screen. */
    override fun onBackPressed() {
        if (mode == 1) {
            // The selection is cleared and the grid refreshed first, so updateSelectionState finds
            // the selection empty and leaves selection mode.
            folderSelector!!.filteredItems = ArrayList<Any>()
            folderSelector!!.refresh()
            updateSelectionState()
        } else if (favoritePager!!.pagerAdapter!!.attached) {
            favoritePager!!.restoreMainViews()
        } else {
            super.onBackPressed()
        }
    }
}
