/*
 * Sets up and hands out one shared event-transport object, and builds transport factories for a
 * backend destination. initialize builds a RuntimeComponent once, using double-checked locking on
 * the volatile pool field. getInstance then reads the instance from that component's provider, and
 * fails if initialize has not run. The constructor keeps both clocks, the event store and the
 * uploader, and queues a startup task on the lifecycle's executor. createTransport picks the
 * payload encodings and packs the destination's endpoint and key into the event context's extras.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

public final class EventTransport {
    public static volatile RuntimeComponent pool;
    public final TimeSource wallClock;
    public final TimeSource uptimeClock;
    public final EventScheduler eventStore;
    public final EventUploader scheduler;

    public EventTransport(TimeSource wallClock, TimeSource uptimeClock, EventScheduler eventStore, EventUploader scheduler, StoreInitializer lifecycle) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        // Throws NullPointerException before anything is queued if lifecycle is null.
        lifecycle.getClass();
        SlideshowRunnable task = new SlideshowRunnable(lifecycle, 25);
        lifecycle.executor.execute(task);
    }

    /**
     * Returns the shared instance of {@link EventTransport}.
     *
     * <p>This method should only be called if {@link EventTransport#initialize(Context)} is already
     * called.
     */
    public static EventTransport getInstance() {
        RuntimeComponent helper = pool;
        if (helper == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return (EventTransport) helper.runtimeProvider.get();
    }

    /**
     * Initializes {@link EventTransport} with the provided {@link Context}.
     *
     * <p>This method should be called before any usage of {@link EventTransport}; later calls have no effect.
     */
    public static void initialize(Context context) {
        // The first check skips the lock once pool is set; the second check, inside the lock,
        // stops two racing threads from each building a component.
        if (pool == null) {
            synchronized (EventTransport.class) {
                if (pool == null) {
                    RuntimeComponentBuilder builder = new RuntimeComponentBuilder();
                    context.getClass();
                    builder.context = context;
                    pool = builder.build();
                }
            }
        }
    }

    public final TransportFactory createTransport(BackendDestination destination) {
        Set<PayloadEncoding> encodings;
        // Encoded destinations share the class-wide encoding set, wrapped read-only; any other
        // destination supports only proto.
        if (destination instanceof EncodedDestination) {
            destination.getClass();
            encodings = Collections.unmodifiableSet(BackendDestination.supportedEncodings);
        } else {
            encodings = Collections.singleton(new PayloadEncoding("proto"));
        }
        EventContextBuilder builder = EventContext.builder();
        destination.getClass();
        builder.backendName = "cct";
        String endPoint = destination.endPoint;
        String apiKey = destination.apiKey;
        String extras;
        // Extras are encoded as "1$<endPoint>\<apiKey>".
        if (apiKey != null || endPoint != null) {
            // With endPoint e and no key, apiKey becomes empty and extras is 1$e\ ; with neither
            // set, extras stays null and no bytes are stored.
            if (apiKey == null) {
                apiKey = "";
            }
            extras = "1$" + endPoint + "\\" + apiKey;
        } else {
            extras = null;
        }
        builder.extras = extras == null ? null : extras.getBytes(Charset.forName("UTF-8"));
        EventContext eventContext = builder.build();
        return new TransportFactory(encodings, eventContext, this);
    }
}
