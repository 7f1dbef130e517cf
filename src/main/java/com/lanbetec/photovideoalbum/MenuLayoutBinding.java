/*
 * Inflates menu_layout and looks up its four rows by id once, in the private constructor. inflate
 * is the only way to build one, and the cast throws unless the layout's root is a LinearLayout.
 */
package com.lanbetec.photovideoalbum;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** The main screen's more menu (layout menu_layout): sort, view mode, columns, favourites. */
public final class MenuLayoutBinding {
    public final LinearLayout root;
    public final LinearLayout llSort;
    public final LinearLayout llView;
    public final LinearLayout llColumn;
    public final LinearLayout llFavorite;

    private MenuLayoutBinding(LinearLayout root) {
        this.root = root;
        this.llSort = root.findViewById(R.id.ll_sort);
        this.llView = root.findViewById(R.id.ll_view);
        this.llColumn = root.findViewById(R.id.ll_column);
        // findViewById returns null for an id the layout lacks, so any of these fields can be
        // null.
        this.llFavorite = root.findViewById(R.id.ll_favorite);
    }

    public static MenuLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new MenuLayoutBinding((LinearLayout) inflater.inflate(R.layout.menu_layout, parent, attachToParent));
    }
}
