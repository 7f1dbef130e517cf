/*
 * Runs one posted task chosen by the int type, working on two fields, target and payload, whose
 * types depend on that type. Each case casts them to what it needs, for example to hand a future's
 * result to a callback, show an overflow popup once its menu view is attached, stop an activity
 * through reflection during recreation, or run a serial dispatcher's queued tasks in batches. A
 * constructor must pair the type with matching objects, or run() throws on a cast. toString()
 * describes type 0 through a string helper and falls back to the default text for every other
 * type.
 */
package com.lanbetec.photovideoalbum;

// Left out of DispatchRunnable.java: the library runnables of run()'s switch (0 futures callback, 1 appcompat overflow popup, 2-4 core ActivityRecreator, 6 font callback, 7 value listeners, 8 and 13 WorkManager, 9 callback delivery, 10 message channel, 11 transition bounds, 12 fragment transition, 18 Glide executor, 19 and 21 coroutines dispatch, 28 result consumer, default message dispatch), its toString and the (TransitionHelper, View, Rect) constructor, which no app code constructs.
            case 0: {
                ResultCallback resultCallback = (ResultCallback) this.target;
                ResultValue resultValue = (ResultValue) this.payload;
                Object value;
                try {
                    // An ExecutionException is unwrapped so the callback sees the task's own
                    // cause; other errors and runtime exceptions are passed on as they are, and
                    // onSuccess runs only when neither was thrown.
                    value = ResultUnwrapper.getDone(resultValue);
                } catch (ExecutionException e) {
                    // getCause() may be null; it is passed to onFailure as it is.
                    resultCallback.onFailure(e.getCause());
                    return;
                } catch (Error | RuntimeException e) {
                    resultCallback.onFailure(e);
                    return;
                }
                // onSuccess sits outside the try, so an exception thrown by the callback itself is
                // not turned into a call to onFailure.
                resultCallback.onSuccess(value);
                return;
            }
            case 1: {
                ViewState viewState = (ViewState) this.target;
                // The menu's callback hears about the mode change before the popup is shown.
                SessionHolder sessionHolder = viewState.menu;
                if (sessionHolder != null) {
                    SessionListener sessionListener = sessionHolder.callback;
                    if (sessionListener != null) {
                        sessionListener.onMenuModeChange(sessionHolder);
                    }
                }
                // The popup is shown only while the menu view is still attached to a window; once
                // detached it has no window token, so showing would fail.
                View menuView = (View) viewState.menuView;
                if (menuView != null && menuView.getWindowToken() != null) {
                    PopupHolder popupHolder = (PopupHolder) this.payload;
                    if (!popupHolder.isShowing()) {
                        if (popupHolder.anchorView != null) {
                            // Only a popup with an anchor view is shown and recorded; without one,
                            // overflowPopup keeps its old value.
                            popupHolder.showPopup(0, 0, false, false);
                            viewState.overflowPopup = popupHolder;
                        }
                    } else {
                        // A popup that is already showing is recorded without being shown again.
                        viewState.overflowPopup = popupHolder;
                    }
                }
                // Cleared in every path so a later open request can post a fresh runnable.
                viewState.postedOpenRunnable = null;
                return;
            }
            case 2:
                ((LifecycleCallbacks) this.payload).currentlyRecreatingActivity = this.target;
                return;
            /**
             * Unregistering stops these callbacks from getting any more activity lifecycle events
             * from this application.
             */
            case 3:
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) this.target);
                return;
            case 4: {
                // payload is the activity thread object and target the token that the stop call
                // names.
                Object activityThread = this.payload;
                try {
                    Method performStop = ActivityRecreator.performStopActivity3Params;
                    Object token = this.target;
                    // The three-parameter performStopActivity is preferred, and the two-parameter
                    // form is used only when the first could not be found.
                    if (performStop != null) {
                        // The reason text is passed only to the three-parameter form; both forms
                        // get the token and Boolean.FALSE.
                        performStop.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStopActivity2Params.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; any other failure of the reflective stop call is logged or
                    // swallowed so recreation can carry on.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable th) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th);
                }
                return;
            }
            case 6: {
                // A null font callback means nobody is waiting, so the typeface is dropped.
                FontCallback fontCallback = (FontCallback) ((PreferenceUtils) this.payload).fontCallback;
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved((Typeface) this.target);
                }
                return;
            }
            case 7:
                /**
                 * The list is walked in its stored order, so listeners are told in that order.
                 */
                for (ListItem listItem : (ArrayList<ListItem>) this.payload) {
                    // Every listener gets the same current value from the source, assigned to the
                    // item before its change callback fires.
                    Object value = listItem.value = ((ItemSource) this.target).value;
                    listItem.onValueChanged(listItem.state, value);
                }
                return;
            case 8:
                // Holds the worker's lock so the cancelled check and the result set on g happen
                // atomically against a concurrent stop.
                synchronized (((ConstraintTrackingWorker) this.target).e) {
                    if (((ConstraintTrackingWorker) this.target).f) {
                        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                        RetryResult retryResult = new RetryResult();
                        worker.g.i(retryResult);
                    } else {
                        ((ConstraintTrackingWorker) this.target).g.k((ResultValue) this.payload);
                    }
                }
                return;
            case 9:
                CallbackHost.deliver((CallbackHost) this.target, (CallbackEvent) this.payload);
                return;
            case 10:
                ((MessengerHolder) this.target).callback.onMessageChannelReady((Bundle) this.payload);
                return;
            case 11: {
                View view = (View) this.payload;
                // The Rect in target is filled in place, so whoever holds it sees the new bounds.
                TransitionHelper.getBoundsOnScreen((Rect) this.target, view);
                return;
            }
            case 12:
                ((TransitionOp) this.payload).complete();
                /**
                 * Level 2 is Log.VERBOSE. complete() has already run, so the operation finishes
                 * whether or not this line is logged.
                 */
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager",
                            "Transition for operation " + (androidx.fragment.app.w) this.target + "has completed");
                }
                return;
            case 13: {
                WorkLogger logger = WorkLogger.get();
                String tag = WorkScheduler.TAG;
                WorkSpec workSpec = (WorkSpec) this.payload;
                // The id is logged at debug level before the spec reaches the scheduler, so a
                // failing schedule call still leaves the log line.
                logger.debug(tag, Strings.concat("Scheduling work ", workSpec.id));
                ((WorkScheduler) this.target).scheduler.schedule(workSpec);
                return;
            }
            case 18: {
                GlideTask glideTask = (GlideTask) this.target;
                if (glideTask.preventNetworkOperations) {
                    // When this is set, any network access on this worker thread kills the process
                    // instead of going unnoticed.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                // Any throwable from the task is caught, so the worker thread survives a failing
                // task; it is logged only when the tag allows level 6, Log.ERROR.
                try {
                    ((Runnable) this.payload).run();
                } catch (Throwable th) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", th);
                    }
                }
                return;
            }
            case 19:
                ((Dispatcher) this.payload).dispatchJob((Job) this.target);
                return;
            case 21: {
                // Runs up to 16 queued tasks in a row, then re-dispatches itself so other work can proceed.
                SerialDispatcher serialDispatcher;
                // Runs at most 16 tasks in this pass; if the queue is still not empty after that,
                // this same runnable is handed back to the parent dispatcher rather than holding
                // the thread.
                int runs = 0;
                do {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable th) {
                        // A failing task goes to the error handler and the loop moves on to the
                        // next one.
                        ErrorHandler.handleException(EmptyContext.INSTANCE, th);
                    }
                    serialDispatcher = (SerialDispatcher) this.target;
                    Runnable next = serialDispatcher.nextTask();
                    // An empty queue ends the loop without re-dispatching, so this instance stops
                    // running until new work is queued.
                    if (next == null) {
                        return;
                    }
                    // The next task replaces payload, so this same runnable object carries the
                    // batch from task to task.
                    this.payload = next;
                } while (++runs < 16);
                // Worked through: with 20 tasks waiting, this pass runs tasks 1 to 16, stores task
                // 17 in payload and re-dispatches; the next pass starts with task 17, runs the
                // last four and ends when nextTask() returns null.
                BaseDispatcher parent = serialDispatcher.parent;
                parent.dispatch(serialDispatcher, this);
                return;
            }
            case 28:
                ((ResultConsumer) this.payload).accept(this.target);
                return;
            // Any type outside 0 to 28 is treated as a message dispatch.
            default:
                ((Dispatcher) this.target).dispatchMessage((Message) this.payload);
                return;
    @Override // java.lang.Object
    public String toString() {
        switch (this.type) {
            // The helper starts from the simple class name. A new value node holding the callback
            // is linked after its tail and becomes the tail, so the callback appears in the text.
            case 0:
                AlbumSortDialog albumSortDialog = new AlbumSortDialog(DispatchRunnable.class.getSimpleName());
                ValueHolder valueHolder = new ValueHolder(18, false);
                ((ValueHolder) albumSortDialog.tail).next = valueHolder;
                albumSortDialog.tail = valueHolder;
                valueHolder.value = (ResultCallback) this.target;
                return albumSortDialog.toString();
            default:
                return super.toString();
        }
    }
    /**
     * Used for type 11, where run() fills bounds with the on-screen bounds of view.
     */
    public DispatchRunnable(TransitionHelper helper, View view, Rect bounds) {
        this.type = 11;
        this.payload = view;
        this.target = bounds;
    }
