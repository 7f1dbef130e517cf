/*
 * Process-wide lifecycle owner kept as a single instance; getLifecycle returns its
 * LifecycleRegistry. activityResumed counts resumes. When the count reaches 1 for the first time
 * it sends ON_RESUME to the registry, and on later steps to 1 it cancels delayedPauseRunnable on
 * the handler.
 */
package com.lanbetec.photovideoalbum;

import android.os.Handler;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    public static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
    public int startedCounter;
    public int resumedCounter;
    public Handler handler;
    /**
     * Set false after the first ON_RESUME; later steps from zero to one resume take the handler
     * path, which reads handler.
     */
    public boolean firstResume = true;
    public boolean firstStart = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    public final SlideshowRunnable delayedPauseRunnable = new SlideshowRunnable(this, 19);
    public final PreviewCallback initializationRunnable = new PreviewCallback(this, 26);

    public final void activityResumed() {
        int count = this.resumedCounter + 1;
        this.resumedCounter = count;
        // Only the step from zero to one resumed activity acts; e.g. a count of 2 does nothing.
        if (count == 1) {
            if (this.firstResume) {
                this.registry.handleLifecycleEvent(Event.ON_RESUME);
                this.firstResume = false;
                return;
            }
            Handler handler = this.handler;
            zy.g(handler);
            handler.removeCallbacks(this.delayedPauseRunnable);
        }
    }

    @Override
    public final RequestQueue getLifecycle() {
        return this.registry;
    }
}
