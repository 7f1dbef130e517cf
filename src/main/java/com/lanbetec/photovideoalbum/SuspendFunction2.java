/*
 * Two-argument function type; LogLevel.fold accepts one but returns without calling it.
 */
package com.lanbetec.photovideoalbum;

public interface SuspendFunction2 extends BaseFunction {
    Object invoke(Object invokeParams, Object field);
}
