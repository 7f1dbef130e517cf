/*
 * A single class plays many callback roles, chosen by the kind set in its constructors and by one
 * target field whose type depends on that kind or on a later setter. The constructors fill target
 * with a latch, a main-looper handler, a timed cache, a pointer-tracking map, a read-only copy of
 * a map, a content provider client or a StateHolder. Each method casts target to the type it
 * needs, so calling a method on an instance built for another role throws ClassCastException. Some
 * methods keep state in target across calls: produce updates the pointer map on each event,
 * resolve creates a DefaultState on first use, and registerBreadcrumbHandler stores the receiver
 * that onEvent later reads. The fonts query needs close afterwards to release its client.
 */
package com.lanbetec.photovideoalbum

// Left out of PreviewCallback.kt: its library roles, which no app code constructs (WebView message listener boundary, Crashlytics crash handler and analytics breadcrumbs, Firebase sessions transport, Glide asset/resource loaders, RecyclerView item animator and bounds callback, Compose pointer input and states, emoji text match, fonts provider query, Play tasks latch callbacks, appcompat window insets, fragment activity results (onActivityResult kind 17), view hide helper); the real libraries serve them.
    /**
     * Only kind is set. target stays null until registerBreadcrumbHandler or resolve fills it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }
    /**
     * The values are copied and wrapped read-only. Later changes to source.values are not seen,
     * and the map cannot be changed through target.
     */
    constructor(source: ValueBag) {
        kind = 18
        target = Collections.unmodifiableMap(HashMap(source.values))
    }

    /**
     * Kind 8's latch starts at 1, so the first of onSuccess, onFailure or onCanceled releases
     * waiters and later calls leave it at zero. Kind 25's map is the store produce depends on.
     * Kinds not listed get the StateHolder that getStateHolder returns.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> target = CountDownLatch(1)
            10 -> target = LooperHandlers.createAsync(Looper.getMainLooper())
            22 -> target = TimedCache(500L)
            25 -> target = LongArrayMap(null)
            else -> {
                val holder = StateHolder()
                holder.state = StateDefaults.INITIAL
                target = holder
            }
        }
    }

    /**
     * The client may be null when no provider matches; query and close both accept that. Because
     * the client is unstable, a provider that dies shows up as RemoteException in query rather
     * than ending this process.
     */
    constructor(context: Context, uri: Uri) {
        kind = 16
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun bundleToEventJson(event: Bundle, name: String): String {
            val json = JSONObject()
            val details = JSONObject()
            for (key in event.keySet()) {
                details.put(key, event[key])
            }
            json.put("name", name)
            json.put("parameters", details)
            return json.toString()
        }
    }
    /**
     * Locking the controller makes uncaught exceptions from several threads run one after another.
     * The calling thread blocks until the task ends or TaskAwaiter gives up. Every failure,
     * timeout included, is only logged, so nothing is thrown back into the crashing thread.
     */
    fun handleUncaughtException(
        settingsProvider: CrashSettings,
        thread: Thread,
        ex: Throwable) {
        val crashlytics = target as CrashController
        synchronized(crashlytics) {
            val msg = "Handling uncaught exception \"" + ex + "\" from thread " + thread.name
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", msg, null)
            }
            // The task runs on the controller's worker, while this thread waits for it in
            // TaskAwaiter.await below.
            val task = (crashlytics.worker as WorkerFactory)
                .submitTask(UncaughtExceptionTask(crashlytics, System.currentTimeMillis(), ex, thread, settingsProvider))
            try {
                TaskAwaiter.await(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics",
                    "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * The holder is made non-recyclable so it cannot be reused while it animates. With no earlier
     * position, or an unchanged one, the item fades in from alpha 0 as a pending addition. The
     * runner is posted only when something was queued.
     */
    fun processAppeared(holder: ListViewHolder, preInfo: HolderInfo?, postInfo: HolderInfo) {
        val recyclerView = target as RecyclerView
        holder.setIsRecyclable(false)
        val animator = recyclerView.mItemAnimator as ListItemAnimator
        val animated: Boolean
        // For example, pre (10, 20) and post (10, 50) take the move animation. Pre (10, 20) and
        // post (10, 20), or no pre at all, take the fade-in.
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            // animateMove may return false, and then no runner is posted for this holder.
            animated = animator.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)
        } else {
            animator.resetAnimation(holder)
            holder.itemView.alpha = 0.0f
            animator.pendingAdditions.add(holder)
            animated = true
        }
        if (animated) {
            recyclerView.postAnimationRunner()
        }
    }

    /**
     * The holder is unscrapped and kept as an animating view so it stays attached while it
     * animates out. With no postInfo the view's current position is the end point, so only a view
     * that moved gets a move animation.
     */
    fun processDisappeared(holder: ListViewHolder, preInfo: HolderInfo, postInfo: HolderInfo?) {
        val recyclerView = target as RecyclerView
        recyclerView.mRecycler.unscrapView(holder)
        recyclerView.addAnimatingView(holder)
        holder.setIsRecyclable(false)
        val animator = recyclerView.mItemAnimator as ListItemAnimator
        val oldLeft = preInfo.left
        val oldTop = preInfo.top
        val itemView = holder.itemView
        // For example, with no postInfo, a view now at (0, 300) whose preInfo was (0, 100) moves
        // from (0, 100) to (0, 300).
        val newLeft = if (postInfo == null) itemView.left else postInfo.left
        val newTop = if (postInfo == null) itemView.top else postInfo.top
        val animated: Boolean
        // A removed holder always takes the removal animation, even if its position changed.
        if (!holder.isRemoved() && (oldLeft != newLeft || oldTop != newTop)) {
            // The view is laid out at its end position first; animateMove then runs from the old
            // coordinates to it.
            itemView.layout(newLeft, newTop, itemView.width + newLeft, itemView.height + newTop)
            animated = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop)
        } else {
            animator.resetAnimation(holder)
            animator.pendingRemovals.add(holder)
            animated = true
        }
        if (animated) {
            recyclerView.postAnimationRunner()
        }
    }

    // Builds the changes for every pointer and keeps the previous pointer data of pointers still down.
    fun produce(event: PointerEventBundle, positionMapper: PositionMapper): PointerEventBundle {
        // Example: a pointer pressed at uptime 100 and still down at 116 gets previousTime 100 and
        // previousDown true for the second event.
        val pointers = event.payload as ArrayList<*>
        // The result map is sized for the pointers in this event. It holds only this event's
        // changes, while target keeps the history across events.
        val changes = LongArrayMap(pointers.size)
        val count = pointers.size
        for (i in 0 until count) {
            val sample = pointers[i] as PointerSample
            // target must be the LongArrayMap made for kind 25. It maps each pointer id to the
            // data last seen while that pointer was down.
            val previousData = target as LongArrayMap
            val previous = previousData.get(sample.id) as PreviousPointerData?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no record reports itself as its own previous sample and as previously
            // up. Its first change therefore has zero movement and reads as a press. For example,
            // a pointer first seen at uptime 500 gets previousTime 500.
            if (previous == null) {
                previousTime = sample.uptime
                previousPosition = sample.position
                previousDown = false
            } else {
                // The previous position is kept in screen coordinates and mapped to local ones on
                // each event, so it stays right if the view moved between events.
                previousPosition = positionMapper.screenToLocal(previous.positionOnScreen)
                previousTime = previous.uptime
                previousDown = previous.down
            }
            changes.put(
                sample.id,
                PointerChange(
                    sample.id, sample.uptime, sample.position, sample.down, sample.pressure,
                    previousTime, previousPosition, previousDown, sample.type,
                    sample.historical, sample.scrollDelta, sample.originalEventPosition
                )
            )
            // Only pointers still down keep a record. A released pointer's entry is marked DELETED
            // and the map is flagged for compaction rather than removed now, so the next press
            // with that id starts fresh.
            if (sample.down) {
                previousData.put(sample.id, PreviousPointerData(sample.uptime, sample.positionOnScreen, sample.down))
            } else {
                // A negative index means the id was never stored. An entry already DELETED is left
                // as is, so garbage is not set again.
                val index = InternalUtils.binarySearch(previousData.keys, previousData.size, sample.id)
                if (index >= 0) {
                    val values = previousData.values
                    if (values[index] !== SparseMarkers.DELETED) {
                        values[index] = SparseMarkers.DELETED
                        previousData.garbage = true
                    }
                }
            }
        }
        // The bundle wraps the changes together with the original event, so callers can still
        // reach the raw input.
        return PointerEventBundle(8, changes, event)
    }
    override fun buildFetcher(assets: AssetManager, fileName: String): Fetcher {
        // The fetcher depends only on the arguments, not on kind or target.
        return AssetPathFetcher(assets, fileName, 0)
    }

    override fun getChildAt(index: Int): View {
        return (target as ListLayoutManager).getChildAt(index)
    }

    /**
     * Kind 4 loads from the AssetManager in target. Every other kind needs Resources in target and
     * takes a loader for Uri to AssetFileDescriptor from the factory.
     */
    override fun build(factory: WorkerFactory): DataLoader {
        return when (kind) {
            4 -> {
                val v = target as AssetManager
                // The asset loader is given this object as well as the AssetManager.
                ResourceUriLoader(0, v, this)
            }
            else -> {
                val pathLoader = factory.build(Uri::class.java, AssetFileDescriptor::class.java)
                val v = target as Resources
                ResourceUriLoader(v, pathLoader)
            }
        }
    }

    /**
     * The start includes the decoration inset and margin above the child. For example, top 100,
     * inset 8 and margin 4 give 88. getChildEnd mirrors this below the child.
     */
    override fun getChildStart(child: View): Int {
        val params = child.layoutParams as ChildLayoutParams
        return child.top - (child.layoutParams as ChildLayoutParams).decorInsets.top - params.topMargin
    }

    override fun getChildEnd(child: View): Int {
        val params = child.layoutParams as ChildLayoutParams
        // For example, bottom 300, inset 8 and margin 4 give 312.
        return child.bottom + (child.layoutParams as ChildLayoutParams).decorInsets.bottom + params.bottomMargin
    }

    override fun getParentStart(): Int {
        // The parent start is only the top padding, so positions are measured vertically from
        // inside that padding.
        return (target as ListLayoutManager).getPaddingTop()
    }

    /**
     * For example, a height of 1920 and a bottom padding of 24 give 1896.
     */
    override fun getParentEnd(): Int {
        val layoutManager = target as ListLayoutManager
        return layoutManager.height - layoutManager.getPaddingBottom()
    }

    override fun provide(): Any {
        // This object is its own provided value, so callers get the same instance each time.
        return this
    }
    /**
     * Key 5 always gets the shared fixed preset. Every other key shares one DefaultState, created
     * on first use and kept in target.
     */
    override fun resolve(key: Int): KeyedState {
        val state: KeyedState
        if (key == 5) {
            state = StatePresets.fixed
        } else {
            if (target == null) {
                // DefaultState(0) is created only once and then shared, so later keys see any
                // changes made through earlier calls.
                target = DefaultState(0)
            }

            state = target as DefaultState
        }
        return state
    }

    /**
     * onSuccess, onFailure and onCanceled all count the latch down the same way, so a waiter on
     * the latch cannot tell which outcome released it.
     */
    override fun onFailure(e: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(o: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun handleMatch(charSequence: CharSequence, i: Int, i2: Int, match: MatchState): Boolean {
        // subSequence needs 0 <= i <= i2 <= length and throws IndexOutOfBoundsException otherwise.
        if (TextUtils.equals(charSequence.subSequence(i, i2), target as String)) {
            // Keeps the two low bits of flags, clears the rest and sets the bit worth 4. For
            // example, 11 becomes (11 and 3) or 4 = 7. Returning false stops at the first span
            // whose text equals target; true moves on.
            match.flags = (match.flags and 3) or 4
            return false
        } else {
            return true
        }
    }

    override fun registerBreadcrumbHandler(connector: BreadcrumbReceiver) {
        // A later call replaces the earlier receiver, and only the latest one gets breadcrumbs.
        target = connector
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Events that arrive before registerBreadcrumbHandler find no receiver and are dropped.
     */
    override fun onEvent(params: Bundle, name: String) {
        val receiver = target as BreadcrumbReceiver?
        if (receiver != null) {
            try {
                // The breadcrumb is "$A$:" followed by the event JSON. Its time is relative to
                // core.startTime, so a start of 2000 and a now of 5500 give 3500. An event that
                // cannot be serialized is logged and dropped.
                val breadcrumb = "\$A\$:" + bundleToEventJson(params, name)
                val core = receiver.core
                val timestamp = System.currentTimeMillis() - core.startTime
                val controller = core.controller
                val task = LogBreadcrumbTask(controller, timestamp, breadcrumb)
                (controller.worker as WorkerFactory).submit(task)
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    /**
     * queryArgs bind to the single "query = ?" selection. Null is returned when there is no client
     * or the remote call fails. A returned cursor belongs to the caller, who must close it.
     */
    override fun query(uri: Uri, projection: Array<String>, queryArgs: Array<String>): Cursor? {
        val managed = target as ContentProviderClient? ?: return null
        try {
            // No sort order and no cancellation signal are passed, so the provider's default order
            // applies and the call cannot be cancelled.
            val cursor = managed.query(uri, projection, "query = ?", queryArgs, null, null)
            return cursor
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    override fun close() {
        val cr = target as ContentProviderClient?
        cr?.release()
    }

    override fun getSupportedFeatures(): Array<String> {
        // The list is fixed and does not depend on target or kind.
        return arrayOf(
            "WEB_MESSAGE_LISTENER",
            "WEB_MESSAGE_ARRAY_BUFFER",
        )
    }

    override fun onPostMessage(
        webView: WebView?, message: InvocationHandler?, sourceOrigin: Uri?, isMainFrame: Boolean, replyProxy: InvocationHandler?) {
        val messageObject = InternalUtils.castBoundary(WebMessageBoundaryInterface::class.java, message)
                as WebMessageBoundaryInterface
        val portBis = messageObject.ports
        // The holders keep the same order and count as the message's ports, and an empty port
        // array gives an empty array.
        val ports = arrayOfNulls<MessagePortHolder>(portBis.size)
        for (index in portBis.indices) {
            val port = MessagePortHolder(10)
            port.port = InternalUtils.castBoundary(WebMessagePortBoundaryInterface::class.java, portBis[index])
                    as WebMessagePortBoundaryInterface
            ports[index] = port
        }
        val androidMessage: WebMessageData?
        if (WebFeatureFlags.arrayBufferFeature.isSupported()) {
            val messagePayloadBis = InternalUtils.castBoundary(WebMessagePayloadBoundaryInterface::class.java,
                    messageObject.messagePayload) as WebMessagePayloadBoundaryInterface
            val type = messagePayloadBis.type
            // 0 is a string payload, 1 an array buffer
            androidMessage = if (type == 0) {
                WebMessageData(messagePayloadBis.asString)
            } else if (type == 1) {
                WebMessageData(messagePayloadBis.asArrayBuffer)
            } else {
                null
            }
        } else {
            androidMessage = WebMessageData(messageObject.data)
        }
        if (androidMessage == null) {
            // A payload of any other type ends here, and the listener is not called.
            return
        }
        val replyProxyBis: IsomorphicObjectBoundaryInterface =
            InternalUtils.castBoundary(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
        // The reply proxy is kept as a peer of the boundary object, and PeerFactory supplies it
        // when none exists yet.
        val jsReplyProxy = replyProxyBis.getOrCreatePeer(PeerFactory(replyProxyBis, 1)) as ReplyProxy
        (target as MessageListener)
            .onPostMessage(webView, androidMessage, sourceOrigin, isMainFrame, jsReplyProxy)
    }
            // The first record in mLaunchedFragments is removed and matched to this result. With
            // no record, or no fragment for its who, the result is only logged.
            17 -> {
                val activityResult = result as ActivityResultData
                val fragmentManager = target as FragmentManager
                // pollFirst removes the oldest record, so each result uses up one launch record
                // and results are matched to launches in the order they were started.
                val requestInfo = fragmentManager.mLaunchedFragments.pollFirst() as LaunchedFragmentRecord?
                if (requestInfo == null) {
                    Log.w("FragmentManager", "No Activities were started for result for " + this)
                } else {
                    val fragmentStore = fragmentManager.mFragmentStore
                    val fragmentWho = requestInfo.who
                    val fragment: Fragment? = fragmentStore.findFragmentByWho(fragmentWho)
                    if (fragment == null) {
                        Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + fragmentWho)
                    } else {
                        val resultCode = activityResult.resultCode
                        // The fragment gets the request code saved when it launched the activity,
                        // together with the result code and data from the result.
                        fragment.onActivityResult(requestInfo.requestCode, resultCode, activityResult.data)
                    }
                }
            }
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        // layoutInsets keeps the incoming top inset for the comparison at the end, while newInsets
        // may be set to 0 below.
        val layoutInsets = insets.systemTop()
        val delegate = target as CompatDelegate
        var newInsets = insets.systemTop()
        val showStatusGuard: Boolean
        val modeView = delegate.actionModeView
        if (modeView != null && modeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.actionModeView.layoutParams as ViewGroup.MarginLayoutParams
            val newMargin: Boolean
            if (delegate.actionModeView.isShown) {
                // The two rects are created once, on the first shown pass, and then reused, so
                // later passes allocate nothing.
                if (delegate.tempRect1 == null) {
                    delegate.tempRect1 = Rect()
                    delegate.tempRect2 = Rect()
                }
                val baseRect: Rect = delegate.tempRect1
                val contentRect: Rect = delegate.tempRect2
                // baseRect starts as the system insets. The compute call below changes it to the
                // insets the sub-decor leaves for its content and writes the rest into
                // contentRect.
                baseRect.set(insets.systemLeft(), insets.systemTop(), insets.systemRight(), insets.systemBottom())
                val group = delegate.subDecor
                if (Build.VERSION.SDK_INT >= 29) {
                    FitWindowsApi29.compute(group, baseRect, contentRect)
                } else {
                    // The lookup runs only once per process. initialized is set before trying, so
                    // a missing method is never searched for again. In that case
                    // fitSystemWindowsMethod stays null and baseRect keeps the raw system insets.
                    if (!ViewUtilsCompat.initialized) {
                        ViewUtilsCompat.initialized = true
                        try {
                            ViewUtilsCompat.fitSystemWindowsMethod = View::class.java
                                .getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                            if (!ViewUtilsCompat.fitSystemWindowsMethod.isAccessible) {
                                ViewUtilsCompat.fitSystemWindowsMethod.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val method: Method? = ViewUtilsCompat.fitSystemWindowsMethod
                    if (method != null) {
                        try {
                            method.invoke(group, baseRect, contentRect)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                // These become the action mode view's margins. For example, a top inset of 63
                // gives a top margin of 63.
                val top = baseRect.top
                val left = baseRect.left
                val right = baseRect.right

                val compatInsets = RootInsets.get(delegate.subDecor)
                val stableLeft: Int = if (compatInsets != null) compatInsets.systemLeft() else 0
                val stableRight: Int = if (compatInsets != null) compatInsets.systemRight() else 0

                // Margins are written, and the params reassigned, only when one of them differs.
                // Repeated insets passes with unchanged values then cause no extra layout request.
                if (layoutParams.topMargin == top && layoutParams.leftMargin == left && layoutParams.rightMargin == right) {
                    newMargin = false
                } else {
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                    newMargin = true
                }
                val context = delegate.context
                // The guard is created only when there is a top inset to cover. Its height follows
                // the action mode's top margin, and its side margins follow the root's stable
                // insets, which are 0 while the root has none.
                if (top > 0 && delegate.statusGuard == null) {
                    delegate.statusGuard = View(context)
                    // The new guard starts GONE, and its visibility is set at the end of this
                    // method.
                    delegate.statusGuard.visibility = View.GONE
                    val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        layoutParams.topMargin, Gravity.TOP or Gravity.LEFT)
                    lp.leftMargin = stableLeft
                    lp.rightMargin = stableRight
                    delegate.subDecor.addView(delegate.statusGuard, -1, lp)
                } else {
                    val statusBarView: View? = delegate.statusGuard
                    if (statusBarView != null) {
                        val lp = statusBarView.layoutParams as ViewGroup.MarginLayoutParams
                        // For example, with a top margin of 63 and a guard of height 48, the
                        // guard's height becomes 63 and its params are set again.
                        if (lp.height != layoutParams.topMargin || lp.leftMargin != stableLeft ||
                            lp.rightMargin != stableRight
                        ) {
                            lp.height = layoutParams.topMargin
                            lp.leftMargin = stableLeft
                            lp.rightMargin = stableRight
                            delegate.statusGuard.layoutParams = lp
                        }
                    }
                }
                val currentGuard: View? = delegate.statusGuard
                showStatusGuard = currentGuard != null
                // The colour is chosen only while the guard is not yet visible, so it is picked
                // again each time the guard goes from hidden to shown.
                if (showStatusGuard && currentGuard!!.visibility != View.VISIBLE) {
                    val guardView = delegate.statusGuard
                    // Light status bars get the light guard colour
                    guardView.setBackgroundColor(
                        if ((guardView.windowSystemUiVisibility and 0x2000) != 0)
                            ContextColors.get(context, R.color.abc_decor_view_status_guard_light)
                        else
                            ContextColors.get(context, R.color.abc_decor_view_status_guard)
                    )
                }
                // An overlay action mode keeps the top inset, so the content still pads for it
                // even while a guard is shown.
                if (!delegate.overlayActionMode && showStatusGuard) {
                    newInsets = 0
                }
            } else if (layoutParams.topMargin != 0) {
                // A hidden action mode view with a leftover top margin is reset to 0, and the
                // params are reassigned below.
                layoutParams.topMargin = 0
                newMargin = true
                showStatusGuard = false
            } else {
                newMargin = false
                showStatusGuard = false
            }
            if (newMargin) {
                // Reassigning the params makes the view take the new margins.
                delegate.actionModeView.layoutParams = layoutParams
            }
        } else {
            showStatusGuard = false
        }
        // The guard's visibility is settled here on every path, so it is gone whenever no action
        // mode view is shown.
        val statusBarView: View? = delegate.statusGuard
        if (statusBarView != null) {
            statusBarView.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
        }
        // The insets are rebuilt only when the top value changed; otherwise the same object is
        // passed on. The top becomes 0 when a guard is shown under a non-overlay action mode, so
        // the content below does not pad for that space a second time.
        return ViewCompatBridge.onApplyWindowInsets(v, if (layoutInsets != newInsets) insets.replaceSystemInsets(
                insets.systemLeft(),
                newInsets, insets.systemRight(), insets.systemBottom()) else insets)
    }

    fun getStateHolder(): StateHolder {
        // This works only for kinds whose constructor made a StateHolder.
        return target as StateHolder
    }

    fun hideViewAndNotify(v: View) {
        // The view is hidden only while it has a parent, but the listener is notified either way.
        if (v.parent != null) {
            v.visibility = View.GONE
        }
        (target as HideListener).onViewHidden(0)
    }

    fun sendSessionEvent(v: SessionEvent) {
        // The provider is asked for the transport source on every call, so nothing is cached here.
        val transportSource = (target as ServiceProvider).get() as TransportSource
        val encoding = PayloadEncoding("json")
        val transformer = EncodeTransformer(this, 6)
        (transportSource as TransportSourceImpl).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
            .schedule(SessionEventData(v, EventPriority.DEFAULT), ScheduleCallback(9))
    }
