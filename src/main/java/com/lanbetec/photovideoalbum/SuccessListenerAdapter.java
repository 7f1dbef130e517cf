/*
 * Bridges the Play services OnSuccessListener to a Kotlin function. kind is accepted but not
 * stored, so every instance behaves the same way.
 */
package com.lanbetec.photovideoalbum;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Hands a Task's result to a one-argument function. Kind 8, the only kind the app makes, is
 * MainActivity's update check passing the AppUpdateInfo to its DeferredAction.
 */
public final class SuccessListenerAdapter implements OnSuccessListener<Object> {
    public final Function1 action;

    public SuccessListenerAdapter(Function1 action, int kind) {
        this.action = action;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is passed on untyped, so the function must cast it.
        action.invoke(result);
    }
}
