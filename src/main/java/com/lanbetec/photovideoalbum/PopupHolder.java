/*
 * Wraps a menu popup helper for a presenter's ViewState, with the mode fixed by which constructor
 * is used. Both constructors store the presenter's popup callback on the helper and on any popup
 * that already exists. On dismiss each mode clears the ViewState field that tracks its kind of
 * popup, so the presenter sees that no such popup is open.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.view.View;

/**
 * Popup helper for either the overflow menu (mode 1) or a submenu (mode 0).
 */
public final class PopupHolder extends MenuPopupHelper {

    public final int mode;
    public final ViewState presenter;

    public PopupHolder(ViewState viewState, Context context, SessionHolder sessionHolder, View view) {
        super(R.attr.actionOverflowMenuStyle, context, view, sessionHolder, true);
        this.mode = 1;
        this.presenter = viewState;
        // Gravity.END
        this.dropDownGravity = 8388613;
        // A popup created before this point is given the same callback, so both paths report
        // through the presenter.
        PresenterCallback callback = (PresenterCallback) (this.presenterCallback = viewState.popupPresenterCallback);
        MenuPopup menuPopup = this.popup;
        if (menuPopup != null) {
            menuPopup.setPresenterCallback(callback);
        }
    }

    @Override
    public final void onDismiss() {
        // Mode 0 resets the submenu fields; any other mode, here only 1, closes the whole menu
        // session with true and drops the overflow reference.
        switch (this.mode) {
            case 0:
                ViewState viewState = this.presenter;
                viewState.actionButtonPopup = null;
                viewState.openSubMenuId = 0;
                super.onDismiss();
                return;
            default:
                ViewState viewState2 = this.presenter;
                SessionHolder sessionHolder = viewState2.menu;
                if (sessionHolder != null) {
                    sessionHolder.close(true);
                }
                viewState2.overflowPopup = null;
                super.onDismiss();
                return;
        }
    }

    public PopupHolder(ViewState viewState, Context context, SubMenuModel subMenu, View view) {
        super(R.attr.actionOverflowMenuStyle, context, view, subMenu, false);
        this.mode = 0;
        this.presenter = viewState;
        // For items not shown as action buttons the popup anchors to the overflow button, or to
        // the menu view when there is none; otherwise the given anchor is kept.
        if (!subMenu.item.isActionButton()) {
            View actionOverflowButton = viewState.overflowButton;
            this.anchorView = actionOverflowButton == null ? (View) viewState.menuView : actionOverflowButton;
        }
        PresenterCallback callback = (PresenterCallback) (this.presenterCallback = viewState.popupPresenterCallback);
        MenuPopup menuPopup = this.popup;
        if (menuPopup != null) {
            menuPopup.setPresenterCallback(callback);
        }
    }
}
