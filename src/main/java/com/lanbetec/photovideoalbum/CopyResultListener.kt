package com.lanbetec.photovideoalbum

import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.opengl.GLES20
import android.os.Build
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase

import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import com.lanbetec.photovideoalbum.activity.Intro_new_Activity
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

/**
 * Shared callback implementation; [kind] selects which behaviour applies to [target].
 */
class CopyResultListener : MenuPresenterCallback, MenuBuilderCallback, ContentInfoCompatImpl, SingleTapListener,
    HolderSupplier<ResultHolder>, HideCallback, DataStoreAccess, androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>,
    DismissCallback, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, ConfirmDialogListener, PendingAction, MenuItemClickListener,
    ProducerSource, MediaItemListener, SuccessContinuation<Void, Void>, ItemActionCallback {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Shifts attached and cached holders at or after `positionStart` forward by `itemCount`. For
     * example, adding 2 items at 5 moves a holder at 5 to 7 and leaves one at 4 alone. There is no
     * upper bound, so every later position moves.
     */
    fun offsetPositionsForAdd(positionStart: Int, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.mChildHelper.getUnfilteredChildCount()
        for (i in 0 until childCount) {
            val holder = RecyclerView.getChildViewHolderInt(recyclerView.mChildHelper.getUnfilteredChildAt(i))
            // Ignored holders keep their position. The cached-view loop below has no such check.
            if (holder != null && !holder.shouldIgnore() && holder.mPosition >= positionStart) {
                holder.offsetPosition(itemCount, false)
                recyclerView.mState.mStructureChanged = true
            }
        }
        val cachedViews = recyclerView.mRecycler.mCachedViews
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as AdapterViewHolder?
            if (holder != null && holder.mPosition >= positionStart) {
                holder.offsetPosition(itemCount, false)
            }
        }
        // Positions have changed without a layout pass, so a layout is requested and the
        // add/remove flag is set for the next pass.
        recyclerView.requestLayout()
        recyclerView.mItemsAddedOrRemoved = true
    }

    /**
     * Moves one item from `from` to `to` and shifts everything between them by one to close the
     * gap. With from=2 and to=5, the holder at 2 goes to 5 and holders at 3..5 shift down to 2..4.
     * With from=5 and to=2, the holder at 5 goes to 2 and holders at 2..4 shift up to 3..5.
     */
    fun offsetPositionsForMove(from: Int, to: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.mChildHelper.getUnfilteredChildCount()
        val start: Int
        val end: Int
        val inBetweenOffset: Int
        if (from < to) {
            start = from
            end = to
            inBetweenOffset = -1
        } else {
            end = from
            start = to
            inBetweenOffset = 1
        }
        for (i in 0 until childCount) {
            val holder = RecyclerView.getChildViewHolderInt(recyclerView.mChildHelper.getUnfilteredChildAt(i))
            if (holder != null) {
                val position = holder.mPosition
                if (position >= start && position <= end) {
                    // The moved item jumps the full distance. Every other holder in the inclusive
                    // range moves one step toward the vacated slot.
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(inBetweenOffset, false)
                    }
                    recyclerView.mState.mStructureChanged = true
                }
            }
        }
        val recycler = recyclerView.mRecycler
        val cachedStart: Int
        val cachedEnd: Int
        // This repeats the attached-holder logic for the cache, because cached holders must carry
        // the same positions or they would be rebound to the wrong item.
        var cachedOffset = -1
        if (from < to) {
            cachedStart = from
            cachedEnd = to
        } else {
            cachedEnd = from
            cachedStart = to
            cachedOffset = 1
        }
        val cachedViews = recycler.mCachedViews
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as AdapterViewHolder?
            if (holder != null) {
                val position = holder.mPosition
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(cachedOffset, false)
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.mItemsAddedOrRemoved = true
    }

    /**
     * These writers map each field type onto the shared output stream. `target` must be the
     * ProtoOutputStream given to the serial constructor.
     */
    @Throws(IOException::class)
    fun writeBool(fieldNumber: Int, value: Boolean) {
        (target as ProtoOutputStream).writeBool(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeBytes(fieldNumber: Int, value: ProtoBytes) {
        (target as ProtoOutputStream).writeBytes(fieldNumber, value)
    }

    /**
     * The double goes out as its raw 64-bit pattern in a fixed64 field, so NaN payloads are kept
     * unchanged.
     */
    @Throws(IOException::class)
    fun writeDouble(fieldNumber: Int, value: Double) {
        (target as ProtoOutputStream).writeFixed64(fieldNumber, java.lang.Double.doubleToRawLongBits(value))
    }

    @Throws(IOException::class)
    fun writeEnum(fieldNumber: Int, value: Int) {
        (target as ProtoOutputStream).writeInt32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeFixed32(fieldNumber: Int, value: Int) {
        (target as ProtoOutputStream).writeFixed32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeFixed64(fieldNumber: Int, value: Long) {
        (target as ProtoOutputStream).writeFixed64(fieldNumber, value)
    }

    /**
     * The argument order here is value first, then field number, unlike the other writers. The
     * float goes out as its raw 32-bit pattern.
     */
    @Throws(IOException::class)
    fun writeFloat(value: Float, fieldNumber: Int) {
        (target as ProtoOutputStream).writeFixed32(fieldNumber, java.lang.Float.floatToRawIntBits(value))
    }

    /**
     * A group has no length prefix. It is bracketed by wire type 3 (start group) and wire type 4
     * (end group) with the same field number, and the nested message writes through
     * `output.writer` in between.
     */
    @Throws(IOException::class)
    fun writeGroup(fieldNumber: Int, value: Any?, schema: ProtoSchema) {
        val message = value as ProtoMessage
        val output = target as ProtoOutputStream
        // start-group and end-group tags
        output.writeTag(fieldNumber, 3)
        schema.writeTo(message, output.writer)
        output.writeTag(fieldNumber, 4)
    }

    @Throws(IOException::class)
    fun writeInt32(fieldNumber: Int, value: Int) {
        (target as ProtoOutputStream).writeInt32(fieldNumber, value)
    }

    /**
     * An int64 goes out as the unsigned varint of its two's-complement bits, so negative values
     * take the full 10 bytes.
     */
    @Throws(IOException::class)
    fun writeInt64(fieldNumber: Int, value: Long) {
        (target as ProtoOutputStream).writeUInt64(fieldNumber, value)
    }

    /**
     * The size is written before the body, so `getSerializedSize` must match exactly what
     * `schema.writeTo` then emits, or the stream becomes unreadable.
     */
    @Throws(IOException::class)
    fun writeMessage(fieldNumber: Int, value: Any?, schema: ProtoSchema) {
        val output = target as ProtoOutputStream
        val message = value as ProtoMessage
        // length-delimited tag followed by the message size
        output.writeTag(fieldNumber, 2)
        output.writeUInt32NoTag(message.getSerializedSize(schema))
        schema.writeTo(message, output.writer)
    }

    @Throws(IOException::class)
    fun writeSFixed32(fieldNumber: Int, value: Int) {
        (target as ProtoOutputStream).writeFixed32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeSFixed64(fieldNumber: Int, value: Long) {
        (target as ProtoOutputStream).writeFixed64(fieldNumber, value)
    }

    /**
     * Zig-zag maps signed to unsigned so that small magnitudes stay short: 0→0, -1→1, 1→2, -2→3.
     * `shr` is an arithmetic shift, so negative values give an all-ones mask.
     */
    @Throws(IOException::class)
    fun writeSInt32(fieldNumber: Int, value: Int) {
        // zig-zag encoding
        (target as ProtoOutputStream).writeUInt32(fieldNumber, (value shr 31) xor (value shl 1))
    }

    @Throws(IOException::class)
    fun writeSInt64(fieldNumber: Int, value: Long) {
        // zig-zag encoding
        (target as ProtoOutputStream).writeUInt64(fieldNumber, (value shr 63) xor (value shl 1))
    }

    @Throws(IOException::class)
    fun writeUInt32(fieldNumber: Int, value: Int) {
        (target as ProtoOutputStream).writeUInt32(fieldNumber, value)
    }

    @Throws(IOException::class)
    fun writeUInt64(fieldNumber: Int, value: Long) {
        (target as ProtoOutputStream).writeUInt64(fieldNumber, value)
    }

    /**
     * A tap does nothing while the pager is absent or zoomed. Otherwise it either stops a running
     * slideshow or toggles the header, footer, menu and bottom bars together.
     */
    override fun onSingleTap() {
        // Kind 28: a tap on a page of the folder screen's pager shows or hides its controls.
        if (kind == 28) {
            val pager = target as PagerAnimationView
            if (pager.rl_top!!.visibility == View.VISIBLE) pager.hideControls() else pager.showControls()
            return
        }
        val slid = PagerAnimationViewAllfile.pager
        if (slid != null) {
            if (!slid.isZoomed()) {
                val holder = target as PagerAnimationViewAllfile
                if (holder.slideShowRunning) {
                    if (holder.handlernew != null) {
                        // The scroll duration factor goes back to 1.0 so manual swipes after the
                        // slideshow run at normal speed, and pending handler posts are dropped so
                        // no further auto-advance fires.
                        PagerAnimationViewAllfile.viewPager!!.setScrollDurationFactor(1.0)
                        holder.handlernew!!.removeCallbacksAndMessages(null)
                    }

                    holder.showView = false
                    holder.slideShowRunning = false
                    holder.stopSlideShow()
                    // A cancelled java.util.Timer cannot be scheduled again, so the field is
                    // nulled to make the next slideshow create a new one.
                    if (PagerAnimationViewAllfile.slideTimer != null) {
                        PagerAnimationViewAllfile.slideTimer!!.cancel()
                        PagerAnimationViewAllfile.slideTimer!!.purge()
                        PagerAnimationViewAllfile.slideTimer = null
                    }

                } else {
                    // Only the header's visibility is checked. All four views follow it, so they
                    // stay in step even if one was changed elsewhere.
                    if (PagerAnimationViewAllfile.headerView!!.visibility == View.VISIBLE) {
                        PagerAnimationViewAllfile.headerView!!.visibility = View.GONE
                        holder.menuLayout!!.visibility = View.GONE
                        PagerAnimationViewAllfile.footerView!!.visibility = View.GONE
                        holder.bottomLayout!!.visibility = View.GONE

                    } else {
                        holder.bottomLayout!!.visibility = View.VISIBLE
                        PagerAnimationViewAllfile.headerView!!.visibility = View.VISIBLE
                        holder.menuLayout!!.visibility = View.VISIBLE
                        PagerAnimationViewAllfile.footerView!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    constructor(producer: DefaultValueProducer) {
        kind = 27
        target = producer
    }

    /**
     * Links the stream back to this object as its writer, so nested messages written by a schema
     * through `output.writer` come back into these methods.
     */
    constructor(serialPool: ProtoOutputStream) {
        kind = 6
        ProtoChecks.checkNotNull(serialPool, "output")
        target = serialPool
        serialPool.writer = this
    }

    constructor(contentInfoCompat: ContentInfo) {
        kind = 7
        target = contentInfoCompat
    }

    constructor(threadTarskExecutor: Int) {
        kind = 18
        target = AppUtils.newExecutor(
            PriorityThreadFactory(
                threadTarskExecutor
            ), RejectionHandler.DEFAULT
        )
    }

    /**
     * `p1` is never read and only selects this constructor. Kind 9 gets the entry pool used by
     * obtain/recycle, kind 25 holds nothing, and every other kind gets an empty map.
     */
    constructor(p0: Int, p1: Byte) {
        kind = p0
        target = when (p0) {
            9 -> ArrayDeque<PooledEntry>()
            25 -> null
            else -> HashMap<Any?, Any?>()
        }
    }

    override fun apply(): ResultHolder {
        return target as ResultHolder
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).clip
    }

    /**
     * Kind 2 closes the whole menu chain when a submenu closes, then passes the event to the
     * presenter's callback if it has one.
     */
    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        when (kind) {
            2 -> {
                if (menu is SubMenuModel) {
                    menu.parentMenu.getRootMenu().close(false)
                }
                val callback = (target as OverflowMenuPresenter).callback
                callback?.onCloseMenu(menu, allMenusAreClosing)
            }
            else -> {
                (target as CompatDelegate).checkCloseActionMenu(menu)
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    override fun onMenuModeChange(menu: MenuModel) {

    }

    /**
     * Returns false for the presenter's own root menu. For a submenu it records the submenu item's
     * id before delegating, and the result is false when there is no callback.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        when (kind) {
            2 -> {
                val presenter = target as OverflowMenuPresenter
                if (menu === presenter.menu) {
                    return false
                }
                presenter.openSubMenuId = (menu as SubMenuModel).menuItem.id
                val callback = presenter.callback
                return callback?.onOpenSubMenu(menu) ?: false
            }
            else -> {
                val cb: Window.Callback? = (target as CompatDelegate).window.callback
                // 108: support action bar feature id
                cb?.onMenuOpened(108, menu)
                return true
            }
        }
    }

    override fun getFlags(): Int {
        return (target as ContentInfo).flags
    }

    override fun getData(): DataFlow {
        return (target as StoreDelegate).dataFlow
    }

    /**
     * If auto-start has not been confirmed yet, tries to open the manufacturer's auto-start
     * settings screen. Every other path, including any exception, ends on the main screen.
     */
    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {

        if (!(target as Intro_new_Activity).isAutoStartChecked()) {
            try {
                val intent = Intent()
                val manufacturer = Build.MANUFACTURER
                if ("xiaomi".equals(manufacturer, ignoreCase = true) || "poco".equals(manufacturer, ignoreCase = true)) {
                    intent.component = ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    )
                } else if ("oppo".equals(manufacturer, ignoreCase = true)) {
                    intent.component = ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                    )
                    // Some manufacturers ship either of two settings components. If the first one
                    // does not resolve, the alternative is tried.
                    if ((target as Intro_new_Activity).packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ).size == 0
                    ) {
                        intent.component = ComponentName(
                            "com.oneplus.security",
                            "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
                        )
                    }
                } else if ("vivo".equals(manufacturer, ignoreCase = true)) {
                    intent.component = ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                    )
                } else if ("Letv".equals(
                        manufacturer,
                        ignoreCase = true
                    ) || "leeco".equals(manufacturer, ignoreCase = true)
                ) {
                    intent.component = ComponentName(
                        "com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"
                    )
                } else if ("Honor".equals(manufacturer, ignoreCase = true) || "huawei".equals(
                        manufacturer,
                        ignoreCase = true
                    )
                ) {
                    intent.component = ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"
                    )
                    if ((target as Intro_new_Activity).packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ).size == 0
                    ) {
                        intent.component = ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                        )
                    }
                } else if ("oneplus".equals(manufacturer, ignoreCase = true)) {
                    intent.component = ComponentName(
                        "com.oneplus.security",
                        "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
                    )
                    if ((target as Intro_new_Activity).packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ).size == 0
                    ) {
                        intent.component = ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                        )
                    }
                }
                val list = (target as Intro_new_Activity).packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                // The screen is launched only when some activity resolves the intent. This avoids
                // ActivityNotFoundException and falls through to the main screen instead.
                if (list.size > 0) {
                    (target as Intro_new_Activity).autoStartLauncher.launch(intent)
                } else {
                    (target as Intro_new_Activity).openMainScreen()
                }
            } catch (exception: Exception) {
                Log.e("exc", exception.toString())
                (target as Intro_new_Activity).openMainScreen()
            }
        } else {
            (target as Intro_new_Activity).openMainScreen()
        }

    }

    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }

    override fun hide() {
        ((target as ScrollBubble).bubbleView).animate().alpha(0f)
    }

    /**
     * Kind 12 refreshes the favorites screen and any other kind refreshes the folder screen. A
     * reload starts only when no load is pending; otherwise the spinner is just stopped so it does
     * not hang.
     */
    override fun onRefresh() {
        when (kind) {
            // The photos tab reloads every media off the UI thread; MediaUiTask(2) stops the spinner.
            2 -> Thread(MediaLoadRunnable(target as AllFilesFragment, 0)).start()
            12 -> {
                if ((target as FavoriteMediaActivity).pendingLoads == 0) {
                    (target as FavoriteMediaActivity).pendingReload = true
                    (target as FavoriteMediaActivity).refreshMediaList()
                } else {
                    (target as FavoriteMediaActivity).swipeRefresh!!.isRefreshing = false
                }
            }
            else -> {
                if (!(target as FolderAllImageActivity).reloadPending) {
                    (target as FolderAllImageActivity).reloadPending = true
                    (target as FolderAllImageActivity).loadMediaFromIntent()
                } else {
                    (target as FolderAllImageActivity).swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    /**
     * The reload flag is set before the task is posted so the task sees it when it runs on the
     * refresh view's queue.
     */
    override fun onConfirm(p0: ConfirmDialog?) {
        AllFilesFragment.refreshPending = true
        AppUtils.restartMediaServices(
            (target as AllFilesFragment).requireActivity()
        )
        (target as AllFilesFragment).swiperefresh.post(MediaLoadRunnable((target as AllFilesFragment), 0))
        p0!!.dismiss()
    }

    override fun execute() {
        (target as androidx.fragment.app.w).a()
    }

    override fun cancelAndHide() {
        (target as ScrollBubble).bubbleView.animate().cancel()
        (target as ScrollBubble).bubbleView.animate().alpha(0.0f)
    }

    override fun updateData(
        transform: SuspendTransform,
        continuation: CoroutineContinuation
    ): Any? {
        return (target as StoreDelegate).updateData(
            TransformWrapper(transform, null), continuation
        )
    }

    /**
     * Sharing with an empty selection shows an error toast instead. The share-completed hook runs
     * only after a share was started.
     */
    override fun onMenuItemClick(menuItem: MenuItem) {
        if (menuItem.itemId == R.id.share_menu) {
            if (MediaGridFragment.selectionAdapter!!.selectedItems.isEmpty()) {
                App.showToast(
                    (target as MediaGridFragment).getString(R.string.err_no_item_selected_for_share)
                )
            } else {
                App.shareMedia(
                    (target as MediaGridFragment).requireActivity(), MediaGridFragment.selectionAdapter!!.selectedItems
                )
                AppUtils.onShareCompleted()
            }
        }
    }

    override fun produce(scope: ProduceScope): Any? {
        return (target as DefaultValueProducer).produce(scope)
    }

    override fun onItemSelected(arrayList: ArrayList<*>, position: Int?, view: View, selected: Boolean?) {
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    override fun onItemLongClick(
        arrayList: ArrayList<Any?>,
        position: Int?,
        view: View
    ) {
        // Kind 16 targets the delete fragment and any other kind targets the private-image
        // fragment. A long press hides the header, enters selection mode and toggles the pressed
        // item.
        when (kind) {
            16 -> {
                val isPrivateAlbum = false
                val index = position!!.toInt()
                DeleteMediaHolder.mediaList = ArrayList()
                DeleteMediaHolder.mediaList = arrayList
                if (isPrivateAlbum) {
                    Log.e("ImageDeleteFragment", "onLongClickListener: ")
                } else {
                    (target as DeleteMediaHolder).deleteNoticeLayout!!.visibility = View.GONE

                    // An action mode is started only when none is active, so repeated long presses
                    // reuse it.
                    if (DeleteMediaHolder.selectionCallback == null) {
                        DeleteMediaHolder.selectionCallback =
                            ((target as DeleteMediaHolder).activity as CompatActivity).startSupportActionMode(
                                (target as DeleteMediaHolder).actionModeCallback
                            )
                    }

                    (target as DeleteMediaHolder).toggleSelection(index, DeleteMediaHolder.mediaList)
                }
            }
            else -> {
                val TAG = "privateImagefrag"
                val isPrivateAlbum = false
                val index = position!!.toInt()
                Log.d(TAG, "----longclick-----")
                GlobalHolder.imageItems = ArrayList(arrayList.map { it as PhotoMedia })
                if (isPrivateAlbum) {
                    Log.d(TAG, "----longclick return-----")
                } else {
                    PrivateLockActivity.header!!.visibility = View.GONE

                    // Clearing the reference first means a new support action mode is started on
                    // every long press in this fragment.
                    if (GlobalHolder.actionBarController != null) {
                        GlobalHolder.actionBarController = null
                    }

                    if (GlobalHolder.actionBarController == null) {
                        GlobalHolder.actionBarController =
                            ((target as GlobalHolder).activity as androidx.appcompat.app.AppCompatActivity).startSupportActionMode(
                                (target as GlobalHolder).actionModeCallback
                            )
                    }
                    (target as GlobalHolder).toggleSelection(index, GlobalHolder.imageItems!!)
                }
            }
        }
    }

    /**
     * Command values 1, 2, 4 and 8 are add, remove, update and move. Any other value is ignored.
     */
    fun applyUpdate(p0: AdapterUpdateOp) {
        when (p0.cmd) {
            1 -> (target as RecyclerView).mLayout.onItemsAdded(
                p0.positionStart,
                p0.itemCount
            )
            2 -> (target as RecyclerView).mLayout.onItemsRemoved(
                p0.positionStart,
                p0.itemCount
            )
            4 -> (target as RecyclerView).mLayout.onItemsUpdated(
                p0.positionStart,
                p0.itemCount
            )
            8 -> (target as RecyclerView).mLayout.onItemsMoved(
                p0.positionStart,
                p0.itemCount
            )
        }
    }

    /**
     * Fetches crash-reporting settings and, on success, caches them, stores the instance id and
     * publishes them. The returned task always succeeds, even when the request fails.
     */
    override fun then(obj: Void?): Task<Void> {
        val crashlyticsCore = target as SettingsLoader
        val requestData = crashlyticsCore.settingsRequest as SettingsRequestData
        val apiCall = crashlyticsCore.settingsApiCall as SettingsApiCall
        val str = apiCall.url as String
        var writer: FileWriter? = null
        var jSONObject: JSONObject?
        try {
            val parameters = SettingsApiCall.getQueryParamsFor(requestData)
            val request = SettingsHttpRequest(parameters, str)
            val headers = request.headers as HashMap<String, String>
            headers["User-Agent"] = "Crashlytics Android SDK/19.1.0"
            headers["X-CRASHLYTICS-DEVELOPER-TOKEN"] = "470fa2b4ae81cd56ecbcda9735803434cec591fa"
            SettingsApiCall.applyHeadersTo(request, requestData)
            val requestMessage = "Requesting settings from $str"
            // Log levels 3 and 2 are DEBUG and VERBOSE, so these messages appear only when that
            // tag is enabled at that level.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", requestMessage, null)
            }
            val paramsMessage = "Settings query params were: $parameters"
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", paramsMessage, null)
            }
            jSONObject = apiCall.handleResponse(request.execute())
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Settings request failed.", e)
            jSONObject = null
        }
        if (jSONObject != null) {
            val parseSettingsJson = (crashlyticsCore.settingsJsonParser as SettingsParser).parseSettingsJson(jSONObject)
            val expiresAtMillis = parseSettingsJson.expiresAtMillis
            val settingsCache = crashlyticsCore.cachedSettingsIo as SettingsCache
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // The expiry is added to the JSON before writing, so the cached file carries its
                // own expiry time.
                jSONObject.put("expires_at", expiresAtMillis)
                writer = FileWriter(settingsCache.cacheFile as File)
                writer.write(jSONObject.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                CloseUtils.closeOrLog(writer, "Failed to close settings writer.")
            }
            SettingsLoader.logSettings(jSONObject, "Loaded settings: ")
            val instanceId = requestData.instanceId
            val editor: SharedPreferences.Editor = (crashlyticsCore.context as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            // Stores the instance id the settings were fetched for, alongside the cached settings.
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            (crashlyticsCore.settings as AtomicReference<AppSettings>).set(parseSettingsJson)
            (crashlyticsCore.settingsTask as AtomicReference<TaskCompletionSource<AppSettings>>).get()
                .trySetResult(parseSettingsJson)
        }
        return Tasks.forResult(null)
    }


    /**
     * Only kind 7 prints the wrapped ContentInfo.
     */
    override fun toString(): String {
        return when (kind) {
            7 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"
            else -> return super.toString()
        }
    }

    companion object {
        @JvmField
        val FACTORY = ComponentFactory(1)
    }

    /**
     * `target` is replaced only after the program builds. If compilation or linking throws, the
     * error is logged and `target` keeps its previous value.
     */
    fun initProgram() { // Build the shader and compile it.
        try {
            val program = ShaderProgram(
                "uniform mat4 uMvpMatrix;\n" +
                    "uniform mat3 uTexMatrix;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec2 aTexCoords;\n" +
                    "varying vec2 vTexCoords;\n" +
                    "// Standard transformation.\n" +
                    "void main() {\n" +
                    "  gl_Position = uMvpMatrix * aPosition;\n" +
                    "  vTexCoords = (uTexMatrix * vec3(aTexCoords, 1)).xy;\n" +
                    "}\n",
                "// This is required since the texture data is GL_TEXTURE_EXTERNAL_OES.\n" +
                    "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "// Standard texture rendering shader.\n" +
                    "uniform samplerExternalOES uTexture;\n" +
                    "varying vec2 vTexCoords;\n" +
                    "void main() {\n" +
                    "  gl_FragColor = texture2D(uTexture, vTexCoords);\n" +
                    "}\n"
            )
            target = program
            GLES20.glGetUniformLocation(program.programId, "uMvpMatrix")
            GLES20.glGetUniformLocation((target as ShaderProgram).programId, "uTexMatrix")
            (target as ShaderProgram).getAttribLocation("aPosition")
            (target as ShaderProgram).getAttribLocation("aTexCoords")
            GLES20.glGetUniformLocation((target as ShaderProgram).programId, "uTexture")
        } catch (uu: ShaderException) {
            Log.e("ProjectionRenderer", "Failed to initialize the program", uu)
        }
    }

    /**
     * Marks holders in the half-open range [positionStart, positionStart + itemCount) as changed.
     * For example, start 3 and count 2 covers positions 3 and 4.
     */
    fun markViewHoldersUpdated(positionStart: Int, itemCount: Int, payload: Any?) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.mChildHelper.getUnfilteredChildCount()
        val positionEnd = itemCount + positionStart
        for (i in 0 until childCount) {
            val view = recyclerView.mChildHelper.getUnfilteredChildAt(i)
            val holder = RecyclerView.getChildViewHolderInt(view)
            if (holder != null && !holder.shouldIgnore()) {
                val position = holder.mPosition
                if (position >= positionStart && position < positionEnd) {
                    // Flag 2 marks the holder for update. Flag 1024 (0x400) requests a full
                    // rebind, and once it is set, later payloads are no longer collected.
                    holder.addFlags(2)
                    if (payload == null) {
                        holder.addFlags(1024)
                    } else if ((holder.mFlags and 0x400) == 0) {
                        // The payload list is created lazily together with a read-only view of it,
                        // and payloads accumulate until the holder is rebound.
                        if (holder.mPayloads == null) {
                            val payloads = ArrayList<Any?>()
                            holder.mPayloads = payloads
                            holder.mUnmodifiedPayloads = Collections.unmodifiableList(payloads)
                        }
                        holder.mPayloads!!.add(payload)
                    }
                    (view.layoutParams as RecyclerLayoutParams).mInsetsDirty = true
                }
            }
        }
        val recycler = recyclerView.mRecycler
        val cachedViews = recycler.mCachedViews
        // This loop runs backwards because `recycleCachedViewAt` removes from `cachedViews`, and
        // going forward would skip the next entry.
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i] as AdapterViewHolder?
            if (holder != null) {
                val position = holder.mPosition
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    recycler.recycleCachedViewAt(i)
                }
            }
        }
        recyclerView.mItemsChanged = true
    }

    /**
     * Returns the stored next id and advances it. The lock is on the class, so callers holding
     * different instances still never read the same value.
     */
    fun nextJobSchedulerId(p1: Int): Int {
        var result = 0
        synchronized(CopyResultListener::class.java) {
            val database = target as WorkDatabase
            database.beginTransaction()
            var current = 0
            try {
                // The read and the increment run in one transaction, so the stored value and the
                // returned one stay consistent. After Int.MAX_VALUE the stored value wraps to 0.
                val stored: Long? = database.preferenceDao().getLongValue("next_job_scheduler_id")
                current = stored?.toInt() ?: 0
                val next = if (current == Int.MAX_VALUE) 0 else current + 1
                database.preferenceDao().insertPreference(PreferenceEntry("next_job_scheduler_id", next))
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            // Example: with a stored value of 7 and p1=100, the method returns 7 and leaves 8
            // stored. With 150 stored, it returns 0 and overwrites the stored value with 1.
            if (current >= 0 && current <= p1) {
                result = current
            } else {
                (target as WorkDatabase).preferenceDao().insertPreference(
                    PreferenceEntry(
                        "next_job_scheduler_id",
                        1
                    )
                )
            }
        }
        return result
    }

    /**
     * Reuses a pooled entry when one is available and creates a new one when the pool is empty.
     * Polling happens under the deque's lock.
     */
    fun obtain(): PooledEntry {
        var obj: PooledEntry?
        synchronized(target as ArrayDeque<*>) { obj = (target as ArrayDeque<PooledEntry>).poll() }
        return if (obj != null) obj as PooledEntry else PooledEntry()
    }


    /**
     * The pool holds at most 10 entries. Extra entries are dropped, not queued.
     */
    fun recycle(entry: PooledEntry) {
        synchronized(target as ArrayDeque<*>) {
            if ((target as ArrayDeque<PooledEntry>).size < 10) {
                (target as ArrayDeque<PooledEntry>).offer(entry)
            }
        }
    }

    /**
     * Outside selection mode, a tap opens the item only if its path ends in one of the listed
     * image extensions, and other files do nothing. In selection mode the tap toggles the item.
     */
    override fun onItemClick(
        arrayList: ArrayList<Any?>,
        position: Int?,
        view: View
    ) {
        when (kind) {
            16 -> {
                val isPrivateAlbum = false
                val index = position!!.toInt()
                DeleteMediaHolder.mediaList = ArrayList()
                DeleteMediaHolder.mediaList = arrayList
                (target as DeleteMediaHolder).currentPosition = index
                if (!(target as DeleteMediaHolder).selectionMode) {
                    val d: String = (arrayList[index] as PhotoMedia).path!!
                    d.substring(d.lastIndexOf("."))
                    if (d.endsWith(".jpg") || d.endsWith(".JPG") || d.endsWith(".jpeg")
                        || d.endsWith(".JPEG") || d.endsWith(".png") || d.endsWith(".PNG")
                        || d.endsWith(".gif") || d.endsWith(".GIF")
                    ) {
                        val intent: Intent =
                            Intent((target as DeleteMediaHolder).hostActivity, ImagePreviewActivity::class.java)
                        // The preview receives the whole list size and the tapped index along with
                        // the path, so it can page through the same list.
                        val get = DeleteMediaHolder.mediaList!![(target as DeleteMediaHolder).currentPosition]
                        intent.putExtra("imagePath", (get as PhotoMedia).path)
                        intent.putExtra("totalimage", DeleteMediaHolder.mediaList!!.size)
                        intent.putExtra("currenrtPosition", (target as DeleteMediaHolder).currentPosition)
                        intent.putExtra("arrayType", "private")
                        intent.putExtra("activityname", "ImageDeleteFragment")
                        val get1 = DeleteMediaHolder.mediaList!![(target as DeleteMediaHolder).currentPosition]
                        intent.putExtra("", (get1 as PhotoMedia).mediaType.toString())
                        (target as DeleteMediaHolder).hostActivity!!.startActivity(
                            intent
                        )
                    }
                } else if (isPrivateAlbum) {
                    Toast.makeText(
                        (target as DeleteMediaHolder).context,
                        "isPrivateAlbum",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    (target as DeleteMediaHolder).toggleSelection(index, arrayList)
                }
            }
            else -> {
                val isPrivateAlbum = false
                val index = position!!.toInt()
                GlobalHolder.imageItems = ArrayList(arrayList.map { it as PhotoMedia })
                if (!(target as GlobalHolder).singleClickPending) {
                    val d: String = (GlobalHolder.imageItems!![index] as PhotoMedia).path!!
                    d.substring(d.lastIndexOf("."))
                    if (d.endsWith(".jpg") || d.endsWith(".JPG") || d.endsWith(".jpeg")
                        || d.endsWith(".JPEG") || d.endsWith(".png") || d.endsWith(".PNG")
                        || d.endsWith(".gif") || d.endsWith(".GIF")
                    ) {
                        val animationViewPrivateImage = GlobalHolder.pagerView!!
                        animationViewPrivateImage.first = true
                        // Errors while showing the page are ignored so the thumbnail strip below
                        // is still built.
                        try {
                            animationViewPrivateImage.lastPage = 0
                            PagerAnimationViewPrivateImage.pagerAdapter!!.setAttached(true)
                            PagerAnimationViewPrivateImage.listAnimator!!.enter(index, true)
                            animationViewPrivateImage.bindPagerItem(index)
                        } catch (e: Exception) {
                            // ignored
                        }
                        val xImages = GlobalHolder.imageItems!!
                        PagerAnimationViewPrivateImage.albumItemProvider =
                            ThumbnailAdapter(xImages, null, 1)
                        animationViewPrivateImage.fastview!!.adapter =
                            PagerAnimationViewPrivateImage.albumItemProvider
                        animationViewPrivateImage.fastview!!.layoutManager = LinearLayoutManager(animationViewPrivateImage.context, 0, false)
                    }
                } else if (isPrivateAlbum) {
                    Toast.makeText(
                        (target as GlobalHolder).context,
                        "isPrivateAlbum",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    (target as GlobalHolder).toggleSelection(index, GlobalHolder.imageItems!!)
                }
            }
        }
    }
}
