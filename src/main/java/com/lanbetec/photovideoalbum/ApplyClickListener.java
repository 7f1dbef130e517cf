/*
 * Handles taps on options of a MainActivity bottom sheet, choosing the work by an action code
 * fixed at construction. Codes 0 to 3 first dismiss the host sheet. They then open an
 * AlbumSortDialog over AlbumStore.albumList, build a two-option view dialog, call
 * showColumnDialog, or start FavoriteMediaActivity. Any other code, including the 4 set by the
 * two-argument constructor, stores the activity's default grid size as the column count. It then
 * flags AllFilesFragment for refresh, reapplies theme and grid layout, and dismisses last. All
 * state it reads or writes lives on MainActivity fields, static fields or shared preferences.
 */
package com.lanbetec.photovideoalbum;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBindings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity;

import java.util.ArrayList;

public final class ApplyClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values other than 0 to 3 all reach the default branch.
     */
    public final int action;
    public final MainActivity activity;
    /**
     * The sheet whose option was tapped; every branch dismisses it, the default one only after its
     * settings work.
     */
    public final BottomSheetDialog dialog;

    public ApplyClickListener(BottomSheetDialog activityDialog, MainActivity mainActivity, int i) {
        this.action = i;
        this.dialog = activityDialog;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BottomSheetDialog bottomSheetHost = this.dialog;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                PreferenceUtils preferenceUtils = MainActivity.commonPreferenceUtils;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Dismissed before the follow-up dialog is built, so the two sheets are not shown
                // together.
                bottomSheetHost.dismiss();
                ArrayList arrayList = AlbumStore.albumList;
                // albumList must already be loaded, otherwise Kotlin's uninitialized-property
                // exception is thrown and no dialog appears.
                if (arrayList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("albumList");
                    throw null;
                }
                // The activity's sort listener must also be set before this option is used, or the
                // same kind of exception is thrown.
                MainActivity albumSortingListener = mainActivity.albumSortingListener;
                if (albumSortingListener != null) {
                    new AlbumSortDialog(mainActivity, arrayList, albumSortingListener).show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("albumSortingListener");
                    throw null;
                }
            case 1:
                PreferenceUtils preferenceUtils2 = MainActivity.commonPreferenceUtils;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                bottomSheetHost.dismiss();
                // A fresh sheet is built here from dialog_changeview and shown instead of the
                // dismissed one.
                BottomSheetDialog activityDialog = new BottomSheetDialog(mainActivity);
                View inflate = mainActivity.getLayoutInflater().inflate(R.layout.dialog_changeview, null, false);
                // i always holds the id of the view currently being looked up, so if a lookup
                // fails the exception below names that view.
                int i = R.id.btn_no;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.btn_no);
                if (textView != null) {
                    i = R.id.btn_yes;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.btn_yes);
                    if (textView2 != null) {
                        i = R.id.radio1;
                        RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(inflate, R.id.radio1);
                        if (radioButton != null) {
                            i = R.id.radio2;
                            RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(inflate, R.id.radio2);
                            if (radioButton2 != null) {
                                i = R.id.radioGroup;
                                RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(inflate, R.id.radioGroup);
                                if (radioGroup != null) {
                                    i = R.id.relativelayout;
                                    // relativelayout, txt_title1 and view are only checked for
                                    // presence; they are not used after the check.
                                    if (((RelativeLayout) ViewBindings.findChildViewById(inflate, R.id.relativelayout)) != null) {
                                        i = R.id.txt_title1;
                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.txt_title1)) != null) {
                                            i = R.id.view;
                                            if (ViewBindings.findChildViewById(inflate, R.id.view) != null) {
                                                // The layout's root is assumed to be a
                                                // RelativeLayout; the cast fails otherwise.
                                                activityDialog.setContentView((RelativeLayout) inflate);
                                                Window window = activityDialog.getWindow();
                                                if (window != null) {
                                                    // A colour of 0 is fully transparent, so only the
                                                    // inflated layout's own background is visible.
                                                    window.setBackgroundDrawable(new ColorDrawable(0));
                                                }
                                                // The Material bottom-sheet container has its own
                                                // background, which is also cleared.
                                                View findViewById = activityDialog.findViewById(R.id.design_bottom_sheet);
                                                if (findViewById != null) {
                                                    findViewById.setBackgroundResource(android.R.color.transparent);
                                                }
                                                // The rect stays empty if the activity has no window
                                                // or decor view, and the dialog width then becomes
                                                // 0.
                                                Rect rect = new Rect();
                                                Window window2 = mainActivity.getWindow();
                                                if (window2 != null) {
                                                    View decorView = window2.getDecorView();
                                                    if (decorView != null) {
                                                        decorView.getWindowVisibleDisplayFrame(rect);
                                                    }
                                                }
                                                Window window3 = activityDialog.getWindow();
                                                if (window3 != null) {
                                                    // Width is 80% of the visible frame, truncated (1080
                                                    // px gives 864). Height -2 is WRAP_CONTENT.
                                                    window3.setLayout((int) (rect.width() * 0.8), -2);
                                                }
                                                // One state object is passed to both the radio-group
                                                // listener and the Yes listener, so they work on the
                                                // same value.
                                                BottomSheetState bottomSheetState = new BottomSheetState();
                                                AppPreferences appPreferences = mainActivity.appPreferences;
                                                Intrinsics.checkNotNull(appPreferences);
                                                // The "grid" preference defaults to true when unset;
                                                // true checks radio2, false checks radio1.
                                                bottomSheetState.value = appPreferences.preferences.getBoolean("grid", true);
                                                if (bottomSheetState.value) {
                                                    radioButton2.setChecked(true);
                                                } else if (!bottomSheetState.value) {
                                                    radioButton.setChecked(true);
                                                }
                                                radioGroup.setOnCheckedChangeListener(new ColumnCheckListener(bottomSheetState, 1));
                                                // btn_yes gets a DeleteClickListener with code 4 and
                                                // btn_no a DialogDismissListener with code 7; both
                                                // are given the new sheet.
                                                textView2.setOnClickListener(new DeleteClickListener(mainActivity, bottomSheetState, activityDialog, 4));
                                                textView.setOnClickListener(new DialogDismissListener(activityDialog, 7));
                                                activityDialog.show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a required child view is absent; the message carries the
                // resource name of id i.
                String resourceName = inflate.getResources().getResourceName(i);
                throw new NullPointerException("Missing required view with ID: " + resourceName);
            case 2:
                PreferenceUtils preferenceUtils3 = MainActivity.commonPreferenceUtils;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                bottomSheetHost.dismiss();
                mainActivity.showColumnDialog();
                return;
            case 3:
                PreferenceUtils preferenceUtils4 = MainActivity.commonPreferenceUtils;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                bottomSheetHost.dismiss();
                mainActivity.startActivity(new Intent(mainActivity, FavoriteMediaActivity.class));
                return;
            default:
                PreferenceUtils preferenceUtils5 = MainActivity.commonPreferenceUtils;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // appSettings must be non-null here; checkNotNull throws otherwise, before
                // anything is written.
                AppSettings appSettings = mainActivity.appSettings;
                Intrinsics.checkNotNull(appSettings);
                int i2 = mainActivity.defaultGridSize;
                ((SharedPreferences) appSettings.delegate).edit().putInt("dataColumns", i2).apply();
                // Set before the grid is rebuilt so the fragment sees a pending refresh.
                AllFilesFragment.refreshPending = true;
                LogHelper.applyTheme(mainActivity, mainActivity);
                ServiceLocator.setupGridLayout(mainActivity);
                // Dismissed only after the layout has been rebuilt, unlike the other branches.
                bottomSheetHost.dismiss();
                return;
        }
    }

    /**
     * Fixes the action to 4, which always takes the default branch of onClick.
     */
    public ApplyClickListener(MainActivity mainActivity, BottomSheetDialog activityDialog) {
        this.action = 4;
        this.activity = mainActivity;
        this.dialog = activityDialog;
    }
}
