/*
 * Runs one delivery attempt for a queued event context. It first runs a store task inside the
 * guard's critical section. It then uploads at once if the device has a connected network, and
 * otherwise runs a DeferredSelect step under the guard. A SyncException from any of these hands
 * the request back to the retry scheduler with the attempt count raised by one, and onDone runs in
 * every case.
 */
package com.lanbetec.photovideoalbum;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public final class ConnectivityRetryTask implements Runnable {
    public final EventUploader scheduler;
    public final EventContext request;
    public final int attempt;
    public final Runnable onDone;

    public ConnectivityRetryTask(EventUploader scheduler, EventContext request, int attempt, Runnable onDone) {
        this.scheduler = scheduler;
        this.request = request;
        this.attempt = attempt;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        final EventUploader scheduler = this.scheduler;
        final EventContext request = this.request;
        final int attempt = this.attempt;
        final Runnable onDone = this.onDone;
        final SyncGuard guard = scheduler.guard;
        try {
            PendingEventStore store = scheduler.store;
            Objects.requireNonNull(store);
            ((LocalEventStore) guard).runCritical(new SuccessListenerAdapter(store, 14));
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) scheduler.context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                scheduler.upload(request, attempt);
            } else {
                ((LocalEventStore) guard).runCritical(new DeferredSelect(scheduler, request, attempt));
            }
        } catch (SyncException e) {
            RetryScheduler retryScheduler = scheduler.retryScheduler;
            retryScheduler.schedule(request, attempt + 1, false);
        } finally {
            onDone.run();
        }
    }
}
