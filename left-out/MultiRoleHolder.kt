/*
 * Keeps three untyped slots, first, second and third, with a kind that tells which role a
 * constructor set up, and each method casts the slots to the types its role needs. The roles
 * include a WorkManager request builder that renews its id and spec after each build, Room access
 * to the SystemIdInfo table, Dagger-style factories, a ViewModel lookup, a service lifecycle
 * dispatcher, TypedArray attribute readers, a per-thread value table, a protobuf-style encoder and
 * the Crashlytics settings URL. A method called on a holder built for another role fails on its
 * cast. Several roles keep changing state in the slots, such as the renewed spec, the pending
 * dispatch task, the popped stack value or the lazily made TypedValue.
 */
package com.lanbetec.photovideoalbum

// Left out of MultiRoleHolder.kt: its library roles, which no app code constructs (WorkManager work request builder and Room system-id DAO, datatransport Dagger factories, lifecycle ViewModelProvider and service dispatcher, appcompat TintTypedArray, Compose applier, Crashlytics settings URL, protobuf encoder, animator listeners, thread-local table); the real libraries serve them.
    constructor(xa: LifecycleOwnerSource) :
            this(
                ServiceLifecycleRegistry(xa),
                Handler(),
                null,
                kind = 6
            )


    fun registerAnimator(ints: IntArray, animator: ValueAnimator){

        // The listener goes into the list in first. The animator gets the shared end listener from
        // third, which is set up only for kind 8.
        val listener = FontCallback(ints, animator)
        // The same end listener object is added to every animator registered on this holder.
        animator.addListener(
            third as AnimationEndListener
        )

        (first as ArrayList<Any?>).add(listener)

    }
    // Builds the request from the current id, spec and tags, then starts a fresh copy of the spec under a new id.
    fun build(): BuiltWorkRequest {
        val id = first as UUID
        val spec = second as WorkSpecRecord
        val tags = third as HashSet<String>
        val request = BuiltWorkRequest()
        request.id = id
        request.workSpec = spec
        request.tags = tags
        val constraints = spec.constraints
        // Expedited work only allows network and storage constraints. Content URI triggers are
        // counted only from API 24, and any of them, or battery-not-low, charging or device-idle,
        // sets i to 1.
        val i = if (Build.VERSION.SDK_INT >= 24 && constraints.contentUriTriggers.triggers.size > 0 ||
            constraints.requiresBatteryNotLow || constraints.requiresCharging || constraints.requiresDeviceIdle
        ) 1 else 0
        // For example an expedited spec that requires charging gives i = 1 and throws here, while
        // one that needs only a network connection passes.
        if ((second as WorkSpecRecord).expedited && i != 0) {
            throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
        }
        // The id is renewed only after the request has taken the old one, so the next build() gets
        // a fresh id and its own copy of the spec. The request built here keeps the spec object
        // given to it, and later edits go to the copy in second.
        first = UUID.randomUUID()
        val f1 = second as WorkSpecRecord
        // The new record first gets defaults; the lines after it overwrite them from the old spec
        // field by field.
        val b = WorkSpecRecord()
        b.state = 1
        b.input = WorkData.EMPTY
        b.output = b.input
        b.constraints = WorkConstraints.NONE
        b.backoffPolicy = 1
        b.backoffDelayDuration = 30000L
        b.scheduleRequestedAt = -1L
        b.outOfQuotaPolicy = 1
        b.id = f1.id
        b.workerClassName = f1.workerClassName
        b.state = f1.state
        b.inputMergerClassName = f1.inputMergerClassName
        val e1 = f1.input
        // Input and output are wrapped in new WorkData objects rather than shared, so changing the
        // copy's data does not touch the spec that was handed out.
        b.input = WorkData(e1)
        val f2 = f1.output
        b.output = WorkData(f2)
        b.initialDelay = f1.initialDelay
        b.intervalDuration = f1.intervalDuration
        b.flexDuration = f1.flexDuration
        val j1 = f1.constraints
        // The constraints are copied field by field. contentUriTriggers is then set to the same
        // object as the source, so the copy and the original share one trigger set.
        val copy = WorkConstraints(0)
        copy.requiredNetworkType = 1
        copy.triggerContentUpdateDelay = -1L
        copy.triggerMaxContentDelay = -1L
        copy.contentUriTriggers = UriTriggerSet()
        copy.requiresCharging = j1.requiresCharging
        copy.requiresDeviceIdle = j1.requiresDeviceIdle
        copy.requiredNetworkType = j1.requiredNetworkType
        copy.requiresBatteryNotLow = j1.requiresBatteryNotLow
        copy.requiresStorageNotLow = j1.requiresStorageNotLow
        copy.contentUriTriggers = j1.contentUriTriggers
        b.constraints = copy
        // Run count, backoff and period timing carry over, so the next build starts from the same
        // schedule settings as this one.
        b.runAttemptCount = f1.runAttemptCount
        b.backoffPolicy = f1.backoffPolicy
        b.backoffDelayDuration = f1.backoffDelayDuration
        b.periodStartTime = f1.periodStartTime
        b.minimumRetentionDuration = f1.minimumRetentionDuration
        b.scheduleRequestedAt = f1.scheduleRequestedAt
        b.expedited = f1.expedited
        b.outOfQuotaPolicy = f1.outOfQuotaPolicy
        second = b
        // The copied spec takes the new id so it matches first.
        b.id = (first as UUID).toString()
        return request
    }
    override fun get(): Any? {
        when (kind) {
            // Each call makes a new scheduler from the context and fresh get() results of the two
            // providers.
            5 -> {
                val context = (first as InstanceValue).instance as Context
                val store = (second as EventStoreProvider).get() as EventStorage
                val config = (third as SchedulerConfigProvider).get() as SchedulingConfig
                return JobInfoTaskScheduler(context, store, config)
            }
            7 -> {
                // The main thread reads its value directly; other threads look it up in the table.
                val id = Thread.currentThread().id
                val g: Any?
                if (id == ThreadIds.mainThreadId) {
                    g = third
                } else {
                    val j = (first as AtomicReference<ThreadValueTable>).get()
                    // A thread that never stored a value is not in the table, so indexOf gives a
                    // negative index and the result is null.
                    val index = j.indexOf(id)
                    g = if (index >= 0) j.values[index] else null
                }
                return g
            }
            else -> {
                // Each call builds a new runtime. The first two arguments are made here, and the
                // other three come from the providers' get().
                val n = TimeSource(3)
                val zn1 = FontCallback()
                val xs = (first as EventSchedulerProvider).get() as EventScheduler
                val j = (second as EventUploaderProvider).get() as EventUploader
                val u = (third as UploadWorkInitializerProvider).get() as UploadWorkInitializer
                return TransportRuntimeImpl(n, zn1, xs, j, u)
            }
        }
    }

    /**
     * The insert adapter and the delete statement are built on the same database as first, so
     * insertSystemIdInfo and removeSystemIdInfo work on it.
     */
    constructor(e: WorkDatabase_Impl) : this(
        e,
        SystemIdInsertAdapter(e, 2),
        SystemIdDeleteStatement(e, 0),
        kind = 9
    )

    /**
     * first is the store, second the factory, which may be null, and third the default extras;
     * getOrCreateViewModel reads all three.
     */
    constructor(e: ViewModelStoreImpl, f: ViewModelFactoryBase?, g: ExtrasBase) : this(e, f, g, kind = 14)

    /**
     * Returns the model stored under key when it has the requested type. Otherwise it creates one
     * through the factory and stores it under the same key.
     */
    fun getOrCreateViewModel(bd1: ClassReferenceInfo, key: String): ViewModelBase {

        val e = first as ViewModelStoreImpl
        val a1 = e.map
        // A missing key gives null, which Class.isInstance rejects, so a new model is made for a
        // plain class type.
        val s = a1.get(key) as ViewModelBase?

        val a2: Class<*> = bd1.jClass
        val b = ClassReferenceInfo.FUNCTION_CLASSES
        // Function types are checked by arity, because a Class check cannot tell them apart.
        // Primitive classes are mapped to their boxed type before isInstance is called.
        val number = b.get(a2) as Int?
        val isInstance = if (number != null) {
            TypeChecks.isFunctionOfArity(number, s)
        } else {
            val effectiveClass = if (a2.isPrimitive) {
                ClassMappingHelpers.getJavaObjectType(ReflectionHelpers.getKotlinClass(a2))
            } else {
                a2
            }
            effectiveClass.isInstance(s)
        }

        val f = second as ViewModelFactoryBase?
        if (isInstance) {
            // A stored model is tied to saved state again only when the factory carries a
            // lifecycle.
            if (f is StateHandleFactory) {
                val viewModel = s!!
                val lifecycle = f.lifecycle
                if (lifecycle != null) {
                    CompatHelpers.attachHandleIfNeeded(viewModel, f.savedStateRegistry!!, lifecycle)
                }
            }
            return s!!
        }

        // Otherwise create new via the factory's create method
        val g = MutableExtrasMap(third as ExtrasBase)
        val r = ExtrasKeys.VIEW_MODEL_KEY
        g.map.put(r, key)
        val viewModel: ViewModelBase
        // Factories may implement only some of the create overloads. Each AbstractMethodError
        // falls back to the next older form: the KClass form with extras, then Class with extras,
        // then Class alone.
        try {
            viewModel = f!!.createFromKClass(bd1, g)
        } catch (abstractMethod: AbstractMethodError) {
            try {
                viewModel = f!!.createWithExtras(ClassMappingHelpers.getJavaClass(bd1), g)
            } catch (abstractMethod2: AbstractMethodError) {
                viewModel = f!!.createFromClass(ClassMappingHelpers.getJavaClass(bd1))
            }
        }

        // A model that put() replaces under the same key is cleared so its resources are released.
        val s3 = a1.put(key, viewModel) as ViewModelBase?
        s3?.clear()
        return viewModel
    }

    /**
     * The host is fixed here and becomes the URL authority in buildSettingsUrl.
     */
    constructor(e: SessionAppInfo, f: BackgroundContext) : this(e, f, "firebase-settings.crashlytics.com", kind = 3)

    constructor(service: ExecutorService) : this(
        null,
        Handler(Looper.getMainLooper()),
        null,
        kind = 15
    ) {
        // first runs tasks in order on the given executor, and third posts to the main looper
        // through second.
        third = MainThreadPoster(this, 1)
        first = SerialTaskExecutor(service)
    }



    /**
     * Kind 10 pairs the context with the TypedArray that the attribute getters read;
     * fromStyledAttributes builds holders this way.
     */
    constructor(e: Context, f: TypedArray) : this(e, f, null, kind = 10)

    constructor(c: Class<*>) : this(
        null,
        null,
        HashSet<String>(),
        kind = 0
    ) {
        // The spec's id string always matches the UUID in first. The worker class name is also
        // added as a tag.
        first = UUID.randomUUID()
        second = WorkSpecRecord(
            (first as UUID).toString(),
            c.name
        )
        (third as HashSet<String>).add(c.name)
        // Inputs are merged by overwriting.
        (second as WorkSpecRecord).inputMergerClassName = OverwritingInputMerger::class.java.name
    }

    constructor(e: Context, f: LocationManager) : this(e, f, LocationState(), kind = 12)


    /**
     * Kind 7 keeps a per-thread table in an AtomicReference in first, with second as the lock
     * object; kind 8 starts an empty listener list with an end listener in third; kind 16 starts
     * with two empty lists. Other kinds leave all three slots null.
     */
    constructor(kind: Int) : this(null, null, null, kind) {
        when (kind) {
            7-> {
                // All threads start from one shared empty table; setThreadLocalValue adds entries
                // by publishing grown copies through this reference.
                first =  AtomicReference(TypeChecks.EMPTY_THREAD_TABLE)
                second = Any()
            }
            8 -> {
                // Kind 8 starts its listener list empty, and registerAnimator adds one
                // FontCallback per animator to it.
                first = ArrayList<Any?>()
                second = null
                third = AnimationEndListener(this, 10)
            }
            16 -> {
                // Kind 16 starts both lists as the shared immutable empty list, so adding to them
                // throws until they are replaced.
                first = Collections.emptyList<Any>()
                second = Collections.emptyList<Any>()
            }
        }
    }

    /**
     * first and third start as the same object e and second as an empty stack; popStackValue and
     * clearNodeChildren later change third.
     */
    constructor(e: androidx.compose.ui.node.a) : this(e, ArrayList<Any?>(), e, kind = 13)

    /**
     * Each call asks both factories for new parts and pairs them with the context taken from the
     * module in third.
     */
    override fun createComponent(): Any {
        val o = (first as ComponentFactory).createComponent()
        val h = (second as ComponentFactory).createComponent() as ComponentParts
        val e = ((third as ContextModuleRef).module as ContextModule).context
        return CombinedComponent(
            o as ComponentBase,
            h, e
        )
    }

    fun popStackValue() {
        val f = second as ArrayList<Any?>
        if (f.isEmpty()) {
            ClassMappingHelpers.throwIllegalState("empty stack")
            throw NullPointerException()
        }
        // This pops the top of the stack into third. An empty stack throws instead of returning
        // null.
        third = f.removeAt(f.size - 1)
    }

    fun setThreadLocalValue(g: Any?) {
        val id = Thread.currentThread().id
        // The main thread keeps its value in third and never touches the table, so setting it
        // needs no lock.
        if (id == ThreadIds.mainThreadId) {
            third = g
            return
        }
        // Writers lock on second so two threads adding new ids cannot both copy the same table and
        // lose one entry. Readers in get() take no lock and see either the old or the new table
        // through the AtomicReference.
        synchronized(second!!) {
            val j = (first as AtomicReference<ThreadValueTable>).get()
            val index = j.indexOf(id)
            val i: Int
            if (index < 0) {
                i = 0
            } else {
                j.values[index] = g
                i = 1
            }
            // i is 0 only for a thread id not yet in the table. An id already present was updated
            // in place above and returns here, while a new id gets a copy of the table with the
            // entry added, published by set().
            if (i != 0) {
                return
            }
            (first as AtomicReference<ThreadValueTable>).set(j.with(id, g))

        }

    }

    /**
     * Only a kind 15 holder has the SerialTaskExecutor in first that this cast needs.
     */
    fun postToExecutor(runnable: Runnable){
        (first as SerialTaskExecutor).execute(runnable)
    }

    /**
     * For example an attribute set to a color resource goes through the helper, while a literal
     * color value has no resource id and is read from the TypedArray as a single-color list.
     */
    fun getColorStateListAttr(i: Int): ColorStateList? {
        val f = second as TypedArray
        // A resource id is tried first through the helper. The TypedArray's own value is used when
        // there is no id or the helper returns null.
        if (f.hasValue(i)) {
            val resourceId = f.getResourceId(i, 0)
            if (resourceId != 0) {
                val list = ColorResourceHelpers.getColorStateList(first as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return f.getColorStateList(i)
    }

    /**
     * Same order as getColorStateListAttr, but once a resource id is found the helper's result is
     * returned as it is, null included, with no fall back to the TypedArray.
     */
    fun getDrawableAttr(i: Int): Drawable? {
        val f = second as TypedArray
        if (f.hasValue(i)) {
            val resourceId = f.getResourceId(i, 0)
            if (resourceId != 0) {
                return CompatHelpers.getDrawable(first as Context, resourceId)
            }
        }
        return f.getDrawable(i)
    }

    /**
     * Unlike getDrawableAttr, an attribute with no value or no resource id gives null instead of
     * being read from the TypedArray, and the drawable comes from the shared manager.
     */
    fun getCachedDrawableAttr(i: Int): Drawable? {
        val f = second as TypedArray

        if (!f.hasValue(i)) {
            return null
        }
        val resourceId = f.getResourceId(i, 0)
        if (resourceId == 0) {
            return null
        }
        val b = AppDrawableManager.get()
        val e = first as Context
        // The shared drawable manager is locked so lookups from more than one thread do not race
        // on its cache.
        synchronized(b) {
            return b.resourceManager.getDrawable(e, resourceId, true)
        }
    }

    fun loadFontAttr(i: Int, i1: Int, a1: FontLoadCallback?): Typeface? {
        val resourceId = (second as TypedArray).getResourceId(i, 0)
        var typeface: Typeface? = null
        // i names the attribute; with no font resource behind it the method returns null before
        // any TypedValue is made. i1 and a1 pass straight to the loader.
        if (resourceId == 0) {
            return null
        }
        // One TypedValue is made lazily and reused for later font loads from this holder.
        if (third as TypedValue? == null) {
            third = TypedValue()
        }
        val g = third as TypedValue
        val cache = FontResourceLoader.TYPED_VALUE_CACHE
        val e = first as Context
        // A restricted context cannot load font resources, so null is returned.
        if (e.isRestricted) {
            return typeface
        }
        // The final two flags are passed to the loader as given, and the TypedValue kept in third
        // is reused for the lookup.
        return FontResourceLoader.loadFont(e, resourceId, g, i1, a1, true, false)


    }

    fun getSystemIdInfo(s: String?): SystemIdRecord? {
        // The query has one bind slot, which is filled next with the id or with NULL.
        val statement = RoomQuery.acquire(
            1,
            "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?"
        )
        if (s == null) {
            // In SQL, work_spec_id=NULL matches no row, so a null id always gives a null result.
            statement.bindNull(1)
        } else {
            statement.bindString(1, s)
        }
        val db: RoomDatabaseBase = first as WorkDatabase_Impl
        // Room forbids this query on the main thread. The cursor and statement are released in
        // finally even when a column lookup throws.
        db.assertNotMainThread()
        val cursor: Cursor = db.query(statement)
        val record: SystemIdRecord?
        try {
            val idColumn = CursorHelpers.getColumnIndexOrThrow(cursor, "work_spec_id")
            val systemIdColumn = CursorHelpers.getColumnIndexOrThrow(cursor, "system_id")
            // Only the first row is read, and no row gives null.
            if (cursor.moveToFirst()) {
                val string = cursor.getString(idColumn)
                val systemId = cursor.getInt(systemIdColumn)
                record = SystemIdRecord(string, systemId)
            } else {
                record = null
            }
        } finally {
            cursor.close()
            statement.release()
        }
        return record
    }

    /**
     * setTransactionSuccessful is reached only when insert returns normally; if insert throws,
     * endTransaction rolls the change back.
     */
    fun insertSystemIdInfo(record: SystemIdRecord) {
        val db: RoomDatabaseBase = first as WorkDatabase_Impl
        db.assertNotMainThread()
        // Every beginTransaction is paired with endTransaction, which finally runs even when the
        // insert throws.
        db.beginTransaction()
        try {
            (second as SystemIdInsertAdapter).insert(record)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun removeSystemIdInfo(s: String?) {
        val db: RoomDatabaseBase = first as WorkDatabase_Impl
        db.assertNotMainThread()
        // The delete statement is shared. It is handed back in finally so the next call can
        // acquire it again.
        val shared: SharedStatement = third as SystemIdDeleteStatement
        val nt = shared.acquire()
        // As in getSystemIdInfo, a null id binds NULL, which matches no row, so nothing is
        // deleted.
        if (s == null) {
            nt.bindNull(1)
        } else {
            nt.bindString(1, s)
        }
        db.beginTransaction()
        try {
            nt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            shared.release(nt)
        }
    }

    fun onEndChanges() {
        val l = (first as androidx.compose.ui.node.a).l
        l?.onEndApplyChanges()
    }

    // Runs any pending dispatch at once, then queues the new one at the front.
    fun postDispatch(event: LifecycleEventKind) {
        // Any pending dispatch runs at once, before the new one is queued. This keeps events in
        // order even if the handler has not yet reached the earlier task.
        val g = third as DispatchTask?
        g?.run()
        // The registry in first and the Handler in second come from the kind 6 constructor, whose
        // Handler() is bound to the looper of the thread that built the holder. The task is posted
        // with postAtFrontOfQueue, ahead of every message already waiting on that queue.
        val task = DispatchTask(first as ServiceLifecycleRegistry, event)
        third = task
        (second as Handler).postAtFrontOfQueue(task)
    }

    fun recycleAttributes() {
        (second as TypedArray).recycle()
    }

    @Throws(IOException::class)
    fun encodeValue(nd1: EncodableMessage, stream: ByteArrayOutputStream){
        // first maps classes to object encoders and is searched below by EncodableMessage's class;
        // second and the fallback in third only go to the writer.
        val f=(second as HashMap<Any?, Any?>)
        val e = (first as HashMap<Any?, Any?>)
        val g = (third as FallbackValueEncoder)
        val vn = ProtoEncoderWriter(stream, e, f, g)
        // Only a registered encoder for EncodableMessage is used. If there is none, encoding fails
        // and the stream is left unchanged.
        val io1: ObjectValueEncoder? = e.get(EncodableMessage::class.java) as MessageObjectEncoder?
        if(io1 == null){
            val s = "No encoder for " + EncodableMessage::class.java.toString()
            throw EncodingFailedException(s)
        }else {
           // The encoder writes the message through the writer, which sends its bytes to the
           // stream passed in.
           io1.encode(nd1, vn)
        }
    }

    fun clearNodeChildren() {
        (second as ArrayList<Any?>).clear()
        // third is reset to the object in first before the children are removed, and the stack in
        // second is already empty by then.
        third = first as androidx.compose.ui.node.a
        val node = first as androidx.compose.ui.node.a
        val h= node.h
        // Children are removed from last to first so the indexes still left in the vector stay
        // valid during removal. The vector is then cleared and its callback notified once.
        for (i2 in (h.vector as NodeVector).size -1 downTo 0) {

            node.z((h.vector as NodeVector).content[i2] as androidx.compose.ui.node.a)
        }
        (h.vector as NodeVector).clear()
        (h.onVectorMutated as MutationCallback).notifyMutated()
    }

    companion object {

        @JvmField
        var cachedInstance: MultiRoleHolder? = null


        @JvmStatic
        @Throws(MalformedURLException::class)
        fun buildSettingsUrl(holder: MultiRoleHolder): URL {

            // The app id becomes the path segment just before settings; Uri.Builder encodes each
            // appended segment and query value.
            val s = (holder.first as SessionAppInfo).appId

            // The https scheme and the host from third start the URL, and the fixed segments spi,
            // v2, platforms, android and gmp follow in that order.
            val builder = Uri.Builder()
                .scheme("https")
                .authority(holder.third as String)
                .appendPath("spi")
                .appendPath("v2")
                .appendPath("platforms")
                .appendPath("android")
                .appendPath("gmp")
                .appendPath(s)
                .appendPath("settings")

            // The build version and version name are added as query parameters in that order. URL
            // throws MalformedURLException only if the built string is not a valid URL.
            return URL(builder.appendQueryParameter("build_version", (holder.first as SessionAppInfo).androidAppInfo.appBuildVersion)
                .appendQueryParameter("display_version", (holder.first as SessionAppInfo).androidAppInfo.versionName)
                .build().toString())

        }

        @JvmStatic
        fun fromStyledAttributes(
            context: Context,
            attrs: AttributeSet?,
            styleableAttrs: IntArray,
            defStyleAttr: Int
        ): MultiRoleHolder {
            // The holder owns the TypedArray, and recycleAttributes() must be called once reading
            // is done. After that, the getters here must not be used.
            val typedArray = context.obtainStyledAttributes(attrs, styleableAttrs, defStyleAttr, 0)
            // defStyleRes is 0, so apart from the attribute set only the theme's defStyleAttr
            // supplies values. The holder returned has kind 10, as the (Context, TypedArray)
            // constructor gives.
            return MultiRoleHolder(context, typedArray)
        }

    }
