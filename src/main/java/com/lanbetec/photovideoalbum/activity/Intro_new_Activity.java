/*
 * A single button drives the permission step. Each tap goes on when READ_PHONE_STATE is held,
 * opens the app's settings page when a request was already made and Android no longer shows a
 * rationale, and asks for the permission otherwise. The three launchers are field initialisers
 * because result launchers must be registered before the activity starts, and each passes its
 * answer to a helper of kind 21 built with this activity. openMainScreen picks the next screen and
 * finishes this one.
 */
package com.lanbetec.photovideoalbum.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanbetec.photovideoalbum.ActionDispatcher;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.CopyResultListener;
import com.lanbetec.photovideoalbum.DispatchHolder;
import com.lanbetec.photovideoalbum.PermissionActivity;
import com.lanbetec.photovideoalbum.PreviewCallback;
import com.lanbetec.photovideoalbum.R;

/**
 * First-run screen: asks for READ_PHONE_STATE (DispatchHolder gets the answer; a permanent denial
 * sends the user to the app's settings, PreviewCallback gets the return), then offers the maker's
 * autostart settings (CopyResultListener), then openMainScreen().
 */
public final class Intro_new_Activity extends BaseActivity implements View.OnClickListener {
    private static final String PHONE_STATE = "android.permission.READ_PHONE_STATE";
    /**
     * Before the first request shouldShowRequestPermissionRationale is also false, so this flag is
     * what keeps the first tap from going straight to settings.
     */
    public boolean permissionAsked;

    public final ActivityResultLauncher<String> phoneStateLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), (ActivityResultCallback) new DispatchHolder(this, 21));
    public final ActivityResultLauncher<Intent> autoStartLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new CopyResultListener(this, 21));
    public final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new PreviewCallback(this, 21));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_new);
        findViewById(R.id.btn_allow).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (ContextCompat.checkSelfPermission(this, PHONE_STATE) == 0) {
            proceedAfterPermission();
        } else if (permissionAsked && !ActivityCompat.shouldShowRequestPermissionRationale(this, PHONE_STATE)) {
            settingsLauncher.launch(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
        } else {
            // Set before launching, so the tap after a refusal can tell a permanent denial from a
            // first one.
            permissionAsked = true;
            phoneStateLauncher.launch(PHONE_STATE);
        }
    }

    /**
     * On a return from settings this goes on only if the permission is now held, and otherwise the
     * screen waits for another tap.
     */
    public final void onSettingsResult() {
        if (ContextCompat.checkSelfPermission(this, PHONE_STATE) == 0) {
            proceedAfterPermission();
        }
    }

    /**
     * Gives CopyResultListener kind 21, the same callback autoStartLauncher uses, an OK result
     * with no data. A granted tap therefore takes the same path as an OK return from that
     * launcher.
     */
    public final void proceedAfterPermission() {
        new CopyResultListener(this, 21).onActivityResult(new ActivityResult(RESULT_OK, null));
    }

    /** MIUI's autostart state 1 means allowed. */
    public final boolean isAutoStartChecked() {
        return new ActionDispatcher(this).getAutoStartState() == 1;
    }

    /** Goes on toward the main screen: the storage permission first if it is missing, else the intro. */
    public final void openMainScreen() {
        // From API 33 on the media permissions are checked, and before that the storage ones. Only
        // the first entry of the array decides.
        String[] needed = android.os.Build.VERSION.SDK_INT >= 33 ? PermissionActivity.MEDIA_PERMISSIONS : PermissionActivity.STORAGE_PERMISSIONS;
        boolean granted = ContextCompat.checkSelfPermission(this, needed[0]) == 0;
        startActivity(new Intent(this, granted ? Intro_screen.class : PermissionActivity.class));
        // Because this screen is finished, back on the next screen does not return here.
        finish();
    }
}
