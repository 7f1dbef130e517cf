package com.lanbetec.photovideoalbum

import androidx.appcompat.view.ActionMode
import androidx.appcompat.app.AlertDialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.lanbetec.photovideoalbum.activity.Intro_new_Activity
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.utils.Reflection
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The kind code fixes what target holds and which interface methods apply: 18 ListAnimator, 23
 * map, 8 settings file, 21 MarkableStream, 6 Intro_new_Activity, 22 ContextStore, 19
 * DeleteMediaHolder. The action-mode methods treat every kind other than 19 as GlobalHolder.
 * Each method casts target without checking, so calling one on the wrong kind throws
 * ClassCastException.
 */
class ActionDispatcher : MenuCallback, MenuPresenterCallback, ActionModeCallback, InsetsListener, StreamRewinder,
    PagerTapListener, RefreshListener, DialogConfirmListener, OnAlbumSelectedListener, InstanceFactory, FadeOutListener,
    FadeCancelListener {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            18 -> ListAnimator()
            23 -> {
                val map = HashMap<Any, Any>()
                HashMap<Any, Any>()
                map
            }
            else -> {
                // The datastore factory is looked up by name so this still works when that class
                // is absent. Any failure falls back to the shared fallbackFactory.
                val factory: ProtoFactory = try {
                    Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                        .getDeclaredMethod("getInstance").invoke(null) as ProtoFactory
                } catch (e: Exception) {
                    fallbackFactory
                }
                val composite = CompositeFactory()
                // Order matters: the generated factory is consulted before the looked-up or
                // fallback one.
                composite.factories = arrayOf<ProtoFactory>(PrivateBuilder.generatedFactory, factory)
                composite
            }
        }
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(config: ConfigHolder) {
        kind = 8
        target = File(config.filesDir as File, "com.crashlytics.settings.json")
    }

    constructor(stream: InputStream, pool: ByteArrayPool) {
        kind = 21
        val markableStream = MarkableStream(stream, pool)
        target = markableStream
        // Marks 5 MiB (5 × 1024 × 1024 = 5242880 bytes) so resetState can rewind to the start of
        // the stream.
        markableStream.mark(5242880)
    }

    constructor(activity: Intro_new_Activity) {
        kind = 6
        target = activity
        if (!Build.MANUFACTURER.equals("xiaomi", true)) {
            Log.e("Autostart", "Autostart: Not Xiaomi")
        }
        // The static flag makes unseal run at most once per process. A failure leaves it false, so
        // the next construction tries again.
        if (!reflectionInitialized) {
            try {
                Reflection.unseal(activity)
                reflectionInitialized = true
            } catch (e: Exception) {
                Log.e("Autostart: ", e.localizedMessage.toString())
            }
        }
    }

    constructor(context: Context) {
        kind = 22
        target = ContextStore(context)
    }

    /**
     * Only valid for kind 18. Links animator and viewer in both directions; the observer tag is 1
     * for a pager and 0 for a RecyclerView.
     */
    fun attachPager(pager: ViewPager, adapter: TextJoiner): ListAnimator {
        val viewer = ImageViewer(pager, adapter)
        val animator = target as ListAnimator
        animator.pagerBinding = viewer
        viewer.animator = animator
        animator.addObserver(BindingObserver(viewer, 1))
        return animator
    }

    // Reads MIUI's autostart permission state: 1 = allowed, 2 = denied, 3 = not available, 4 = unknown
    fun getAutoStartState(): Int {
        var result: Any? = null
        var clazz: Class<*>? = null
        try {
            clazz = Class.forName("android.miui.AppOpsUtils")
        } catch (e: ClassNotFoundException) {
        }
        if (clazz == null) {
            return 3
        }
        var declaredMethod: Method?
        try {
            declaredMethod = clazz.getDeclaredMethod("getApplicationAutoStart", Context::class.java, String::class.java)
            declaredMethod.isAccessible = true
        } catch (e: NoSuchMethodException) {
            // This scan only logs same-named overloads. It never picks one, so the result is still
            // 3.
            for (method in clazz.declaredMethods) {
                if (method.name == "getApplicationAutoStart") {
                    Log.i("Autostart", "Found a new method matching method name")
                }
            }
            declaredMethod = null
        }
        if (declaredMethod == null) {
            return 3
        }
        try {
            val activity = target as Intro_new_Activity
            // Invoked with a null receiver, so the method must be static. If invocation fails,
            // result stays null and 4 is returned.
            result = declaredMethod.invoke(null, activity, activity.packageName)
        } catch (illegalAccessException: IllegalAccessException) {
            illegalAccessException.printStackTrace()
        } catch (invocationTargetException: InvocationTargetException) {
            invocationTargetException.printStackTrace()
        }
        if (result !is Int) {
            return 4
        }
        // MIUI's 0 maps to 1 (allowed) and 1 maps to 2 (denied). Any other integer maps to 4.
        return when (result) {
            0 -> 1
            1 -> 2
            else -> 4
        }
    }

    fun getNetworkCacheDir(): File {
        val provider = target as NetworkCacheProvider
        val file0 = File(provider.context.cacheDir, "lottie_network_cache")
        // A plain file at this path would block mkdirs, so it is removed first.
        if (file0.isFile) {
            file0.delete()
        }
        if (!file0.exists()) {
            file0.mkdirs()
        }
        return file0
    }

    override fun inflateActionMenu(actionMode: ActionMode, menu: SessionHolder): Boolean {
        when (kind) {
            19 -> {
                (target as DeleteMediaHolder).selectionMenu = menu
                actionMode.getMenuInflater().inflate(R.menu.menu_delete, menu)
                return true
            }
            else -> {
                (target as GlobalHolder).selectionMenu = menu
                actionMode.getMenuInflater().inflate(R.menu.menu_private, menu)
                // Reflection makes icons show in the overflow. If it fails, the trace is printed
                // and the menu is still inflated and reported as handled.
                try {
                    val method = menu.javaClass.getDeclaredMethod(
                        "setOptionalIconsVisible",
                        Boolean::class.javaPrimitiveType
                    )
                    method.isAccessible = true
                    method.invoke(menu, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }
    }

    override fun flush() {
        // 0 is VISIBLE and 8 is GONE: restores the main chrome and hides the slideshow overlay.
        MainActivity.toolbarView!!.setVisibility(0)
        MainActivity.tabView!!.setVisibility(0)
        MainActivity.bottomView!!.setVisibility(0)
        MainActivity.bannerView!!.setVisibility(0)
        PagerAnimationViewFavorite_main.slideshowOverlay!!.setVisibility(8)
        val state = FavoriteFragment.loadState
        val favoriteFragment = target as FavoriteFragment
        // A loadState of 0 starts a full reload. Otherwise the spinner is just stopped.
        if (state == 0) {
            favoriteFragment.reloadRequested = true
            favoriteFragment.reload()
            return
        }
        (favoriteFragment.requireBinding().swipeRefresh as SwipeRefreshLayout).setRefreshing(false)
    }

    override fun fadeOutFab() {
        (target as FadeHolder).fab.animate().alpha(0.0f)
    }

    override fun hideFab() {
        val fadeHolder = target as FadeHolder
        // Cancels any running animation so the new fade starts from the current alpha.
        fadeHolder.fab.animate().cancel()
        fadeHolder.fab.animate().alpha(0.0f)
    }

    fun loadMediaList() {
        (target as HostScreen).controller.refresh()
    }

    override fun create(): Any {
        val args = target as LoaderArgs
        return Loader(args.source as DataSource, args.options as DataOptions)
    }

    override fun onActionItemSelected(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        when (kind) {
            19 -> {
                val itemId = menuItem.itemId
                val holder = target as DeleteMediaHolder
                if (itemId == R.id.Delete) {
                    if (DeleteMediaHolder.selectedItems().size >= 1) {
                        holder.showDeleteDialog()
                    } else {
                        Toast.makeText(holder.activity, "Select Image.", 0).show()
                    }
                } else if (itemId == R.id.Selector) {
                    // Selector toggles: a second press clears every selection and ends the action
                    // mode.
                    if (holder.allSelected) {
                        holder.clearSelection()
                        val item = holder.selectionMenu!!.getItem(0)
                        item.setIcon(ResourceHelper.getDrawable(holder.hostActivity!!, R.drawable.ic_selected_toolbar))
                        actionMode.finish()
                    } else {
                        val list = DeleteMediaHolder.mediaList!!
                        if (list.size >= 1) {
                            holder.selectionSource = "BoxBtn"
                            val size = DeleteMediaHolder.mediaList!!.size
                            // Marks every item selected, then shows the count as the action-mode
                            // title. A count of zero leaves the title unchanged.
                            for (i in 0 until size) {
                                (DeleteMediaHolder.mediaList!![i] as PhotoMedia).selected = true
                            }
                            if (DeleteMediaHolder.actionMode != null && DeleteMediaHolder.selectedItems().size != 0) {
                                DeleteMediaHolder.actionMode!!.setTitle(DeleteMediaHolder.selectedItems().size.toString())
                            }
                            holder.selectedCount = DeleteMediaHolder.mediaList!!.size
                            holder.selectionMode = true
                            holder.allSelected = true
                            holder.emptyView!!.setVisibility(8)
                            DeleteMediaHolder.adapter!!.notifyDataSetChanged()
                            val item = holder.selectionMenu!!.getItem(0)
                            item.setIcon(ResourceHelper.getDrawable(holder.hostActivity!!, R.drawable.ic_selected))
                        } else {
                            Toast.makeText(holder.context, "No Photos Found!!!", 0).show()
                        }
                    }
                } else if (itemId == R.id.Share) {
                    if (DeleteMediaHolder.selectedItems().size >= 1) {
                        holder.shareItems(DeleteMediaHolder.selectedItems())
                    } else {
                        Toast.makeText(holder.activity, "Select Image.", 0).show()
                    }
                    // Share ends the action mode whether or not anything was shared.
                    actionMode.finish()
                } else {
                    if (itemId != R.id.Unlock) {
                        return false
                    }
                    if (DeleteMediaHolder.selectedItems().size > 0) {
                        holder.unlockSelected()
                    } else {
                        Toast.makeText(holder.activity, "Select Photo", 0).show()
                    }
                }
                return true
            }
            else -> {
                val itemId = menuItem.itemId
                var handled = true
                val holder = target as GlobalHolder
                if (itemId == R.id.Delete) {
                    if (GlobalHolder.getSelectedPhotos().size >= 1) {
                        holder.onShowDeleteDialog()
                    } else {
                        Toast.makeText(holder.activity, "Select Image.", 0).show()
                    }
                } else if (itemId == R.id.Selector) {
                    val prefs = holder.preferenceUtils
                    val lockStatus = (prefs.target as SharedPreferences).getInt("isLockStatus", 0)
                    // Lock status 0 means no security is set and 1 means the passcode is still
                    // required. Only other values reach the select-all logic.
                    if (lockStatus == 0) {
                        Toast.makeText(holder.context, "Please Set Security!!", 0).show()
                    } else if (lockStatus == 1) {
                        Toast.makeText(holder.context, "Please Enter Passcode!!", 0).show()
                    } else if (holder.selectionActive) {
                        holder.clearSelection()
                        holder.selectionMenu!!.getItem(0)
                            .setIcon(ResourceHelper.getDrawable(holder.requireActivity(), R.drawable.ic_selected_toolbar))
                        actionMode.finish()
                    } else {
                        val list = GlobalHolder.imageItems!!
                        if (list.size >= 1) {
                            val size = GlobalHolder.imageItems!!.size
                            for (i in 0 until size) {
                                (GlobalHolder.imageItems!![i] as PhotoMedia).selected = true
                            }
                            if (GlobalHolder.getSelectedPhotos().size != 0) {
                                GlobalHolder.actionBarController!!.setTitle(GlobalHolder.getSelectedPhotos().size.toString())
                            }
                            holder.selectedCount = GlobalHolder.imageItems!!.size
                            holder.singleClickPending = true
                            holder.selectionActive = true
                            holder.emptyHintLayout!!.setVisibility(8)
                            GlobalHolder.imageAdapter!!.refresh()
                            holder.selectionMenu!!.getItem(0)
                                .setIcon(ResourceHelper.getDrawable(holder.requireActivity(), R.drawable.ic_selected))
                        } else {
                            Toast.makeText(holder.context, "No Photos Found!!", 0).show()
                        }
                    }
                } else if (itemId == R.id.Share) {
                    if (GlobalHolder.getSelectedPhotos().size >= 1) {
                        holder.shareImages(GlobalHolder.getSelectedPhotos())
                    } else {
                        Toast.makeText(holder.activity, "Select Image.", 0).show()
                    }
                    actionMode.finish()
                } else if (itemId == R.id.Unlock) {
                    if (GlobalHolder.getSelectedPhotos().size > 0) {
                        holder.onShowUnlockDialog()
                    } else {
                        Toast.makeText(holder.activity, "Select photo", 0).show()
                    }
                    actionMode.finish()
                } else {
                    handled = false
                }
                return handled
            }
        }
    }

    override fun onActionModeDestroyed(actionMode: ActionMode) {
        when (kind) {
            19 -> {
                // The static action-mode reference is cleared so later selection code does not set
                // a title on a finished mode.
                DeleteMediaHolder.actionMode = null
                (target as DeleteMediaHolder).clearSelection()
            }
            else -> {
                GlobalHolder.actionBarController = null
                (target as GlobalHolder).clearSelection()
            }
        }
    }

    override fun onCloseMenu(menu: SessionHolder) {
        val callback = (target as ActionMenuView).y
        if (callback != null) {
            callback.onCloseMenu(menu)
        }
    }

    override fun onDialogConfirmed(dialog: AlertDialog?) {
        val fragment = target as Gyroscope
        Gyroscope.settingsOpened = true
        val activity: FragmentActivity = fragment.requireActivity()
        PreferenceUtils.update(activity)
        fragment.swiperefresh.post(SwipeRefreshTask(fragment, 1))
        dialog!!.dismiss()
    }

    override fun onInsetsApplied(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = target as CoordinatorLayout
        // Work is skipped when the same insets arrive again.
        if (layout.q != insets) {
            layout.q = insets
            val drawBackground = insets.getSystemWindowInsetTop() > 0
            layout.r = drawBackground
            // willNotDraw is true only with no top inset and no background, letting the view skip
            // onDraw.
            layout.setWillNotDraw(!drawBackground && layout.background == null)
            val impl = insets.impl
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                for (i in 0 until childCount) {
                    val child = layout.getChildAt(i)
                    if (child.fitsSystemWindows && (child.layoutParams as CoordinatorParams).behavior != null && impl.isConsumed()) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        return insets
    }

    override fun onMenuItemSelected(featureId: SessionHolder, item: MenuItem): Boolean {
        val listener = (target as ActionMenuView).D
        var handled = false
        if (listener != null) {
            val toolbar = (listener as ToolbarCallback).target as Toolbar
            val iterator = (toolbar.J.g as CopyOnWriteArrayList<*>).iterator()
            var consumedByProvider = false
            // Menu providers are asked in list order and the first that returns true consumes the
            // item. Only if none does is the toolbar's click listener tried.
            while (iterator.hasNext()) {
                if ((iterator.next() as MenuProviderEntry).provider.onMenuItemSelected(item)) {
                    consumedByProvider = true
                    break
                }
            }
            val consumed: Boolean
            if (consumedByProvider) {
                consumed = true
            } else {
                val clickListener = toolbar.L
                consumed = if (clickListener != null) {
                    ((clickListener as ActionBarMenuClicker).actionBar as ToolbarActionBarImpl)
                        .callbackWrapper.wrapped.onMenuItemSelected(0, item)
                } else {
                    false
                }
            }
            if (consumed) {
                handled = true
            }
            return handled
        }
        return handled
    }

    override fun onAlbumSelected(position: Int, filteralbumsSorted: ArrayList<*>) {
        val activity = target as FragmentActivity
        val intent = Intent(activity, FolderAllImageActivity::class.java)
        // position must be in range and the element a non-null AlbumItem, or this throws.
        val album = filteralbumsSorted[position]!! as AlbumItem
        intent.putExtra("photos", album.name)
        intent.putExtra("isAlbums", true)
        val album1 = filteralbumsSorted[position]!! as AlbumItem
        intent.putExtra("colorPhoto", album1.cover.path)
        BannerAdLoader.showInterstitial(activity, intent)
    }

    override fun openSubMenu(menu: SessionHolder): Boolean {
        // Only the root menu notifies the window callback. Submenus are reported as handled
        // without it.
        if (menu === menu.getRootMenu()) {
            val delegate = target as AppDelegate
            if (delegate.hasActionBar) {
                val callback = delegate.window.callback
                if (callback != null && !delegate.destroyed) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        return true
    }

    override fun prepareActionMode(actionMode: ActionMode, menu: SessionHolder): Boolean {
        when (kind) {
            19 -> {
                val holder = target as DeleteMediaHolder
                // 0x4000000 is FLAG_TRANSLUCENT_STATUS. It is cleared so the statusBarColor set
                // next takes effect.
                holder.requireActivity().window.clearFlags(0x4000000)
                val activity: Activity = holder.requireActivity()
                activity.window.statusBarColor = holder.resources.getColor(R.color.background)
                return true
            }
            else -> {
                val holder = target as GlobalHolder
                holder.requireActivity().window.clearFlags(0x4000000)
                holder.requireActivity().window.statusBarColor = holder.resources.getColor(R.color.background)
                return true
            }
        }
    }

    fun readCachedSettings(): JSONObject? {
        // Levels 3 and 2 are DEBUG and VERBOSE.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        // Returns null when the file is missing or unreadable, or its content is not a JSON
        // object. Errors are logged, never thrown.
        var settings: JSONObject? = null
        var fis: FileInputStream? = null
        try {
            val settingsFile0 = target as File
            if (settingsFile0.exists()) {
                fis = FileInputStream(settingsFile0)
                val string1 = CloseableUtils.readStream(fis)
                settings = JSONObject(string1)
            } else if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path; fis is still null when the file did not exist.
            CloseableUtils.closeQuietly(fis, "Error while closing settings cache file.")
        }
        return settings
    }

    override fun releaseResources() {
        (target as MarkableStream).release()
    }

    override fun resetState(): Any {
        val markableStream = target as MarkableStream
        // Rewinds to the mark set in the constructor and returns the same stream.
        markableStream.reset()
        return markableStream
    }

    override fun toggleSlideShowViews() {
        val viewer = target as PagerAnimationViewFavorite
        if (viewer.listAnimator != null) {
            val listAnimator = viewer.listAnimator!!
            // Taps are ignored while the list animator is busy.
            if (!listAnimator.isLeaving) {
                // A tap during a slideshow stops it, brings back the top and bottom bars, hides
                // the popup menu and discards the timer.
                if (viewer.slideShowRunning) {
                    viewer.showView = false
                    viewer.slideShowRunning = false
                    viewer.rlTop!!.setVisibility(0)
                    viewer.llBottom!!.setVisibility(0)
                    if (viewer.rlPopupMenu!!.visibility == 0) {
                        viewer.rlPopupMenu!!.setVisibility(8)
                    }
                    if (viewer.swipeTimer != null) {
                        viewer.swipeTimer!!.cancel()
                        viewer.swipeTimer!!.purge()
                        viewer.swipeTimer = null
                    }
                    return
                }
                if (viewer.llBottom!!.visibility == 0) {
                    // 4 is INVISIBLE, so the bars keep their layout space while hidden; the line
                    // view is GONE instead.
                    viewer.llBottom!!.setVisibility(4)
                    viewer.rlTop!!.setVisibility(4)
                    viewer.lineView!!.setVisibility(8)
                } else {
                    viewer.lineView!!.setVisibility(0)
                    viewer.llBottom!!.setVisibility(0)
                    viewer.rlTop!!.setVisibility(0)
                }
            }
        }
    }

    override fun updateSubMenu(root: SessionHolder, submenu: Boolean) {
        var menu = root
        val rootMenu = menu.getRootMenu()
        // Panels are stored against the root menu, so a submenu is resolved to its root before the
        // search.
        val isSubMenu = rootMenu !== menu
        if (isSubMenu) {
            menu = rootMenu
        }
        val delegate = target as AppDelegate
        val panels = delegate.panels
        val length = panels?.size ?: 0
        var index = 0
        var panel: PanelState? = null
        while (true) {
            // No matching panel, including when panels is null, leaves nothing to close.
            if (index >= length) {
                panel = null
                break
            }
            panel = panels!![index]
            if (panel != null && panel.menu === menu) {
                break
            }
            index++
        }
        if (panel != null) {
            if (isSubMenu) {
                // Closing from a submenu reports the root menu as closed and always closes the
                // whole panel.
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu)
                delegate.closePanel(panel, true)
            } else {
                delegate.closePanel(panel, submenu)
            }
        }
    }

    @Throws(IOException::class)
    fun writeTempCacheFile(cacheKey: String, stream: InputStream, fileType: CacheFileType): File {
        // Data goes to the ".temp" name, separate from the final cache file name.
        val fileName = buildCacheFileName(cacheKey, fileType, true)
        val file = File(getNetworkCacheDir(), fileName)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            // The caller's stream is always closed, even when opening or writing the file fails.
            stream.close()
        }
        return file
    }

    companion object {
        @JvmField
        var reflectionInitialized: Boolean = false

        @JvmField
        val fallbackFactory: PrivateBuilder = PrivateBuilder(1)

        @JvmStatic
        fun buildCacheFileName(cacheKey: String, fileType: CacheFileType, isTemp: Boolean): String {
            val stringBuilder0 = StringBuilder("lottie_cache_").append(cacheKey.replace(Regex("\\W+"), ""))
            val extension = fileType.extension
            return stringBuilder0.append(if (isTemp) ".temp" + extension else extension).toString()
        }

        @JvmStatic
        fun fromRecyclerView(recyclerView: RecyclerView, imageLoader: TextJoiner): ActionDispatcher {
            val binding = RecyclerViewBinding(recyclerView, imageLoader)
            // Same two-way linking as attachPager, with observer tag 0.
            val dispatcher = ActionDispatcher(18)
            val animator = dispatcher.target as ListAnimator
            animator.recyclerBinding = binding
            binding.animator = animator
            animator.addObserver(BindingObserver(binding, 0))
            return dispatcher
        }
    }
}
