/*
 * Contract for getting a database Cursor for a given Uri.
 */
package com.lanbetec.photovideoalbum;

import android.database.Cursor;
import android.net.Uri;

public interface UriCursorProvider {
    public abstract Cursor queryUri(Uri uri);

}
