/*
 * Holds the main screen's content views as final fields, filled once by the constructor; nothing
 * is looked up here. The caller must pass each view in its matching slot.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/** The views of the main screen's content (tops): toolbar buttons, search, banner, tabs and pager. */
public final class MainContentBinding {
    public final RelativeLayout rootLayout;
    public final EditText searchInput;
    public final FrameLayout bannerContainer;
    /** ic_back, shown while the search field is open and closing it. */
    public final ImageView searchBar;
    public final ImageView cameraButton;
    public final ImageView searchButton;
    /**
     * A nested binding rather than a view; its own fields hold the shimmer's views.
     */
    public final LoadingShimmerBinding loadingShimmer;
    public final View mainDivider;
    /** btn_opt, shown only on the albums tab. */
    public final RelativeLayout optionLayout;
    public final ImageView openDrawerButton;
    public final RelativeLayout bannerLayout;
    /**
     * Tab labels and indicator bars are two parallel triples: all photos, favourites, folders, in
     * the same order in the fields and in the constructor.
     */
    public final TextView allPhotosTab;
    public final TextView favoriteTab;
    public final TextView foldersTab;
    public final View allPhotosIndicator;
    public final View favoriteIndicator;
    public final View foldersIndicator;
    public final ViewPager viewPager;
    public final View viewSeparator;

    /**
     * Parameters follow the field order. Many share a type (ImageView, RelativeLayout, TextView,
     * View), so swapping two arguments still compiles and only shows up at run time as the wrong
     * view reacting.
     */
    public MainContentBinding(RelativeLayout rootLayout, EditText searchInput, FrameLayout bannerContainer,
            ImageView searchBar, ImageView cameraButton, ImageView searchButton, LoadingShimmerBinding loadingShimmer,
            View mainDivider, RelativeLayout optionLayout, ImageView openDrawerButton, RelativeLayout bannerLayout,
            TextView allPhotosTab, TextView favoriteTab, TextView foldersTab, View allPhotosIndicator,
            View favoriteIndicator, View foldersIndicator, ViewPager viewPager, View viewSeparator) {
        this.rootLayout = rootLayout;
        this.searchInput = searchInput;
        this.bannerContainer = bannerContainer;
        this.searchBar = searchBar;
        this.cameraButton = cameraButton;
        this.searchButton = searchButton;
        this.loadingShimmer = loadingShimmer;
        this.mainDivider = mainDivider;
        this.optionLayout = optionLayout;
        this.openDrawerButton = openDrawerButton;
        this.bannerLayout = bannerLayout;
        this.allPhotosTab = allPhotosTab;
        this.favoriteTab = favoriteTab;
        this.foldersTab = foldersTab;
        this.allPhotosIndicator = allPhotosIndicator;
        this.favoriteIndicator = favoriteIndicator;
        this.foldersIndicator = foldersIndicator;
        this.viewPager = viewPager;
        this.viewSeparator = viewSeparator;
    }
}
