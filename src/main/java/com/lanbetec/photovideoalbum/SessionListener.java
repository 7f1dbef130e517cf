/*
 * Callbacks fired when a session's menu closes or one of its items is selected.
 */
package com.lanbetec.photovideoalbum;

import android.view.MenuItem;

public interface SessionListener {
    void onCloseMenu(SessionHolder sessionHolder);

    boolean onMenuItemSelected(SessionHolder sessionHolder, MenuItem menuItem);
}
