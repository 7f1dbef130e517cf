/*
 * Holds the main screen's views in final fields that are set once by the constructor, so
 * MainActivity reaches the drawer, navigation view, overlay and content through a single object.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.navigation.NavigationView;

/** The views of activity_main, built by hand in MainActivity.onCreate. */
public final class ActivityMainBinding {
    public final RelativeLayout root;
    public final NavDrawerBinding navDrawer;
    public final NavigationView navigationView;
    /** rl_popup_menu, the overlay menu with the sort, column, view, favourite and settings rows. */
    public final RelativeLayout overlayLayout;
    public final MainContentBinding content;
    public final View view;
    public final View view1;
    public final View view2;
    public final View view3;

    /**
     * Arguments are stored in order with no checks, so a null passed here only shows up when that
     * field is used.
     */
    public ActivityMainBinding(RelativeLayout root, NavDrawerBinding navDrawer, NavigationView navigationView,
            RelativeLayout overlayLayout, MainContentBinding content, View view, View view1, View view2, View view3) {
        this.root = root;
        this.navDrawer = navDrawer;
        this.navigationView = navigationView;
        this.overlayLayout = overlayLayout;
        this.content = content;
        this.view = view;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
    }
}
