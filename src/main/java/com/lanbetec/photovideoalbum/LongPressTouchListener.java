package com.lanbetec.photovideoalbum;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener for views that have popups associated with them. Can be used to show
 * actionable popups that are anchored to a view. Responsible for implementing the
 * drag-to-open behavior by forwarding subsequent touch events to a {@link PopupController}
 * implementation.
 * <p>
 * A subclass is responsible for:
 * <ul>
 * <li>Returning a {@link PopupController} from {@link #getPopup}
 * <li>Trying to show the popup in {@link #onForwardingStarted}
 * </ul>
 */
public abstract class LongPressTouchListener
        implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final View hostView;

    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;


    /**
     * Set on ACTION_DOWN, and reset to INVALID_POINTER_ID on detach. Only this pointer's moves are
     * checked against the slop area.
     */
    public int activePointerId;
    public boolean forwarding;
    /**
     * Reused on every forwarded event. It holds the host's screen position first, then the
     * popup's, so each reading must be applied before the next one overwrites it.
     */
    public final int[] locationBuffer = new int[2];
    /**
     * Despite the name, this runnable is posted after longPressTimeout, while pressRunnable is
     * posted after tapTimeout.
     */
    public LongPressRunnable tapRunnable;
    public LongPressRunnable pressRunnable;

    /**
     * Creates a new touch listener for a specific host view.
     *
     * @param view The host view.
     */
    public LongPressTouchListener(View view) {
        hostView = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);

        final ViewConfiguration config = ViewConfiguration.get(view.getContext());
        touchSlop = config.getScaledTouchSlop();

        // Halfway between the tap and the long-press timeouts.
        tapTimeout = ViewConfiguration.getTapTimeout();
        // With a 100 ms tap timeout and a 500 ms long-press timeout, this gives (100 + 500) / 2 =
        // 300 ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Clears forwarding and removes the pending pressRunnable, so the callback cannot fire for
        // a detached view.
        forwarding = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;

        if (pressRunnable != null) {
            hostView.removeCallbacks(pressRunnable);
        }
    }


    /**
     * Called when forwarded events should cause the presenter's popup window to appear.
     *
     * @return {@code true} to continue forwarding events to the popup window
     */
    public abstract boolean onForwardingStarted();

    /**
     * Removes the pending tap and long-press callbacks from the host view.
     */
    public final void cancelPending() {
        if (tapRunnable != null) {
            hostView.removeCallbacks(tapRunnable);
        }
        if (pressRunnable != null) {
            hostView.removeCallbacks(pressRunnable);
        }
    }

    /**
     * Dismisses the popup attached to the host view if it is showing.
     * <p>
     * Default implementation returns {@code true}.
     *
     * @return {@code true} to stop forwarding events, {@code false} otherwise
     */
    public boolean dismissPopup() {
        final PopupController popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final boolean wasForwarding = forwarding;
        final boolean isForwarding;
        if (wasForwarding) {
            final PopupController popup = getPopup();
            if (popup == null || !popup.isShowing()) {
                // The popup is no longer showing. Stop listening.
                isForwarding = !dismissPopup();
            } else {
                // Provide the forwarding target with a translated event.
                final PopupView popupView = popup.getContentView();
                if (popupView == null || !popupView.isShown()) {
                    isForwarding = !dismissPopup();
                } else {
                    // Map the coordinates to window coordinates to prepare the
                    // event for forwarding to the drop down's contents.
                    final MotionEvent dst = MotionEvent.obtainNoHistory(event);

                    final int[] location = locationBuffer;
                    hostView.getLocationOnScreen(location);
                    dst.offsetLocation(location[0], location[1]);

                    popupView.getLocationOnScreen(location);
                    dst.offsetLocation(-location[0], -location[1]);

                    // The drop down panel determine if the event was handled.
                    boolean handled = popupView.dispatchTouch(dst, activePointerId);
                    dst.recycle();

                    // Determine if we should continue forwarding the event.
                    final int action = event.getActionMasked();
                    // dismissPopup returns true by default, which ends forwarding here.
                    if (!handled || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        isForwarding = !dismissPopup();
                    } else {
                        isForwarding = true;
                    }
                }
            }
        } else {
            if (!hostView.isEnabled()) {
                isForwarding = false;
            } else {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Record the pointer that will trigger forwarding. We will
                        // continue forwarding it until an ACTION_UP or ACTION_CANCEL.
                        activePointerId = event.getPointerId(0);

                        // Schedule the callback for the tap timeout.
                        if (pressRunnable == null) pressRunnable = new LongPressRunnable(this, 0);
                        hostView.postDelayed(pressRunnable, tapTimeout);

                        // Schedule the callback for the long-press timeout.
                        if (tapRunnable == null) tapRunnable = new LongPressRunnable(this, 1);
                        hostView.postDelayed(tapRunnable, longPressTimeout);
                        isForwarding = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // findPointerIndex returns -1 once the recorded pointer has lifted, and
                        // the move is then ignored.
                        final int activePointerIndex = event.findPointerIndex(activePointerId);
                        if (activePointerIndex >= 0) {
                            // There can be multiple pointers down and we only
                            // care about the pointer that initiated forwarding.
                            final float x = event.getX(activePointerIndex);
                            final float y = event.getY(activePointerIndex);

                            // Has the pointer moved outside of the expanded (+touch slop) touchable
                            // area?  If so, cancel the forwarding.
                            if (x < -touchSlop
                                    || y < -touchSlop
                                    || x >= (hostView.getRight() - hostView.getLeft()) + touchSlop
                                    || y >= (hostView.getBottom() - hostView.getTop()) + touchSlop) {
                                // Cancels the schedule of the pending state
                                cancelPending();

                                // Don't let the parents intercept to ensure the popup stays
                                // visible.
                                hostView.getParent().requestDisallowInterceptTouchEvent(true);

                                // Try to show the popup.
                                if (onForwardingStarted()) {
                                    // Forwarding begins only if the subclass reports the popup as
                                    // shown. Otherwise the code falls through to false below.
                                    isForwarding = true;
                                    break;
                                }
                            }
                        }
                        isForwarding = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        cancelPending();
                        isForwarding = false;
                        break;
                    default:
                        isForwarding = false;
                }
            }

            if (isForwarding) {
                // Forwarding has started, so cancel the host view's own touch handling.
                final long now = SystemClock.uptimeMillis();
                // A synthetic cancel ends the host's own pressed and long-click tracking, so a
                // click does not fire underneath the popup.
                final MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                hostView.onTouchEvent(cancel);
                cancel.recycle();
            }
        }

        forwarding = isForwarding;
        return isForwarding || wasForwarding;
    }


    /**
     * @return A {@link PopupController} that will receive forwarded touch events.
     */
    public abstract PopupController getPopup();
}
