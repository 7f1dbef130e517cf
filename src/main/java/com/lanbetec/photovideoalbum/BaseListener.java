/*
 * Marker type that adds no members to BaseCallback.
 */
package com.lanbetec.photovideoalbum;

public interface BaseListener extends BaseCallback {
}
