/*
 * Handles a click on a viewer popup-menu entry by acting on the media item at the pager's current
 * position. The action code is fixed at construction, and the switch in onClick picks the branch.
 * Every numbered branch first hides the static popup menu shared through
 * PagerAnimationViewAllfile. Items are fetched either by position through the static getMediaItem
 * or through the viewer's getCurrentItem. Paths going to other apps are turned into content URIs
 * through FileProvider with the app's provider authority.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Click handler for the viewer's popup menu. The action picks the behaviour: 0 sets the current
 * item as wallpaper, 1 opens it in an external app, 2 flips screen orientation, 3 prints, and any
 * other value shows item info.
 */
public final class AlbumActionListener implements View.OnClickListener {

    /**
     * Any value outside 0 to 3 falls through to the details branch.
     */
    public final int action;
    public final androidx.fragment.app.FragmentActivity activity;
    public final PagerAnimationViewAllfile viewer;

    /**
     * Both constructors set the same three fields and differ only in parameter order, so either
     * one builds an equivalent listener.
     */
    public AlbumActionListener(androidx.fragment.app.FragmentActivity activity, PagerAnimationViewAllfile pagerAnimationViewAllfile, int i) {
        this.action = i;
        this.activity = activity;
        this.viewer = pagerAnimationViewAllfile;
    }

