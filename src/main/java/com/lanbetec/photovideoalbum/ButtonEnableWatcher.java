/*
 * Listens for text edits and does one of two jobs, chosen by `kind`. With kind 0 it reads the main
 * screen's search field, filters the shared folder list with it and stops the refresh indicator.
 * With any other kind it enables the target view only while the edited text is non-empty.
 * beforeTextChanged and onTextChanged only null-check their argument for non-zero kinds.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbetec.photovideoalbum.activity.MainActivity;

public final class ButtonEnableWatcher implements TextWatcher {
    /**
     * Selects the behavior: 0 drives the folder search, any other value toggles the enabled state
     * of the watched view.
     */
    public final int kind;
    /**
     * For kind 0 this must be a MainActivity and otherwise a TextView, or the casts below throw
     * ClassCastException.
     */
    public final KeyEvent.Callback target;

    public ButtonEnableWatcher(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    private void ignoreBeforeText(int i, int i2, int i3, CharSequence charSequence) {
    }

    private void ignoreOnText(int i, int i2, int i3, CharSequence charSequence) {
    }

    // android.text.TextWatcher
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                if (activityMainBinding != null) {
                    // The query comes from the search field in the binding, not from the editable
                    // passed to this method.
                    String text = ((MainContentBinding) activityMainBinding.content).searchInput.getText().toString();
                    Intrinsics.checkNotNullParameter(text, "str");
                    Intrinsics.checkNotNull(mainActivity.foldersFragment);
                    try {
                        FolderListAdapter folderListAdapter = AlbumStore.folderAdapter;
                        if (folderListAdapter != null) {
                            // A new filter is built on every edit and applied to the shared folder
                            // adapter held in AlbumStore.
                            new AlbumFilter(folderListAdapter, 1).filter(text);
                            SwipeRefreshLayout swipeRefreshLayout = AlbumStore.swipeRefresh;
                            if (swipeRefreshLayout != null) {
                                // Clears any refresh indicator once the list has been filtered.
                                swipeRefreshLayout.setRefreshing(false);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                                throw null;
                            }
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("folderAdapter");
                        throw null;
                    } catch (Exception e) {
                        System.out.println((Object) ("error:::" + e.getMessage()));
                        return;
                    }
                }
                // A null binding is reported outside the try, so this exception reaches the
                // caller.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(editable, "editable");
                // TextUtils.isEmpty is true for null or zero length, so deleting the last
                // character disables the target and typing one character enables it again.
                if (TextUtils.isEmpty(editable)) {
                    ((TextView) this.target).setEnabled(false);
                    return;
                } else {
                    ((TextView) this.target).setEnabled(true);
                    return;
                }
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                return;
            default:
                Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.kind) {
            case 0:
                return;
            default:
                Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                return;
        }
    }
}
