package com.lanbetec.photovideoalbum

import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.database.Cursor
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TypefaceSpan
import android.util.Log
import android.util.SparseArray
import android.view.ContentInfo
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.activity.Intro_new_Activity
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

import java.lang.reflect.Method
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

import org.json.JSONObject

/**
 * Shared callback holder: [kind] selects which behaviour each callback performs,
 * [target] is the object the callback works on.
 */
open class DispatchHolder(@JvmField var target: Any?, @JvmField val kind: Int) : ActionMode.Callback, ContentQueryWrapper,
    ComponentFactory, FetcherFactory, MenuHoverListener, DrawerCommand, EventLogger, ContentBuilder, TapListener,
    CopyTaskListener, ValueProvider, androidx.activity.result.ActivityResultCallback<Any?>, ViewCache, ImageTapListener,
    PlaybackCallback {

    /**
     * The kind decides which container target starts with. Kind 7 leaves target null, so it only
     * suits callbacks that accept a null target.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            2 -> {
                target = if (Build.VERSION.SDK_INT >= 26) {
                    NodeProviderApi26(this)
                } else {
                    NodeProviderApi19(this)
                }
            }

            7 -> {
            }

            8 -> {
                val hexChars = QueueUtil.HEX_CHARS
                // This deque starts empty and is refilled by release(), so it works as a pool of
                // ReusableItem.
                target = ArrayDeque<Any>(0)
            }

            12 -> {
                target = ComponentPool(27)
            }

            21 -> {
                target = ComponentCache(22)
            }

            24 -> {
                target = SparseArray<Any>(10)
            }

            27 -> {
                target = HashMap<Any, Any>()
            }

            else -> {
                // Any kind not listed above gets a HashSet, which unmodifiableSet() depends on.
                target = HashSet<Any>()
            }
        }
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA. metaData is null when the app declares no
     * meta-data, so Bundle.EMPTY stands in and sessionsEnabled() returns null.
     */
    constructor(context: Context) : this(
        context.packageManager.getApplicationInfo(context.packageName, 128).metaData ?: Bundle.EMPTY, 26
    )

    /**
     * A null url throws before the holder exists. handleResponse() reads target back as the url
     * for its log messages.
     */
    constructor(url: String?, factory: FileOperations) : this(
        url ?: throw IllegalArgumentException("url must not be null."), 13
    )

    constructor(view: TextView) : this(TextViewHelper(view), 15)

    /**
     * ContentInfo-style input needs API 25. Older devices keep the same three values in a compat
     * object.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) : this(
        if (Build.VERSION.SDK_INT >= 25) {
            InputContentApi25(uri, description, linkUri)
        } else {
            HttpRequest(uri, description, linkUri, 22)
        }, 23
    )

    /**
     * This is null when no provider serves the uri. query() then returns null and close() does
     * nothing. The caller must call close() to release a client it got.
     */
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri), 19
    )

    constructor(data: ClipData, source: Int) : this(ContentInfoHelper.createBuilder(data, source), 10)

    /**
     * Locked on this holder. The item's data and header are cleared before it is queued, so a
     * pooled item keeps no reference to its last contents.
     */
    @Synchronized
    fun release(item: ReusableItem) {
        item.rawData = null
        item.header = null
        @Suppress("UNCHECKED_CAST")
        val queue = target as ArrayDeque<ReusableItem>
        queue.offer(item)
    }

    fun setPaintColor(color: Long) {
        (target as Paint).color = CompletionStates.toArgb(color)
    }

    /**
     * Only 1 selects STROKE. Every other value, including 0, gives FILL.
     */
    fun setPaintStyle(style: Int) {
        (target as Paint).style = if (style == 1) Paint.Style.STROKE else Paint.Style.FILL
    }

    /**
     * Kind 28 works on the PagerAnimationView instance's own fields; every other kind uses
     * PagerAnimationViewPrivateVideo, whose bars and timer are static. A tap does nothing while
     * the list animator is null or running.
     */
    override fun onTap() {
        when (kind) {
            28 -> {
                val galleryPager = target as PagerAnimationView
                if (galleryPager.listAnimator != null) {
                    val listAnimator = galleryPager.listAnimator!!
                    if (!listAnimator.isLeaving) {
                        // A tap during a slideshow only stops it and leaves the bars as they are.
                        // Scroll speed goes back to a factor of 1.0, and all pending handler
                        // messages are dropped, so no queued slide fires after the stop.
                        if (galleryPager.slideShowRunning) {
                            if (galleryPager.handlernew != null) {
                                PagerAnimationView.viewPager!!.setScrollDurationFactor(1.0)
                                galleryPager.handlernew!!.removeCallbacksAndMessages(null)
                            }
                            galleryPager.showView = false
                            galleryPager.slideShowRunning = false
                            galleryPager.onSlideShowStopped()
                            // A cancelled Timer cannot schedule again, so the field is set to null
                            // and a new Timer has to be made for the next slideshow.
                            if (galleryPager.swipeTimer != null) {
                                galleryPager.swipeTimer!!.cancel()
                                galleryPager.swipeTimer!!.purge()
                                galleryPager.swipeTimer = null
                            }
                        } else if (galleryPager.llBottom!!.visibility == View.VISIBLE) {
                            galleryPager.llBottom!!.visibility = View.GONE
                            galleryPager.fastview!!.visibility = View.GONE
                            galleryPager.rlTop!!.visibility = View.GONE
                            galleryPager.lineview!!.visibility = View.GONE
                        } else {
                            galleryPager.lineview!!.visibility = View.VISIBLE
                            galleryPager.llBottom!!.visibility = View.VISIBLE
                            galleryPager.fastview!!.visibility = View.VISIBLE
                            galleryPager.rlTop!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
            else -> {
                // Here the animator is static, so a tap is ignored if no animator has been set
                // yet.
                val listAnimator = PagerAnimationViewPrivateVideo.listAnimator
                if (listAnimator != null && !listAnimator.isLeaving) {
                    val galleryPager = target as PagerAnimationViewPrivateVideo
                    if (galleryPager.slideShowRunning) {
                        if (galleryPager.handlernew != null) {
                            PagerAnimationViewPrivateVideo.pager!!.setScrollDurationFactor(1.0)
                            galleryPager.handlernew!!.removeCallbacksAndMessages(null)
                        }
                        galleryPager.showView = false
                        galleryPager.slideShowRunning = false
                        galleryPager.onSlideShowStopped()
                        if (PagerAnimationViewPrivateVideo.hideTimer != null) {
                            PagerAnimationViewPrivateVideo.hideTimer!!.cancel()
                            PagerAnimationViewPrivateVideo.hideTimer!!.purge()
                            PagerAnimationViewPrivateVideo.hideTimer = null
                        }
                    } else if (PagerAnimationViewPrivateVideo.bottomBar!!.visibility == View.VISIBLE) {
                        PagerAnimationViewPrivateVideo.bottomBar!!.visibility = View.GONE
                        galleryPager.llShare!!.visibility = View.GONE
                        PagerAnimationViewPrivateVideo.topBar!!.visibility = View.GONE
                        galleryPager.lineview!!.visibility = View.GONE
                    } else {
                        galleryPager.lineview!!.visibility = View.VISIBLE
                        PagerAnimationViewPrivateVideo.bottomBar!!.visibility = View.VISIBLE
                        galleryPager.llShare!!.visibility = View.VISIBLE
                        PagerAnimationViewPrivateVideo.topBar!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun perform(view: View): Boolean {
        val drawer = target as DrawerLayout
        // A drawer in lock mode 2 (locked open) is never closed. Returning false reports the
        // command as not handled.
        if (DrawerLayout.m(view) && drawer.getDrawerLockMode(view) != 2) {
            drawer.closeDrawer(view, true)
            return true
        } else {
            return false
        }
    }

    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(ContentInfoImpl31((target as ContentInfo.Builder).build()))
    }

    /**
     * Pending hover actions are cancelled first, then the hovered menu is found by identity. If it
     * is not among the showing menus, nothing is scheduled.
     */
    override fun onItemHoverEnter(menu: MessageHolder?, item: Refresher?) {
        val popup = target as CascadingPopup
        popup.hoverHandler.removeCallbacksAndMessages(null)
        val myself = popup.showingMenus
        val myselfIndex = myself.indexOfFirst {
            menu === (it as MenuInfo).menu
        }
        if (myselfIndex == -1) {
            return
        }
        // This is the menu after the hovered one in the cascade, or null when the hovered menu is
        // the last.
        val next = if (myselfIndex + 1 < myself.size) myself.get(myselfIndex + 1) as MenuInfo else null
        val runnable = HoverRunnable(this, next, item, menu, 0)
        // The runnable is posted with the menu as its token, so onItemHoverExit can cancel just
        // that menu's action. Posted at uptime 5000, it runs at 5200.
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.hoverHandler.postAtTime(runnable, menu, uptime)
    }

    override fun close() {
        val client = target as ContentProviderClient?
        client?.release()
    }

    /**
     * The selectionArgs fill the single "?" placeholder. A RemoteException is logged and gives
     * null; a null uri throws when a client exists.
     */
    override fun query(uri: Uri?, projection: Array<out String?>?, selectionArgs: Array<out String?>?): Cursor? {
        val client = target as ContentProviderClient?
        return if (client == null) {
            null
        } else {
            val where = "query = ?"
            try {
                client.query(uri!!, projection, where, selectionArgs, null, null)
            } catch (remote: RemoteException) {
                Log.w("FontsProvider", "Unable to query the content provider", remote)
                null
            }
        }
    }

    /**
     * Only callbacks posted with this menu as token are removed, so hover actions for other menus
     * stay queued.
     */
    override fun onItemHoverExit(menu: MessageHolder?, item: Refresher?) {
        (target as CascadingPopup).hoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * A pending auto-hide is cancelled and the handler cleared, so the next tap takes the toggle
     * branches. The bars use INVISIBLE, while the line view uses GONE.
     */
    override fun onImageTap(x: Int?, y: Int?) {
        val handler = ImagePreviewrecoverActivity.hideHandler
        val activity = target as ImagePreviewrecoverActivity
        if (handler != null) {
            handler.removeCallbacks(activity.hideRunnable!!)
            ImagePreviewrecoverActivity.hideHandler = null
            ImagePreviewrecoverActivity.topBar!!.visibility = View.VISIBLE
            ImagePreviewrecoverActivity.bottomBar!!.visibility = View.VISIBLE
            if (ImagePreviewrecoverActivity.hintView!!.visibility == View.VISIBLE) {
                ImagePreviewrecoverActivity.hintView!!.visibility = View.GONE
            }
        } else if (ImagePreviewrecoverActivity.topBar!!.visibility == View.VISIBLE) {
            ImagePreviewrecoverActivity.topBar!!.visibility = View.INVISIBLE
            ImagePreviewrecoverActivity.bottomBar!!.visibility = View.INVISIBLE
            activity.lineView!!.visibility = View.GONE
        } else {
            activity.lineView!!.visibility = View.VISIBLE
            ImagePreviewrecoverActivity.topBar!!.visibility = View.VISIBLE
            ImagePreviewrecoverActivity.bottomBar!!.visibility = View.VISIBLE
        }
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        AllFilesFragment.actionMode = null
        (target as AllFilesFragment).clearSelection()
    }

    override fun get(): Any {
        val packageName = ((target as ContextProvider).value as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }

    /**
     * Kind 20 takes the oldest launched record, so results are matched to requests in launch
     * order. A missing record or missing fragment only logs a warning.
     */
    override fun onActivityResult(result: Any?) {
        when (kind) {
            20 -> {
                val activityResult = result as ActivityResultInfo
                val fragmentManager = target as FragmentManager
                val launched = fragmentManager.mLaunchedFragments.pollFirst() as LaunchedFragmentRecord?
                if (launched == null) {
                    Log.w("FragmentManager", "No IntentSenders were started for $this")
                } else {
                    val who = launched.who
                    val fragment = fragmentManager.mFragmentStore.findFragmentByWho(who)
                    if (fragment == null) {
                        Log.w(
                            "FragmentManager",
                            "Intent Sender result delivered for unknown Fragment $who"
                        )
                    } else {
                        fragment.onActivityResult(
                            launched.requestCode, activityResult.resultCode, activityResult.data
                        )
                    }
                }
            }
            else -> {
                // Denial does nothing here; the activity proceeds only once READ_PHONE_STATE is
                // granted.
                val activity = target as Intro_new_Activity
                val checkPermission = androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE")
                if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                    activity.proceedAfterPermission()
                }
            }
        }
    }

    /**
     * Returning false reports that the menu was not changed.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu): Boolean {
        return false
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
    }

    override fun onDialogShown(dialog: androidx.appcompat.app.AlertDialog?) {
        when (kind) {
            17 -> {
                val activity = target as FavoriteMediaActivity
                activity.isTaskRunning = true
                AppUtils.onTaskStarted(activity)
                activity.startTask(dialog!!)
                // Kind 17 leaves the dialog open here. The other branch dismisses it right after
                // posting. Both throw if dialog is null.
                activity.rootView!!.post(
                    DialogHolder(activity, dialog, 2)
                )
            }
            else -> {
                val activity = target as FolderAllImageActivity
                activity.isTaskRunning = true
                AllFilesFragment.refreshPending = true
                AppUtils.onTaskStarted(activity)
                FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                activity.mediaRecyclerView.post(
                    AlbumLoader(activity, dialog, 6)
                )
                dialog!!.dismiss()
            }
        }
    }

    /**
     * The target must match the kind. Kind 12 needs a ComponentPool and the default needs a
     * ComponentCache; the constructor sets these for kinds 12 and 21. Kind 6 needs an AssetManager
     * passed to the primary constructor.
     */
    override fun create(request: Request?): Component {
        return when (kind) {
            6 -> AssetLoader(0, target as AssetManager, this)
            12 -> PooledComponent(target as ComponentPool, 1)
            else -> CachedComponent(target as ComponentCache)
        }
    }

    open fun createNodeInfo(virtualViewId: Int): NodeInfoCompat? {
        return null
    }

    override fun buildFetcher(manager: AssetManager, path: String): Fetcher {
        return AssetPathFetcher(manager, path, 1)
    }

    /**
     * Every handled id returns true, even when nothing happens. Unknown ids return false so the
     * click can be handled elsewhere.
     */
    override fun onActionItemClicked(mode: ActionMode?, menuItem: MenuItem): Boolean {
        val fragment = target as AllFilesFragment
        when (menuItem.itemId) {
            R.id.Selector -> {
                // When all are already selected, a second tap clears the selection and ends the
                // action mode.
                if (fragment.isAllSelected) {
                    fragment.clearSelection()
                    fragment.menu!!.getItem(0).icon =
                        ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_selected_toolbar)
                    mode!!.finish()
                } else {
                    val size = ExecutorHolder.mediaList.size
                    for (i in 0 until size) {
                        val items = ExecutorHolder.mediaList
                        if (items[i] is PhotoMedia) {
                            (items[i] as PhotoMedia).selected = true
                        }
                    }
                    // The title is only updated when the selection is non-empty.
                    if (ServiceLocator.selectedItems().size != 0) {
                        AllFilesFragment.actionMode!!.setTitle(ServiceLocator.selectedItems().size.toString() + " Selected")
                    }
                    fragment.selectedCount = ExecutorHolder.mediaList.size
                    fragment.isAllSelected = true
                    AllFilesFragment.selectionActive = true
                    ServiceLocator.adapter().notifyDataSetChanged()
                    fragment.menu!!.getItem(0).icon =
                        ContextCompat.getDrawable(fragment.requireActivity(), R.drawable.ic_selected)
                }
                return true
            }
            R.id.Delete -> {
                try {
                    if (ServiceLocator.selectedItems().size >= 1) {
                        AllFilesFragment.showDeleteDialog(fragment)
                    } else Toast.makeText(
                        fragment.requireActivity(), "Select Image.", Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    e.message
                }
                return true
            }
            R.id.Lock -> {
                try {
                    val preferenceUtils = AppState.setCommonPreferenceUtils
                    // Lock status 0 means no lock is set up yet. That case opens the setup and
                    // ends the action mode instead of locking anything.
                    if ((preferenceUtils.target as SharedPreferences).getInt("isLockStatus", 0) == 0) {
                        ServiceLocator.selectedItems()
                        AllFilesFragment.showSecurityDialog(fragment)
                        mode!!.finish()
                    } else if (ServiceLocator.selectedItems().size >= 1) {
                        MainActivity.isLockScreenRequired = false
                        AllFilesFragment.showHideFilesDialog(fragment)
                    } else Toast.makeText(
                        fragment.requireActivity(), "Select at least one image.", Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    e.message
                }
                return true
            }
            R.id.Copy -> {
                val list = ArrayList<Any>()
                // Copy and Move share request code 103; only the file_action extra (0 copy, 1
                // move) tells them apart. An empty selection shows a toast and launches nothing.
                if (ServiceLocator.selectedItems().isEmpty()) {
                    App.showToast(fragment.getString(R.string.err_no_item_selected_for_copy))
                    return true
                }
                list.addAll(ServiceLocator.selectedItems())
                fragment.startActivityForResult(
                    Intent(
                        fragment.requireActivity(), SelectAlbumsActivity::class.java
                    ).putExtra("file_action", 0), 103
                )
                return true
            }
            R.id.Move -> {
                val list = ArrayList<Any>()
                if (ServiceLocator.selectedItems().isEmpty()) {
                    App.showToast(fragment.getString(R.string.err_no_item_selected_for_move))
                    return true
                }
                list.addAll(ServiceLocator.selectedItems())
                fragment.startActivityForResult(
                    Intent(
                        fragment.requireActivity(), SelectAlbumsActivity::class.java
                    ).putExtra("file_action", 1), 103
                )
                return true
            }
            // These ids are consumed without any action.
            R.id.Delete1 -> {
                return true
            }
            R.id.favorite -> {
                return true
            }
            R.id.Share -> {
                try {
                    if (ServiceLocator.selectedItems().size >= 1) fragment.shareFiles(
                        ServiceLocator.selectedItems()
                    )
                    else Toast.makeText(
                        fragment.requireActivity(), "Select Image.", Toast.LENGTH_SHORT
                    ).show()
                    // The action mode ends here even when nothing was selected.
                    mode!!.finish()
                } catch (e: Exception) {
                    e.message
                }
                return true
            }
        }
        return false
    }

    override fun logEvent(bundle: Bundle?) {
        val connector = target as AnalyticsEventConnector
        connector.logEvent(
            "clx", "_ae", bundle
        )
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, extras)
    }

    open fun findFocus(focus: Int): NodeInfoCompat? {
        return null
    }

    /**
     * Kind 1 is what the BRADFORD instance uses.
     */
    override fun toString(): String {
        when (kind) {
            1 -> return "Bradford"
            else -> {}
        }
        return super.toString()
    }

    /**
     * The menu is stored before inflating so onActionItemClicked can swap item 0's icon.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
        val fragment = target as AllFilesFragment
        fragment.menu = menu
        mode!!.menuInflater.inflate(R.menu.menu_all_files, menu)
        // The reflection call shows icons in the overflow. If it fails, only the stack trace is
        // printed and the menu still opens without icons.
        try {
            val m: Method = menu.javaClass.getDeclaredMethod(
                "setOptionalIconsVisible", Boolean::class.javaPrimitiveType
            )
            m.isAccessible = true
            m.invoke(
                menu, true
            )
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        for (j in 0 until menu.size()) {
            val item = menu.getItem(j)
            val title = item.title.toString()
            val poppinsBold = ResourcesCompat.getFont(
                fragment.requireActivity(), R.font.inter_medium
            )
            val s = SpannableString(title)
            // TypefaceSpan(Typeface) exists from API 28. Older devices use a custom span. Flag 34
            // is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
            if (Build.VERSION.SDK_INT >= 28) {
                val len = title.length
                val span =
                    if (poppinsBold != null) TypefaceSpan(
                        poppinsBold
                    ) else TypefaceSpan("sans-serif")
                s.setSpan(
                    span, 0, len, 34
                )
            } else {
                s.setSpan(
                    if (poppinsBold != null) CustomTypefaceSpan(poppinsBold) else CustomTypefaceSpan(
                        Typeface.defaultFromStyle(0)
                    ), 0, title.length, 34
                )
            }
            item.title = s
        }
        return true
    }

    /**
     * The returned set is a live read-only view, not a copy. Later changes to the set show through
     * it, and reads through it are not locked.
     */
    @Suppress("UNCHECKED_CAST")
    fun unmodifiableSet(): Set<Any> {
        synchronized(target as HashSet<Any>) {
            val set = target as HashSet<Any>
            return Collections.unmodifiableSet(set)
        }
    }

    /**
     * Returns null rather than false when the key is absent, so callers can tell "unset" from
     * "disabled".
     */
    fun sessionsEnabled(): Boolean? {
        val b = target as Bundle
        val key = "firebase_sessions_enabled"
        return if (b.containsKey(key)) b.getBoolean(
            key
        ) else null
    }

    /**
     * Only codes 200 to 203 count as success; any other code, such as 204 or a redirect, gives
     * null. An unparsable body is logged and also gives null. A null response throws.
     */
    fun handleResponse(response: HttpResponse?): JSONObject? {
        val code = response!!.code
        val logger: CrashlyticsRuntime = CrashlyticsRuntime.DEFAULT
        logger.verbose(
            "Settings response code was: $code"
        )
        val url = target as String?
        val succeeded = code == 200 || code == 201 || code == 202 || code == 203
        if (succeeded) {
            val body = response.body as String?
            return try {
                JSONObject(body)
            } catch (exception: Exception) {
                logger.warn(
                    "Failed to parse settings JSON from $url",
                    exception
                )
                logger.warn(
                    "Settings response $body",
                    null as Throwable?
                )
                null
            }
        } else {
            val logTag = "FirebaseCrashlytics"
            val msg = "Settings request failed; (status: $code) from $url"
            // Level 6 is Log.ERROR.
            if (logger.canLog(6)) {
                Log.e(logTag, msg, null as Throwable?)
            }
            return null
        }
    }

    open fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    companion object {
        @Volatile
        @JvmField
        var instance: DispatchHolder? = null

        /** Bradford chromatic adaptation matrix. */
        @JvmField
        val BRADFORD: DispatchHolder = DispatchHolder(
            floatArrayOf(
                0.8951f,
                -0.7502f,
                0.0389f,
                0.2664f,
                1.7135f,
                -0.0685f,
                -0.1614f,
                0.0367f,
                1.0296f
            ), 1
        )

        /**
         * Optional values are skipped when null. Client type, client version and Accept are always
         * sent.
         */
        @JvmStatic
        fun applyHeaders(httpRequest: HttpRequest, appInfo: AppInfo) {
            applyNonNullHeader(
                httpRequest,
                "X-CRASHLYTICS-GOOGLE-APP-ID",
                appInfo.googleAppId
            )
            applyNonNullHeader(
                httpRequest,
                "X-CRASHLYTICS-API-CLIENT-TYPE",
                "android"
            )
            applyNonNullHeader(
                httpRequest,
                "X-CRASHLYTICS-API-CLIENT-VERSION",
                "19.1.0"
            )
            applyNonNullHeader(
                httpRequest,
                "Accept",
                "application/json"
            )
            applyNonNullHeader(
                httpRequest,
                "X-CRASHLYTICS-DEVICE-MODEL",
                appInfo.deviceModel
            )
            applyNonNullHeader(
                httpRequest,
                "X-CRASHLYTICS-OS-BUILD-VERSION",
                appInfo.osBuildVersion
            )
            applyNonNullHeader(
                httpRequest,
                "X-CRASHLYTICS-OS-DISPLAY-VERSION",
                appInfo.osDisplayVersion
            )
            applyNonNullHeader(
                httpRequest, "X-CRASHLYTICS-INSTALLATION-ID",
                appInfo.installIdProvider.installIds().crashlyticsInstallId
            )
        }

        /**
         * A null value sends no header at all. A header already present under the same name is
         * replaced.
         */
        @JvmStatic
        fun applyNonNullHeader(
            request: HttpRequest, header: String,
            value: String?) {
            if (value != null) {
                @Suppress("UNCHECKED_CAST") val headers = request.headers as HashMap<String, String>
                headers[header] = value
            }
        }

        /**
         * The source is sent as a decimal string, for example 4 becomes "4". The instance entry is
         * left out when the id is null or empty, while the two version entries may hold null.
         */
        @JvmStatic
        fun buildQueryParams(appInfo: AppInfo): HashMap<String, String?> {
            val contentType = HashMap<String, String?>()
            contentType.put("build_version", appInfo.buildVersion)
            contentType.put("display_version", appInfo.displayVersion)
            contentType.put("source", Integer.toString(appInfo.source))
            val installIdThatTracksDataCollectionEnabledState = appInfo.instanceId
            if (!TextUtils.isEmpty(installIdThatTracksDataCollectionEnabledState)) {
                contentType.put("instance", installIdThatTracksDataCollectionEnabledState)
            }
            return contentType
        }
    }
}
