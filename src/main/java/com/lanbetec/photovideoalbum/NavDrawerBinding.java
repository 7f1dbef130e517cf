/*
 * Holds the drawer's views as final fields, set once by the constructor in field order; nothing is
 * looked up here. Eleven of the parameters are LinearLayout, so passing two rows in swapped order
 * still compiles and only shows at run time.
 */
package com.lanbetec.photovideoalbum;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The drawer's rows and its photo, album and video counts (custm_navview). */
public final class NavDrawerBinding {
    public final RelativeLayout root;
    public final LinearLayout darkModeItem;
    public final LinearLayout favoriteItem;
    public final LinearLayout feedbackItem;
    public final LinearLayout homeItem;
    public final LinearLayout privacyItem;
    public final LinearLayout rateUsItem;
    public final LinearLayout removeDuplicateImageItem;
    public final LinearLayout removeDuplicateVideoItem;
    public final LinearLayout settingsItem;
    public final LinearLayout shareItem;
    public final LinearLayout trashItem;
    /**
     * Plain TextViews for the album, photo and video counts, passed after all the rows in that
     * order.
     */
    public final TextView albumsText;
    public final TextView photosText;
    public final TextView videoText;

    /**
     * The rows come in alphabetical order of their names, dark mode through trash, and are stored
     * exactly as given.
     */
    public NavDrawerBinding(RelativeLayout root, LinearLayout darkModeItem, LinearLayout favoriteItem,
            LinearLayout feedbackItem, LinearLayout homeItem, LinearLayout privacyItem, LinearLayout rateUsItem,
            LinearLayout removeDuplicateImageItem, LinearLayout removeDuplicateVideoItem, LinearLayout settingsItem,
            LinearLayout shareItem, LinearLayout trashItem, TextView albumsText, TextView photosText, TextView videoText) {
        this.root = root;
        this.darkModeItem = darkModeItem;
        this.favoriteItem = favoriteItem;
        this.feedbackItem = feedbackItem;
        this.homeItem = homeItem;
        this.privacyItem = privacyItem;
        this.rateUsItem = rateUsItem;
        this.removeDuplicateImageItem = removeDuplicateImageItem;
        this.removeDuplicateVideoItem = removeDuplicateVideoItem;
        this.settingsItem = settingsItem;
        this.shareItem = shareItem;
        this.trashItem = trashItem;
        this.albumsText = albumsText;
        this.photosText = photosText;
        this.videoText = videoText;
    }
}