    public AlbumActionListener(PagerAnimationViewAllfile pagerAnimationViewAllfile, androidx.fragment.app.FragmentActivity activity, int i) {
        this.action = i;
        this.viewer = pagerAnimationViewAllfile;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final PagerAnimationViewAllfile this$0 = this.viewer;
        androidx.fragment.app.FragmentActivity context = this.activity;
        ImageView favIcon = PagerAnimationViewAllfile.favOffIcon;
        switch (this.action) {
            case 0:
                // Fails at once if the viewer is null, before any UI state changes.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                View menu = PagerAnimationViewAllfile.popupMenu;
                // Throws if the popup menu was never set, so nothing else in this branch runs.
                Intrinsics.checkNotNull(menu);
                menu.setVisibility(View.GONE);
                App app = App.instance;
                PhotoMedia item = PagerAnimationViewAllfile.getMediaItem(this$0.getCurrentPosition());
                Intrinsics.checkNotNull(item);
                String listpath = item.path;
                Intrinsics.checkNotNull(listpath);
                File file = new File(listpath);
                // getUriForFile throws IllegalArgumentException when the file is not under a path
                // configured for this provider authority.
                Uri newUri = FileProvider.getUriForFile(context, "com.lanbetec.photovideoalbum.provider", file);
                MediaHelper.setAsWallpaper(context, newUri);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                View menu1 = PagerAnimationViewAllfile.popupMenu;
                Intrinsics.checkNotNull(menu1);
                menu1.setVisibility(View.GONE);
                PhotoMedia item1 = PagerAnimationViewAllfile.getMediaItem(this$0.getCurrentPosition());
                Intrinsics.checkNotNull(item1);
                String listpath1 = item1.path;
                Intrinsics.checkNotNull(listpath1);
                PhotoMedia item2 = PagerAnimationViewAllfile.getMediaItem(this$0.getCurrentPosition());
                Intrinsics.checkNotNull(item2);
                String name = item2.path;
                Intrinsics.checkNotNull(name);
                int lastDotIndex = 6;
                int dotIndex = lastDotIndex;
                // The extension runs from the last dot to the end. For "/DCIM/trip/IMG_1.JPG" it
                // is ".JPG". With no dot, lastIndexOf gives -1 and Math.max clamps it to 0, so the
                // whole path is kept and matches neither branch. Both paths come from the same
                // position, so they are the same string.
                String name1 = listpath1.substring(Math.max(0, name.lastIndexOf(".")));
                Intrinsics.checkNotNullExpressionValue(name1, "this as java.lang.String).substring(startIndex)");
                // endsWith is called with ignoreCase false, which is why each extension is listed
                // in lower and upper case. A mixed spelling such as ".Jpg" matches no branch and
                // nothing is launched.
                if (StringsKt.endsWith(name1, ".jpg", false) || StringsKt.endsWith(name1, ".JPG", false)
                        || StringsKt.endsWith(name1, ".jpeg", false) || StringsKt.endsWith(name1, ".JPEG", false)
                        || StringsKt.endsWith(name1, ".png", false) || StringsKt.endsWith(name1, ".PNG", false)
                        || StringsKt.endsWith(name1, ".gif", false) || StringsKt.endsWith(name1, ".GIF", false)
                        ) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    PhotoMedia item3 = PagerAnimationViewAllfile.getMediaItem(this$0.getCurrentPosition());
                    Intrinsics.checkNotNull(item3);
                    String listpath2 = item3.path;
                    Intent intent1 = intent.setDataAndType(FileProvider.getUriForFile(context, "com.lanbetec.photovideoalbum.provider", new File(listpath2)), "image/*");
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent1);
                } else if (StringsKt.endsWith(name1, ".mp4", false) || StringsKt.endsWith(name1, ".MP4", false)
                        || StringsKt.endsWith(name1, ".3gp", false) || StringsKt.endsWith(name1, ".3GP", false)
                        || StringsKt.endsWith(name1, ".mkv", false) || StringsKt.endsWith(name1, ".MKV", false)) {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    PhotoMedia item4 = PagerAnimationViewAllfile.getMediaItem(this$0.getCurrentPosition());
                    Intrinsics.checkNotNull(item4);
                    String listpath3 = item4.path;
                    Intent intent3 = intent2.setDataAndType(FileProvider.getUriForFile(context, "com.lanbetec.photovideoalbum.provider", new File(listpath3)), "video/*");
                    intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent3);
                }
                break;
            case 2:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                View menu2 = PagerAnimationViewAllfile.popupMenu;
                Intrinsics.checkNotNull(menu2);
                menu2.setVisibility(View.GONE);
                // The orientation is read from the viewer's resources. Portrait switches to sensor
                // landscape, where either landscape direction follows the device. Any other value,
                // including landscape, forces portrait, so repeated clicks toggle between the two.
                int istrue = this$0.getResources().getConfiguration().orientation;
                if (istrue == Configuration.ORIENTATION_PORTRAIT) {
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case 3:
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                View menu3 = PagerAnimationViewAllfile.popupMenu;
                Intrinsics.checkNotNull(menu3);
                menu3.setVisibility(View.GONE);
                PrintHelper printHelper = new PrintHelper(context);
                // Scale mode 1 is PrintHelper's fit mode, which keeps the whole bitmap on the
                // page.
                printHelper.setScaleMode(1);
                try {
                    PhotoMedia item5 = this$0.getCurrentItem();
                    Intrinsics.checkNotNull(item5);
                    String listpath4 = item5.path;
                    Intrinsics.checkNotNull(listpath4);
                    Object[] arrayOfObjects = new Object[1];
                    File file2 = new File(listpath4);
                    arrayOfObjects[0] = file2.getName();
                    // The job name is "print_" plus the file's name. For example, "/DCIM/cat.jpg"
                    // gives "print_cat.jpg".
                    String s = String.format("print_%s", Arrays.copyOf(arrayOfObjects, 1));
                    ContentResolver contentResolver = context.getContentResolver();
                    PhotoMedia currentItem = this$0.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem);
                    String s1 = "file://" + currentItem.path;
                    InputStream stream = contentResolver.openInputStream(Uri.parse(s1));
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    printHelper.printBitmap(s, bitmap);
                } catch (Exception exception) {
                    String error = exception.getMessage();
                    Log.e("printerror", "" + error);
                }
                break;
            default:
                // Unlike the numbered branches, this one leaves the popup menu's visibility
                // unchanged.
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                App app1 = App.instance;
                PhotoMedia item6 = PagerAnimationViewAllfile.getMediaItem(this$0.getCurrentPosition());
                Intrinsics.checkNotNull(item6);
                // The item at the current position is passed to MediaHelper.showDetails for
                // display.
                MediaHelper.showDetails(context, item6);
                break;
        }
    }
}
