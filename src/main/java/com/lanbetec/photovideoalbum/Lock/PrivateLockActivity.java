/*
 * Opens the private lock screen. It makes sure the shared AppState.setCommonPreferenceUtils
 * exists, rewrites a stored non-zero isLockStatus as 1 and puts a fresh LockFragment into
 * fram_container. The header and separator views are kept in static fields so they can be reached
 * without an activity reference. Activity results are passed on to every attached fragment.
 */
package com.lanbetec.photovideoalbum.Lock;

import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lanbetec.photovideoalbum.ActionClickListener2;
import com.lanbetec.photovideoalbum.AppState;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.LockFragment;
import com.lanbetec.photovideoalbum.PreferenceUtils;
import com.lanbetec.photovideoalbum.R;

import java.util.List;

public final class PrivateLockActivity extends BaseActivity {
    /**
     * Set in each onCreate, so they refer to the views of the most recently created instance.
     */
    public static RelativeLayout header;
    public static View viewsep;

    // Back button action; goes straight to the inherited back handling.
    public static void onBackClicked(PrivateLockActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.callSuperOnBackPressed();
    }

    public static final void access$setViewsep$cp(View view) {
        viewsep = view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_lock);
        PreferenceUtils preferenceUtils = AppState.setCommonPreferenceUtils;
        if (preferenceUtils != null) {
            if (preferenceUtils == null) {
                Intrinsics.throwUninitializedPropertyAccessException("setCommonPreferenceUtils");
                preferenceUtils = null;
            }
            // Any non-zero stored value becomes 1 (for example, 2 is rewritten as 1), while 0,
            // which is also the default when the key is absent, is left alone.
            if (((SharedPreferences) preferenceUtils.target).getInt("isLockStatus", 0) != 0) {
                PreferenceUtils preferenceUtils2 = AppState.setCommonPreferenceUtils;
                if (preferenceUtils2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("setCommonPreferenceUtils");
                    preferenceUtils2 = null;
                }
                preferenceUtils2.putInt(1, "isLockStatus");
            }
        } else {
            // The first use creates the shared instance here, so the next onCreate takes the
            // branch above.
            AppState.setCommonPreferenceUtils = new PreferenceUtils(this);
            PreferenceUtils preferenceUtils3 = AppState.setCommonPreferenceUtils;
            if (((SharedPreferences) preferenceUtils3.target).getInt("isLockStatus", 0) != 0) {
                PreferenceUtils preferenceUtils5 = AppState.setCommonPreferenceUtils;
                if (preferenceUtils5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("setCommonPreferenceUtils");
                    preferenceUtils5 = null;
                }
                preferenceUtils5.putInt(1, "isLockStatus");
            }
        }
        header = (RelativeLayout) findViewById(R.id.rlHeader);
        viewsep = findViewById(R.id.viewsep);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        Intrinsics.checkNotNull(backButton);
        backButton.setOnClickListener(new ActionClickListener2(this, 11));
        // Show the lock fragment in the container.
        LockFragment fragment = new LockFragment();
        FragmentManager fragmentHost = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentHost.beginTransaction();
        // replace drops any fragment already in the container, so a recreated activity still shows
        // a single LockFragment there.
        transaction.replace(R.id.fram_container, fragment);
        transaction.commit();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each fragment in the manager, LockFragment included, gets the same request and result
        // codes, so results of activities started through this activity on a fragment's behalf
        // reach that fragment.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * super.onBackPressed cannot be called from the static onBackClicked, so this instance method
     * gives it that path.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
