/*
 * Adapts a Runnable to TaskBase: execute runs the stored action directly on the calling thread.
 */
package com.lanbetec.photovideoalbum;

public final class RunnableTask extends TaskBase {
    public final Runnable action;

    public RunnableTask(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void execute() {
        this.action.run();
    }

}
