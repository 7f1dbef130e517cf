/*
 * Handles taps on the full-screen pager's menu items for the current media item, choosing the
 * action by an int fixed at construction. Codes 0 to 3 first hide the popup menu, then set the
 * item as wallpaper, open it in an external viewer, flip the screen orientation or print it; any
 * other code shows the item's details. The item is looked up from the pager view's current
 * position, except for printing, which uses the view's current item. Files are shared through the
 * app's FileProvider authority.
 */
package com.lanbetec.photovideoalbum;

import androidx.print.PrintHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView;

import java.io.File;
import java.util.Arrays;

public final class PagerMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the two-argument constructor fixes it at 4, which lands in
     * the default branch.
     */
    public final int action;
    public final FolderAllImageActivity activity;
    public final PagerAnimationView view;

    public PagerMenuClickListener(FolderAllImageActivity folderAllImageActivity, PagerAnimationView pagerAnimationView) {
        this.action = 4;
        this.activity = folderAllImageActivity;
        this.view = pagerAnimationView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Wallpaper: hides the menu, then passes a content URI for the item's path to
            // MediaHelper.setAsWallpaper.
            case 0:
                ImageView imageView = PagerAnimationView.favOnIcon;
                Intrinsics.checkNotNullParameter(this.view, "this$0");
                View view2 = this.view.getRl_popup_menu();
                Intrinsics.checkNotNull(view2);
                // 8 is View.GONE, so the menu also stops taking layout space.
                view2.setVisibility(8);
                App app = App.instance;
                MediaItem3 sharedItem = PagerAnimationView.getPagerItem(this.view.getCurrentPosition());
                Intrinsics.checkNotNull(sharedItem);
                String sharedPath = sharedItem.path;
                Intrinsics.checkNotNull(sharedPath);
                FolderAllImageActivity folderAllImageActivity = this.activity;
                // Offered as wallpaper through the app's FileProvider authority rather than a raw file path.
                Uri uriC = FileProvider.getUriForFile(folderAllImageActivity, "com.lanbetec.photovideoalbum.provider", new File(sharedPath));
                MediaHelper.setAsWallpaper(folderAllImageActivity, uriC);
                break;
            // Open: picks an image or video viewer from the file extension.
            case 1:
                ImageView imageView2 = PagerAnimationView.favOnIcon;
                Intrinsics.checkNotNullParameter(this.view, "this$0");
                View view3 = this.view.getRl_popup_menu();
                Intrinsics.checkNotNull(view3);
                view3.setVisibility(8);
                MediaItem3 openedItem = PagerAnimationView.getPagerItem(this.view.getCurrentPosition());
                Intrinsics.checkNotNull(openedItem);
                String str = openedItem.path;
                Intrinsics.checkNotNull(str);
                PagerAnimationView pagerAnimationView = this.view;
                MediaItem3 pagerItem2 = PagerAnimationView.getPagerItem(pagerAnimationView.getCurrentPosition());
                Intrinsics.checkNotNull(pagerItem2);
                String str2 = pagerItem2.path;
                Intrinsics.checkNotNull(str2);
                // Extension of the file, starting at its last dot
                String strSubstring = str.substring(Math.max(0, str2.lastIndexOf(".")));
                Intrinsics.checkNotNullExpressionValue(strSubstring, "this as java.lang.String).substring(startIndex)");
                // Case-sensitive checks listing only all-lowercase and all-uppercase spellings, so
                // ".Jpg" matches neither list and nothing opens.
                if (StringsKt.endsWith(strSubstring, ".jpg", false) || StringsKt.endsWith(strSubstring, ".JPG", false) || StringsKt.endsWith(strSubstring, ".jpeg", false) || StringsKt.endsWith(strSubstring, ".JPEG", false) || StringsKt.endsWith(strSubstring, ".png", false) || StringsKt.endsWith(strSubstring, ".PNG", false) || StringsKt.endsWith(strSubstring, ".gif", false) || StringsKt.endsWith(strSubstring, ".GIF", false)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    MediaItem3 pagerItem3 = PagerAnimationView.getPagerItem(pagerAnimationView.getCurrentPosition());
                    Intrinsics.checkNotNull(pagerItem3);
                    intent.setDataAndType(FileProvider.getUriForFile(this.activity, "com.lanbetec.photovideoalbum.provider", new File(pagerItem3.path)), "image/*");
                    // Lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.activity.startActivity(intent);
                    return;
                }
                if (StringsKt.endsWith(strSubstring, ".mp4", false) || StringsKt.endsWith(strSubstring, ".MP4", false) || StringsKt.endsWith(strSubstring, ".3gp", false) || StringsKt.endsWith(strSubstring, ".3GP", false) || StringsKt.endsWith(strSubstring, ".mkv", false) || StringsKt.endsWith(strSubstring, ".MKV", false)) {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    MediaItem3 pagerItem4 = PagerAnimationView.getPagerItem(pagerAnimationView.getCurrentPosition());
                    Intrinsics.checkNotNull(pagerItem4);
                    intent2.setDataAndType(FileProvider.getUriForFile(this.activity, "com.lanbetec.photovideoalbum.provider", new File(pagerItem4.path)), "video/*");
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.activity.startActivity(intent2);
                }
                // Any other extension ends here without sending an intent.
                return;
            // Rotate: portrait (orientation 1) requests sensor landscape (6); anything else
            // requests portrait (1).
            case 2:
                ImageView imageView3 = PagerAnimationView.favOnIcon;
                Intrinsics.checkNotNullParameter(this.view, "this$0");
                View view4 = this.view.getRl_popup_menu();
                Intrinsics.checkNotNull(view4);
                view4.setVisibility(8);
                if (this.view.getResources().getConfiguration().orientation == 1) {
                    this.activity.setRequestedOrientation(6);
                    break;
                } else {
                    this.activity.setRequestedOrientation(1);
                    break;
                }
            // Print: fits the decoded bitmap to the page and names the job after the file, e.g.
            // "print_IMG_1.jpg" for a file named IMG_1.jpg.
            case 3:
                ImageView imageView4 = PagerAnimationView.favOnIcon;
                Intrinsics.checkNotNullParameter(this.view, "this$0");
                View view5 = this.view.getRl_popup_menu();
                Intrinsics.checkNotNull(view5);
                view5.setVisibility(8);
                PrintHelper printHelper = new PrintHelper(this.activity);
                printHelper.setScaleMode(1);
                try {
                    MediaItem3 mediaItem3 = this.view.getCurrentItem();
                    Intrinsics.checkNotNull(mediaItem3);
                    String str4 = mediaItem3.path;
                    Object[] objArr = {new File(str4).getName()};
                    String str5 = String.format("print_%s", Arrays.copyOf(objArr, objArr.length));
                    ContentResolver contentResolver = this.activity.getContentResolver();
                    MediaItem3 printedItem = this.view.getCurrentItem();
                    Intrinsics.checkNotNull(printedItem);
                    printHelper.printBitmap(str5, BitmapFactory.decodeStream(contentResolver.openInputStream(Uri.parse("file://" + printedItem.path))));
                    break;
                } catch (Exception e) {
                    Log.e("printerror", "" + e.getMessage());
                    break;
                }
            // Details: unlike the other branches, it leaves the popup menu visible and hands the
            // item to MediaHelper.showDetails.
            default:
                ImageView imageView5 = PagerAnimationView.favOnIcon;
                Intrinsics.checkNotNullParameter(this.view, "this$0");
                App app2 = App.instance;
                MediaItem3 selectedItem = PagerAnimationView.getPagerItem(this.view.getCurrentPosition());
                Intrinsics.checkNotNull(selectedItem);
                MediaHelper.showDetails(this.activity, selectedItem);
                break;
        }
    }

    /**
     * Lets the caller pick the action code; the argument order differs from the other constructor.
     */
    public PagerMenuClickListener(PagerAnimationView pagerAnimationView, FolderAllImageActivity folderAllImageActivity, int i) {
        this.action = i;
        this.view = pagerAnimationView;
        this.activity = folderAllImageActivity;
    }
}
