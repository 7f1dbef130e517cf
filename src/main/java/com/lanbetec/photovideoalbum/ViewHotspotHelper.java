/*
 * Static helper that forwards a new touch hotspot position to a view's drawables.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;

public abstract class ViewHotspotHelper {
   public static void notifyHotspotChanged(View view, float x, float y) {
      view.drawableHotspotChanged(x, y);
   }
}
