/*
 * Extends Future with a method that registers a listener together with the executor it should run
 * on.
 */
package com.lanbetec.photovideoalbum;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ResultValue<V> extends Future<V> {

    void addListener(Runnable runnable, Executor executor);
}
