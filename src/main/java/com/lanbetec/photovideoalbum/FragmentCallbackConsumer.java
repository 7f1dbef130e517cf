/*
 * Forwards one kind of activity event to a FragmentManager, chosen by type, and only while the
 * manager's parent is added. accept casts its argument to the payload type for that code
 * (Configuration, Integer, PointerInfo or WindowInfo), so a mismatched payload throws
 * ClassCastException. When the parent is not added, the event is dropped.
 */
package com.lanbetec.photovideoalbum;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentManager;

public final class FragmentCallbackConsumer implements Callback {
    // 0: configuration change, 1: trim memory, 2: multi-window mode, others: picture-in-picture mode
    public final int type;
    public final FragmentManager fragment;

    public FragmentCallbackConsumer(FragmentManager fragmentManager, int type) {
        this.type = type;
        this.fragment = fragmentManager;
    }

    @Override // com.lanbetec.photovideoalbum.Callback
    public final void accept(Object obj) {
        switch (this.type) {
            case 0: {
                Configuration configuration = (Configuration) obj;
                FragmentManager manager = this.fragment;
                if (manager.isParentAdded()) {
                    manager.dispatchConfigurationChanged(false, configuration);
                    return;
                }
                return;
            }
            case 1: {
                Integer level = (Integer) obj;
                FragmentManager manager = this.fragment;
                // Only trim level 80 (ComponentCallbacks2.TRIM_MEMORY_COMPLETE) is passed on as
                // low memory; every other level is ignored.
                if (manager.isParentAdded() && level.intValue() == 80) {
                    manager.dispatchLowMemory(false);
                    return;
                }
                return;
            }
            case 2: {
                PointerInfo pointerInfo = (PointerInfo) obj;
                FragmentManager manager = this.fragment;
                if (manager.isParentAdded()) {
                    manager.dispatchMultiWindowModeChanged(pointerInfo.isInMultiWindowMode, false);
                    return;
                }
                return;
            }
            default: {
                WindowInfo windowInfo = (WindowInfo) obj;
                FragmentManager manager = this.fragment;
                if (manager.isParentAdded()) {
                    manager.dispatchPictureInPictureModeChanged(windowInfo.isInPictureInPictureMode, false);
                    return;
                }
                return;
            }
        }
    }
}
