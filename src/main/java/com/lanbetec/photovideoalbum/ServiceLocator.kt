package com.lanbetec.photovideoalbum

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager
import java.io.File
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.Format
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class ServiceLocator {

    abstract fun clampHorizontal(view: View?, value: Int): Int

    abstract fun clampVertical(view: View?, value: Int): Int

    abstract fun innerMargin(params: ViewGroup.MarginLayoutParams?): Int

    abstract fun outerMargin(params: ViewGroup.MarginLayoutParams?): Int

    abstract fun applyMargin(params: ViewGroup.MarginLayoutParams?, margin: Int)

    abstract fun applyMargins(params: ViewGroup.MarginLayoutParams?, start: Int, end: Int)

    abstract fun shouldHide(view: View?, velocity: Float): Boolean

    abstract fun isSettlingAt(view: View?, offset: Int): Boolean

    abstract fun parentExtent(): Int

    abstract fun isSwipeSignificant(dx: Float, dy: Float): Boolean

    abstract fun positionChild(view: View, start: Int, end: Int)

    abstract fun shouldExpand(view: View?): Boolean
    abstract fun setOffset(value: Int)
    abstract fun onReleased(view: View, xVelocity: Float, yVelocity: Float)

    abstract fun exceedsVelocity(velocity: Float): Boolean

    abstract fun offsetFraction(value: Int): Float

    open fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {}

    open fun horizontalDragRange(view: View?): Int {
        return 0
    }

    open fun extraOffset(): Int {
        return 0
    }

    abstract fun hiddenOffset(): Int

    abstract fun expandedOffset(): Int

    open fun onDragReset() {}

    open fun onViewCaptured(view: View?, pointerId: Int) {}

    abstract fun minOffset(): Int

    abstract fun sheetSize(view: View?): Int


    abstract fun coordinatorSize(layout: CoordinatorLayout?): Int
    abstract fun sheetEdge(): Int

    companion object {

        // Head of the pooled segments and the bytes they hold
        var pool: SavedState? = null
        var poolByteCount: Long = 0L
        val lambdaKey = Any()
        val defaultMarker = Marker()
        val flags = BooleanArray(3)
        /**
         * This sentinel marks a context that has no thread elements to update or restore.
         */
        val noThreadElements = ListHolder("NO_THREAD_ELEMENTS", 0)

        /**
         * Rebuilds every media list from MediaStore. dateGroups is replaced at the start, so
         * groups from an earlier run are discarded.
         */
        @JvmStatic
        fun loadAllMediaData(activity: FragmentActivity) {
            Log.d("AsyncCheckMoment", "Start--")
            ExecutorHolder.allMedia?.clear()
            Log.d("AsyncCheckMoment", "getAllImagesAndVideoData")
            println("Called from resule")
            AllFilesFragment.cachedFolders = LinkedHashMap()
            val contentUri: Uri = MediaStore.Files.getContentUri("external")
            val cursor: Cursor?
            val projection: Array<String>
            // API 30+ sorts by date_modified and also fetches duration. Older versions sort by
            // date_added. Either way, projection[2] is the date column read below.
            if (Build.VERSION.SDK_INT >= 30) {
                projection = arrayOf(
                    "_id", "_data", "date_modified", "media_type", "bucket_id", "bucket_display_name",
                    "duration"
                )
                cursor = activity.contentResolver
                    .query(contentUri, projection, "media_type=1 OR media_type=3", null, "date_modified DESC")
            } else {
                projection = arrayOf("_id", "_data", "date_added", "media_type", "bucket_id", "bucket_display_name")
                cursor = activity.contentResolver
                    .query(contentUri, projection, "media_type=1 OR media_type=3", null, "date_added DESC")
            }
            if (cursor != null) {
                cursor.count
                // Locale.US keeps day and month names the same on every device locale, so the date
                // keys stay comparable.
                val dayFormat: Format = SimpleDateFormat("EEEE, MMM dd yyyy", Locale.US)
                val dateFormat: Format = SimpleDateFormat("dd MMM yyyy", Locale.US)
                while (cursor.moveToNext()) {
                    // Files whose length / 1024 is 0 are skipped, which covers files under 1 KiB
                    // and paths whose length reads as 0.
                    if ((File(cursor.getString(cursor.getColumnIndexOrThrow(projection[1]))).length() / 1024)
                            .toString().toInt() > 0
                    ) {
                        val id = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]))
                        val date = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]))
                        val mediaType = cursor.getString(cursor.getColumnIndexOrThrow(projection[3]))
                        if (!TextUtils.isEmpty(date)) {
                            // MediaStore dates are in seconds, so they are multiplied by 1000 to
                            // get milliseconds.
                            val dateMillis = date!!.toLong() * 1000
                            if (!DateUtils.isToday(dateMillis) && !DateUtils.isToday(86400000 + dateMillis)) {
                                dayFormat.format(dateMillis)
                            }
                            val photo = PhotoMedia(
                                cursor.getInt(cursor.getColumnIndex("_id")),
                                cursor.getInt(cursor.getColumnIndex("media_type")), dateMillis, date,
                                cursor.getString(cursor.getColumnIndex("bucket_id")),
                                cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                                cursor.getString(cursor.getColumnIndex("_data"))
                            )
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = dateMillis
                            val dateKey = dateFormat.format(dateMillis)
                            Log.d("DataYear", "-" + calendar.get(Calendar.YEAR).toString())
                            if (TextUtils.isEmpty(mediaType)) {
                                val folderName = id!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()[2]
                            }
                            val group: Any
                            // The existing list for the day is reused so that items from the same
                            // day share one group.
                            if (AllFilesFragment.cachedFolders.containsKey(dateKey)) {
                                group = AllFilesFragment.cachedFolders[dateKey]!!
                            } else {
                                group = ArrayList<PhotoMedia>()
                            }
                            // The group, dateGroups and allMedia are changed under the map's lock.
                            synchronized(AllFilesFragment.cachedFolders) {
                                try {
                                    (group as ArrayList<PhotoMedia>).add(photo)
                                    AllFilesFragment.cachedFolders[dateKey!!] = group
                                    ExecutorHolder.allMedia.add(photo)
                                } catch (e: IndexOutOfBoundsException) {
                                    Log.e("Error", "Failed to add item to list: " + e.message)
                                }
                            }
                        }
                    }
                }
                cursor.close()
            }
            val items = ArrayList<Any?>()
            val mediaItems = ArrayList<Any?>()
            val keys = AllFilesFragment.cachedFolders.keys
            val sortedKeys = keys.toList()
            Log.d("DataAddservice", "End--" + sortedKeys.size)
            // dateGroups is a LinkedHashMap filled in the query's descending order, so the newest
            // day comes first. Each key string is followed by that day's media in sectionedItems,
            // while orderedMedia gets the media only.
            for (key in sortedKeys as List<String>) {
                Log.d("AddHeader", "-$key")
                items.add(key)
                val group: List<*> = AllFilesFragment.cachedFolders[key] as? List<*> ?: emptyList<Any>()
                if (!group.isEmpty()) {
                    items.addAll(group)
                    mediaItems.addAll(group)
                }
            }
            val sectionedItems = ExecutorHolder.mediaList
            sectionedItems?.clear()
            sectionedItems.addAll(items.filterNotNull())
            val orderedMedia = ExecutorHolder.pagerItems
            orderedMedia?.clear()
            orderedMedia.addAll(mediaItems.filterNotNull())
            // MediaUiTask(1) runs on the UI thread through the activity. MediaUiTask(2) is posted
            // separately to the main looper.
            activity.runOnUiThread(MediaUiTask(1))
            try {
                Handler(Looper.getMainLooper()).post(MediaUiTask(2))
            } catch (e: Exception) {
                Log.d("AsyncCheckMoment", "moment Exception--" + e.message)
            }
        }

        /**
         * Throws IllegalStateException when the context carries no frame clock.
         */
        fun monotonicFrameClock(context: CoroutineContext): FrameClock {
            return context[FrameClockKeys.KEY] as FrameClock?
                ?: throw IllegalStateException("A MonotonicFrameClock is not available in this CoroutineContext. Callers should supply an appropriate MonotonicFrameClock using withContext.")
        }

        /**
         * Extracts a 5-bit slice, always 0..31. For example, value 992 (0x3E0) with shift 5 gives
         * 31.
         */
        fun indexSegment(value: Int, shift: Int): Int {
            return (value shr shift) and 0x1f
        }

        /**
         * Bit 1 of defaults forces onCancelling to false, and bit 2 requests immediate invocation.
         * job must be a TaskJob.
         */
        fun registerCompletion(job: JobHandle, onCancelling: Boolean, handler: CompletionCallback, defaults: Int): Disposer {
            val cancelling = if ((defaults and 1) != 0) false else onCancelling
            val immediately = (defaults and 2) != 0
            return (job as TaskJob).registerCompletion(cancelling, immediately, handler)
        }

        /**
         * oldState must be the value that updateThreadContext returned for this same context.
         */
        fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
            if (oldState === noThreadElements) {
                return
            }
            if (oldState !is ThreadState1) {
                val element = context.fold<Any?>(null, ThreadContextFolds.findOne)
                UnsupportedElement.reject(element)
                throw NullPointerException()
            }
            val lastIndex = oldState.elements.size - 1
            if (lastIndex >= 0) {
                // none of the captured elements can be restored
                oldState.elements[lastIndex]
                throw NullPointerException()
            }
        }

        /**
         * The fold starts at 0 and always yields a boxed Int, which updateThreadContext compares
         * by identity against 0.
         */
        fun threadContextCount(context: CoroutineContext): Any {
            return context.fold<Any?>(0, ThreadContextFolds.countAll)!!
        }

        /**
         * A null count is computed first by folding the context. A count of 0 returns the
         * noThreadElements sentinel, so restoreThreadContext can return early. An Int count folds
         * into a ThreadState1 that records each element's state. Any other value is rejected.
         */
        fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
            var state = countOrElement
            if (state == null) {
                state = threadContextCount(context)
            }
            val result: Any?
            if (state === 0) {
                result = noThreadElements
            } else {
                if (state !is Int) {
                    UnsupportedElement.reject(state)
                    throw NullPointerException()
                }
                result = context.fold<Any?>(ThreadState1(state, context), ThreadContextFolds.updateState)
            }
            return result
        }

        @JvmStatic
        fun recyclerView(): RecyclerView {
            return AllFilesFragment.recyclerView
                ?: throw UninitializedPropertyAccessException("lateinit property all_files_recyclerview has not been initialized")
        }

        @JvmStatic
        fun adapter(): FileListHolder {
            return AllFilesFragment.fileAdapter
                ?: throw UninitializedPropertyAccessException("lateinit property allFilesAdapter has not been initialized")
        }

        /**
         * precision is always 1, so this rounds half up to one decimal place. For example, 2.46
         * becomes 24.6, which truncates to 24; the 0.6 remainder is at least 0.5, so it becomes
         * 25, then 2.5, returned as "2.5".
         */
        fun formatRounded(num: Float): String {
            val precision = Math.max(1, 0)
            val multiplier = Math.pow(10.0, precision.toDouble()).toFloat()
            val roundedNum = num * multiplier
            val roundedNumInt = roundedNum.toInt()
            val roundedNumFloat = if (roundedNum - roundedNumInt >= 0.5f) roundedNumInt + 1 else roundedNumInt
            val result = roundedNumFloat / multiplier
            return if (precision > 0) result.toString() else result.toInt().toString()
        }

        /**
         * API 30+ returns the current window's bounds. Older versions return the real display
         * size, including system decorations, with left and top at 0.
         */
        fun windowBounds(context: Context): Rect {
            val windowManager = context.getSystemService("window") as WindowManager
            if (Build.VERSION.SDK_INT >= 30) {
                return windowManager.currentWindowMetrics.bounds
            }
            val display: Display = windowManager.defaultDisplay
            val point = Point()
            display.getRealSize(point)
            val bounds = Rect()
            bounds.right = point.x
            bounds.bottom = point.y
            return bounds
        }

        /**
         * A saved "dataColumns" of 0, or a missing value, falls back to 4 columns and padding 6. A
         * non-zero saved value sets the columns and leaves cellPadding unchanged.
         */
        @JvmStatic
        fun setupGridLayout(activity: Activity) {
            val metrics = DisplayMetrics()
            val windowManager = activity.getSystemService("window") as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            val preferenceUtils = AppState.setCommonPreferenceUtils
                ?: throw UninitializedPropertyAccessException("lateinit property setCommonPreferenceUtils has not been initialized")
            if ((preferenceUtils.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
                val currentPreferenceUtils = AppState.setCommonPreferenceUtils
                    ?: throw UninitializedPropertyAccessException("lateinit property setCommonPreferenceUtils has not been initialized")
                val columns = (currentPreferenceUtils.target as SharedPreferences).getInt("dataColumns", 0)
                if (columns != 0) {
                    AllFilesFragment.columnCount = columns
                } else {
                    AllFilesFragment.columnCount = 4
                    AllFilesFragment.dataDivider = 6
                }
            } else {
                AllFilesFragment.columnCount = 4
                AllFilesFragment.dataDivider = 6
            }
            if (AllFilesFragment.fileAdapter != null) {
                adapter()
                val columnWidth = metrics.widthPixels / AllFilesFragment.columnCount
            }
            val mLayoutManager: GridLayoutManager = WrapperGridlayoutManager(AllFilesFragment.columnCount)
            // The span lookup is set before the layout manager is attached. recyclerView() and
            // adapter() throw if either has not been set.
            mLayoutManager.spanSizeLookup = DataSpanSizeLookup(0)
            recyclerView().layoutManager = mLayoutManager
            adapter().notifyDataSetChanged()
        }

        /**
         * Only Photomedia entries are checked, so the date-header strings are skipped. The result
         * keeps sectionedItems order.
         */
        @JvmStatic
        fun selectedItems(): ArrayList<PhotoMedia> {
            val selected = ArrayList<PhotoMedia>()
            val size = ExecutorHolder.mediaList.size
            for (i in 0 until size) {
                val items = ExecutorHolder.mediaList
                if (items[i] is PhotoMedia) {
                    if ((items[i] as PhotoMedia).selected) {
                        selected.add(items[i] as PhotoMedia)
                    }
                }
            }
            return selected
        }

        /**
         * API 29+ uses ThemeRebaseApi29. Older versions look up rebase() by reflection once, under
         * the lock.
         */
        fun rebaseTheme(theme: Resources.Theme) {
            if (Build.VERSION.SDK_INT >= 29) {
                ThemeRebaseApi29.rebase(theme)
            } else {
                synchronized(ThemeRebaseCompat.lock) {
                    if (!ThemeRebaseCompat.rebaseMethodFetched) {
                        try {
                            val rebase = Resources.Theme::class.java.getDeclaredMethod("rebase")
                            ThemeRebaseCompat.rebaseMethod = rebase
                            rebase.isAccessible = true
                        } catch (e: NoSuchMethodException) {
                            Log.i(
                                "ResourcesCompat",
                                "Failed to retrieve rebase() method",
                                e
                            )
                        }

                        // The fetched flag is set even if the lookup failed, so the lookup is
                        // never retried.
                        ThemeRebaseCompat.rebaseMethodFetched = true
                    }

                    val method: Method? = ThemeRebaseCompat.rebaseMethod
                    if (method != null) {
                        try {
                            method.invoke(theme)
                        } catch (e: IllegalAccessException) {
                            Log.i(
                                "ResourcesCompat",
                                "Failed to invoke rebase() method via reflection",
                                e
                            )
                            // A method that fails to invoke is dropped, so later calls skip
                            // reflection entirely.
                            ThemeRebaseCompat.rebaseMethod = null
                        } catch (e: InvocationTargetException) {
                            Log.i(
                                "ResourcesCompat",
                                "Failed to invoke rebase() method via reflection",
                                e
                            )
                            ThemeRebaseCompat.rebaseMethod = null
                        }
                    }
                }
            }
        }

        /**
         * Opens two slots at index and fills them with key then value, shifting the tail right by
         * 2. For example, [a, b] with index 0 becomes [k, v, a, b]. index must be in 0..size.
         */
        fun insertEntry(array: Array<Any?>, index: Int, key: Any?, `value`: Any?): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size + 2)
            array.copyInto(result, 0, 0, index)
            array.copyInto(result, index + 2, index, array.size)
            result[index] = key
            result[index + 1] = `value`
            return result
        }

        /**
         * Removes the two slots starting at index. The array must hold at least index + 2
         * elements.
         */
        fun removeEntry(index: Int, array: Array<Any?>): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size - 2)
            array.copyInto(result, 0, 0, index)
            array.copyInto(result, index, index + 2, array.size)
            return result
        }

        /**
         * Removes the single slot at index, shifting the tail left by 1.
         */
        fun removeCell(index: Int, array: Array<Any?>): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size - 1)
            array.copyInto(result, 0, 0, index)
            array.copyInto(result, index, index + 1, array.size)
            return result
        }

        /**
         * The stored tag is rotated left by 1 and used as the group key, and lambdaKey is shared
         * by every call. startGroup and endGroup must stay paired on every path.
         */
        fun rememberLambda(composer: GroupComposer, aTag2: Int, watcher: ComposableBody): ComposableBlock {
            val aTag = Integer.rotateLeft(aTag2, 1)
            composer.startGroup(lambdaKey, aTag, 0, null)
            val recordState = composer.rememberedValue()
            val aRecord: ComposableBlock

            // On first composition a new block is stored. Later passes reuse the remembered
            // record.
            if (recordState === EmptySlot.marker) {
                aRecord = ComposableBlock(aTag2, watcher, true)
                composer.updateRememberedValue(aRecord)
            } else {
                aRecord = recordState as ComposableBlock
                if (aRecord.block != watcher) {
                    val isEmpty: Boolean = aRecord.block == null
                    aRecord.block = watcher
                    // A block that replaces a non-null, tracked block invalidates its single scope
                    // and every listed scope so they run again. The scopes are then dropped,
                    // because the new block has not been read by them yet.
                    if (!isEmpty && aRecord.tracked) {
                        val instance = aRecord.scope
                        if (instance != null) {
                            val lifecycle = instance.owner
                            lifecycle?.invalidate(instance, null)
                            aRecord.scope = null
                        }
                        val sourceList = aRecord.scopes
                        if (sourceList != null) {
                            val size: Int = sourceList.size
                            for (i in 0 until size) {
                                val holder = sourceList[i] as ScopeRecord
                                val lifecycle: ScopeOwner? = holder.owner
                                lifecycle?.invalidate(holder, null)
                            }
                            sourceList.clear()
                        }
                    }
                }
            }
            composer.endGroup(false)
            return aRecord
        }

        /**
         * A null source1 is always replaceable. Otherwise it is replaceable if it is invalid, is
         * source2 itself, or shares source2's anchor. source2 must be non-null when source1 is a
         * valid record that differs from it.
         */
        fun isScopeReplaceable(source1: ScopeRecord?, source2: ScopeRecord?): Boolean {
            return source1 == null || source1 is ScopeRecord &&
                    (!source1.isValid() || source1 == source2 || source1.anchor == source2!!.anchor)
        }

        /**
         * True only when every bit of flag is set. A flag of 0 is always true.
         */
        fun hasFlags(`$this$and`: Int, flag: Int): Boolean {
            return (`$this$and` and flag) == flag
        }

        /**
         * Unicode space chars such as U+00A0 count too, although Character.isWhitespace alone
         * excludes them.
         */
        fun isWhitespace(`$this$isWhitespace`: Char): Boolean {
            return Character.isWhitespace(`$this$isWhitespace`) || Character.isSpaceChar(`$this$isWhitespace`)
        }

        /**
         * The lowercase comparison of the uppercased chars catches pairs whose uppercase forms
         * differ but which share a lowercase form.
         */
        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }

            val firstUpper = Character.toUpperCase(first)
            val secondUpper = Character.toUpperCase(second)
            return firstUpper == secondUpper ||
                    Character.toLowerCase(firstUpper) == Character.toLowerCase(secondUpper)
        }

        /**
         * inputType 0 (TYPE_NULL) means the field takes no text input.
         */
        fun isEditable(text: EditText): Boolean {
            return text.inputType != 0
        }

        /**
         * Holders that already cache are returned as is, so they are never wrapped twice.
         * Serializable delegates get the serializable wrapper.
         */
        fun memoize(d1: ElementHolder): ElementHolder {
            if (d1 !is CachingHolder && d1 !is SerializableCachingHolder) {
                if (d1 is Serializable) {
                    return SerializableCachingHolder(d1)
                }
                val d2 = CachingHolder()
                d2.delegate = d1
                return d2
            }
            return d1
        }

        /**
         * The shift amount is (shift % 10) * 3 + 1, so non-negative shifts give amounts from 1 to
         * 28 in steps of 3. For example, shift 2 moves value left by 7.
         */
        fun slotShift(value: Int, shift: Int): Int {
            return value shl ((shift % 10) * 3 + 1)
        }

        fun intEquals(`$this$identityEquals`: Int, other: Int): Boolean {
            return `$this$identityEquals` == other
        }

        /**
         * Puts value1's raw bits in the high 32 bits and value2's in the low 32 bits. For example,
         * 1f and 2f give 0x3F800000_40000000.
         */
        fun packFloats(value1: Float, value2: Float): Long {
            val bits1: Int = value1.toRawBits()
            val bits2: Int = value2.toRawBits()
            // The 0xFFFFFFFF mask stops a negative value2 from sign-extending and overwriting the
            // high word.
            val result = (bits1.toLong() shl 32) or (bits2.toLong() and 0xFFFFFFFFL)
            OffsetConstants.value
            return result
        }

        fun contextVersionComponent(stringPath: String, continuation: VersionExtractor): ComponentSpec {
            val builder: ComponentBuilder = ComponentSpec.builder(LibraryVersionEntry::class.java)
            builder.type = 1
            // This variant declares a required Context dependency, while versionComponent below
            // builds from a fixed instance with no dependencies.
            builder.add(DependencySpec.required(Context::class.java))
            builder.factory = VersionFactory(6, stringPath, continuation)
            return builder.build()
        }

        fun versionComponent(
                name: String,
                version: String
        ): ComponentSpec {
            val version = LibraryVersionEntry(name, version)
            val builder: ComponentBuilder = ComponentSpec.builder(LibraryVersionEntry::class.java)
            builder.type = 1
            builder.factory = InstanceFactory(version, 1)
            return builder.build()
        }

        /**
         * index == size is allowed here, as an insertion point. checkElementIndex rejects it.
         */
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
            }
        }

        /**
         * A negative index is reported before size is validated.
         */
        fun badPositionIndex(index: Int, size: Int, desc: String): String {
            if (index < 0) {
                return LenientFormat.format("%s (%s) must not be negative", desc, index)
            }
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            return LenientFormat.format("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        /**
         * The message reports the first bad bound: start out of 0..size, then end, then end before
         * start. For example, start 3, end 2, size 5 reports "end index (2) must not be less than
         * start index (3)".
         */
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                val description: String
                if (start in 0..size) {
                    description = if (end in 0..size) {
                        LenientFormat.format(
                            "end index (%s) must not be less than start index (%s)",
                            end,
                            start
                        )
                    } else {
                        badPositionIndex(end, size, "end index")
                    }
                } else {
                    description = badPositionIndex(start, size, "start index")
                }

                throw IndexOutOfBoundsException(description)
            }
        }

        fun checkElementIndex(index: Int, size: Int) {
            val description: String
            if (index < 0 || index >= size) {
                if (index < 0) {
                    description = LenientFormat.format("%s (%s) must not be negative", "index", index)
                } else if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                } else {
                    description =
                            LenientFormat.format("%s (%s) must be less than size (%s)", "index", index, size)
                }

                throw IndexOutOfBoundsException(description)
            }
        }

        /**
         * The valid range is 2..36 inclusive, covering ten digits plus 26 letters.
         */
        fun checkRadix(radix: Int) {
            if (!IntSpan(2, 36, 1).contains(radix)) {
                throw IllegalArgumentException("radix $radix was not in valid range " + IntSpan(2, 36, 1))
            }
        }

        /**
         * Both resolutions start at -1, so an axis this method skips does not keep an earlier
         * value.
         */
        fun applyFixedPosition(google: WidgetContainer, system: EquationSystem, child1: LayoutWidget) {
            child1.horizontalResolution = -1
            child1.verticalResolution = -1
            if (google.dimensionBehaviors[0] != 2 && child1.dimensionBehaviors[0] == 4) {
                val left: WidgetAnchor = child1.leftAnchor
                val leftMargin = left.margin
                val right: WidgetAnchor = child1.rightAnchor
                // The child spans from its left margin to the parent width minus its right margin.
                // For example, parent 400 with margins 16 and 24 gives x 16 and width 360, raised
                // to minWidth if smaller.
                val rightEdge = google.currentWidth() - right.margin
                left.variable = system.variableFor(left)
                right.variable = system.variableFor(right)
                system.addEquality(left.variable, leftMargin)
                system.addEquality(right.variable, rightEdge)
                child1.horizontalResolution = 2
                child1.x = leftMargin
                val width = rightEdge - leftMargin
                child1.measuredWidth = width
                val minWidth = child1.minWidth
                if (width < minWidth) {
                    child1.measuredWidth = minWidth
                }
            }

            if (google.dimensionBehaviors[1] != 2 && child1.dimensionBehaviors[1] == 4) {
                val top: WidgetAnchor = child1.topAnchor
                val topMargin = top.margin
                val bottom: WidgetAnchor = child1.bottomAnchor
                val bottomEdge = google.currentHeight() - bottom.margin
                top.variable = system.variableFor(top)
                bottom.variable = system.variableFor(bottom)
                system.addEquality(top.variable, topMargin)
                system.addEquality(bottom.variable, bottomEdge)
                // The baseline is pinned too, at topMargin plus baselineDistance, when
                // baselineDistance > 0 or visibility is 8.
                if (child1.baselineDistance > 0 || child1.visibility == 8) {
                    val baseline: WidgetAnchor = child1.baselineAnchor
                    baseline.variable = system.variableFor(baseline)
                    system.addEquality(baseline.variable, child1.baselineDistance + topMargin)
                }

                child1.verticalResolution = 2
                child1.y = topMargin
                val height = bottomEdge - topMargin
                child1.measuredHeight = height
                val minHeight = child1.minHeight
                if (height < minHeight) {
                    child1.measuredHeight = minHeight
                }
            }
        }

        /**
         * Returns a detached segment to the pool. It must already be unlinked (next and prev both
         * null) or this throws IllegalArgumentException. Shared segments are never pooled. The
         * pool holds at most 65536 bytes, which is eight 8192-byte segments; once that is reached,
         * the segment is simply not kept.
         */
        fun recycle(a0: SavedState) {
            if (a0.next != null || a0.prev != null) {
                throw IllegalArgumentException()
            }
            if (a0.shared) {
                return
            }
            synchronized(ServiceLocator::class.java) {
                val total = poolByteCount + 8192L
                if (total <= 65536L) {
                    poolByteCount = total
                    a0.next = pool
                    // pos and limit are reset so that obtain() hands out a segment that reads as
                    // empty.
                    a0.pos = 0
                    a0.limit = 0
                    pool = a0
                    return
                }
            }
        }

        /**
         * Takes the pooled head under the same class lock that recycle() uses, so pool and
         * poolByteCount always change together. When the pool is empty, a fresh SavedState is
         * created outside the lock.
         */
        fun obtain(): SavedState {
            synchronized(ServiceLocator::class.java) {
                val head = pool
                if (head != null) {
                    pool = head.next
                    // The segment is unlinked before it is returned, which keeps the detached
                    // state that recycle() checks for later.
                    head.next = null
                    poolByteCount -= 8192L
                    return head
                }
            }
            return SavedState()
        }

        /**
         * A non-positive delay returns without suspending. Long.MAX_VALUE is never scheduled, so
         * nothing here resumes it. The executor comes from the context when present, otherwise the
         * main dispatcher instance is used.
         */
        suspend fun delay(timeMillis: Long) {
            if (timeMillis <= 0L) {
                return
            }
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                val cancellable = Dispatcher(1, continuation.intercepted())
                // prepare() runs before the callback is scheduled, so a callback that fires
                // immediately finds the continuation ready.
                cancellable.prepare()
                if (timeMillis < Long.MAX_VALUE) {
                    val executor = cancellable.context[Logger.TYPE_1] as? DelayedExecutor
                    (executor ?: MainDispatcherHolder.instance).schedule(timeMillis, cancellable)
                }
                cancellable.result()
            }
        }

        /**
         * With consume set, the source is cancelled both on normal completion and on failure.
         * Without it, the source is left open.
         */
        suspend fun emitAll(collector: ValueCollector, source: ChannelSource, consume: Boolean) {
            try {
                val iterator = BufferIterator(source.channel)
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (e: Throwable) {
                if (consume) {
                    // A CancellationException is passed through as is. Any other failure is
                    // wrapped with the original as its cause. Either way, the original exception
                    // is rethrown after cancelling.
                    var cause: CancellationException? = null
                    if (e is CancellationException) {
                        cause = e
                    }
                    if (cause == null) {
                        cause = CancellationException("Channel was consumed, consumer had failed")
                        cause.initCause(e)
                    }
                    source.cancel(cause)
                }
                throw e
            }
            if (consume) {
                source.cancel(null)
            }
        }
    }

}
