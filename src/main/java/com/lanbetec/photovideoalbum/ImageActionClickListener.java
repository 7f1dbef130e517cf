/*
 * Turns a tap on a popup entry into work on the item the private-image pager shows, choosing the
 * work by the action code fixed at construction. Each case looks up the current PhotoMedia through
 * the pager's static item list. Every case except details hides the shared popup layout first. It
 * then hands off to MediaHelper, an external activity, the activity's orientation, or PrintHelper.
 * Cases that pass a file to another component use content URIs from the FileProvider authority.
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
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.print.PrintHelper;
import androidx.fragment.app.FragmentActivity;

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage;

import java.io.File;
import java.util.Arrays;

/**
 * Runs one popup action on the current pager item: 0 set as wallpaper, 1 open in an external
 * viewer, 2 rotate, 3 print, and any other value shows its details.
 */
public final class ImageActionClickListener implements View.OnClickListener {

    public final int action;
    public final FragmentActivity activity;
    public final PagerAnimationViewPrivateImage pager;

    public ImageActionClickListener(PagerAnimationViewPrivateImage pager, FragmentActivity activity, int action) {
        this.action = action;
        this.pager = pager;
        this.activity = activity;
    }

    /**
     * Sets the same fields as the other constructor with the first two parameters swapped, so
     * callers may pass either activity or pager first.
     */
    public ImageActionClickListener(FragmentActivity activity, PagerAnimationViewPrivateImage pager, int action) {
        this.action = action;
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ImageView favIcon = PagerAnimationViewPrivateImage.favOffIcon;
                // Throws at once if pager is null, before anything touches the popup.
                Intrinsics.checkNotNullParameter(pager, "this$0");
                // 8 is View.GONE, which closes the popup menu before the chosen action runs.
                PagerAnimationViewPrivateImage.popupMenuLayout.setVisibility(8);

                App app = App.instance;
                // Each lookup reads the pager's current position again, so the action applies to
                // whichever item is on screen when the tap happens.
                PhotoMedia sharedItem = PagerAnimationViewPrivateImage.getItemAt(pager.getCurrentPosition());
                Intrinsics.checkNotNull(sharedItem);
                String sharedPath = sharedItem.path;
                Intrinsics.checkNotNull(sharedPath);
                // The wallpaper helper receives a content URI for the file, built from the
                // provider authority declared for this package.
                MediaHelper.setAsWallpaper(activity, FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(sharedPath)));
                return;

            case 1:
                favIcon = PagerAnimationViewPrivateImage.favOffIcon;
                Intrinsics.checkNotNullParameter(pager, "this$0");
                PagerAnimationViewPrivateImage.popupMenuLayout.setVisibility(8);

