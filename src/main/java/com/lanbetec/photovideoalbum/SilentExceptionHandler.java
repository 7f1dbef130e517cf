/*
 * Context exception handler, built on a CoroutineContextHolder, whose handleException has an empty
 * body.
 */
package com.lanbetec.photovideoalbum;

public final class SilentExceptionHandler extends ExceptionHandlerBase implements ExceptionHandler {
    // exceptions are ignored
    @Override
    public final void handleException(TaskContext coroutineContext, Throwable throwable) {
    }

    public SilentExceptionHandler(CoroutineContextHolder holder) {
        super(holder);
    }
}
