/*
 * Runs one of two calls on the stored object: kind 0 calls startPostponedEnterTransition, and any
 * other kind calls callStartTransitionListener with false.
 */
package com.lanbetec.photovideoalbum;

// Runnable that drives a fragment's enter transition.
public final class FragmentTransitionRunnable implements Runnable {

    public final int kind;
    public final androidx.fragment.app.l fragment;

    public FragmentTransitionRunnable(androidx.fragment.app.l fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                fragment.startPostponedEnterTransition();
                break;
            // Any kind other than 0, not only 1, ends up here.
            default:
                fragment.callStartTransitionListener(false);
                break;
        }
    }
}
