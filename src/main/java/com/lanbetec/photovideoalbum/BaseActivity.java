/*
 * One static slot shared by all screens; whichever activity was created or resumed most recently
 * overwrites it.
 */
package com.lanbetec.photovideoalbum;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Every screen's base: keeps the activity created or resumed last, for code that has no context. */
public class BaseActivity extends AppCompatActivity {
    public static BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so code that runs during creation already finds this
        // activity.
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
    }
}
