/*
 * Runs one popup action for the media item shown by a private-video pager and its activity. Most
 * actions first hide the pager's shared popup menu and look up the current item. Where the file
 * goes to another component, its path becomes a content URI through the app's FileProvider. Rotate
 * toggles the requested orientation, and print decodes the file into a bitmap for PrintHelper.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;
import androidx.fragment.app.FragmentActivity;

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo;

import java.io.File;
import java.util.Arrays;

/**
 * One click handler for several popup actions; mode picks the action (0 set as wallpaper, 1 open
 * externally, 2 rotate, 3 print, otherwise the item's details). Both constructors set the same fields and differ
 * only in argument order.
 */
public final class VideoViewClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick; values outside 0 to 3 show the item details.
   */
  public final int mode;

  public final FragmentActivity activity;

  public final PagerAnimationViewPrivateVideo video;

  public VideoViewClickListener(FragmentActivity activity, PagerAnimationViewPrivateVideo video, int i) {
    this.mode = i;
    this.activity = activity;
    this.video = video;
  }
  
  public VideoViewClickListener(PagerAnimationViewPrivateVideo video, FragmentActivity activity, int i) {
    this.mode = i;
    this.video = video;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    PagerAnimationViewPrivateVideo video = this.video;
    FragmentActivity activity = this.activity;
    switch(this.mode) {
      case 0: {
        // checkNotNullParameter throws when video is null, so each branch stops before touching
        // the pager.
        Intrinsics.checkNotNullParameter(video, "this$0");
        // 8 is View.GONE; popupMenu is a static field, so this hides the menu shared by every
        // pager instance.
        PagerAnimationViewPrivateVideo.popupMenu.setVisibility(8);
        App app = App.instance;
        PhotoMedia item = PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition());
        Intrinsics.checkNotNull(item);
        String path = item.path;
        Intrinsics.checkNotNull(path);
        // The authority must match a FileProvider declared by the app, and getUriForFile rejects
        // files outside that provider's configured paths with IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(path));
        MediaHelper.setAsWallpaper(activity, uri);
        return;
      }
      case 1: {
        Intrinsics.checkNotNullParameter(video, "this$0");
        PagerAnimationViewPrivateVideo.popupMenu.setVisibility(8);
        PhotoMedia item = PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition());
        Intrinsics.checkNotNull(item);
        String path = item.path;
        Intrinsics.checkNotNull(path);
        // The item is read a second time at the same position, and only its dot index is used, so
        // both reads must return the same path.
        PhotoMedia sameItem = PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition());
        Intrinsics.checkNotNull(sameItem);
        String samePath = sameItem.path;
        Intrinsics.checkNotNull(samePath);
        // extension including the leading dot
        String extension = path.substring(samePath.lastIndexOf("."));
        Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).substring(startIndex)");
        if(StringsKt.endsWith(extension, ".jpg", false) || StringsKt.endsWith(extension, ".JPG", false) || StringsKt.endsWith(extension, ".jpeg", false) || StringsKt.endsWith(extension, ".JPEG", false) || StringsKt.endsWith(extension, ".png", false) || StringsKt.endsWith(extension, ".PNG", false) || StringsKt.endsWith(extension, ".gif", false) || StringsKt.endsWith(extension, ".GIF", false)) {
          Intent imageIntent = new Intent();
          imageIntent.setAction("android.intent.action.VIEW");
          Uri imageUri = FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(path));
          imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          imageIntent.setDataAndType(imageUri, "image/*");
          activity.startActivity(imageIntent);
          return;
        }
        if(StringsKt.endsWith(extension, ".mp4", false) || StringsKt.endsWith(extension, ".MP4", false) || StringsKt.endsWith(extension, ".3gp", false) || StringsKt.endsWith(extension, ".3GP", false) || StringsKt.endsWith(extension, ".mkv", false) || StringsKt.endsWith(extension, ".MKV", false)) {
          Intent videoIntent = new Intent();
          videoIntent.setAction("android.intent.action.VIEW");
          // The vault's file is the app's own: the other app reads it through the FileProvider, granted.
          Uri videoUri = FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(path));
          videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          videoIntent.setDataAndType(videoUri, "video/*");
          activity.startActivity(videoIntent);
        }
        // An extension in neither list does nothing beyond hiding the popup.
        return;
      }
      case 2: {
        Intrinsics.checkNotNullParameter(video, "this$0");
        PagerAnimationViewPrivateVideo.popupMenu.setVisibility(8);
        int orientation = video.getResources().getConfiguration().orientation;
        // 1 is Configuration.ORIENTATION_PORTRAIT. Portrait requests
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE (6), and any other orientation requests
        // SCREEN_ORIENTATION_PORTRAIT (1).
        if(orientation == 1) {
          activity.setRequestedOrientation(6);
          return;
        }
        activity.setRequestedOrientation(1);
        return;
      }
      case 3: {
        Intrinsics.checkNotNullParameter(video, "this$0");
        PagerAnimationViewPrivateVideo.popupMenu.setVisibility(8);
        PrintHelper printHelper = new PrintHelper(activity);
        // SCALE_MODE_FIT scales the whole image to fit inside the page.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        try {
          PhotoMedia current = video.getCurrentItem();
          Intrinsics.checkNotNull(current);
          String currentPath = current.path;
          // The job name is print_ plus the file name, so /a/IMG_1.jpg gives print_IMG_1.jpg.
          String jobName = String.format("print_%s", Arrays.copyOf(new Object[]{new File(currentPath).getName()}, 1));
          Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(Uri.parse("file://" + video.getCurrentItem().path)));
          printHelper.printBitmap(jobName, bitmap);
        }
        catch(Exception e) {
          Log.e("printerror", "" + e.getMessage());
        }
        return;
      }
      default: {
        // Unlike the other branches, this one leaves the popup menu visible while showing the
        // details.
        Intrinsics.checkNotNullParameter(video, "this$0");
        App app = App.instance;
        PhotoMedia item = PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition());
        Intrinsics.checkNotNull(item);
        MediaHelper.showDetails(activity, item);
        return;
      }
    }
  }
}
