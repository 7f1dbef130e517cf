/*
 * Handles taps on the popup menu shown over a favorite-media pager. Each action first hides the
 * popup, then works on the item at the pager's current position. Action 0 sets the item as
 * wallpaper through a FileProvider content URI, 1 opens it in another app as image or video
 * depending on its file extension, and 2 or any other value shows its details. The Kotlin null
 * checks throw before anything launches if the popup view, the current item or its path is null.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite;

import java.io.File;

public final class FavoriteMediaMenuClickListener implements View.OnClickListener {
    /**
     * 0 sets the wallpaper, 1 opens the item externally, and any other value shows details.
     */
    public final int action;
    public final PagerAnimationViewFavorite pager;
    public final FavoriteMediaActivity activity;

    public FavoriteMediaMenuClickListener(PagerAnimationViewFavorite pagerAnimationViewFavorite, FavoriteMediaActivity favoriteMediaActivity, int action) {
        this.action = action;
        this.pager = pagerAnimationViewFavorite;
        this.activity = favoriteMediaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity = this.activity;
        PagerAnimationViewFavorite pager = this.pager;
        int action = this.action;
        // A null view is rejected with an exception before any action runs.
        Intrinsics.checkNotNullParameter(view, "v");
        switch (action) {
            case 0:
                View rl_popup_menu = pager.getRl_popup_menu();
                Intrinsics.checkNotNull(rl_popup_menu);
                // 8 is View.GONE, so the menu disappears before the chosen action starts.
                rl_popup_menu.setVisibility(8);
                App app = App.instance;
                MediaItem3 sharedItem = pager.getPagerItemAt(pager.getCurrentPosition());
                Intrinsics.checkNotNull(sharedItem);
                String sharedPath = sharedItem.path;
                Intrinsics.checkNotNull(sharedPath);
                // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
                // outside the paths configured for this authority.
                MediaHelper.setAsWallpaper(activity, FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(sharedPath)));
                return;
            case 1:
                View rl_popup_menu2 = pager.getRl_popup_menu();
                Intrinsics.checkNotNull(rl_popup_menu2);
                rl_popup_menu2.setVisibility(8);
                MediaItem3 currentItem = pager.getPagerItemAt(pager.getCurrentPosition());
                Intrinsics.checkNotNull(currentItem);
                String currentPath = currentItem.path;
                Intrinsics.checkNotNull(currentPath);
                MediaItem3 nameItem = pager.getPagerItemAt(pager.getCurrentPosition());
                Intrinsics.checkNotNull(nameItem);
                String namePath = nameItem.path;
                Intrinsics.checkNotNull(namePath);
                // The extension runs from the last dot to the end, e.g. /DCIM/img.jpeg gives
                // .jpeg. A path without any dot gives an empty string, which matches no type
                // below, so nothing opens.
                int dotIndex = namePath.lastIndexOf(".");
                String extension = dotIndex < 0 ? "" : currentPath.substring(dotIndex);
                Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).substring(startIndex)");
                // Matching is case-sensitive, so only all-lower and all-upper spellings are
                // listed; .Jpg matches neither list and nothing opens.
                if (StringsKt.contains(extension, ".jpg", false) || StringsKt.contains(extension, ".JPG", false) || StringsKt.contains(extension, ".jpeg", false) || StringsKt.contains(extension, ".JPEG", false) || StringsKt.contains(extension, ".png", false) || StringsKt.contains(extension, ".PNG", false) || StringsKt.contains(extension, ".gif", false) || StringsKt.contains(extension, ".GIF", false)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    MediaItem3 imageItem = pager.getPagerItemAt(pager.getCurrentPosition());
                    Intrinsics.checkNotNull(imageItem);
                    intent.setDataAndType(FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(imageItem.path)), "image/*");
                    // Lets the receiving app read the content URI without storage permission of
                    // its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                    return;
                }
                if (StringsKt.contains(extension, ".mp4", false) || StringsKt.contains(extension, ".MP4", false) || StringsKt.contains(extension, ".3gp", false) || StringsKt.contains(extension, ".3GP", false) || StringsKt.contains(extension, ".mkv", false) || StringsKt.contains(extension, ".MKV", false)) {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.VIEW");
                    MediaItem3 videoItem = pager.getPagerItemAt(pager.getCurrentPosition());
                    Intrinsics.checkNotNull(videoItem);
                    intent2.setDataAndType(FileProvider.getUriForFile(activity, "com.lanbetec.photovideoalbum.provider", new File(videoItem.path)), "video/*");
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent2);
                    return;
                }
                // Any other extension only hides the menu.
                return;
            // Shows the current item's details through MediaHelper.
            case 2:
                View rl_popup_menu3 = pager.getRl_popup_menu();
                Intrinsics.checkNotNull(rl_popup_menu3);
                rl_popup_menu3.setVisibility(8);
                App app2 = App.instance;
                MediaItem3 selectedItem = pager.getPagerItemAt(pager.getCurrentPosition());
                Intrinsics.checkNotNull(selectedItem);
                MediaHelper.showDetails(activity, selectedItem);
                return;
            // Unlisted actions behave exactly like action 2.
            default:
                View rl_popup_menu4 = pager.getRl_popup_menu();
                Intrinsics.checkNotNull(rl_popup_menu4);
                rl_popup_menu4.setVisibility(8);
                App app3 = App.instance;
                MediaItem3 menuItem = pager.getPagerItemAt(pager.getCurrentPosition());
                Intrinsics.checkNotNull(menuItem);
                MediaHelper.showDetails(activity, menuItem);
                return;
        }
    }
}