                PhotoMedia currentMedia = PagerAnimationViewPrivateImage.getItemAt(pager.getCurrentPosition());
                Intrinsics.checkNotNull(currentMedia);
                String path = currentMedia.path;
                Intrinsics.checkNotNull(path);
                PhotoMedia sameMedia = PagerAnimationViewPrivateImage.getItemAt(pager.getCurrentPosition());
                Intrinsics.checkNotNull(sameMedia);
                String samePath = sameMedia.path;
                Intrinsics.checkNotNull(samePath);
                // The extension starts at the last dot, so "/a.b/photo.JPG" gives ".JPG"; a path
                // with no dot makes lastIndexOf return -1 and substring throw.
                String extension = path.substring(samePath.lastIndexOf("."));
                Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).substring(startIndex)");
                // Open the item in an external viewer chosen by its extension
                if (!StringsKt.endsWith(extension, ".jpg", false) && !StringsKt.endsWith(extension, ".JPG", false)
                        && !StringsKt.endsWith(extension, ".jpeg", false) && !StringsKt.endsWith(extension, ".JPEG", false)
                        && !StringsKt.endsWith(extension, ".png", false) && !StringsKt.endsWith(extension, ".PNG", false)
                        && !StringsKt.endsWith(extension, ".gif", false) && !StringsKt.endsWith(extension, ".GIF", false)) {
                    // Reached only when no image extension matched. A name matching neither list,
                    // such as ".webp" or mixed-case ".Jpg", falls through and nothing opens,
                    // though the popup is already hidden.
                    if (StringsKt.endsWith(extension, ".mp4", false) || StringsKt.endsWith(extension, ".MP4", false)
                            || StringsKt.endsWith(extension, ".3gp", false) || StringsKt.endsWith(extension, ".3GP", false)
                            || StringsKt.endsWith(extension, ".mkv", false) || StringsKt.endsWith(extension, ".MKV", false)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);

                        PhotoMedia videoMedia = PagerAnimationViewPrivateImage.getItemAt(pager.getCurrentPosition());
                        Intrinsics.checkNotNull(videoMedia);
                        intent.setDataAndType(FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(videoMedia.path)), "video/*");
                        // Without this read grant the receiving viewer could not open the provider
                        // URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);

                    PhotoMedia imageMedia = PagerAnimationViewPrivateImage.getItemAt(pager.getCurrentPosition());
                    Intrinsics.checkNotNull(imageMedia);
                    // The vault file is in the app's own storage: the viewer reads it through the
                    // provider, as the wallpaper row hands it on.
                    intent.setDataAndType(FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(imageMedia.path)), "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                }
                return;

            case 2:
                favIcon = PagerAnimationViewPrivateImage.favOffIcon;
                Intrinsics.checkNotNullParameter(pager, "this$0");
                PagerAnimationViewPrivateImage.popupMenuLayout.setVisibility(8);

                // 1 is Configuration.ORIENTATION_PORTRAIT. Portrait switches to requested
                // orientation 6, sensor landscape, and any other state forces portrait (1), so
                // repeated taps toggle.
                int orientation = pager.getResources().getConfiguration().orientation;
                if (orientation == 1) {
                    activity.setRequestedOrientation(6);
                } else {
                    activity.setRequestedOrientation(1);
                }
                return;
            case 3:
                favIcon = PagerAnimationViewPrivateImage.favOffIcon;
                Intrinsics.checkNotNullParameter(pager, "this$0");
                PagerAnimationViewPrivateImage.popupMenuLayout.setVisibility(8);

                PrintHelper printHelper = new PrintHelper(activity);
                // SCALE_MODE_FIT scales the whole image onto the page without cropping.
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);

                try {
                    // Unlike the other cases, this reads pager.getCurrentItem() rather than
                    // calling getItemAt on the current position.
                    PhotoMedia printMedia = pager.getCurrentItem();
                    Intrinsics.checkNotNull(printMedia);
                    String printPath = printMedia.path;

                    Object[] formatArgs = {new File(printPath).getName()};

                    // For "/x/photo.jpg" the job is named "print_photo.jpg".
                    String jobName = String.format("print_%s", Arrays.copyOf(formatArgs, 1));

                    Bitmap bitmap = BitmapFactory.decodeStream(
                            activity.getContentResolver().openInputStream(
                                    Uri.parse("file://" + pager.getCurrentItem().path)));

                    printHelper.printBitmap(jobName, bitmap);
                } catch (Exception e) {
                    Log.e("printerror", "" + e.getMessage());
                }
                return;
            default:
                // The details case leaves the popup as it is, because unlike the other cases it
                // never sets the popup's visibility.
                favIcon = PagerAnimationViewPrivateImage.favOffIcon;
                Intrinsics.checkNotNullParameter(pager, "this$0");

                app = App.instance;
                PhotoMedia selectedMedia = PagerAnimationViewPrivateImage.getItemAt(pager.getCurrentPosition());
                Intrinsics.checkNotNull(selectedMedia);
                MediaHelper.showDetails(activity, selectedMedia);
                return;
        }
    }
}
