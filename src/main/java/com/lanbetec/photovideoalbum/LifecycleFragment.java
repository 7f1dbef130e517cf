/*
 * Relays the host activity's lifecycle as Event values. Each callback runs the framework super
 * method first, then passes the matching event to dispatchLifecycleEvent, which forwards it to
 * ResultUnwrapper only on API levels below 29. onStart and onResume also update the
 * ProcessLifecycleOwner reached through lifecycleDispatcher when that field is set. onDestroy
 * clears the field after sending ON_DESTROY.
 */
package com.lanbetec.photovideoalbum;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

/**
 * Fragment that forwards its lifecycle events to the host activity and to ProcessLifecycleOwner.
 */
public class LifecycleFragment extends Fragment {

    public static final int DEFAULT_FLAGS;
    /**
     * Its target must be a ProcessLifecycleOwner, since onStart and onResume cast it; null skips
     * the process-wide counting.
     */
    public PreviewCallback lifecycleDispatcher;

    static {
        DEFAULT_FLAGS = 0;
    }

    public final void dispatchLifecycleEvent(Event event) {
        // From API 29 on, this method does nothing.
        if (Build.VERSION.SDK_INT < 29) {
            Activity activity = getActivity();

            zy.i(activity, "activity");
            ResultUnwrapper.dispatch(activity, event);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchLifecycleEvent(Event.ON_CREATE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dispatchLifecycleEvent(Event.ON_DESTROY);
        lifecycleDispatcher = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        dispatchLifecycleEvent(Event.ON_PAUSE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (lifecycleDispatcher != null) {
            // Counts the resume at process level before the fragment's own ON_RESUME goes out.
            ProcessLifecycleOwner processLifecycleOwner =
                    (ProcessLifecycleOwner) lifecycleDispatcher.target;
            processLifecycleOwner.activityResumed();
        }
        dispatchLifecycleEvent(Event.ON_RESUME);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (lifecycleDispatcher != null) {
            ProcessLifecycleOwner processLifecycleOwner =
                    (ProcessLifecycleOwner) lifecycleDispatcher.target;
            // Only the very first start sends ON_START to the process registry: a counter of 1
            // with firstStart true fires it, and firstStart then stays false.
            processLifecycleOwner.startedCounter++;
            if (processLifecycleOwner.startedCounter == 1 && processLifecycleOwner.firstStart) {
                processLifecycleOwner.registry.handleLifecycleEvent(Event.ON_START);
                processLifecycleOwner.firstStart = false;
            }
        }
        dispatchLifecycleEvent(Event.ON_START);
    }

    @Override
    public final void onStop() {
        super.onStop();
        dispatchLifecycleEvent(Event.ON_STOP);
    }
}
