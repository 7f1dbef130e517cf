/*
 * Holds one target object and an Int kind, and serves many unrelated roles by casting target to
 * whatever type the called method needs: an object pool, Paint setters, a drawer close command, a
 * ContentInfo builder, cascading popup hover handling, a content provider client for font queries,
 * a Dagger provider, fragment IntentSender results, a Glide component factory and Crashlytics
 * settings handling. Each constructor fixes the kind and fills target for one role, so a method
 * works only on a holder built for that role; on any other holder its cast throws. The companion
 * object holds static Crashlytics request helpers and the BRADFORD instance, and needs no target.
 */
package com.lanbetec.photovideoalbum

// Left out of DispatchHolder.kt: its library roles, which no app code constructs (the (kind) and other library constructors, Glide asset loaders and component pools, ContentInfoCompat builder, appcompat cascading popup hover, DrawerLayout close command, fonts provider query, Dagger provide, fragment IntentSender results (onActivityResult kind 20), Crashlytics settings HTTP and Firebase analytics/sessions, accessibility node provider hooks, Bradford matrix, paint helpers); the real libraries serve them.
    /**
     * The kind decides which container target starts with. Kind 7 leaves target null, so it only
     * suits callbacks that accept a null target.
     */
    constructor(kind: Int) : this(null, kind) {
        // Each branch builds the container that one role later casts target to: kind 8 gives the
        // deque that release() offers to, kind 12 the pool that create() wraps, and kind 21 the
        // cache that create() uses in its default branch.
        when (kind) {
            2 -> {
                // Both providers are given this holder. Its open createNodeInfo, findFocus and
                // performAction answer null, null and false unless a subclass overrides them.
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
                // 10 is only the starting capacity; a SparseArray grows as keys are added.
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

    /**
     * Kind 10 keeps the builder from the helper. setLinkUri, setFlags, setExtras and build() all
     * cast target back to ContentInfo.Builder, so they are meant for holders made this way.
     */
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
        // A java.util.ArrayDeque has no fixed size, so release() never turns an item away and the
        // pool keeps every item it is given.
        queue.offer(item)
    }

    /**
     * The Long color goes through the helper to become the Int that Paint.color takes.
     */
    fun setPaintColor(color: Long) {
        (target as Paint).color = CompletionStates.toArgb(color)
    }

    /**
     * Only 1 selects STROKE. Every other value, including 0, gives FILL.
     */
    fun setPaintStyle(style: Int) {
        (target as Paint).style = if (style == 1) Paint.Style.STROKE else Paint.Style.FILL
    }
    override fun perform(view: View): Boolean {
        // target is the DrawerLayout, and view is the drawer inside it that the command acts on.
        val drawer = target as DrawerLayout
        // A drawer in lock mode 2 (locked open) is never closed. Returning false reports the
        // command as not handled.
        if (DrawerLayout.m(view) && drawer.getDrawerLockMode(view) != 2) {
            // The second argument, true, makes the close animated.
            drawer.closeDrawer(view, true)
            return true
        } else {
            return false
        }
    }

    /**
     * Each call builds a new platform ContentInfo from the builder's current state, so a link uri,
     * flags and extras set before the call are included.
     */
    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(ContentInfoImpl31((target as ContentInfo.Builder).build()))
    }

    /**
     * Pending hover actions are cancelled first, then the hovered menu is found by identity. If it
     * is not among the showing menus, nothing is scheduled.
     */
    override fun onItemHoverEnter(menu: MessageHolder?, item: Refresher?) {
        val popup = target as CascadingPopup
        // A null token clears every callback and message queued on the hover handler, not only
        // those posted for this menu.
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
            // Only this fixed selection is sent. Sort order and cancellation signal are both
            // passed as null.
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
     * The provider's value is cast to Context. A null package name becomes the
     * NullPointerException that Dagger uses for a provides method that must not return null.
     */
    override fun get(): Any {
        val packageName = ((target as ContextProvider).value as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }
            20 -> {
                val activityResult = result as ActivityResultInfo
                val fragmentManager = target as FragmentManager
                // The head record is removed before the fragment is looked up, so a result for an
                // unknown fragment still uses up its record. An empty queue only logs a warning.
                val launched = fragmentManager.mLaunchedFragments.pollFirst() as LaunchedFragmentRecord?
                if (launched == null) {
                    Log.w("FragmentManager", "No IntentSenders were started for $this")
                } else {
                    val who = launched.who
                    // The fragment is found by its who string rather than held as a reference.
                    val fragment = fragmentManager.mFragmentStore.findFragmentByWho(who)
                    if (fragment == null) {
                        Log.w(
                            "FragmentManager",
                            "Intent Sender result delivered for unknown Fragment $who"
                        )
                    } else {
                        // The request code comes from the launch record, while the result code and
                        // data come from the delivered result.
                        fragment.onActivityResult(
                            launched.requestCode, activityResult.resultCode, activityResult.data
                        )
                    }
                }
            }
    /**
     * This, setFlags and setExtras forward to the helper with target as the builder, so the values
     * collect there until build() is called.
     */
    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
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

    /**
     * Open and returning null, so a plain holder reports no node info for any virtual view id; a
     * subclass overrides it to supply one.
     */
    open fun createNodeInfo(virtualViewId: Int): NodeInfoCompat? {
        return null
    }

    /**
     * The manager passed in is used, not target, so this works on any holder; each call makes a
     * new fetcher for the path.
     */
    override fun buildFetcher(manager: AssetManager, path: String): Fetcher {
        return AssetPathFetcher(manager, path, 1)
    }
    /**
     * The two fixed strings are passed first, and the bundle goes on unchanged, null included.
     */
    override fun logEvent(bundle: Bundle?) {
        val connector = target as AnalyticsEventConnector
        connector.logEvent(
            "clx", "_ae", bundle
        )
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, extras)
    }

    /**
     * Open and returning null, so a plain holder reports no focused node for any focus type unless
     * a subclass overrides it.
     */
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
        // target is the meta-data Bundle stored by the Context constructor. A manifest entry set
        // to false gives false here, not null.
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
        // The code is logged before any check, so every response leaves a verbose line whether it
        // succeeds or not.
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
                // A null body also makes JSONObject throw, which lands in the catch below and
                // gives null.
                JSONObject(body)
            } catch (exception: Exception) {
                logger.warn(
                    "Failed to parse settings JSON from $url",
                    exception
                )
                // The raw body is logged in a second warning without a throwable, so the failing
                // text can be read beside the parse error.
                logger.warn(
                    "Settings response $body",
                    null as Throwable?
                )
                null
            }
        } else {
            val logTag = "FirebaseCrashlytics"
            // For example a 500 answer gives "Settings request failed; (status: 500) from "
            // followed by the stored url.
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
        /**
         * Volatile, so a holder stored here by one thread is seen by reads on other threads
         * without a lock.
         */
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
            // The provider is asked for its ids on each call, and only the Crashlytics install id
            // among them is sent.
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
                // headers is cast to a mutable HashMap and written in place, so the change shows
                // on the request object passed in.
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
            // A new map is made on each call, so a caller may change it without affecting later
            // calls.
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
