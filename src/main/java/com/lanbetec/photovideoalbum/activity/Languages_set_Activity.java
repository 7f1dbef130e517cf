package com.lanbetec.photovideoalbum.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.photovideoalbum.ActionClickListener;
import com.lanbetec.photovideoalbum.ActionClickListener2;
import com.lanbetec.photovideoalbum.AlbumAdapter2;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.FileHolder;
import com.lanbetec.photovideoalbum.LanguageItem;
import com.lanbetec.photovideoalbum.LanguageUpdater;
import com.lanbetec.photovideoalbum.R;

/** The language list from the settings; Done (ActionClickListener 5) saves "language_id", marks the screens to refresh and opens MainActivity; back (ActionClickListener2 case 4) leaves. */
public final class Languages_set_Activity extends BaseActivity {
    public static int INIT_FLAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        FileHolder chosen = new FileHolder();
        chosen.languageCode = getSharedPreferences(getString(R.string.app_name), 0).getString("language_id", "en");
        RecyclerView list = findViewById(R.id.rv_languages);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AlbumAdapter2(new LanguageUpdater(chosen, 1), LanguageItem.LANGUAGES, chosen.languageCode));
        findViewById(R.id.iv_back).setOnClickListener(new ActionClickListener2(this, 4));
        findViewById(R.id.btn_done).setOnClickListener(new ActionClickListener(5, this, chosen));
    }
}
