/*
 * Coordinates a transition between an item in a RecyclerView and a page in a ViewPager, keyed by
 * an Integer id. enter(id) resets state, makes the from-listener find or scroll to the list item
 * and report it through setFromView, and moves the pager to the same position. The
 * PositionAnimator of toView is driven only while the requested id equals both fromId and toId
 * (isKeyMatched); an exit asked for earlier is stored and replayed by initAnimator.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListAnimator {

    public AnimatorView toView;

    /**
     * Makes initAnimator run prepare and the from-view hand-off once per transition; cleanup
     * clears it.
     */
    public boolean animatorReady;

    /**
     * Set when exit is called before the ids match; initAnimator then calls exit with
     * exitWithAnimation.
     */
    public boolean exitRequested;

    public Object fromId;

    public boolean exitWithAnimation;

    public View fromView;

    public RecyclerFromListener fromListener;

    public PagerToListener toListener;

    /**
     * Id given to enter; null means no transition is active, which makes exit throw and isBusy
     * return true.
     */
    public Integer requestedId;

    public Integer toId;

    /**
     * Listeners kept across transitions; cleanup only detaches them from the animator and never
     * empties this list.
     */
    public final ArrayList<PositionUpdateListener> listeners = new ArrayList<>();

    public ListAnimator() {
        addListener(new IndexedCallback(this, 8));
    }

    public final PositionAnimator getAnimator() {
        return this.toView.getPositionAnimator();
    }

    /**
     * While the animator is iterating its listeners, removals are queued in listenersToRemove so
     * the list is not changed mid-iteration.
     */
    public final void detachListeners(PositionAnimator animator) {
        Iterator<PositionUpdateListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            PositionUpdateListener next = it.next();
            if (animator.iteratingListeners) {
                animator.listenersToRemove.add(next);
            } else {
                animator.listeners.remove(next);
            }
        }
        // Exits at once without animation unless the animator is already leaving at position 0.
        if (!animator.leaving || animator.position != 0.0f) {
            animator.exit(false);
        }
    }

    public final boolean isKeyMatched() {
        Integer num = this.requestedId;
        // Example: requestedId 3, fromId 3 and toId 3 give true; toId still null gives false. A
        // null requestedId always gives false.
        return num != null && num.equals(this.fromId) && this.requestedId.equals(this.toId);
    }

    public final void addListener(PositionUpdateListener listener) {
        this.listeners.add(listener);
        // Attaches at once only when the ids already match, and drops any queued removal so a
        // pending detach does not undo this add.
        if (isKeyMatched()) {
            PositionAnimator animator = getAnimator();
            animator.listeners.add(listener);
            animator.listenersToRemove.remove(listener);
        }
    }

    public final void cleanup() {
        AnimatorView animatorView = this.toView;
        if (animatorView != null) {
            detachListeners(animatorView.getPositionAnimator());
        }
        this.animatorReady = false;
        this.exitRequested = false;
        Integer num = this.requestedId;
        // Views and ids are cleared only when a request is active.
        if (num != null) {
            this.fromView = null;
            this.toView = null;
            this.toId = null;
            this.fromId = null;
            this.requestedId = null;
        }
    }

    public final void enter(Integer num) {
        if (this.fromListener != null) {
            if (this.toListener != null) {
                // Clears the previous transition before recording the new id, so no stale
                // from-view or exit request carries over.
                cleanup();
                this.requestedId = num;
                RecyclerFromListener from = this.fromListener;
                ItemViewFinder finder = from.viewFinder;
                int intValue = num.intValue();
                // For id -1 no list lookup is done and setFromView gets a null view.
                if (intValue == -1) {
                    ((ListAnimator) from.animator).setFromView(null, num);
                } else {
                    RecyclerView recyclerView = from.recyclerView;
                    // When H returns null for the position, setFromView gets null and the list
                    // scrolls to that position.
                    if (recyclerView.H(intValue, false) != null) {
                        View itemView = finder.findViewByPosition(num);
                        if (itemView == null) {
                            ((ListAnimator) from.animator).setFromView(null, num);
                        } else {
                            ((ListAnimator) from.animator).setFromView(itemView, num);
                            if (from.ensureVisible) {
                                // Scroll the list when the item is not fully visible inside its padded bounds
                                Rect rect = RecyclerFromListener.listBounds;
                                recyclerView.getGlobalVisibleRect(rect);
                                rect.left = recyclerView.getPaddingLeft() + rect.left;
                                rect.right -= recyclerView.getPaddingRight();
                                rect.top = recyclerView.getPaddingTop() + rect.top;
                                rect.bottom -= recyclerView.getPaddingBottom();
                                Rect rect2 = RecyclerFromListener.itemBounds;
                                itemView.getGlobalVisibleRect(rect2);
                                // Example: an item cut off by 10 px at the bottom has a visible
                                // rect shorter than its height, so the list scrolls to it.
                                if (!rect.contains(rect2) || itemView.getWidth() != rect2.width() || itemView.getHeight() != rect2.height()) {
                                    RecyclerFromListener.scrollToPosition(recyclerView, intValue);
                                }
                            }
                        }
                    } else {
                        ((ListAnimator) from.animator).setFromView(null, num);
                        RecyclerFromListener.scrollToPosition(recyclerView, intValue);
                    }
                }
                PagerToListener to = this.toListener;
                ViewPager viewPager = to.viewPager;
                // A GONE pager (8) is made INVISIBLE (4) so it takes part in layout while still
                // hidden.
                if (viewPager.getVisibility() == 8) {
                    viewPager.setVisibility(4);
                }
                int intValue2 = num.intValue();
                // For id -1 the pager position is left as it is.
                if (intValue2 != -1) {
                    // Setting the item the pager already shows would not change the page, so the
                    // current item is applied directly; otherwise the page changes without smooth
                    // scrolling.
                    if (viewPager.getCurrentItem() == intValue2) {
                        to.applyCurrentItem();
                        return;
                    } else {
                        viewPager.setCurrentItem(intValue2, false);
                        return;
                    }
                }
                return;
            }
            // Both listeners must be set before enter; the from-listener is checked first.
            throw new RuntimeException("'to' listener is not set");
        }
        throw new RuntimeException("'from' listener is not set");
    }

    public final void exit(boolean withAnimation) {
        // The request is always recorded; if the ids do not match yet, initAnimator performs it
        // later.
        if (this.requestedId != null) {
            this.exitRequested = true;
            this.exitWithAnimation = withAnimation;
            if (isKeyMatched()) {
                this.exitRequested = false;
                getAnimator().exit(this.exitWithAnimation);
                return;
            }
            return;
        }
        throw new IllegalStateException("You should call enter(...) before calling exit(...)");
    }

    public final void setFromView(View view, Object id) {
        Integer num2 = this.requestedId;
        if (num2 != null && num2.equals(id)) {
            // The same non-null view reported again is ignored, while a null view is always
            // processed so the animator switches to having no from-view.
            if (this.fromView == view && view != null) {
                return;
            }
            if (isKeyMatched()) {
                // When the ids already match, the new view replaces the animator's current
                // from-view right away and is set INVISIBLE while the animator tracks it.
                if (view != null) {
                    PositionAnimator animator = getAnimator();
                    animator.cleanupFrom();
                    animator.fromView = view;
                    animator.fromTracker.track(view, animator.fromStateListener);
                    view.setVisibility(4);
                } else {
                    getAnimator().useNoFromView();
                }
            }
            // fromId is stored even without a match, so isKeyMatched turns true once toId also
            // equals the request.
            this.fromId = id;
            this.fromView = view;
            initAnimator();
        }
    }

    public final void initAnimator() {
        if (isKeyMatched()) {
            if (!this.animatorReady) {
                this.animatorReady = true;
                if (this.fromView != null) {
                    PositionAnimator animator = getAnimator();
                    View target = this.fromView;
                    animator.prepare();
                    animator.cleanupFrom();
                    animator.fromView = target;
                    animator.fromTracker.track(target, animator.fromStateListener);
                    target.setVisibility(4);
                } else {
                    PositionAnimator animator = getAnimator();
                    animator.prepare();
                    animator.useNoFromView();
                }
                if (this.exitRequested && isKeyMatched()) {
                    this.exitRequested = false;
                    getAnimator().exit(this.exitWithAnimation);
                }
            }
            View view = this.fromView;
            // On every matched call, if both ends are ImageViews and the target has no drawable
            // yet, it takes the source's drawable.
            if (view instanceof ImageView) {
                AnimatorView animatorView = this.toView;
                if (animatorView instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    ImageView imageView2 = (ImageView) animatorView;
                    if (imageView2.getDrawable() == null) {
                        imageView2.setImageDrawable(imageView.getDrawable());
                    }
                }
            }
        }
    }

    public final boolean isBusy() {
        // Busy when no transition is active or an exit is pending; otherwise busy only while the
        // matched animator is leaving.
        if (this.exitRequested || this.requestedId == null) {
            return true;
        }
        return isKeyMatched() && getAnimator().leaving;
    }
}
