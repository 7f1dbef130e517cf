/*
 * Serves many unrelated roles through one class. Each constructor sets `kind` and stores a single
 * `target`, and every method casts `target` to the type its role needs, so a method called on an
 * object built for another role throws ClassCastException. The RecyclerView methods shift or flag
 * attached holders first, then cached ones, and finish by marking the RecyclerView so the next
 * layout pass sees the change. The protobuf writers forward each field to a ProtoOutputStream
 * whose writer points back at this object, so nested messages re-enter the same methods. The other
 * roles cover menu callbacks, a settings fetch, a shader setup, a job id counter and a bounded
 * entry pool.
 */
package com.lanbetec.photovideoalbum

// Left out of CopyResultListener.kt: its library roles, which no app code constructs (RecyclerView AdapterHelper updates and view-holder offsets, protobuf writer, appcompat menu presenter / builder callbacks, ContentInfoCompat, DataStore producer and updateData, fragment special-effects controller, Crashlytics settings fetch, GL shader program, WorkManager job ids, entry pool, the library constructors and FACTORY); the real libraries serve them.
    /**
     * Shifts attached and cached holders at or after `positionStart` forward by `itemCount`. For
     * example, adding 2 items at 5 moves a holder at 5 to 7 and leaves one at 4 alone. There is no
     * upper bound, so every later position moves.
     */
    fun offsetPositionsForAdd(positionStart: Int, itemCount: Int) {
        // `target` must be the RecyclerView. Children are walked by index up to the unfiltered
        // count, so views the child helper keeps hidden are shifted too.
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.mChildHelper.getUnfilteredChildCount()
        for (i in 0 until childCount) {
            // A child view with no holder yields null and is skipped.
            val holder = RecyclerView.getChildViewHolderInt(recyclerView.mChildHelper.getUnfilteredChildAt(i))
            // Ignored holders keep their position. The cached-view loop below has no such check.
            if (holder != null && !holder.shouldIgnore() && holder.mPosition >= positionStart) {
                holder.offsetPosition(itemCount, false)
                // The structure flag is raised only when an attached holder actually moved. Adding
                // past the last bound position leaves it untouched.
                recyclerView.mState.mStructureChanged = true
            }
        }
        // Holders in the recycler's cache are shifted by the same rule, but they never raise the
        // structure flag.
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
        // When from equals to, the else branch gives start = end = from. Only the holder at from
        // matches, and it moves by to - from = 0, yet the structure flag is still set.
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
                    // Any holder in the range raises the structure flag, including the moved one.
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
        // As with an add, a layout is requested because positions changed outside a layout pass.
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

    /**
     * Enum values take the int32 path, so an enum is written exactly like an int32 field with the
     * same number.
     */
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
        // The schema writes the fields between the two tags. When this object was built from the
        // stream, nested groups recurse back through writeGroup.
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
        // The size goes out as a bare varint with no tag of its own, directly after the
        // length-delimited tag.
        output.writeUInt32NoTag(message.getSerializedSize(schema))
        schema.writeTo(message, output.writer)
    }

    /**
     * Signed fixed32 uses the fixed32 writer because both put the same four bytes on the wire, and
     * only the reader decides the sign.
     */
    @Throws(IOException::class)
    fun writeSFixed32(fieldNumber: Int, value: Int) {
        (target as ProtoOutputStream).writeFixed32(fieldNumber, value)
    }

    /**
     * Likewise, sfixed64 and fixed64 emit identical eight bytes for the same bits.
     */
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

    /**
     * This is the same zig-zag rule widened to 64 bits: -1 becomes 1, 1 becomes 2, and
     * Long.MIN_VALUE becomes the all-ones value.
     */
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
     * Kind 27 wraps a value producer, and produce delegates to it.
     */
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

    /**
     * Kind 7 wraps a platform ContentInfo. getClip, getFlags, getSource, getWrapped and toString
     * all read from it.
     */
    constructor(contentInfoCompat: ContentInfo) {
        kind = 7
        target = contentInfoCompat
    }

    /**
     * Kind 18 holds an executor built from a PriorityThreadFactory that takes the int argument,
     * plus the default rejection handler.
     */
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
                    // Closing from the root menu shuts every open level, not only this submenu.
                    menu.parentMenu.getRootMenu().close(false)
                }
                // With no callback the event goes nowhere, but the menus above are already closed.
                val callback = (target as OverflowMenuPresenter).callback
                callback?.onCloseMenu(menu, allMenusAreClosing)
            }
            else -> {
                (target as CompatDelegate).checkCloseActionMenu(menu)
            }
        }
    }

    /**
     * Always returns false, so item selection is never consumed here.
     */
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
                // The id is recorded before the callback check, so it is kept even when no
                // callback exists and the method returns false.
                presenter.openSubMenuId = (menu as SubMenuModel).menuItem.id
                val callback = presenter.callback
                return callback?.onOpenSubMenu(menu) ?: false
            }
            else -> {
                // Other kinds report the menu to the window callback and return true even when
                // that callback is null.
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
    override fun getWrapped(): ContentInfo {
        return target as ContentInfo
    }
    override fun execute() {
        (target as androidx.fragment.app.w).a()
    }
    /**
     * The transform is wrapped in a TransformWrapper with a null second argument before it reaches
     * the store. The continuation passes through unchanged.
     */
    override fun updateData(
        transform: SuspendTransform,
        continuation: CoroutineContinuation
    ): Any? {
        return (target as StoreDelegate).updateData(
            TransformWrapper(transform, null), continuation
        )
    }
    override fun produce(scope: ProduceScope): Any? {
        return (target as DefaultValueProducer).produce(scope)
    }
    override fun getSource(): Int {
        return (target as ContentInfo).source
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
        // `target` must carry the settings request, API call, parser, cache, context and the two
        // atomic references read below.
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
            // Request-specific headers are applied after the two fixed headers have been set.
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
            // An IOException anywhere while building or running the request lands in the catch
            // with a null result. A null from handleResponse takes the same skip path below.
            jSONObject = apiCall.handleResponse(request.execute())
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Settings request failed.", e)
            jSONObject = null
        }
        // With no JSON, nothing is parsed, cached or published, and settingsTask stays as it was.
        if (jSONObject != null) {
            // The settings are parsed before the cache write, so expiresAtMillis is already known
            // when the JSON is saved.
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
                // A failure while writing is only logged. The settings are still logged, stored
                // and published below.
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
            // Mode 0 is MODE_PRIVATE, so only this app reads the preference file.
            val editor: SharedPreferences.Editor = (crashlyticsCore.context as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            // Stores the instance id the settings were fetched for, alongside the cached settings.
            editor.putString("existing_instance_identifier", instanceId)
            // apply() commits asynchronously, so the id may reach disk after this method returns.
            // The settings reference is updated before the task completes. trySetResult leaves an
            // already completed task unchanged, so a later fetch replaces the reference but not
            // the task's first result.
            editor.apply()
            (crashlyticsCore.settings as AtomicReference<AppSettings>).set(parseSettingsJson)
            (crashlyticsCore.settingsTask as AtomicReference<TaskCompletionSource<AppSettings>>).get()
                .trySetResult(parseSettingsJson)
        }
        // Callers chaining on this task cannot tell from it whether settings were loaded.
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

    /**
     * Created once when the class loads and shared by every user of FACTORY.
     */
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
            // The vertex stage multiplies texture coordinates as (s, t, 1) by the 3x3 matrix, so
            // that matrix can translate as well as scale and rotate. The fragment stage samples an
            // external OES texture, which is why the extension line is required.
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
            // Only ShaderException is caught. Any other exception leaves the method.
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
        // The end is exclusive. With itemCount 0 no position qualifies, and only mItemsChanged is
        // set.
        val positionEnd = itemCount + positionStart
        for (i in 0 until childCount) {
            val view = recyclerView.mChildHelper.getUnfilteredChildAt(i)
            val holder = RecyclerView.getChildViewHolderInt(view)
            // Ignored holders are neither flagged nor given payloads.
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
                        // The payload list is not deduplicated, so the same payload sent twice is
                        // stored twice.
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
                    // Cached holders in range are not patched in place. They are flagged and
                    // evicted from the cache, so a later use binds them fresh.
                    recycler.recycleCachedViewAt(i)
                }
            }
        }
        // The flag is set even when no holder fell in the range.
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
                // A missing preference reads as 0, so the first call returns 0 when p1 is not
                // negative, and it stores 1.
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
        // The result is also 0 when the stored value was out of range, so 0 covers both a fresh
        // start and a reset.
        return result
    }

    /**
     * Reuses a pooled entry when one is available and creates a new one when the pool is empty.
     * Polling happens under the deque's lock.
     */
    fun obtain(): PooledEntry {
        // Entries are polled from the head and offered at the tail, so reuse follows FIFO order.
        var obj: PooledEntry?
        synchronized(target as ArrayDeque<*>) { obj = (target as ArrayDeque<PooledEntry>).poll() }
        // poll returns null on an empty deque, and that is the only case where a new entry is
        // built.
        return if (obj != null) obj as PooledEntry else PooledEntry()
    }


    /**
     * The pool holds at most 10 entries. Extra entries are dropped, not queued.
     */
    fun recycle(entry: PooledEntry) {
        synchronized(target as ArrayDeque<*>) {
            // The size check and the offer share the lock, so concurrent recycles cannot push the
            // pool past 10.
            if ((target as ArrayDeque<PooledEntry>).size < 10) {
                (target as ArrayDeque<PooledEntry>).offer(entry)
            }
        }
    }

// Scroll-bubble fade (ScrollBubble.bubbleView): a library fast-scroller role, no app class constructs it.
    override fun hide() {
        ((target as ScrollBubble).bubbleView).animate().alpha(0f)
    }

    /**
     * Cancelling first stops any animation already running on the bubble before the fade to fully
     * transparent starts. hide only starts the fade.
     */
    override fun cancelAndHide() {
        (target as ScrollBubble).bubbleView.animate().cancel()
        (target as ScrollBubble).bubbleView.animate().alpha(0.0f)
    }

