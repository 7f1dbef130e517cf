/*
 * Scroll listener for a view tree that calls its owner's handleScroll on every scroll change,
 * passing no arguments.
 */
package com.lanbetec.photovideoalbum;

import android.view.ViewTreeObserver;

public final class ScrollChangeHandler implements ViewTreeObserver.OnScrollChangedListener {
    public final ScrollHost owner;

    public ScrollChangeHandler(ScrollHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChanged() {
        this.owner.handleScroll();
    }
}
