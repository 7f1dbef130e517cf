package com.lanbetec.photovideoalbum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo;

import java.io.File;
import java.util.Arrays;

/**
 * One click handler for several popup actions; mode picks the action (0 share, 1 open externally,
 * 2 rotate, 3 print, otherwise open the item). Both constructors set the same fields and differ
 * only in argument order.
 */
public final class VideoViewClickListener implements View.OnClickListener {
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
        ServiceLocator.checkNotNullParameter(video, "this$0");
        // 8 is View.GONE, so the popup menu is closed before the action runs.
        PagerAnimationViewPrivateVideo.popupMenu.setVisibility(8);
        App app = App.instance;
        PhotoMedia item = PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition());
        ServiceLocator.checkNotNull(item);
        String path = item.path;
        ServiceLocator.checkNotNull(path);
        // The authority string must match the FileProvider declared in the manifest, and the file
        // must lie under one of its configured paths.
        Uri uri = FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(path));
        ServiceLocator.shareUri(activity, uri);
        return;
      }
      case 1: {
        ServiceLocator.checkNotNullParameter(video, "this$0");
        PagerAnimationViewPrivateVideo.popupMenu.setVisibility(8);
        PhotoMedia item = PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition());
        ServiceLocator.checkNotNull(item);
        String path = item.path;
        ServiceLocator.checkNotNull(path);
        PhotoMedia sameItem = PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition());
        ServiceLocator.checkNotNull(sameItem);
        String samePath = sameItem.path;
        ServiceLocator.checkNotNull(samePath);
        // extension including the leading dot
        String extension = path.substring(StringExtensions.lastIndexOf(((CharSequence)samePath), ".", 6));
        ServiceLocator.checkNotNullExpressionValue(extension, "this as java.lang.String).substring(startIndex)");
        // The extension is everything from the last dot, e.g. "/dcim/clip.MP4" gives ".MP4".
        // Matching is case-sensitive, so the lower and upper case forms are listed separately.
        if(StringExtensions.endsWith(extension, ".jpg", false) || StringExtensions.endsWith(extension, ".JPG", false) || StringExtensions.endsWith(extension, ".jpeg", false) || StringExtensions.endsWith(extension, ".JPEG", false) || StringExtensions.endsWith(extension, ".png", false) || StringExtensions.endsWith(extension, ".PNG", false) || StringExtensions.endsWith(extension, ".gif", false) || StringExtensions.endsWith(extension, ".GIF", false)) {
          Intent imageIntent = new Intent();
          imageIntent.setAction("android.intent.action.VIEW");
          Uri imageUri = Uri.parse(PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition()).path);
          imageIntent.setDataAndType(imageUri, "image/*");
          activity.startActivity(imageIntent);
          return;
        }
        // An extension that is neither an image nor a video type starts no activity.
        if(StringExtensions.endsWith(extension, ".mp4", false) || StringExtensions.endsWith(extension, ".MP4", false) || StringExtensions.endsWith(extension, ".3gp", false) || StringExtensions.endsWith(extension, ".3GP", false) || StringExtensions.endsWith(extension, ".mkv", false) || StringExtensions.endsWith(extension, ".MKV", false)) {
          Intent videoIntent = new Intent();
          videoIntent.setAction("android.intent.action.VIEW");
          Uri videoUri = Uri.parse(PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition()).path);
          videoIntent.setDataAndType(videoUri, "video/*");
          activity.startActivity(videoIntent);
        }
        return;
      }
      case 2: {
        ServiceLocator.checkNotNullParameter(video, "this$0");
        PagerAnimationViewPrivateVideo.popupMenu.setVisibility(8);
        int orientation = video.getResources().getConfiguration().orientation;
        // 1 is Configuration.ORIENTATION_PORTRAIT: from portrait the activity switches to sensor
        // landscape (6), from any other orientation back to portrait (1).
        if(orientation == 1) {
          activity.setRequestedOrientation(6);
          return;
        }
        activity.setRequestedOrientation(1);
        return;
      }
      case 3: {
        ServiceLocator.checkNotNullParameter(video, "this$0");
        PagerAnimationViewPrivateVideo.popupMenu.setVisibility(8);
        PrintHelper printHelper = new PrintHelper(activity);
        printHelper.b = 1;
        // Any failure here, such as a missing file or a failed decode, is only logged and no print
        // job is started.
        try {
          PhotoMedia current = video.currentItem;
          ServiceLocator.checkNotNull(current);
          String currentPath = current.path;
          // The job name is "print_" plus the file name, e.g. "print_IMG_01.jpg".
          String jobName = String.format("print_%s", Arrays.copyOf(new Object[]{new File(currentPath).getName()}, 1));
          Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(Uri.parse("file://" + video.currentItem.path)));
          printHelper.printBitmap(jobName, bitmap);
        }
        catch(Exception e) {
          Log.e("printerror", "" + e.getMessage());
        }
        return;
      }
      // Unlike the other actions, this one leaves the popup menu as it is.
      default: {
        ServiceLocator.checkNotNullParameter(video, "this$0");
        App app = App.instance;
        PhotoMedia item = PagerAnimationViewPrivateVideo.getItemAt(video.getCurrentPosition());
        ServiceLocator.checkNotNull(item);
        ServiceLocator.openMediaItem(activity, item);
        return;
      }
    }
  }
}
