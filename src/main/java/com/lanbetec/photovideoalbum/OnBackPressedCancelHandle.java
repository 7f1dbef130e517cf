/*
 * Detaches one OnBackPressedCallback from its OnBackPressedDispatcher when cancel is called. The
 * callback is removed from the dispatcher's list, and currentCallback is cleared if zy.e accepts
 * it and this callback. The handle then removes itself from the callback's cancellables, invokes
 * the callback's cancellable as a Supplier if one is set, and clears it.
 */
package com.lanbetec.photovideoalbum;

public final class OnBackPressedCancelHandle implements OnBackPressedCancellable {
    public final OnBackPressedDispatcher dispatcher;
    public final OnBackPressedCallback callback;

    public OnBackPressedCancelHandle(OnBackPressedDispatcher onBackPressedDispatcher, OnBackPressedCallback onBackPressedCallback) {
        zy.j(onBackPressedCallback, "onBackPressedCallback");
        this.dispatcher = onBackPressedDispatcher;
        this.callback = onBackPressedCallback;
    }

    @Override
    public final void cancel() {
        OnBackPressedDispatcher onBackPressedDispatcher = this.dispatcher;
        onBackPressedDispatcher.callbacks.remove(this.callback);
        if (zy.e(onBackPressedDispatcher.currentCallback, this.callback)) {
            this.callback.getClass();
            onBackPressedDispatcher.currentCallback = null;
        }
        OnBackPressedCallback onBackPressedCallback = this.callback;
        onBackPressedCallback.cancellables.remove(this);
        Cancellable cancellable = onBackPressedCallback.cancellable;
        if (cancellable != null) {
            ((Supplier) cancellable).invoke();
        }
        // Cleared after invoking, so a second cancel skips the invoke step.
        this.callback.cancellable = null;
    }
}
