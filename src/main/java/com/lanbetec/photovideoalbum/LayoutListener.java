/*
 * Forwards every global layout callback of a view tree to its host's refreshLayout method.
 */
package com.lanbetec.photovideoalbum;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LayoutHost host;

    public LayoutListener(LayoutHost host) {
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        this.host.refreshLayout();
    }
}
