/*
 * Stops one work spec by id inside a database transaction on the runtime's database. run first
 * checks, under the processor's lock, whether the id is in the foreground work map. It then stops
 * the work as foreground work, or stops it normally after possibly resetting its stored state.
 * Each outcome is logged with the stop result.
 */
package com.lanbetec.photovideoalbum;

import androidx.work.impl.WorkDatabase;

public final class StopWorkRunnable implements Runnable {
    public static final String TAG = Logger.createTag("StopWorkRunnable");
    public final WorkRuntime processor;
    public final boolean stopInForeground;
    public final String workSpecId;

    public StopWorkRunnable(WorkRuntime runtime, String workSpecId, boolean stopInForeground) {
        this.processor = runtime;
        this.workSpecId = workSpecId;
        this.stopInForeground = stopInForeground;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WorkRuntime runtime = this.processor;
        WorkDatabase workDatabase = runtime.workDatabase;
        WorkProcessor workProcessor = runtime.workProcessor;
        WorkSpecStore workSpecStore = workDatabase.workSpecDao();
        workDatabase.beginTransaction();
        try {
            String str = this.workSpecId;
            boolean isForeground;
            // The lock keeps foregroundWorkMap steady during the check. Only a snapshot of
            // membership is kept, so the map may change right after.
            synchronized (workProcessor.lock) {
                isForeground = workProcessor.foregroundWorkMap.containsKey(str);
            }
            boolean stopped;
            if (this.stopInForeground) {
                stopped = this.processor.workProcessor.stopForegroundWork(this.workSpecId);
            } else {
                // A running, non-foreground work spec is put back to the enqueued state before stopping
                if (!isForeground && workSpecStore.getState(this.workSpecId) == 2) {
                    workSpecStore.setState(new String[]{this.workSpecId}, 1);
                }
                stopped = this.processor.workProcessor.stopWork(this.workSpecId);
            }
            Logger.getInstance().verbose(TAG, "StopWorkRunnable for " + this.workSpecId + "; Processor.stopWork = " + stopped);
            // If an exception skips this line, endTransaction rolls back the state change made
            // above.
            workDatabase.setTransactionSuccessful();
        } finally {
            // Runs on every path, so the transaction is always closed even when stopping throws.
            workDatabase.endTransaction();
        }
    }
}
