/*
 * Collects static one-line forwards to platform APIs for job constraints, receiver registration, a
 * font and a fixed Instant, so callers reach these calls through one class. No state is kept; each
 * method acts only on its arguments.
 */
package com.lanbetec.photovideoalbum;

import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.time.Instant;

public abstract class AndroidCompat {
    
    /**
     * One millisecond before the epoch, a fixed instant earlier than any real timestamp.
     */
    public static Instant sentinelInstant() {
        return Instant.ofEpochMilli(-1);
    }

    public static void setStorageNotLow(JobInfo.Builder infoBuilder, boolean flag) {
        infoBuilder.setRequiresStorageNotLow(flag);
    }

    /**
     * With a null receiver nothing is registered; the platform returns the current sticky
     * broadcast matching the filter, or null if there is none.
     */
    public static Intent registerStickyReceiver(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static Typeface loadMediumFont(Resources resources) {
        return resources.getFont(R.font.inter_medium);
    }

    public static void setBatteryNotLow(JobInfo.Builder infoBuilder, boolean flag) {
        infoBuilder.setRequiresBatteryNotLow(flag);
    }

    public static void registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
