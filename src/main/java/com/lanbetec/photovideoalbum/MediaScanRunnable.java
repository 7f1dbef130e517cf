package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Asks the media scanner to index one file so it shows up in media queries. The owner is a viewer
 * (a View in an activity) or a Fragment.
 */
public final class MediaScanRunnable implements Runnable {
  /**
   * Must be a Fragment or a View; any other object fails the cast in run with ClassCastException.
   */
  public final Object view;

  public final int mode;

  public final File file;

  public MediaScanRunnable(Object view, File file, int i) {
    this.mode = i;
    this.view = view;
    this.file = file;
  }

  @Override
  public final void run() {
    Context context;
    switch(mode) {
      case 0:
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity, so run must happen while it is attached.
        context = this.view instanceof Fragment ? ((Fragment) this.view).requireActivity() : ((View) this.view).getContext();
        Intrinsics.checkNotNull(context);
        // The broadcast is sent each time run is called, so running twice asks for two scans.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        return;
      case 1:
        context = this.view instanceof Fragment ? ((Fragment) this.view).requireActivity() : ((View) this.view).getContext();
        Intrinsics.checkNotNull(context);
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
          return;
      case 2:
        context = this.view instanceof Fragment ? ((Fragment) this.view).requireActivity() : ((View) this.view).getContext();
        Intrinsics.checkNotNull(context);
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
            return;
      default:
        context = this.view instanceof Fragment ? ((Fragment) this.view).requireActivity() : ((View) this.view).getContext();
        Intrinsics.checkNotNull(context);
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        return;
    }
  }
}
