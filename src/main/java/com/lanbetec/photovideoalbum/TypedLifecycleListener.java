/*
 * Adds no members to BaseFunction, so implementers meet only BaseFunction's contract.
 */
package com.lanbetec.photovideoalbum;

public interface TypedLifecycleListener extends BaseFunction {
}
