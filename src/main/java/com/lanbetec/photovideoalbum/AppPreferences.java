/*
 * Reads and writes the private "data_app" preference file through one Editor, which the Context
 * constructor makes and every caller shares. Each setter puts one key and commits synchronously,
 * so anything already put on the shared editor is written with it.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings in the "data_app" file. The editor is made once and committed by each
 * setter.
 */
public final class AppPreferences {
    public static AppPreferences instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public AppPreferences() {
    }

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("data_app", 0);
        editor = preferences.edit();
    }

    public final boolean isDarkMode() {
        return preferences.getBoolean("dark_mode", false);
    }

    public final void setDone(boolean done) {
        editor.putBoolean("done", done);
        editor.commit();
    }

    public final void setLanguageIndex(int index) {
        editor.putInt("languageindex", index);
        editor.commit();
    }
}
