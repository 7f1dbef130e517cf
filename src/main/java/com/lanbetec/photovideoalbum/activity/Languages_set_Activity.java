/*
 * Reuses Languages_Activity.showList with LanguageUpdater kind 1. It keeps the back icon visible
 * and wired, and it hands the same chosen FileHolder to Done.
 */
package com.lanbetec.photovideoalbum.activity;

import android.os.Bundle;

import com.lanbetec.photovideoalbum.ActionClickListener;
import com.lanbetec.photovideoalbum.ActionClickListener2;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.FileHolder;
import com.lanbetec.photovideoalbum.R;

/** The language list from the settings; Done (ActionClickListener 5) saves "language_id", marks the screens to refresh and opens MainActivity; back (ActionClickListener2 case 4) leaves. */
public final class Languages_set_Activity extends BaseActivity {
    public static int INIT_FLAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showList must run first, because it sets the layout that both findViewById calls below
        // search.
        FileHolder chosen = Languages_Activity.showList(this, 1);
        findViewById(R.id.iv_back).setOnClickListener(new ActionClickListener2(this, 4));
        findViewById(R.id.btn_done).setOnClickListener(new ActionClickListener(5, this, chosen));
    }
}
