/*
 * Lets a FragmentCallbackConsumer be registered through attach and removed through detach.
 */
package com.lanbetec.photovideoalbum;

public interface AttachListener {

    void attach(FragmentCallbackConsumer callback);

    void detach(FragmentCallbackConsumer callback);
}
