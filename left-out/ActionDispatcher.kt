/*
 * One class serves many unrelated roles: each constructor fixes kind and stores the object its
 * role works on in target. Each method casts target to the type its role needs, so a method called
 * on an instance built for another role fails with ClassCastException. readCachedSettings differs:
 * its cast sits inside a try, so it ends in a logged error and a null result. The Int constructor
 * picks a ListAnimator for 18, an empty HashMap for 23 and a composite proto factory otherwise.
 * Network cache files go through getNetworkCacheDir and buildCacheFileName.
 */
package com.lanbetec.photovideoalbum

// Left out of ActionDispatcher.kt: its library roles, which no app code constructs (gesture-views ListAnimator kind 18, datastore proto factories, Crashlytics settings cache kind 8, Glide stream rewinder kind 21, kind 22, Lottie network cache, appcompat ActionMenuView/MenuBuilder/AppDelegate menu callbacks, CoordinatorLayout insets); the real libraries serve them.
    constructor(kind: Int) {
        this.kind = kind
        // The target type depends only on kind, so the ListAnimator casts in attachPager and
        // fromRecyclerView need kind 18.
        target = when (kind) {
            18 -> ListAnimator()
            // Kind 23 keeps a new empty HashMap as its target.
            23 -> {
                val map = HashMap<Any, Any>()
                HashMap<Any, Any>()
                map
            }
            else -> {
                // The datastore factory is looked up by name so this still works when that class
                // is absent. Any failure falls back to the shared fallbackFactory.
                val factory: ProtoFactory = try {
                    // getInstance is static, so invoke is given null as its receiver. A missing
                    // class, a missing method or a result that is not a ProtoFactory all land in
                    // the catch.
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
    constructor(config: ConfigHolder) {
        kind = 8
        // Only the File object is built here, and nothing is read, created or checked until
        // readCachedSettings runs. The cast requires filesDir to hold a File.
        target = File(config.filesDir as File, "com.crashlytics.settings.json")
    }
    constructor(stream: InputStream, pool: ByteArrayPool) {
        kind = 21
        // The mark is set on the wrapper at its starting position, so it covers everything read
        // through the wrapper from here on.
        val markableStream = MarkableStream(stream, pool)
        target = markableStream
        // Marks 5 MiB (5 × 1024 × 1024 = 5242880 bytes) so resetState can rewind to the start of
        // the stream.
        markableStream.mark(5242880)
    }
    constructor(context: Context) {
        kind = 22
        // Kind 22 keeps a ContextStore built from the given context.
        target = ContextStore(context)
    }
    /**
     * Only valid for kind 18. Links animator and viewer in both directions; the observer tag is 1
     * for a pager and 0 for a RecyclerView.
     */
    fun attachPager(pager: ViewPager, adapter: TextJoiner): ListAnimator {
        val viewer = ImageViewer(pager, adapter)
        val animator = target as ListAnimator
        // The animator and the viewer point at each other before the observer is added, so both
        // links exist when the observer is created.
        animator.pagerBinding = viewer
        viewer.animator = animator
        animator.addObserver(BindingObserver(viewer, 1))
        return animator
    }
    /**
     * Every cache write calls this, so the directory is checked each time and made if needed.
     * mkdirs also creates any missing parent directories.
     */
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
    override fun create(): Any {
        // A new Loader is built on every call from the stored source and options, and nothing is
        // kept between calls.
        val args = target as LoaderArgs
        return Loader(args.source as DataSource, args.options as DataOptions)
    }
    override fun onCloseMenu(menu: SessionHolder) {
        // With no callback in y, closing the menu has no effect here.
        val callback = (target as ActionMenuView).y
        if (callback != null) {
            callback.onCloseMenu(menu)
        }
    }
    override fun onInsetsApplied(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = target as CoordinatorLayout
        // Work is skipped when the same insets arrive again.
        if (layout.q != insets) {
            layout.q = insets
            // Example: a top inset of 24 px sets r to true, and a top inset of 0 sets it to false.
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
        // The insets are handed back as received, whether or not they were new.
        return insets
    }
    override fun onMenuItemSelected(featureId: SessionHolder, item: MenuItem): Boolean {
        // Without a listener in D the item is reported as not handled.
        val listener = (target as ActionMenuView).D
        var handled = false
        if (listener != null) {
            val toolbar = (listener as ToolbarCallback).target as Toolbar
            // A CopyOnWriteArrayList iterator walks a snapshot, so providers added or removed
            // during the loop do not change this pass.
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
    override fun openSubMenu(menu: SessionHolder): Boolean {
        // Only the root menu notifies the window callback. Submenus are reported as handled
        // without it.
        if (menu === menu.getRootMenu()) {
            val delegate = target as AppDelegate
            if (delegate.hasActionBar) {
                val callback = delegate.window.callback
                // A destroyed delegate, or a window with no callback, gets no notification, and
                // the result stays true.
                if (callback != null && !delegate.destroyed) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        // The result is true on every path, for root menus and submenus alike.
        return true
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
                // The whole file is read into one string before it is parsed.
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
    /**
     * Release is delegated to the stored MarkableStream, so the cast needs an instance built by
     * the stream constructor.
     */
    override fun releaseResources() {
        (target as MarkableStream).release()
    }
    override fun resetState(): Any {
        val markableStream = target as MarkableStream
        // Rewinds to the mark set in the constructor and returns the same stream.
        markableStream.reset()
        return markableStream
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
        // When panels is null, length is 0, so the loop ends at once and panels!! is only reached
        // with a non-null array.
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
            // Panels are matched by menu identity, not equals, and null slots are skipped.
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
                // A root menu passes the caller's submenu flag on to closePanel unchanged.
                delegate.closePanel(panel, submenu)
            }
        }
    }
    @Throws(IOException::class)
    fun writeTempCacheFile(cacheKey: String, stream: InputStream, fileType: CacheFileType): File {
        // Data goes to the ".temp" name, separate from the final cache file name.
        val fileName = buildCacheFileName(cacheKey, fileType, true)
        // getNetworkCacheDir runs first, so the directory is made if missing before the file is
        // opened.
        val file = File(getNetworkCacheDir(), fileName)
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                // Data is copied in 1024-byte chunks. Only the bytes each read returned are
                // written, so a short last chunk adds no padding.
                val buffer = ByteArray(1024)
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                // flush runs inside the inner try, and the close in its finally runs even when a
                // read or write throws.
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            // The caller's stream is always closed, even when opening or writing the file fails.
            stream.close()
        }
        // The file keeps its temp name, and this method does not rename it.
        return file
    }
        /**
         * One shared instance, created with the companion, is the fallback for every kind other
         * than 18 and 23 whose reflective lookup fails.
         */
        @JvmField
        val fallbackFactory: PrivateBuilder = PrivateBuilder(1)
        @JvmStatic
        fun buildCacheFileName(cacheKey: String, fileType: CacheFileType, isTemp: Boolean): String {
            // Every run of non-word characters is dropped from the key. Example: key "my anim#2"
            // becomes "myanim2", giving lottie_cache_myanim2 followed by ".temp" and the extension
            // for a temp file. Keys that differ only in such characters map to the same name.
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

// Fade-out of a floating view (FadeHolder.fab; HostScreen.controller.refresh): a library scroller role, no app class constructs it.
    override fun fadeOutFab() {
        (target as FadeHolder).fab.animate().alpha(0.0f)
    }

    /**
     * Both fade methods leave the view in place at alpha 0, and neither changes its visibility.
     */
    override fun hideFab() {
        val fadeHolder = target as FadeHolder
        // Cancels any running animation so the new fade starts from the current alpha.
        fadeHolder.fab.animate().cancel()
        fadeHolder.fab.animate().alpha(0.0f)
    }

    /**
     * The cast needs target to be a HostScreen, and the refresh itself is left to its controller.
     */
    fun loadMediaList() {
        (target as HostScreen).controller.refresh()
    }

