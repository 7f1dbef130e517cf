/*
 * Runs one of several screen actions on click, chosen by the integer action code fixed at
 * construction and applied to the stored target object. Each case casts target to the type it
 * expects and checks it for null, so a listener built with a code and a target that do not match
 * fails with an exception on the first click. The actions close or go back on a screen, dismiss a
 * dialog, pass a single tap to an adapter's callback, or finish the intro and permission steps.
 * Codes without their own case, such as 0, 1, 6 or 7, reach the default branch.
 */
package com.lanbetec.photovideoalbum;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateActivity;
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity;
import com.lanbetec.photovideoalbum.Lock.QuestionSecurityactivity;
import com.lanbetec.photovideoalbum.Lock.setPasswordForgotactivity;
import com.lanbetec.photovideoalbum.activity.Intro_screen;
import com.lanbetec.photovideoalbum.activity.Languages_Activity;
import com.lanbetec.photovideoalbum.activity.Languages_set_Activity;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the switch case in onClick and stays fixed for the listener's lifetime.
     */
    public final int action;
    /**
     * Object the chosen action works on; its runtime type must match what that case casts it to.
     */
    public final Object target;

    public ActionClickListener2(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Every branch returns right after its action, so no case falls through into the next.
        switch (action) {
            case 2:
                String tag = DuplicateActivity.TAG;
                DuplicateActivity duplicateActivity = (DuplicateActivity) this.target;
                // checkNotNullParameter throws if the cast target is null, before onBackPressed is
                // reached.
                Intrinsics.checkNotNullParameter(duplicateActivity, "this$0");
                duplicateActivity.onBackPressed();
                return;
            case 3:
                int introFlag = Intro_screen.INIT_FLAG;
                Intro_screen intro_screen = (Intro_screen) this.target;
                Intrinsics.checkNotNullParameter(intro_screen, "this$0");
                AppPreferences v = intro_screen.preferences;
                Intrinsics.checkNotNull(v);
                SharedPreferences.Editor editor = v.editor;
                // Stores intro as true; apply writes it in the background, and the language screen
                // is started right after.
                editor.putBoolean("intro", true);
                editor.apply();
                intro_screen.startActivity(new Intent(intro_screen, Languages_Activity.class));
                // Finishing the intro removes it from the back stack, so Back from the language
                // screen does not return here.
                intro_screen.finish();
                return;
            case 4:
                int languagesFlag = Languages_set_Activity.INIT_FLAG;
                Activity activity = (Languages_set_Activity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 5:
                PreferenceUtils preferenceUtils2 = MainActivity.commonPreferenceUtils;
                ((Dialog) this.target).dismiss();
                return;
            case 8:
                String[] strArr = PermissionActivity.MEDIA_PERMISSIONS;
                PermissionActivity permissionActivity = (PermissionActivity) this.target;
                Intrinsics.checkNotNullParameter(permissionActivity, "this$0");
                int sdkInt = Build.VERSION.SDK_INT;
                // Any one of the three permissions, or on API 33 and above any of the media set,
                // returning 0 is enough to mark setup done and open MainActivity with next set to "true".
                if ((sdkInt >= 33 && anyGranted(permissionActivity, strArr)) || ContextCompat.checkSelfPermission(permissionActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 || ContextCompat.checkSelfPermission(permissionActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0 || ContextCompat.checkSelfPermission(permissionActivity, "android.permission.CAMERA") == 0) {
                    AppPreferences appPreferences = permissionActivity.preferences;
                    Intrinsics.checkNotNull(appPreferences);
                    // Records that the permission step is done before leaving the screen.
                    appPreferences.setDone(true);
                    Intent intent = new Intent(permissionActivity, MainActivity.class);
                    // MainActivity receives the extra next as the string "true", not as a boolean.
                    intent.putExtra("next", "true");
                    permissionActivity.startActivity(intent);
                    // Finishing removes the permission screen, so Back from MainActivity does not
                    // land on it again.
                    permissionActivity.finish();
                    return;
                }
                // Nothing is granted yet, so this asks for the media set on API 33 and up and the
                // storage set below, with request code 1; the answer goes to the activity's
                // onRequestPermissionsResult, not to this listener.
                ActivityCompat.requestPermissions(permissionActivity, sdkInt >= 33 ? PermissionActivity.MEDIA_PERMISSIONS : PermissionActivity.STORAGE_PERMISSIONS, 1);
                return;
            case 9:
                MediaPagerAdapter mediaPagerAdapter = (MediaPagerAdapter) this.target;
                Intrinsics.checkNotNullParameter(mediaPagerAdapter, "this$0");
                SingleTapListener mediaCallback = mediaPagerAdapter.callback;
                // A tap is dropped when no callback has been attached to the adapter.
                if (mediaCallback != null) {
                    mediaCallback.onSingleTap();
                }
                return;
            case 10:
                PagerAdapter pagerAdapter = (PagerAdapter) this.target;
                Intrinsics.checkNotNullParameter(pagerAdapter, "this$0");
                SingleTapListener playbackCallback = pagerAdapter.callback;
                if (playbackCallback != null) {
                    playbackCallback.onSingleTap();
                }
                return;
            case 11:
                PrivateLockActivity.onBackClicked((PrivateLockActivity) this.target);
                return;
            case 12:
                QuestionSecurityactivity questionSecurityActivity = QuestionSecurityactivity.instance;
                QuestionSecurityactivity questionSecurityactivity = (QuestionSecurityactivity) this.target;
                Intrinsics.checkNotNullParameter(questionSecurityactivity, "this$0");
                questionSecurityactivity.onBackPressed();
                return;
            case 13:
                int fileAction = SelectAlbumsActivity.DEFAULT_FILE_ACTION;
                AlertDialog progressAlertDialog = (AlertDialog) this.target;
                Intrinsics.checkNotNullParameter(progressAlertDialog, "$create");
                progressAlertDialog.dismiss();
                return;
            case 14:
                // No screen named VideoPlayerPreviewActivity exists and nothing builds kind 14; the
                // back button finishes whichever activity it was given.
                Activity playerActivity = (Activity) this.target;
                Intrinsics.checkNotNullParameter(playerActivity, "this$0");
                playerActivity.finish();
                return;
            // Any code without its own case lands here and finishes a setPasswordForgotactivity; a
            // target of another type throws ClassCastException.
            default:
                setPasswordForgotactivity instance = setPasswordForgotactivity.instance;
                Activity forgotActivity = (setPasswordForgotactivity) this.target;
                Intrinsics.checkNotNullParameter(forgotActivity, "this$0");
                forgotActivity.finish();
                return;
        }
    }

    /**
     * Lets an adapter from the gestures library serve as target; onClick later casts it to
     * whatever type the chosen action expects.
     */
    public ActionClickListener2(com.alexvasilkov.gestures.commons.RecyclePagerAdapter source, int extra, int action) {
        this.action = action;
        this.target = source;
    }

    /**
     * Returns true at the first permission whose check equals 0 (granted), so later entries are
     * not checked; an empty array yields false.
     */
    private static boolean anyGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == 0) {
                return true;
            }
        }
        return false;
    }
}
