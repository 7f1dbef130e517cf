/*
 * Callback that receives the exception from a failed operation.
 */
package com.lanbetec.photovideoalbum;

public interface ErrorCallback {
    void onError(Exception exc);
}
