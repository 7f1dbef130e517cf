/*
 * showList is shared with Languages_set_Activity: it sets the layout, reads the saved code, builds
 * the list and returns its FileHolder. The same holder goes to LanguageUpdater and to the Done
 * listener, so both see one chosen language.
 */
package com.lanbetec.photovideoalbum.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.photovideoalbum.ActionClickListener;
import com.lanbetec.photovideoalbum.AlbumAdapter2;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.FileHolder;
import com.lanbetec.photovideoalbum.LanguageItem;
import com.lanbetec.photovideoalbum.LanguageUpdater;
import com.lanbetec.photovideoalbum.R;

/** First-run language list; Done (ActionClickListener 4) saves "language_id" and opens MainActivity. */
public final class Languages_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileHolder chosen = showList(this, 0);
        // The first-run screen hides the back icon, and the settings screen wires it instead.
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        findViewById(R.id.btn_done).setOnClickListener(new ActionClickListener(4, this, chosen));
    }

    /** Shows the language list with the saved language chosen; LanguageUpdater kind 0 (first run) or 1 (settings). */
    static FileHolder showList(BaseActivity activity, int kind) {
        // The layout is set first because the caller's findViewById calls run after this returns.
        activity.setContentView(R.layout.activity_languages);
        FileHolder chosen = new FileHolder();
        // With nothing saved, "en" is taken, so English is marked on a first run.
        chosen.languageCode = activity.getSharedPreferences(activity.getString(R.string.app_name), 0).getString("language_id", "en");
        RecyclerView list = activity.findViewById(R.id.rv_languages);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AlbumAdapter2(new LanguageUpdater(chosen, kind), LanguageItem.LANGUAGES, chosen.languageCode));
        return chosen;
    }
}
