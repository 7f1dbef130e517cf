/*
 * Click handler for the settings screen whose fixed action code picks one of eight behaviors:
 * going back, opening a theme, slide-show delay, camera-shortcut or rating bottom sheet, opening
 * the language screen, sharing the app, or viewing a privacy page. Each lookup-based dialog branch
 * inflates its layout, checks every required child view and throws naming the first missing one.
 * It then preselects a choice from stored preferences and wires child listeners that share state
 * objects with the activity. Branches read the activity's preferences and SettingsActivity's
 * static preferenceUtils and cameraStatusText, so those must be set before a click arrives.
 */
package com.lanbetec.photovideoalbum;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBindings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanbetec.photovideoalbum.activity.Languages_set_Activity;
import com.lanbetec.photovideoalbum.activity.SettingsActivity;

/**
 * One instance is made per control, with the action code chosen by the caller; nothing is kept
 * between clicks, so each click rebuilds its dialog from scratch.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 back, 1 theme, 2 slide-show delay, 3 camera shortcut, 4
     * languages, 5 share, 6 rating, and any other value the privacy page.
     */
    public final int action;
    /**
     * Hosts the dialogs, supplies preferences and starts the follow-up activities; held strongly
     * for as long as this listener lives.
     */
    public final SettingsActivity settingsActivity;

    public SettingsClickListener(SettingsActivity activity, int i) {
        this.action = i;
        this.settingsActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity activity = this.settingsActivity;
        switch (action) {
            case 0:
                TextView textView = SettingsActivity.cameraStatusText;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Delegates to the activity's own back handling, so leaving settings behaves
                // exactly as a back press would.
                activity.onBackPressed();
                return;
            case 1:
                TextView textView11 = SettingsActivity.cameraStatusText;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Theme picker, created on the activity so it appears over the settings screen.
                BottomSheetDialog activityDialog2 = new BottomSheetDialog(activity);
                // Value 1 is Window.FEATURE_NO_TITLE; it must be requested before any content is
                // set, which the order here keeps.
                activityDialog2.requestWindowFeature(1);
                // Measures the activity's visible display frame so the dialog width can follow the
                // screen; if the window or decor view is null the rect stays empty and the width
                // set below becomes 0.
                Rect rect = new Rect();
                Window window5 = activity.getWindow();
                if (window5 != null) {
                    View decorView = window5.getDecorView();
                    if (decorView != null) {
                        decorView.getWindowVisibleDisplayFrame(rect);
                    }
                }
                // Setting the layout by id first makes the sheet container design_bottom_sheet
                // exist so its background can be cleared; the content is replaced further down by
                // a separately inflated copy.
                activityDialog2.setContentView(R.layout.dialog_theme);
                View findViewById3 = activityDialog2.findViewById(R.id.design_bottom_sheet);
                if (findViewById3 != null) {
                    // Clearing the container background lets the layout's own background show
                    // instead of the default sheet background.
                    findViewById3.setBackgroundResource(android.R.color.transparent);
                }
                Window window6 = activityDialog2.getWindow();
                if (window6 != null) {
                    // Flag 2 is FLAG_DIM_BEHIND, which dims the activity behind the sheet.
                    window6.addFlags(2);
                }
                Window window7 = activityDialog2.getWindow();
                if (window7 != null) {
                    window7.setBackgroundDrawableResource(R.color.transperent);
                }
                Window window8 = activityDialog2.getWindow();
                if (window8 != null) {
                    // Width is 80 percent of the visible frame, e.g. a 1080 px frame gives
                    // (int)(1080 * 0.8) = 864 px; height -2 is WRAP_CONTENT.
                    window8.setLayout((int) (rect.width() * 0.8), -2);
                }
                // Inflated without a parent so it can become the dialog content; the lookups and
                // listeners below work on this instance, not on the copy set by id above.
                View inflate2 = LayoutInflater.from(activity).inflate(R.layout.dialog_theme, null, false);
                // holds the id of the view being looked up, reported if it is missing
                int i2 = R.id.btn_no;
                // Each step stores the id in i2 before looking it up, so when a lookup returns
                // null the chain falls through with i2 naming that view; e.g. an absent btn_yes
                // leaves i2 = R.id.btn_yes. The layout, title and view lookups are required even
                // though their results are not used afterwards.
                View findChildViewById = (TextView) ViewBindings.findChildViewById(inflate2, R.id.btn_no);
                if (findChildViewById != null) {
                    i2 = R.id.btn_yes;
                    View findChildViewById2 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.btn_yes);
                    if (findChildViewById2 != null) {
                        i2 = R.id.radioGrouptheme;
                        RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(inflate2, R.id.radioGrouptheme);
                        if (radioGroup != null) {
                            i2 = R.id.radiodark;
                            RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(inflate2, R.id.radiodark);
                            if (radioButton != null) {
                                i2 = R.id.radiolight;
                                RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(inflate2, R.id.radiolight);
                                if (radioButton2 != null) {
                                    i2 = R.id.relativelayout;
                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(inflate2, R.id.relativelayout);
                                    if (relativeLayout != null) {
                                        i2 = R.id.txt_title1;
                                        TextView textView12 = (TextView) ViewBindings.findChildViewById(inflate2, R.id.txt_title1);
                                        if (textView12 != null) {
                                            i2 = R.id.view;
                                            View findChildViewById3 = ViewBindings.findChildViewById(inflate2, R.id.view);
                                            if (findChildViewById3 != null) {
                                                // The root is cast to CardView, so dialog_theme's
                                                // root must be a CardView or a ClassCastException is
                                                // thrown here.
                                                activityDialog2.setContentView((CardView) inflate2);
                                                // Holder seeded with the stored dark-mode flag; the
                                                // radio listener and the confirm listener receive
                                                // this same object, so both work on one value while
                                                // the dialog is open.
                                                BottomSheetState bottomSheetState = new BottomSheetState();
                                                AppPreferences appPreferences = activity.preferences;
                                                Intrinsics.checkNotNull(appPreferences);
                                                bottomSheetState.value = appPreferences.isDarkMode();
                                                AppPreferences appPreferences2 = activity.preferences;
                                                Intrinsics.checkNotNull(appPreferences2);
                                                // Preselects radiodark when dark mode is stored,
                                                // otherwise radiolight; this runs before the change
                                                // listener is attached, so the initial check does
                                                // not trigger it.
                                                if (appPreferences2.isDarkMode()) {
                                                    radioButton.setChecked(true);
                                                } else {
                                                    radioButton2.setChecked(true);
                                                }
                                                radioGroup.setOnCheckedChangeListener(new RadioChangeListener(activity, bottomSheetState, 1));
                                                findChildViewById2.setOnClickListener(new DialogConfirmListener(bottomSheetState, activity, activityDialog2, 0));
                                                findChildViewById.setOnClickListener(new DialogDismissListener(activityDialog2, 8));
                                                activityDialog2.show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; getResourceName turns the tracked id
                // into its full resource name so the message points at the missing view.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i2)));
            case 2:
                TextView textView13 = SettingsActivity.cameraStatusText;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Slide-show delay picker; same setup as the theme sheet except that no window
                // width is set, so the window keeps its default size.
                BottomSheetDialog activityDialog3 = new BottomSheetDialog(activity);
                activityDialog3.requestWindowFeature(1);
                Rect rect2 = new Rect();
                Window window9 = activity.getWindow();
                if (window9 != null) {
                    View decorView = window9.getDecorView();
                    if (decorView != null) {
                        decorView.getWindowVisibleDisplayFrame(rect2);
                    }
                }
                activityDialog3.setContentView(R.layout.dialog_slide_show);
                View findViewById4 = activityDialog3.findViewById(R.id.design_bottom_sheet);
                if (findViewById4 != null) {
                    findViewById4.setBackgroundResource(android.R.color.transparent);
                }
                Window window10 = activityDialog3.getWindow();
                if (window10 != null) {
                    window10.addFlags(2);
                }
                Window window11 = activityDialog3.getWindow();
                if (window11 != null) {
                    window11.setBackgroundDrawableResource(R.color.transperent);
                }
                // Same required-view chain as above with i3 tracking the id; all five radio
                // buttons, the group, layout, title and view must be present.
                View inflate3 = LayoutInflater.from(activity).inflate(R.layout.dialog_slide_show, null, false);
                int i3 = R.id.btn_no;
                TextView textView14 = (TextView) ViewBindings.findChildViewById(inflate3, R.id.btn_no);
                if (textView14 != null) {
                    i3 = R.id.btn_yes;
                    TextView textView15 = (TextView) ViewBindings.findChildViewById(inflate3, R.id.btn_yes);
                    if (textView15 != null) {
                        i3 = R.id.radio1;
                        RadioButton radioButton3 = (RadioButton) ViewBindings.findChildViewById(inflate3, R.id.radio1);
                        if (radioButton3 != null) {
                            i3 = R.id.radio2;
                            RadioButton radioButton4 = (RadioButton) ViewBindings.findChildViewById(inflate3, R.id.radio2);
                            if (radioButton4 != null) {
                                i3 = R.id.radio3;
                                RadioButton radioButton5 = (RadioButton) ViewBindings.findChildViewById(inflate3, R.id.radio3);
                                if (radioButton5 != null) {
                                    i3 = R.id.radio4;
                                    RadioButton radioButton6 = (RadioButton) ViewBindings.findChildViewById(inflate3, R.id.radio4);
                                    if (radioButton6 != null) {
                                        i3 = R.id.radio5;
                                        RadioButton radioButton7 = (RadioButton) ViewBindings.findChildViewById(inflate3, R.id.radio5);
                                        if (radioButton7 != null) {
                                            i3 = R.id.radioGroupslideshow;
                                            RadioGroup radioGroup2 = (RadioGroup) ViewBindings.findChildViewById(inflate3, R.id.radioGroupslideshow);
                                            if (radioGroup2 != null) {
                                                i3 = R.id.relativelayout;
                                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(inflate3, R.id.relativelayout);
                                                if (relativeLayout2 != null) {
                                                    i3 = R.id.txt_title1;
                                                    TextView textView16 = (TextView) ViewBindings.findChildViewById(inflate3, R.id.txt_title1);
                                                    if (textView16 != null) {
                                                        i3 = R.id.view;
                                                        View findChildViewById4 = ViewBindings.findChildViewById(inflate3, R.id.view);
                                                        if (findChildViewById4 != null) {
                                                            // Bundles the found views for the radio change
                                                            // listener; the root is cast to RelativeLayout here
                                                            // and in setContentView, so dialog_slide_show's root
                                                            // must be a RelativeLayout.
                                                            DialogSlideShowBinding activityPreviewBinding = new DialogSlideShowBinding((RelativeLayout) inflate3, textView14, textView15, radioButton3, radioButton4, radioButton5, radioButton6, radioButton7, radioGroup2, findChildViewById4);
                                                            activityDialog3.setContentView((RelativeLayout) inflate3);
                                                            AppPreferences appPreferences3 = activity.preferences;
                                                            Intrinsics.checkNotNull(appPreferences3);
                                                            // Reads the stored delay in milliseconds, defaulting
                                                            // to 2000 when the key is absent, and keeps it in
                                                            // activity.selectedDelay.
                                                            activity.selectedDelay = appPreferences3.preferences.getInt("selectedDelay", 2000);
                                                            // Maps 1000 to 5000 ms in 1000 ms steps onto radio1
                                                            // to radio5; e.g. a stored 3000 checks radio3, while
                                                            // any other value such as 2500 matches no case and
                                                            // leaves the group unchecked.
                                                            switch (activity.selectedDelay) {
                                                                case 1000:
                                                                    radioGroup2.check(R.id.radio1);
                                                                    break;
                                                                case 2000:
                                                                    radioGroup2.check(R.id.radio2);
                                                                    break;
                                                                case 3000:
                                                                    radioGroup2.check(R.id.radio3);
                                                                    break;
                                                                case 4000:
                                                                    radioGroup2.check(R.id.radio4);
                                                                    break;
                                                                case 5000:
                                                                    radioGroup2.check(R.id.radio5);
                                                                    break;
                                                            }
                                                            // Attached after the preselection, so the check()
                                                            // calls above do not trigger it.
                                                            radioGroup2.setOnCheckedChangeListener(new RadioChangeListener(activity, activityPreviewBinding, 0));
                                                            textView15.setOnClickListener(new ActionClickListener(activityDialog3, activity));
                                                            textView14.setOnClickListener(new DialogDismissListener(activityDialog3, 9));
                                                            activityDialog3.show();
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate3.getResources().getResourceName(i3)));
            case 3:
                TextView textView17 = SettingsActivity.cameraStatusText;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Camera-shortcut choice; unlike the theme and slide-show sheets, the
                // design_bottom_sheet background is not cleared here.
                BottomSheetDialog activityDialog4 = new BottomSheetDialog(activity);
                activityDialog4.requestWindowFeature(1);
                Rect rect3 = new Rect();
                Window window12 = activity.getWindow();
                if (window12 != null) {
                    View decorView = window12.getDecorView();
                    if (decorView != null) {
                        decorView.getWindowVisibleDisplayFrame(rect3);
                    }
                }
                activityDialog4.setContentView(R.layout.dialog_camera_shortcut);
                Window window13 = activityDialog4.getWindow();
                if (window13 != null) {
                    window13.addFlags(2);
                }
                Window window14 = activityDialog4.getWindow();
                if (window14 != null) {
                    window14.setBackgroundDrawableResource(R.color.transperent);
                }
                Window window15 = activityDialog4.getWindow();
                if (window15 != null) {
                    // Same 80 percent width rule as the theme sheet, e.g. a 720 px visible frame
                    // gives 576 px.
                    window15.setLayout((int) (rect3.width() * 0.8), -2);
                }
                View inflate4 = LayoutInflater.from(activity).inflate(R.layout.dialog_camera_shortcut, null, false);
                int i4 = R.id.btn_no;
                View findChildViewById5 = (TextView) ViewBindings.findChildViewById(inflate4, R.id.btn_no);
                if (findChildViewById5 != null) {
                    i4 = R.id.btn_yes;
                    View findChildViewById6 = (TextView) ViewBindings.findChildViewById(inflate4, R.id.btn_yes);
                    if (findChildViewById6 != null) {
                        i4 = R.id.radioGroupcamera;
                        RadioGroup radioGroup3 = (RadioGroup) ViewBindings.findChildViewById(inflate4, R.id.radioGroupcamera);
                        if (radioGroup3 != null) {
                            i4 = R.id.radiohide;
                            RadioButton radioButton8 = (RadioButton) ViewBindings.findChildViewById(inflate4, R.id.radiohide);
                            if (radioButton8 != null) {
                                i4 = R.id.radioshow;
                                RadioButton radioButton9 = (RadioButton) ViewBindings.findChildViewById(inflate4, R.id.radioshow);
                                if (radioButton9 != null) {
                                    i4 = R.id.relativelayout;
                                    RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(inflate4, R.id.relativelayout);
                                    if (relativeLayout3 != null) {
                                        i4 = R.id.txt_title1;
                                        TextView textView18 = (TextView) ViewBindings.findChildViewById(inflate4, R.id.txt_title1);
                                        if (textView18 != null) {
                                            i4 = R.id.view;
                                            View findChildViewById7 = ViewBindings.findChildViewById(inflate4, R.id.view);
                                            if (findChildViewById7 != null) {
                                                // Root cast to CardView, so dialog_camera_shortcut
                                                // must have a CardView root.
                                                activityDialog4.setContentView((CardView) inflate4);
                                                PreferenceUtils preferenceUtils = SettingsActivity.preferenceUtils;
                                                Intrinsics.checkNotNull(preferenceUtils);
                                                // Reads key "camera" from the SharedPreferences held
                                                // by preferenceUtils, defaulting to "Show";
                                                // String.valueOf turns a null result into "null", so
                                                // only the exact stored string "Show" takes this
                                                // branch and anything else falls to Hide.
                                                if (String.valueOf(((SharedPreferences) preferenceUtils.target).getString("camera", "Show")).equals("Show")) {
                                                    TextView textView19 = SettingsActivity.cameraStatusText;
                                                    Intrinsics.checkNotNull(textView19);
                                                    // Also refreshes the static status label on the
                                                    // settings screen each time the dialog opens, so it
                                                    // matches the stored value; checkNotNull throws if
                                                    // that label was never set.
                                                    textView19.setText("Show");
                                                    radioButton9.setChecked(true);
                                                } else {
                                                    TextView textView20 = SettingsActivity.cameraStatusText;
                                                    Intrinsics.checkNotNull(textView20);
                                                    textView20.setText("Hide");
                                                    radioButton8.setChecked(true);
                                                }
                                                // Attached after the preselection, so setChecked
                                                // above does not report a change.
                                                radioGroup3.setOnCheckedChangeListener(new CameraShortcutListener());
                                                findChildViewById6.setOnClickListener(new DialogDismissListener(activityDialog4, 10));
                                                findChildViewById5.setOnClickListener(new DialogDismissListener(activityDialog4, 11));
                                                activityDialog4.show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Same failure path as the other dialogs, naming the first missing view tracked in
                // i4.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate4.getResources().getResourceName(i4)));
            case 4:
                TextView textView21 = SettingsActivity.cameraStatusText;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Opens the language screen on top of settings; settings is not finished, so back
                // returns to it.
                Intent intent = new Intent(activity, Languages_set_Activity.class);
                activity.startActivity(intent);
                return;
            case 5:
                TextView textView22 = SettingsActivity.cameraStatusText;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Plain-text share whose subject is the app name and whose body ends with a store
                // link built from this app's package name.
                Intent intent2 = new Intent("android.intent.action.SEND");
                intent2.setType("text/plain");
                intent2.addFlags(524288);
                intent2.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.app_name));
                intent2.putExtra("android.intent.extra.TEXT", "Click on below link to download " + activity.getResources().getString(R.string.app_name) + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                // createChooser shows the system picker on every share instead of a remembered
                // default app.
                activity.startActivity(Intent.createChooser(intent2, "Share Using!"));
                return;
            case 6:
                TextView textView23 = SettingsActivity.cameraStatusText;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Rating sheet built from a generated binding, not the manual lookup chain used by
                // the other dialogs.
                BottomSheetDialog activityDialog5 = new BottomSheetDialog(activity);
                activityDialog5.requestWindowFeature(1);
                Rect rect4 = new Rect();
                Window window16 = activity.getWindow();
                if (window16 != null) {
                    View decorView = window16.getDecorView();
                    if (decorView != null) {
                        decorView.getWindowVisibleDisplayFrame(rect4);
                    }
                }
                BottomSheetBinding bottomSheetBinding = BottomSheetBinding.inflate(activity.getLayoutInflater());
                // The sheet can be dismissed by back or by touching outside, in addition to its
                // close button.
                activityDialog5.setCancelable(true);
                activityDialog5.setCanceledOnTouchOutside(true);
                activityDialog5.setContentView((ConstraintLayout) bottomSheetBinding.root);
                Window window17 = activityDialog5.getWindow();
                if (window17 != null) {
                    window17.addFlags(2);
                }
                View findViewById5 = activityDialog5.findViewById(R.id.design_bottom_sheet);
                if (findViewById5 != null) {
                    findViewById5.setBackgroundResource(android.R.color.transparent);
                }
                // One state object is handed to all five star listeners and to the submit
                // listener, so submit receives the same object the stars act on.
                BottomSheetState bottomSheetState2 = new BottomSheetState();
                // Shown before the listeners are attached; this all runs within one click callback
                // on the main thread, so no tap is handled before they are wired.
                activityDialog5.show();
                ((ImageView) bottomSheetBinding.star1).setOnClickListener(new BottomSheetClickListener(bottomSheetState2, bottomSheetBinding, 5));
                ((ImageView) bottomSheetBinding.star2).setOnClickListener(new BottomSheetClickListener(bottomSheetState2, bottomSheetBinding, 6));
                ((ImageView) bottomSheetBinding.star3).setOnClickListener(new BottomSheetClickListener(bottomSheetState2, bottomSheetBinding, 7));
                ((ImageView) bottomSheetBinding.star4).setOnClickListener(new BottomSheetClickListener(bottomSheetState2, bottomSheetBinding, 8));
                ((ImageView) bottomSheetBinding.star5).setOnClickListener(new BottomSheetClickListener(bottomSheetState2, bottomSheetBinding, 9));
                ((ImageView) bottomSheetBinding.closeButton).setOnClickListener(new DialogDismissListener(activityDialog5, 12));
                ((TextView) bottomSheetBinding.submitButton).setOnClickListener(new DialogConfirmListener(bottomSheetState2, activity, activityDialog5, 1));
                return;
            default:
                TextView textView24 = SettingsActivity.cameraStatusText;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Any action outside 0 to 6 lands here and opens the fixed privacy page in an app
                // that handles VIEW for web URIs; startActivity throws ActivityNotFoundException
                // if none exists.
                Uri parse = Uri.parse("https://photo-album.example/privacy-policy.html");
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.setData(parse);
                activity.startActivity(intent3);
                return;
        }
    }
}
