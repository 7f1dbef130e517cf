/*
 * Shows a fixed message and one button; the button's listener makes the permission request, and
 * the answer comes back to this activity's result callback. The two arrays are public constants,
 * and this class does not choose between them.
 */
package com.lanbetec.photovideoalbum;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanbetec.photovideoalbum.activity.Intro_screen;

/**
 * First-run screen asking for the media (API 33+) or storage permissions; its button is
 * ActionClickListener2 case 8. A grant from the dialog marks the setup done and goes on to the intro.
 */
public final class PermissionActivity extends BaseActivity {
    public static final String[] MEDIA_PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
    public static final String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        // Must exist before any permission result arrives, since the result callback writes to it.
        preferences = new AppPreferences(this);
        ((TextView) findViewById(R.id.txt_message)).setText("Allow access to your photos and videos");
        findViewById(R.id.btn_allow).setOnClickListener(new ActionClickListener2(this, 8));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first result is checked; 0 is
        // PackageManager.PERMISSION_GRANTED. A denial or an empty result leaves the screen open,
        // so the button can be pressed again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0) {
            preferences.setDone(true);
            startActivity(new Intent(this, Intro_screen.class));
            // Finishing takes this screen off the back stack, so going back from the intro does
            // not return here.
            finish();
        }
    }
}
