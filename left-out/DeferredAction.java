// Left out of com/lanbetec/photovideoalbum/DeferredAction.java: the library roles of the merged
// class, which no app code constructs (Kotlin collection toString, Compose layout, snapshot,
// recomposer and font-cache lambdas, coroutines cancel handlers). The real libraries serve them.
import android.content.res.Configuration;
import android.graphics.Typeface;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
    /**
     * This constructor always selects kind 22, so transform runs loadAndCache on the wrapped
     * transformer.
     */
    public DeferredAction(Transformer transformer) {
        super(1);
        this.kind = 22;
        // Stored as an AbstractFunction, and loadAndCache casts it back to Transformer before each
        // call.
        this.receiver = (AbstractFunction) transformer;
    }
    private final Object allocateId(Object obj) {
        SnapshotRequest snapshotRequest = (SnapshotRequest) obj;
        int i;
        // Reading and incrementing under one lock gives concurrent callers distinct ids. With
        // nextId 7, this call gets 7 and leaves 8.
        synchronized (SnapshotManager.lock) {
            int i2 = SnapshotManager.nextId;
            SnapshotManager.nextId = i2 + 1;
            i = i2;
        }
        // The receiver is read as a Transformer and passed to the task together with the new id
        // and the request.
        Transformer transformer = (Transformer) this.receiver;
        return new RequestTask(i, snapshotRequest, transformer);
    }

    private final Object onJobCompleted(Object obj) {
        Throwable th = (Throwable) obj;
        // The completion cause is chained onto the exception so the reason for shutdown stays
        // visible.
        CancellationException cancellationException = new CancellationException("Recomposer effect job completed");
        // initCause accepts a null cause, so a null completion still produces the wrapped
        // exception.
        cancellationException.initCause(th);
        SharedCache sharedCache = (SharedCache) this.receiver;
        synchronized (sharedCache.lock) {
            Cancellable cancellable = sharedCache.job;
            // With a live job, the state moves to ShuttingDown and the job is cancelled. Without
            // one, the failure is stored and the state jumps straight to ShutDown. Both paths hold
            // the cache lock.
            if (cancellable != null) {
                StateValue stateFlow = sharedCache.stateFlow;
                // The state moves before cancel runs, so anything reacting to the cancellation
                // already sees ShuttingDown.
                stateFlow.updateState(null, RecomposerState.ShuttingDown);
                StateValue sharedState = SharedCache.sharedState;
                cancellable.cancel(cancellationException);
                // pendingJob is cleared here. The completion handler receives the cache and the
                // original cause, not the wrapped exception.
                sharedCache.pendingJob = null;
                ((JobState) cancellable).invokeOnCompletion(false, true, new CompletionHandler(7, sharedCache, th));
            } else {
                // Without a job, the wrapped exception is kept as the failure, not the raw cause.
                sharedCache.failure = cancellationException;
                StateValue stateFlow2 = sharedCache.stateFlow;
                stateFlow2.updateState(null, RecomposerState.ShutDown);
            }
        }
        return UnitValue.INSTANCE;
    }

    private final Object removeCachedFile(Object obj) {
        Throwable th = (Throwable) obj;
        // Only a non-null throwable publishes a FinalState. The cache entry for the file's
        // absolute path is removed either way.
        if (th != null) {
            StateValue flow = ((StateHolder) this.receiver).flow;
            FinalState finalState = new FinalState(th);
            // getClass() throws NullPointerException when flow is null, before any state is
            // written.
            flow.getClass();
            flow.updateState(null, finalState);
        }
        synchronized (StateHolder.lock) {
            // The entry is found by the file's absolute path, so it must have been stored under
            // that same string to be removed.
            StateHolder.cache.remove(((StateHolder) this.receiver).file().getAbsolutePath());
        }
        return UnitValue.INSTANCE;
    }

    private final Object loadAndCache(Object obj) {
        SnapshotRequest snapshotRequest = (SnapshotRequest) obj;
        // The request is transformed outside the lock; only the update to openIds is synchronized.
        SnapshotResult snapshotResult = (SnapshotResult) ((Transformer) (AbstractFunction) this.receiver).transform(snapshotRequest);
        synchronized (SnapshotManager.lock) {
            // Only the result's id is added. openIds is reassigned with the enlarged set under the
            // same lock that allocateId uses.
            SnapshotManager.openIds = SnapshotManager.openIds.plus(snapshotResult.getId());
        }
        return snapshotResult;
    }

    private final Object recordValue(Object obj) {
        NotificationDispatcher notificationDispatcher = (NotificationDispatcher) this.receiver;
        // getClass() throws NullPointerException on a null dispatcher before the lock is taken.
        notificationDispatcher.getClass();
        synchronized (notificationDispatcher.observers) {
            ObserverEntry observerEntry = notificationDispatcher.currentObserver;
            // A null current observer or owner throws here, so this runs only while an observer is
            // set.
            NullChecks.checkNotNull(observerEntry);
            ScopeKey scopeKey = observerEntry.owner;
            NullChecks.checkNotNull(scopeKey);
            int i = observerEntry.lastVersion;
            ValueList list = observerEntry.pendingCallback;
            // The pending list is created on first use and registered under the owner before the
            // value is recorded into it.
            if (list == null) {
                list = new ValueList();
                observerEntry.pendingCallback = list;
                observerEntry.observers.put(scopeKey, list);
            }
            // The value is recorded into the pending list, whether new or reused, with the
            // observer's lastVersion and owner.
            observerEntry.record(obj, i, scopeKey, list);
        }
        return UnitValue.INSTANCE;
    }

            case 0:
                Object obj3 = (CollectionSelf) this.receiver;
                // An identity check, so a collection holding itself prints a marker instead of
                // recursing.
                return obj == obj3 ? "(this Collection)" : String.valueOf(obj);
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                /**
                 * A null entry throws before any text is built.
                 */
                NullChecks.checkNotNullParameter(entry, "it");
                Object obj4 = (MapContainer) this.receiver;
                Object key = entry.getKey();
                // Keys and values that are the map itself print as "(this Map)", which avoids
                // infinite recursion.
                if (key != obj4) {
                    obj2 = String.valueOf(key);
                } else {
                    obj2 = "(this Map)";
                }
                /**
                 * For a map m that maps key "a" to m itself, the entry prints as a=(this Map).
                 */
                StringBuilder append = new StringBuilder().append(obj2).append('=');
                Object value = entry.getValue();
                if (value != obj4) {
                    obj2 = String.valueOf(value);
                } else {
                    obj2 = "(this Map)";
                }
                return append.append(obj2).toString();
            case 2:
                NodeRef nodeRef = (NodeRef) obj;
                // Unplaced nodes add nothing. Dirty line data is recomputed before positions are
                // read.
                if (nodeRef.isPlaced()) {
                    if (nodeRef.lines().dirty) {
                        nodeRef.relayout();
                    }
                    Iterator iterator = nodeRef.lines().positions.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry2 = (Map.Entry) iterator.next();
                        DepthMap.add((DepthMap) this.receiver, (Key) entry2.getKey(), ((Number) entry2.getValue()).intValue(), nodeRef.coordinator());
                    }
                    NodeCoordinator nodeCoordinator = nodeRef.coordinator().parent;
                    NullChecks.checkNotNull(nodeCoordinator);
                    // Walks parent coordinators up to the owner's coordinator, adding each level's
                    // lines. The owner must be an ancestor for the walk to end.
                    while (!nodeCoordinator.equals(((NodeRef) ((DepthMap) this.receiver).owner).coordinator())) {
                        // Every line key known at this ancestor is added with its position there,
                        // and the walk then steps one level up.
                        for (Key key2 : (Set<Key>) ((DepthMap) this.receiver).linesOf(nodeCoordinator).keySet()) {
                            DepthMap.add((DepthMap) this.receiver, key2, ((DepthMap) this.receiver).positionOf(nodeCoordinator, key2), nodeCoordinator);
                        }
                        nodeCoordinator = nodeCoordinator.parent;
                        NullChecks.checkNotNull(nodeCoordinator);
                    }
                }
                return UnitValue.INSTANCE;
            case 3:
                Configuration configuration = (Configuration) obj;
                // A copy is stored, so later changes to the incoming Configuration don't alter the
                // observed value.
                Configuration configuration2 = new Configuration(configuration);
                ((ObservableState) this.receiver).setValue(configuration2);
                return UnitValue.INSTANCE;
            case 4:
                StateSource stateSource = (StateSource) obj;
                DataBinding dataBinding = (DataBinding) this.receiver;
                return new DataBindingState(dataBinding);
            case 5:
                Throwable throwable = (Throwable) obj;
                /**
                 * Whatever the cause, the receiver is removed from the shared choreographer's
                 * frame callbacks.
                 */
                FrameScheduler.choreographer.removeFrameCallback((FrameCallback) this.receiver);
                return UnitValue.INSTANCE;
            case 6:
                ListenerHolder listenerHolder = (ListenerHolder) obj;
                /**
                 * Registers the receiver on the given holder and reports true.
                 */
                listenerHolder.registerListener((TypefaceSource) this.receiver);
                return Boolean.TRUE;
            case 7:
                FontCacheKey fontCacheKey = (FontCacheKey) obj;
                // The first key field is rebuilt as null, so cache hits ignore it.
                FontCacheKey fontCacheKey2 = new FontCacheKey(null, fontCacheKey.family, fontCacheKey.weight, fontCacheKey.style, fontCacheKey.extra);
                FontLoader fontLoader = (FontLoader) this.receiver;
                FontCache fontCache = fontLoader.cache;
                CacheLock cacheLock = (CacheLock) fontCache.lock;
                TypefaceResult typefaceResult;
                /**
                 * On a cacheable hit, breaking out of this labeled block skips both the load and
                 * the store below, and the cached result stays in typefaceResult.
                 */
                cached:
                {
                    synchronized (cacheLock) {
                        typefaceResult = (TypefaceResult) ((ResultCache) fontCache.entries).get(fontCacheKey2);
                        if (typefaceResult != null) {
                            // A cached result that isn't cacheable is dropped and loaded again.
                            if (typefaceResult.cacheable) {
                                break cached;
                            }
                            ((ResultCache) fontCache.entries).remove(fontCacheKey2);
                        }
                    }
                    // The font loads outside the lock; any load error becomes
                    // IllegalStateException.
                    try {
                        fontLoader.platformLoader.getClass();
                        TypefaceSource typefaceSource = fontLoader.typefaceSource;
                        typefaceSource.getClass();
                        int weight = fontCacheKey2.weight;
                        // Only the family and weight from the key reach the loader.
                        Typeface typeface = ((FontProvider) typefaceSource.loader).load(fontCacheKey2.family, weight);
                        typefaceResult = new TypefaceResult(typeface);
                    } catch (Exception e) {
                        throw new IllegalStateException("Could not load font", e);
                    }
                    synchronized ((CacheLock) fontCache.lock) {
                        // Rechecked under the lock so an entry stored by another thread during the
                        // load is kept, not overwritten.
                        if (((ResultCache) fontCache.entries).get(fontCacheKey2) == null && typefaceResult.cacheable) {
                            ((ResultCache) fontCache.entries).put(fontCacheKey2, typefaceResult);
                        }
                    }
                }
                /**
                 * Both paths end here, with either the cached result or the freshly loaded one,
                 * whether or not it was stored.
                 */
                return typefaceResult.value;
            case 8:
                List list = (List) this.receiver;
                int size = list.size();
                // Forwards the same argument to every transformer, in list order.
                for (int i2 = 0; i2 < size; i2++) {
                    ((Transformer) list.get(i2)).transform(obj);
                }
                return UnitValue.INSTANCE;
            case 9:
                return allocateId(obj);
            /**
             * Flags.started is static, so across all instances only the first case-10 call ever
             * resumes a callback.
             */
            case 10:
                // compareAndSet lets only the first call resume the callback; later calls just
                // return Unit.
                boolean started = Flags.started.compareAndSet(false, true);
                UnitValue unit = UnitValue.INSTANCE;
                if (started) {
                    ((Callback) this.receiver).resume(unit);
                }
                return unit;
            /**
             * The result is appended to the receiver, and true is returned unconditionally.
             */
            case 13:
                RequestResult requestResult = (RequestResult) obj;
                ((ItemArray) this.receiver).add(requestResult);
                return Boolean.TRUE;
            case 14:
                ChangeInfo changeInfo = (ChangeInfo) obj;
                NodeCoordinator nodeCoordinator2 = (NodeCoordinator) this.receiver;
                // A detached owner only marks the work as scheduled. An attached one observes the
                // reads and clears the flag.
                if (!nodeCoordinator2.owner.isAttached()) {
                    // On a detached owner nothing is observed, and scheduled stays true until a
                    // later call finds the owner attached.
                    nodeCoordinator2.scheduled = true;
                } else {
                    ReadObserver readObserver = ((AndroidOwner) MaybeKt.requireOwner(nodeCoordinator2.owner)).getSnapshotObserver();
                    LayerScope layerScope = NodeCoordinator.layerScope;
                    // The change info is handed to the runnable given to observeReads, together
                    // with the coordinator.
                    readObserver.observeReads(nodeCoordinator2, SortMode.onLayerCommit, new SwitchRunnable(4, nodeCoordinator2, changeInfo));
                    nodeCoordinator2.scheduled = false;
                }
                return UnitValue.INSTANCE;
            case 16:
                return onJobCompleted(obj);
            /**
             * The argument is passed to the receiver's update unchanged.
             */
            case 17:
                ((CacheEntry) this.receiver).update(obj);
                return UnitValue.INSTANCE;
            case 18:
                /**
                 * The receiver item is placed at offset 0, 0 by the given placer.
                 */
                LayoutPlacer.place((LayoutPlacer) obj, (PlacedItem) this.receiver, 0, 0);
                return UnitValue.INSTANCE;
            case 19:
                LayoutPlacer layoutPlacer = (LayoutPlacer) obj;
                ArrayList list2 = (ArrayList) this.receiver;
                int size2 = list2.size();
                /**
                 * Items are placed in list order, each at offset 0, 0.
                 */
                for (int i3 = 0; i3 < size2; i3++) {
                    LayoutPlacer.place(layoutPlacer, (PlacedItem) list2.get(i3), 0, 0);
                }
                return UnitValue.INSTANCE;
            case 20:
                /**
                 * The cause is ignored, and the receiver's handle is disposed on every call.
                 */
                Throwable th = (Throwable) obj;
                ((CancelHandler) this.receiver).dispose();
                return UnitValue.INSTANCE;
            case 21:
                return removeCachedFile(obj);
            case 22:
                return loadAndCache(obj);
            case 23:
                return recordValue(obj);
