/*
 * Closes the image preview on a downward fling, and reports every fling as consumed.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity;

import java.util.ArrayList;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
   public final ImagePreviewActivity activity;
   public final int minDistance = 100;
   public final int minVelocity = 100;

   public GestureListener(ImagePreviewActivity activity) {
      this.activity = activity;
   }

   public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      Intrinsics.checkNotNullParameter(end, "e2");
      if (start != null) {
         float deltaY = end.getY() - start.getY();
         float deltaX = end.getX() - start.getX();
         // The fling must be mostly vertical, downward, and beyond both 100 px and 100 px/s.
         // Moving from y 200 to 450 with 40 px sideways at 800 px/s closes the activity, while the
         // same motion upward does not.
         if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > (float)this.minDistance && Math.abs(velocityY) > (float)this.minVelocity && deltaY > 0.0F) {
            ArrayList previewItems = ImagePreviewActivity.mediaList;
            this.activity.finish();
            this.activity.overridePendingTransition(0, 17432577);
         }
      }

      // Also returned for a null start event and for flings that close nothing.
      return true;
   }
}
