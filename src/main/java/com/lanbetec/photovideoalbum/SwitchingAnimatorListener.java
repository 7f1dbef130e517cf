/*
 * Switches each of the three animator callbacks on kind, casting owner and target to different
 * types for each kind. Kind 0 works on a DrawerLayout and a NavigationView, and kind 1 keeps a
 * SwitchingAnimators running set and an ActiveAnimators collection in step. Kind 2 forwards to
 * TransitionCallbacks, and any other value drives a GridTouchEvents controller and a view. If the
 * objects passed in do not match the kind, nothing fails until a callback fires and its cast
 * throws ClassCastException.
 */
package com.lanbetec.photovideoalbum;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

// Animator listener whose behaviour depends on the kind it was created with.
public final class SwitchingAnimatorListener extends AnimatorListenerAdapter {

    // --- Instance fields ---
    public final Object target;
    /**
     * Declared as Object so the same field can carry a DrawerLayout, an ActiveAnimators, a
     * TransitionCallbacks or a GridTouchEvents.
     */
    public final Object owner;
    public final int kind; // type discriminator

    // Used for every kind except 1
    public SwitchingAnimatorListener(Object owner, View target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    // Kind 1: (SwitchingAnimators target, ActiveAnimators owner)
    public SwitchingAnimatorListener(SwitchingAnimators target, ActiveAnimators owner) {
        this.kind = 1;
        this.target = target;
        this.owner = owner;
    }

    // =========================================================================
    // onAnimationEnd
    // =========================================================================

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                // Notify the drawer and reset the scrim color
                NavigationView navView = (NavigationView) target;
                DrawerLayout drawerLayout = (DrawerLayout) owner;
                drawerLayout.b(navView, false);
                drawerLayout.setScrimColor(0x99000000);
                break;

            case 1:
                // Remove the finished animator from both collections
                ActiveAnimators activeAnimators = (ActiveAnimators) owner;
                // The same animator leaves both collections, undoing the add to runningAnimators
                // made in onAnimationStart; nothing in this class adds to ActiveAnimators.
                activeAnimators.remove(animation);
                SwitchingAnimators switchingAnimators = (SwitchingAnimators) target;
                switchingAnimators.runningAnimators.remove(animation);
                break;

            case 2:
                ((TransitionCallbacks) owner).onEnd();
                break;

            default:
                GridTouchEvents gridTouchEvents = (GridTouchEvents) owner;
                // The controller is set to full progress before the view receives dispatchEnd.
                gridTouchEvents.controller.setProgress(1.0f);
                ViewUtils.dispatchEnd((View) target);
                break;
        }
    }

    // =========================================================================
    // onAnimationStart
    // =========================================================================

    @Override
    public void onAnimationStart(Animator animation) {
        // Only kinds 1 and 2 act on start; kind 0 and the default fall through to the adapter's
        // empty method.
        switch (kind) {
            case 0:
                // No-op (base behavior)
                super.onAnimationStart(animation);
                break;

            case 1:
                // Track this animator as currently running
                SwitchingAnimators activeAnimators2 = (SwitchingAnimators) target;
                // A cancelled animator stays in runningAnimators until onAnimationEnd, which
                // Android still calls after a cancel.
                activeAnimators2.runningAnimators.add(animation);
                break;

            case 2:
                // Call onStart on the TransitionCallbacks
                ((TransitionCallbacks) owner).onStart();
                break;

            default:
                super.onAnimationStart(animation);
                break;
        }
    }

    // =========================================================================
    // onAnimationCancel
    // =========================================================================

    @Override
    public void onAnimationCancel(Animator animation) {
        // Only kind 2 reacts to a cancel. Because Android calls onAnimationEnd after
        // onAnimationCancel, TransitionCallbacks receives onCancel and then onEnd.
        switch (kind) {
            case 0:
                super.onAnimationCancel(animation);
                break;

            case 1:
                // No-op (base behavior)
                super.onAnimationCancel(animation);
                break;

            case 2:
                ((TransitionCallbacks) owner).onCancel();
                break;

            default:
                super.onAnimationCancel(animation);
                break;
        }
    }
}
