/*
 * Serves many unrelated callback and helper roles from one class: each constructor sets `kind` and
 * stores the one object that role works on in `target`. Every method casts `target` to the type
 * its role expects, so calling a method built for another role fails with a ClassCastException.
 * Integer-list methods keep a max-heap that skips some duplicates on insert and drops every copy
 * of the root on removal. Node-vector methods run pointer dispatch passes and remove finished or
 * detached nodes, and input-stream methods skip bytes and read big-endian unsigned values. The
 * rest parse animation streams through a file cache, encode values as JSON, convert density units,
 * turn permission maps into grant arrays, report list edges, assemble a service and apply window
 * insets chosen by `kind`.
 */
package com.lanbetec.photovideoalbum

// Left out of DismissListener.kt: its library roles, which no app code constructs (Compose state, pointer dispatch and density, Lottie cache and zip parsing, Glide header stream reader, fragment permission results, RecyclerView bounds callback, datatransport Dagger provide, Material app bar / bottom sheet / NavigationView insets, Play tasks continuation, heap helpers); the real libraries serve them.
    /**
     * `policies` is not used; the cache becomes the target with kind 0.
     */
    constructor(cache: AnimationFileCache, policies: StatePolicies?) {
        // Kind 0 marks the animation-cache role, which parseStream relies on when it casts
        // `target`.
        kind = 0
        target = cache
    }

    /**
     * `kind` decides what `target` holds. Kind 25 gets the empty list used as a heap by add and
     * removeMax; kind 22 gets a node vector with 16 slots.
     */
    constructor(kind: Int) {
        // `kind` is stored before `target` is chosen. The when below gives kinds 18, 22, 24 and 25
        // their own targets and builds drawing parameters for every other value.
        this.kind = kind
        when (kind) {
            18 -> target = ComposeDefaults.createState(null, StatePolicies.structural)
            22 -> {
                // The 16 null slots are only backing storage. dispatchAll, pruneDone and
                // advanceAll read only indices below the vector's size, so they never cast a slot
                // past it.
                val nodes = arrayOfNulls<HitNode>(16)
                target = NodeVector(nodes)
            }
            // API 28 and later get the Pie helper.
            24 -> target = if (Build.VERSION.SDK_INT >= 28) ApiPieHelper(17) else ApiBaseHelper(17)
            25 -> target = ArrayList<Int>()
            else -> {
                // Drawing parameters start with the default density, left-to-right direction, a
                // stub canvas and zero size. fontScale and density later read the density stored
                // here.
                val density = ComposeDefaults.defaultDensity
                val direction = Direction.Ltr
                val canvas = CanvasStub()
                val size = SizeValues.zero
                val params = DrawingParams()
                params.densityInfo = density
                params.layoutDirection = direction
                params.canvas = canvas
                params.size = size
                target = params
                // Built only after `target` holds the params, so anything it reads through `this`
                // sees them.
                DrawContextHolder(this)
            }
        }
    }

    /**
     * Kind 11 holds a watcher built around the given EditText.
     */
    constructor(text: EditText) {
        kind = 11
        target = EditTextWatcher(text, 28)
    }

    /**
     * Pushes [value] onto the max-heap kept in [target], unless it already
     * sits at the first or the last slot.
     */
    fun add(value: Int) {
        // The cast holds only for kind 25, whose constructor stores an empty ArrayList.
        @Suppress("UNCHECKED_CAST")
        val heap = target as MutableList<Int>
        // Only the root and the last slot are checked, so an equal value deeper in the heap is
        // still added. An empty list skips the check.
        if (heap.isNotEmpty() && (heap[0] == value || heap[heap.size - 1] == value)) {
            return
        }
        // `index` starts at the new last slot, which is the old size. With an empty list the loop
        // is skipped and the value becomes the root.
        var index = heap.size
        heap.add(value)
        // Sift-up shifts smaller parents down one level instead of swapping, then writes `value`
        // once where the walk stops. Equal values stop the walk, so a duplicate settles below its
        // twin.
        while (index > 0) {
            // Parent of a zero-based slot, the same as (index - 1) / 2. For example, slot 5 gives
            // (6 >>> 1) - 1 = 2, and slot 2 gives 0.
            val parent = ((index + 1) ushr 1) - 1
            val parentValue = heap[parent]
            // The walk stops once the parent is at least as large, which keeps every parent
            // greater than or equal to its children.
            if (value <= parentValue) {
                break
            }
            // The parent moves down into the hole, and its old slot becomes the new hole.
            heap[index] = parentValue
            index = parent
        }
        // For example, adding 9 to [8, 5] appends at slot 2, moves 8 from the root into slot 2 and
        // writes 9 at slot 0, giving [9, 5, 8].
        heap[index] = value
    }

    /**
     * Runs the main pass on every node in vector order and reports whether any node returned true.
     * An empty vector returns false.
     */
    fun dispatchAll(changes: PointerChanges, coordinates: Coordinates, event: PointerEventData, dispatchNestedResize: Boolean): Boolean {
        val nodes = target as NodeVector
        val count: Int = nodes.size
        var dispatched = false
        if (count > 0) {
            val items: Array<Any?> = nodes.items
            for (index in 0 until count) {
                val node = items[index] as HitNode
                // dispatchMainPass is called before `dispatched` is tested, so every node gets the
                // main pass even after an earlier one returned true. Putting `dispatched` first
                // would short-circuit and skip the rest.
                if (node.dispatchMainPass(changes, coordinates, event, dispatchNestedResize) || dispatched) {
                    dispatched = true
                }
            }
        }
        return dispatched
    }

    /**
     * Removes every node that has no pointer ids left, keeping the others in their order.
     */
    fun pruneDone(event: PointerEventData) {
        val nodes = target as NodeVector
        // Walks from the end so that removeAt does not shift entries that have not been visited
        // yet.
        for (index in nodes.size - 1 downTo 0) {
            if ((nodes.items[index] as HitNode).pointerIds.size == 0) {
                nodes.removeAt(index)
            }
        }
    }

    /**
     * Serializes `value` into a string using the encoders and the null-handling flag held in the
     * config stored as `target`.
     */
    fun encode(value: Any?): String {
        val writer = StringWriter()
        try {
            val config = target as JsonEncoderConfig
            val encoderContext = JsonEncoderContext(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
            )
            // close and flush push the encoded text into the StringWriter before it is read below.
            encoderContext.add(value)
            encoderContext.close()
            encoderContext.jsonWriter.flush()
        } catch (ignored: IOException) {
        }
        // An IOException is ignored, so the result then holds only the text written before the
        // failure.
        return writer.toString()
    }

    @Throws(IOException::class)
    fun parseStream(
        context: Context?,
        cacheKey: String,
        inputStream: InputStream?,
        extension: String?,
        errorKey: String?
    ): CompositionResult {
        var extension: String? = extension
        if (extension == null) {
            // With no type given, the stream is treated as JSON unless the key ends in ".lottie".
            extension = "application/json"
        }
        val cache = target as AnimationFileCache
        // The type is matched with contains, so a value with extra parameters still counts. The
        // key is split on "?" and only its first part is tested, so a key such as anim.lottie?x=1
        // is still treated as a zip.
        val isZip: Boolean =
            extension.contains("application/zip") || extension.contains("application/x-zip") || extension.contains(
                "application/x-zip-compressed"
            ) || cacheKey.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray<String?>().get(0)!!.endsWith(".lottie")
        val lottieAny: CompositionResult
        var fileType: AnimationFileType
        if (isZip) {
            AnimationLog.debug()
            fileType = AnimationFileType.ZIP
            // With an `errorKey`, the stream is first written to a temporary cache file and parsed
            // from it under `cacheKey`. Without one, it is parsed straight from the stream with no
            // cache key.
            if (errorKey != null) {
                val `file`: File = cache.writeTempFile(cacheKey, inputStream, fileType)
                val fileInputStream: InputStream = FileInputStream(`file`)
                lottieAny = CompositionFactory.fromZipStream(context, ZipInputStream(fileInputStream), cacheKey)
            } else {
                lottieAny = CompositionFactory.fromZipStream(context, ZipInputStream(inputStream), null)
            }
        } else {
            AnimationLog.debug()
            fileType = AnimationFileType.JSON
            if (errorKey != null) {
                val `file`: File = cache.writeTempFile(cacheKey, inputStream, fileType)
                // The JSON path opens the temporary file by its absolute path, while the zip path
                // opens the File object. Both read back the file that writeTempFile produced.
                val fileInputStream: InputStream = FileInputStream(`file`.getAbsolutePath())
                lottieAny = CompositionFactory.fromJsonStream(fileInputStream, cacheKey)
            } else {
                lottieAny = CompositionFactory.fromJsonStream(inputStream, null)
            }
        }

        // The temporary file is promoted only after a successful parse. `replace` strips every
        // ".temp" in the absolute path.
        if (errorKey != null && lottieAny.value != null) {
            // The temporary file is found again by rebuilding its name from the key and type with
            // the flag set to true.
            val filename: String = AnimationFileCache.fileNameFor(cacheKey, fileType, true)
            val file: File = File(cache.cacheDir(), filename)
            val renamedFile = File(file.getAbsolutePath().replace(".temp", ""))
            val renamed: Boolean = file.renameTo(renamedFile)

            AnimationLog.debug()
            // A failed rename only logs a warning; the parsed result is still returned.
            if (!renamed) {
                AnimationLog.warn(
                    "Unable to rename cache file " + file.getAbsolutePath() + " to " + renamedFile.getAbsolutePath() + "."
                )
            }
        }

        return lottieAny
    }

    /**
     * Keeps attached nodes and tells each one to drop its detached children. A node whose modifier
     * is no longer attached is removed and then cancelled.
     */
    fun advanceAll() {
        var i = 0
        // The size is re-read on every pass because removals shrink the vector. `i` advances only
        // for kept nodes, since removeAt moves the next node into slot `i`.
        while (true) {
            val nodes = target as NodeVector
            if (i >= nodes.size) {
                return
            }
            val node = nodes.items[i] as HitNode
            if (node.modifierNode.isAttached) {
                i++
                node.removeDetachedNodes()
            } else {
                // The node leaves the vector before it gets its cancel.
                nodes.removeAt(i)
                node.dispatchCancel()
            }
        }
    }

    /**
     * Removes and returns the largest value of the heap in [target],
     * dropping every copy of it.
     */
    fun removeMax(): Int {
        @Suppress("UNCHECKED_CAST")
        val heap = target as MutableList<Int>
        // An empty heap has no maximum, so this reports "Set is empty" rather than reading slot 0.
        if (heap.size <= 0) {
            Intrinsics.throwIllegalState("Set is empty")
        }
        // The root of a non-empty max-heap is its largest value.
        val max = heap[0]
        // Repeats while the root still equals `max`, so every copy of the largest value is dropped
        // in one call.
        while (heap.isNotEmpty() && heap[0] == max) {
            // Moves the last entry to the root before removing the last slot. With one entry left
            // this writes the root onto itself and then empties the list, which ends both loops.
            heap[0] = heap.last()
            heap.removeAt(heap.size - 1)
            // `size` is the count after the removal, so `right < size` tells whether a right child
            // exists.
            val size = heap.size
            // Slots at `half` or beyond have no children. With 5 entries, only slots 0 and 1 are
            // sifted.
            val half = heap.size ushr 1
            var index = 0
            while (index < half) {
                val current = heap[index]
                // Children of slot i sit at 2i+1 and 2i+2. For example, slot 1 gives left 3 and
                // right 4.
                val right = (index + 1) * 2
                val left = right - 1
                // The left child always exists here: `index` is below size/2, so 2·index+1 is at
                // most size−1.
                val leftValue = heap[left]
                if (right < size) {
                    val rightValue = heap[right]
                    // The right child wins only when strictly larger, so ties go down the left
                    // side.
                    if (rightValue > leftValue) {
                        if (rightValue > current) {
                            heap[index] = rightValue
                            heap[right] = current
                            index = right
                            continue
                        }
                        break
                    }
                }
                // A left child no larger than the current value ends the walk. Otherwise the two
                // swap and the walk continues from the left child.
                if (leftValue <= current) {
                    break
                }
                heap[index] = leftValue
                heap[left] = current
                index = left
            }
        }
        // For example, [9, 9, 4] drops both 9s. The first pass leaves [9, 4], the second leaves
        // [4], and 9 is returned.
        return max
    }
    /**
     * Font scale comes from the density stored in the drawing parameters, so only the default-kind
     * role can answer.
     */
    override fun fontScale(): Float {
        return (target as DrawingParams).densityInfo.fontScale()
    }

    /**
     * Skips exactly `total` bytes unless the stream ends first.
     */
    @Throws(IOException::class)
    override fun skip(total: Long): Long {
        if (total < 0L) {
            return 0L
        }
        var remaining = total
        while (remaining > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            // InputStream.skip may return 0 before the end of the stream, so one byte is read to
            // tell a stall from the end.
            if (stream.read() == -1) {
                break
            }
            // A byte consumed by read counts as one skipped byte. For example, skipping 10 when
            // skip returns 4 and then 0, and read returns a byte, leaves 5 to go.
            remaining -= 1L
        }
        // The count actually skipped. It is less than `total` only when the stream ended, and 0
        // for a negative `total`.
        return total - remaining
    }

    /**
     * Reads the density stored in the drawing parameters built by the default branch of the
     * constructor.
     */
    override fun density(): Float {
        return (target as DrawingParams).densityInfo.density()
    }
    /**
     * For example, a density of 2 turns 16 into 32.
     */
    override fun dpToPx(value: Float): Float {
        return density() * value
    }

    @Throws(IOException::class)
    override fun readUInt8(): Short {
        // read() returns 0..255 or -1, so the Short always holds a byte from 0 to 255.
        val read = (target as InputStream).read()
        // End of stream becomes an exception here instead of the -1 that InputStream.read returns.
        if (read == -1) {
            throw EndOfStreamException()
        }
        return read.toShort()
    }

    /**
     * Turns the result map of a permission request into the parallel arrays that the fragment
     * callback takes.
     */
    override fun onPermissionsResult(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val map = result as Map<String, Boolean>
        val permissions = map.keys.toTypedArray()
        val values = ArrayList(map.values)
        // Grant results are paired with permissions by position, taken from the map's keys and
        // values in iteration order.
        val grantResults = IntArray(values.size)
        for (index in 0 until values.size) {
            // true becomes PERMISSION_GRANTED and false becomes PERMISSION_DENIED. For example, a
            // one-entry map holding true gives a one-element array holding PERMISSION_GRANTED.
            grantResults[index] = if (values[index]) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        val manager = target as FragmentManager
        // Results are matched to the oldest pending request, taken from the front of the queue.
        val info = manager.C.pollFirst()
        if (info == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
        } else {
            val store = manager.c
            val who = info.who
            val fragment = store.c(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
            } else {
                // The request code stored with the pending entry is passed back, so the fragment
                // can tell which of its requests finished.
                fragment.onRequestPermissionsResult(info.requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Throws if either byte is missing, because readUInt8 throws at the end of the stream.
     */
    @Throws(IOException::class)
    override fun readUInt16(): Int {
        // Kotlin evaluates the left operand first, so the first byte is the high byte. Bytes 0x01,
        // 0x02 give 258.
        return (readUInt8().toInt() shl 8) or readUInt8().toInt()
    }

    override fun getParentEnd(): Int {
        val manager = target as ListLayoutManager
        // End of the usable area: layout width minus right padding.
        return manager.layoutWidth - manager.rightPadding()
    }
    /**
     * Passes this object as the density source for the conversion.
     */
    override fun textUnitToPx(value: Long): Float {
        return TextUnitConversions.toPx(this, value)
    }

    override fun getChildStart(view: View): Int {
        val layoutParams = view.layoutParams as ItemLayoutParams
        // Start edge including the item's decoration inset and left margin.
        return view.left - layoutParams.decorInsets.left - layoutParams.leftMargin
    }

    /**
     * Fills `buffer` from offset 0 with up to `count` bytes and returns how many arrived.
     */
    @Throws(IOException::class)
    override fun readBytes(count: Int, buffer: ByteArray): Int {
        var total = 0
        var read = 0
        // read may return fewer bytes than asked, so this loops until `count` bytes arrive or the
        // stream ends.
        while (total < count) {
            read = (target as InputStream).read(buffer, total, count - total)
            if (read == -1) {
                break
            }
            // Each read starts at offset `total`, so chunks land one after another in the buffer.
            total += read
        }
        // Throws only when the stream ended before any byte arrived; a short read returns the
        // partial count. A `count` of 0 returns 0 without reading.
        if (total == 0 && read == -1) {
            throw EndOfStreamException()
        }
        return total
    }

    /**
     * Takes the seven dependencies from the set, casting each one to the role it plays in the
     * assembled service.
     */
    override fun provide(): Any {
        val dependencies = target as DependencySet
        val primary = dependencies.primary as DependencyProvider
        val wallClock = dependencies.wallClock as TimeProvider
        val uptimeClock = dependencies.uptimeClock as TimeProvider
        val secondary = dependencies.secondary as DependencyProvider
        val tertiary = dependencies.tertiary as DependencyProvider
        val quaternary = dependencies.quaternary as DependencyProvider
        val configProvider = dependencies.configProvider as ConfigProvider
        // The two clocks follow the four providers in the argument list, unlike their order in the
        // dependency set.
        return AssembledService(primary, secondary, tertiary, quaternary, wallClock, uptimeClock, configProvider)
    }
    /**
     * `kind` picks the branch. Kinds 3, 5 and 6 have their own handling, and every other kind
     * treats `target` as a NavigationView.
     */
    override fun onApplyWindowInsets(
        view: View?,
        windowInsets: WindowInsetsCompat?
    ): WindowInsetsCompat? {
        when (kind) {
            3 -> {
                val appbar: AppBarLayout = target as AppBarLayout

                val insetsToApply: WindowInsetsCompat? =
                    if (appbar.fitsSystemWindows) windowInsets else null
                // Layout is redone only when the kept insets change. Insets are kept only if the
                // app bar fits system windows.
                if (!Objects.equals(appbar.j, insetsToApply)) {
                    appbar.j = insetsToApply
                    val willNotDraw =
                        !(appbar.x != null && appbar.topInset > 0)
                    appbar.setWillNotDraw(willNotDraw)
                    appbar.requestLayout()
                }
                // Returned unconsumed, so views after the app bar still receive them.
                return windowInsets
            }

            5 -> {
                // This role requires non-null insets.
                val bottom = windowInsets!!.systemWindowInsetBottom
                // Bottom, left and right insets are all stored before update runs, so update sees
                // the full set together.
                val tracker: InsetsTracker = target as InsetsTracker
                tracker.bottomInset = bottom
                tracker.leftInset = windowInsets.systemWindowInsetLeft
                tracker.rightInset = windowInsets.systemWindowInsetRight
                tracker.update()
                return windowInsets
            }

            6 -> {
                val bottomSheetDialog: SheetDialog = target as SheetDialog
                val previousCallback = bottomSheetDialog.edgeCallback
                // The previous callback is removed first, so only one edge callback stays
                // registered with the behavior.
                if (previousCallback != null) {
                    bottomSheetDialog.behavior.Z.remove(previousCallback)
                }
                // A new callback is built from the container and the latest insets on every call.
                val callback = EdgeInsetsCallback(bottomSheetDialog.container, windowInsets)
                bottomSheetDialog.edgeCallback = callback
                callback.setWindow(bottomSheetDialog.window)
                val callbacks = bottomSheetDialog.behavior.Z
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback)
                }
                return windowInsets
            }

            else -> {
                // The Rect is created on first use and reused for later insets.
                val navigationView: NavigationView = target as NavigationView
                if (navigationView.e == null) {
                    navigationView.e = Rect()
                }
                navigationView.e.set(
                    windowInsets!!.systemWindowInsetLeft,
                    windowInsets.systemWindowInsetTop,
                    windowInsets.systemWindowInsetRight,
                    windowInsets.systemWindowInsetBottom
                )
                val presenter = navigationView.l
                val top = windowInsets.systemWindowInsetTop
                // Menu top padding is redone only when the top inset changes. It stays 0 while a
                // header is present or the menu is not drawn behind the status bar.
                if (presenter.topPadding != top) {
                    presenter.topPadding = top
                    val paddingTop =
                        if (presenter.headerLayout.getChildCount() > 0 || !presenter.behindStatusBar) 0 else presenter.topPadding
                    presenter.menuView.setPadding(0, paddingTop, 0, presenter.menuView.getPaddingBottom())
                }
                // Bottom padding follows the bottom inset on every call, unlike the top padding
                // above, which changes only with the top inset.
                presenter.menuView.setPadding(0, presenter.menuView.getPaddingTop(), 0, windowInsets.systemWindowInsetBottom)
                // The header layout receives the same insets.
                BottomInsetsWrapper.dispatchApplyWindowInsets(presenter.headerLayout, windowInsets)
                val impl = windowInsets.mImpl
                // Nothing to draw unless there are system insets and a foreground to fill them.
                val hasInsets = !impl.systemWindowInsets.equals(Insets.NONE)
                navigationView.setWillNotDraw(!(hasInsets && navigationView.d != null))

                // A redraw is posted for the next animation frame after the insets and padding
                // change.
                navigationView.postInvalidateOnAnimation()
                // System insets are consumed here, so they are not passed on after this view.
                return impl.consumeSystemWindowInsets()
            }
        }
    }
    /**
     * Passes this object as the density source, so the conversion can use the density held in the
     * drawing parameters.
     */
    override fun convertPacked(value: Long): Long {
        return DensityConversions.convert(this, value)
    }
    /**
     * The index goes straight to the layout manager, which decides what an index means.
     */
    override fun getChildAt(index: Int): View? {
        return (target as ListLayoutManager).childAt(index)
    }

    override fun then(task: Task<Any?>): Any? {
        // The task's own result is not used. An exception from the callable fails the
        // continuation's task.
        return (target as Callable<*>).call()
    }

    /**
     * Passes this object as the density source for the conversion.
     */
    override fun packedToPx(value: Long): Float {
        return DensityConversions.toPx(this, value)
    }

    /**
     * Start of the usable area: the layout's left padding.
     */
    override fun getParentStart(): Int {
        return (target as ListLayoutManager).leftPadding()
    }
    override fun getChildEnd(view: View): Int {
        val layoutParams = view.layoutParams as ItemLayoutParams
        // End edge including the item's decoration inset and right margin.
        return view.right + layoutParams.decorInsets.right + layoutParams.rightMargin
    }

// ViewPager page-change callbacks (PageChangeCallback, kind B) and nothing else: no app code registers a DismissListener as a page listener.
    override fun onPageSelected(position: Int) {}

    /**
     * Scroll state changes are ignored.
     */
    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Scroll positions and offsets are ignored as well.
     */
    override fun onPageScrolled(position: Int, offset: Float) {}

