/*
 * Accessibility helper whose extra-data hook adds nothing to the node info; it only casts the host
 * to DispatchHolder and dereferences it.
 */
package com.lanbetec.photovideoalbum;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public final class NodeInfoExtraDataProvider extends AccessibilityHelperBase {
    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
        ((DispatchHolder) host).getClass();
    }

    public NodeInfoExtraDataProvider(DispatchHolder holder) {
        super(holder);
    }
}
