/*
 * Handles clicks on the favourites screen's controls, choosing behaviour by the action code given
 * at construction. Code 0 opens a themed popup menu anchored on the more-menu view. Code 1
 * rebuilds the selection and marks the select icon. Code 2 asks to delete the selection, and any
 * other code shares it. Codes 1 onward read FavoriteFragment's static selectionState, so they act
 * on whatever that shared state currently holds.
 */
package com.lanbetec.photovideoalbum;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;

public final class OptionsClickListener implements View.OnClickListener {
    public final int action;
    public final FavoriteFragment fragment;

    public OptionsClickListener(FavoriteFragment favoriteFragment, int action) {
        this.action = action;
        this.fragment = favoriteFragment;
    }

    @Override
    public final void onClick(View view) {
        ContextThemeWrapper context;
        MenuInflater menuInflater;
        Object obj;
        Field field;
        switch (this.action) {
            case 0:
                FavoriteFragment favoriteFragment = this.fragment;
                // The theme follows the dark-mode preference, read again on every click.
                if (new AppPreferences(favoriteFragment.requireActivity()).isDarkMode()) {
                    context = new ContextThemeWrapper(favoriteFragment.requireActivity(), R.style.popupMenuStyleDark);
                } else {
                    context = new ContextThemeWrapper(favoriteFragment.requireActivity(), R.style.popupMenuStyle);
                }
                PopupMenu popupMenu = new PopupMenu(context, (ImageView) favoriteFragment.getBinding().moreMenu);
                menuInflater = new MenuInflater(context);
                menuInflater.inflate(R.menu.popup_menu_fav, popupMenu.getMenu());
                // Menu item clicks go to a CopyResultListener bound to the same fragment with code
                // 11.
                popupMenu.setOnMenuItemClickListener(new CopyResultListener(favoriteFragment, 11));
                // Any reflection failure is swallowed, so the menu still opens, just without
                // forced icons.
                try {
                    // Reach the popup helper reflectively so menu item icons are shown.
                    field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    obj = field.get(popupMenu);
                    obj.getClass().getDeclaredMethod("setForceShowIcon", Boolean.TYPE).invoke(obj, Boolean.TRUE);
                } catch (Exception ignored) {
                }
                // A popup already showing is left alone rather than shown twice; showing without an
                // anchor view fails fast instead of placing the popup nowhere.
                popupMenu.show();
                break;
            case 1:
                // The list is rebuilt before the UI refresh so the refreshed views reflect it; the
                // select icon then switches to its selected drawable.
                FavoriteFragment.selectionState.rebuildLimitedList();
                this.fragment.refreshSelectionUi();
                ImageView selectAllIcon = (ImageView) this.fragment.getBinding().selectMenu;
                Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.ic_selected);
                selectAllIcon.setImageDrawable(drawable);
                break;
            case 2:
                try {
                    // Deletion needs at least one selected item; with none, a short toast asks the
                    // user to select one.
                    if (FavoriteFragment.selectionState.filteredItems.size() >= 1) {
                        this.fragment.showDeleteDialog();
                    } else {
                        Toast.makeText(this.fragment.requireActivity(), "Select Image.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exception) {
                    // Exceptions from the check or the dialog are caught and their message
                    // dropped.
                    exception.getMessage();
                }
                break;
            default:
                // With an empty selection, an error toast is shown and the flag below stays
                // untouched.
                if (FavoriteFragment.selectionState.filteredItems.isEmpty()) {
                    App.showToast(this.fragment.getString(R.string.err_no_item_selected_for_share));
                } else {
                    FragmentActivity activity = this.fragment.requireActivity();
                    App.shareMedia(activity, FavoriteFragment.selectionState.filteredItems);
                    // Set only after a share has been launched.
                    com.lanbetec.photovideoalbum.activity.MainActivity.adShown = true;
                }
                break;
        }
    }
}
