/*
 * Exposes the package's default SharedPreferences, apart from AppPreferences' data_app file;
 * callers read delegate directly, and nothing here caches values.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Holds the default SharedPreferences, which the settings screen writes. */
public final class AppSettings {
    public final SharedPreferences delegate;

    public AppSettings(Context context) {
        delegate = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
