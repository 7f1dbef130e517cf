package com.lanbetec.photovideoalbum;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.view.ContextThemeWrapper;
import android.view.MenuInflater;
import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Click handler for FavoriteMediaActivity; the kind selects the action.
public final class FavoriteMediaClickListener implements View.OnClickListener {

    // --- Instance fields ---
    public final FavoriteMediaActivity activity;
    /**
     * 0 goes back, 1 refreshes the selection, 2 proceeds with the selection, and any other value
     * opens the more-options menu.
     */
    public final int kind; // type discriminator

    // Constructor
    public FavoriteMediaClickListener(FavoriteMediaActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    // =========================================================================
    // onClick
    // =========================================================================

    @Override
    public final void onClick(View view) {
        FavoriteMediaActivity favoriteMediaActivity = this.activity;
        switch (kind) {
            case 0:
                // Back button: close activity
                FolderSelector companion = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNullParameter(favoriteMediaActivity, "this$0");
                favoriteMediaActivity.onBackPressed();
                break;

            case 1:
                // Refresh the selection and mark the icon as selected
                FolderSelector companion2 = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNullParameter(favoriteMediaActivity, "this$0");
                // The adapter is read from a static field, so every activity instance shares it.
                FolderSelector adapter = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNull(adapter);
                adapter.rebuildLimitedList();
                // The list is rebuilt before the UI update so that the update reads the new list.
                favoriteMediaActivity.updateSelectionState();

                ImageView imageView = favoriteMediaActivity.selectIcon;
                Intrinsics.checkNotNull(imageView);
                imageView.setImageDrawable(
                        favoriteMediaActivity.getResources().getDrawable(R.drawable.ic_selected));
                break;

            case 2:
                // Continue only when something is selected, otherwise show a toast
                FolderSelector companion3 = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNullParameter(favoriteMediaActivity, "this$0");
                try {
                    FolderSelector adapter2 = FavoriteMediaActivity.folderSelector;
                    Intrinsics.checkNotNull(adapter2);
                    // Proceeds only when at least one filtered item exists. An empty list shows a
                    // short toast.
                    if (adapter2.filteredItems.size() >= 1) {
                        favoriteMediaActivity.handleSelection();
                    } else {
                        Toast.makeText(favoriteMediaActivity, "Select Image.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The message is read and discarded, so any failure in this branch leaves the
                    // click without effect.
                    e.getMessage();
                }
                break;

            default:
                // More-options button: show popup menu with themed context
                FolderSelector companion4 = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNullParameter(favoriteMediaActivity, "this$0");

                // Determine themed context based on dark mode preference
                AppSettings appSettings = favoriteMediaActivity.settings;
                Intrinsics.checkNotNull(appSettings);
                SharedPreferences sharedPreferences = (SharedPreferences) appSettings.delegate;
                ContextThemeWrapper context;
                // The app's dark mode picks the popup style.
                if (App.isDarkMode) {
                    context = new ContextThemeWrapper(
                            favoriteMediaActivity, R.style.popupMenuStyleDark);
                } else {
                    context = new ContextThemeWrapper(
                            favoriteMediaActivity, R.style.popupMenuStyle);
                }

                // Build and configure the popup menu
                ImageView imageView2 = favoriteMediaActivity.moreIcon;
                Intrinsics.checkNotNull(imageView2);
                PopupMenu popupMenu = new PopupMenu(context, imageView2);
                new MenuInflater(context).inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new DismissListener(favoriteMediaActivity, 13));

                // Force icons to show via reflection
                try {
                    // Reads a private field named "mPopup" and calls setForceShowIcon on it. If any
                    // step fails, the menu is still shown, only without forced icons.
                    Field declaredField = PopupMenu.class.getDeclaredField("mPopup");
                    declaredField.setAccessible(true);
                    Object obj = declaredField.get(popupMenu);
                    Intrinsics.checkNotNullExpressionValue(obj, "get(...)");

                    Method method = obj.getClass()
                            .getDeclaredMethod("setForceShowIcon", boolean.class);
                    method.invoke(obj, Boolean.TRUE);
                } catch (Exception e2) {
                    // Ignore if reflection fails
                }

                // Show the popup if not already shown
                // A click while the popup is already open does nothing. A missing anchor throws,
                // and nothing here catches it.
                popupMenu.show();
                break;
        }
    }
}
