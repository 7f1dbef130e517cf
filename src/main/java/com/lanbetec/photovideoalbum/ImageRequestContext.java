/*
 * Immutable carrier for a cache key, source, consumer and caller context; the caller context goes
 * through zy.j with its parameter name before anything is stored.
 */
package com.lanbetec.photovideoalbum;

public final class ImageRequestContext extends UiEvent {
    public final RY cacheKey;
    public final SourceContext source;
    public final ViewState2 consumer;
    public final CallerContext callerContext;

    public ImageRequestContext(SuspendFunction2 suspendFunction2, SourceContext source, ViewState2 viewState2, CallerContext callerContext) {
        super();
        zy.j(callerContext, "callerContext");
        // Throws ClassCastException if the argument is not an RY.
        this.cacheKey = (RY) suspendFunction2;
        this.source = source;
        this.consumer = viewState2;
        this.callerContext = callerContext;
    }
}
