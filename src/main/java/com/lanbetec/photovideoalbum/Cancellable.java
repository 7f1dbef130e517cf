/*
 * Context element that can be cancelled with a given CancellationException and reports whether it
 * has been.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.CancellationException;

public interface Cancellable extends CoroutineContextElement {
    void cancel(CancellationException cancellationException);

    boolean isCancelled();
}
