/*
 * Adapts the framework InputContentInfo to ContentInfoImpl, with each getter and requestPermission
 * delegating to the wrapped object.
 */
package com.lanbetec.photovideoalbum;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements ContentInfoImpl {
   public final InputContentInfo info;

   /**
    * Throws ClassCastException when given anything but an InputContentInfo.
    */
   public InputContentInfoWrapper(Object contentInfo) {
      this.info = (InputContentInfo)contentInfo;
   }

   /**
    * Builds a new framework object from the content URI, its description and an optional link URI.
    */
   public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.info = new InputContentInfo(contentUri, description, linkUri);
   }

   public final Uri getContentUri() {
      return this.info.getContentUri();
   }

   public final ClipDescription getDescription() {
      return this.info.getDescription();
   }

   public final Uri getLinkUri() {
      return this.info.getLinkUri();
   }

   /**
    * Returns the wrapped framework object itself, typed as Object.
    */
   public final Object getInputContentInfo() {
      return this.info;
   }

   public final void requestPermission() {
      this.info.requestPermission();
   }
}
