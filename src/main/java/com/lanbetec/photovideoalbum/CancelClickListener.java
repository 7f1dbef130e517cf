/*
 * Each instance carries one kind fixed at construction, and onClick switches on it to act on the
 * static views and dialogs of the viewer that kind belongs to. Those static fields must have been
 * set by their viewer before a tap arrives. Kinds without a case, such as 1 and 3, and any kind
 * above 16 fall to the default and do nothing.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo;

/**
 * Click handler for the views that only close or swallow a tap; kind picks the view. Kind 2 is the
 * main screen's popup overlay: a tap outside its rows hides it and never reaches the views below.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Every case ends in return, so no kind falls through; kind 0 casts the view's context to
        // an Activity, so the view must sit directly in one.
        switch (this.kind) {
            // The favourites tab's back arrow: the host's back press leaves the selection mode.
            case 0:
                ((android.app.Activity) view.getContext()).onBackPressed();
                return;
            case 2:
                // The tapped view is the overlay itself, so hiding it takes its rows with it.
                view.setVisibility(View.GONE);
                return;
            // 4 to 6 serve the all-files viewer: a quarter turn of the pager, the more-options
            // popup shown or hidden, the popup hidden.
            case 4:
                // The rotation accumulates: four taps give 360 degrees, which looks like the
                // start, and the value keeps rising after that.
                PagerAnimationViewAllfile.pager.setRotation(PagerAnimationViewAllfile.pager.getRotation() + 90.0f);
                return;
            case 5:
                // VISIBLE becomes GONE; GONE or INVISIBLE becomes VISIBLE.
                PagerAnimationViewAllfile.popupMenu.setVisibility(PagerAnimationViewAllfile.popupMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 6:
                PagerAnimationViewAllfile.popupMenu.setVisibility(View.GONE);
                return;
            // 7 and 8: the rename dialog's Cancel in the favourites screen's and the favourites tab's
            // viewers closes that dialog, leaving the file as it is.
            case 7:
                PagerAnimationViewFavorite.Companion.getSCurrentDialog().dismiss();
                return;
            case 8:
                PagerAnimationViewFavorite_main.folderDialog.dismiss();
                return;
            // 9 and 10: the favourites tab viewer's more-options popup shown or hidden, the popup hidden.
            case 9:
                // Same toggle as kind 5, applied to the favourites tab viewer's popup.
                PagerAnimationViewFavorite_main.popupMenuLayout.setVisibility(PagerAnimationViewFavorite_main.popupMenuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 10:
                PagerAnimationViewFavorite_main.popupMenuLayout.setVisibility(View.GONE);
                return;
            // 11 to 13: the vault image viewer's quarter turn of the pager, more-options popup shown
            // or hidden, the popup hidden.
            case 11:
                // Same quarter turn as kind 4; the pager is reached through the companion's
                // getter.
                PagerAnimationViewPrivateImage.Companion.getMediaPager().setRotation(PagerAnimationViewPrivateImage.Companion.getMediaPager().getRotation() + 90.0f);
                return;
            case 12:
                PagerAnimationViewPrivateImage.popupMenuLayout.setVisibility(PagerAnimationViewPrivateImage.popupMenuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 13:
                PagerAnimationViewPrivateImage.popupMenuLayout.setVisibility(View.GONE);
                return;
            // 14 to 16 serve the vault's video viewer as 4 to 6 the all-files viewer.
            case 14:
                PagerAnimationViewPrivateVideo.pager.setRotation(PagerAnimationViewPrivateVideo.pager.getRotation() + 90.0f);
                return;
            case 15:
                PagerAnimationViewPrivateVideo.popupMenu.setVisibility(PagerAnimationViewPrivateVideo.popupMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 16:
                PagerAnimationViewPrivateVideo.popupMenu.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
