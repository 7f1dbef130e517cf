/*
 * Singleton empty coroutine context: lookups find nothing, folding returns the seed, removing a
 * key returns itself, and adding a context returns that context unchanged, which makes it the
 * identity for plus.
 */
package com.lanbetec.photovideoalbum;

import java.io.Serializable;

public final class LogLevel implements CoroutineContext, Serializable {
    /**
     * The only instance, created in the static block; equals is not overridden, so comparisons
     * rely on this single identity.
     */
    public static final LogLevel INSTANCE;

    static {
        LogLevel logLevel = new LogLevel();
        INSTANCE = logLevel;
    }

    @Override
    public CoroutineContextElement get(CoroutineContextHolder key) {
        AppUtils.checkParameterNotNull(key, "key");
        return null;
    }

    @Override
    public Object fold(Object initial, SuspendFunction2 operation) {
        return initial;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContextHolder key) {
        AppUtils.checkParameterNotNull(key, "key");
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        AppUtils.checkParameterNotNull(context, "context");
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
