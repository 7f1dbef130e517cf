/*
 * Runs the app's main gallery screen, which holds a three-page pager (all files, albums,
 * favourites) with its tab strip, a side drawer, toolbar menu rows, a banner ad, an optional
 * in-app update check and the app's hidden and trash folders. onCreate must run first, because it
 * builds the view binding, the preference helpers and every view field that the other methods
 * read; most of those reads throw if the field is still unset. Several views are kept in static
 * fields, so onBackPressed and other classes can reach them. onBackPressed uses those statics and
 * the static state of the two full-screen viewer classes to decide what one back press closes. The
 * column dialog, the rating sheet and the drawer and menu rows pass user choices on to listener
 * classes, which receive this activity and an action number.
 */
package com.lanbetec.photovideoalbum.activity;

import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lanbetec.photovideoalbum.ActivityCallbacks;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanbetec.photovideoalbum.ActivityMainBinding;
import com.lanbetec.photovideoalbum.AlbumStore;
import com.lanbetec.photovideoalbum.AllFilesFragment;
import com.lanbetec.photovideoalbum.App;
import com.lanbetec.photovideoalbum.AppPreferences;
import com.lanbetec.photovideoalbum.AppUtils;
import com.lanbetec.photovideoalbum.AppSettings;
import com.lanbetec.photovideoalbum.AppState;
import com.lanbetec.photovideoalbum.ApplyClickListener;
import com.lanbetec.photovideoalbum.BannerAdLoader;
import com.lanbetec.photovideoalbum.BaseActivity;
import com.lanbetec.photovideoalbum.BottomSheetBinding;
import com.lanbetec.photovideoalbum.BottomSheetState;
import com.lanbetec.photovideoalbum.ButtonEnableWatcher;
import com.lanbetec.photovideoalbum.CancelClickListener;
import androidx.viewbinding.ViewBindings;
import com.lanbetec.photovideoalbum.ColumnCheckListener;
import com.lanbetec.photovideoalbum.DeferredAction;
import com.lanbetec.photovideoalbum.DialogActionListener;
import com.lanbetec.photovideoalbum.DialogDismissListener;
import com.lanbetec.photovideoalbum.FavoriteFragment;
import com.lanbetec.photovideoalbum.FolderSelector;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.lanbetec.photovideoalbum.LoadingShimmerBinding;
import com.lanbetec.photovideoalbum.LogHelper;
import com.lanbetec.photovideoalbum.MainContentBinding;
import com.lanbetec.photovideoalbum.MainMenuClickListener;
import com.lanbetec.photovideoalbum.MainPagerAdapter;
import com.lanbetec.photovideoalbum.NavDrawerBinding;
import com.lanbetec.photovideoalbum.OptionClickListener;
import com.lanbetec.photovideoalbum.PageChangeListener;
import com.lanbetec.photovideoalbum.PreferenceUtils;
import com.lanbetec.photovideoalbum.R;
import com.lanbetec.photovideoalbum.StoragePaths;
import com.lanbetec.photovideoalbum.SuccessListenerAdapter;
import androidx.appcompat.app.AppCompatDelegate;
import com.lanbetec.photovideoalbum.UpdateInfoListener;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

public final class
MainActivity extends BaseActivity
        implements ActivityCallbacks {

    /**
     * Assigned in onCreate from R.id.drawer_layout; read through getDrawerLayout, which throws
     * while it is still null.
     */
    public DrawerLayout drawerLayout;
    /**
     * Created in onCreate. It supplies the "autoupdate" flag, the dark-mode choice and the saved
     * pager page "viewpageritemview".
     */
    public AppPreferences appPreferences;
    public ImageView moreButton;
    public ImageView openDrawerButton;
    /**
     * Set to this in onCreate; stays null before that.
     */
    public MainActivity activity;
    /**
     * The three page fragments are created in onCreate and added to the pager adapter in this
     * order, so their pager positions are 0, 1 and 2. Those are the positions that updateTabStyles
     * styles.
     */
    public AllFilesFragment allPhotosFragment;
    public AlbumStore foldersFragment;
    /**
     * onBackPressed calls refreshSelectionUi on it when it leaves favourites selection mode, so it
     * must be set by onCreate before that back press.
     */
    public FavoriteFragment favoriteFragment;

    /**
     * Holds the time of the last back press that showed the exit toast. It starts at 0, so the
     * first press never exits.
     */
    public long lastBackPressTime;
    /**
     * The four toolbar menu rows are bound in onCreate, and each one gets its own
     * MainMenuClickListener action number.
     */
    public LinearLayout sortLayout;
    public LinearLayout columnLayout;
    public LinearLayout favoriteLayout;
    public LinearLayout settingsLayout;
    /**
     * Fallback column count used when "dataColumns" has never been stored, so a fresh install
     * checks the four-column button in showColumnDialog.
     */
    public  int defaultGridSize = 4;
    /**
     * Replaced each time showColumnDialog opens, so it always points at the radio group of the
     * latest dialog.
     */
    public RadioGroup radioGroup;
    /** The album sort dialog reports its choice to this screen. */
    public MainActivity albumSortingListener = this;

    /**
     * The four column buttons are also replaced on each showColumnDialog call. One of them is
     * checked to match the stored "dataColumns" value.
     */
    public RadioButton columnTwoButton;
    public RadioButton columnThreeButton;
    public RadioButton columnFourButton;
    public RadioButton columnFiveButton;

    /**
     * Created in onCreate. showColumnDialog reads "dataColumns" through its delegate and fails
     * checkNotNull if onCreate has not run.
     */
    public AppSettings appSettings;
    /**
     * Static instance created in onCreate. It is a different object from
     * AppState.setCommonPreferenceUtils, which is the one onResume reads.
     */
    public static PreferenceUtils commonPreferenceUtils;
    /**
     * Built by hand in onCreate after every required view id has been found. Each later read
     * re-checks it and throws Kotlin's UninitializedPropertyAccessException if it is null.
     */
    public ActivityMainBinding binding;
    /**
     * Folder named after the app inside the public DCIM directory; onCreate creates it when it is
     * absent.
     */
    public static File appFolder;

    /**
     * The update manager and listener are both set by isAppUpdateNeed. unregisterUpdateListener
     * does nothing unless both are present.
     */
    public AppUpdateManager updateManager;
    public UpdateInfoListener updateListener;

    /**
     * Request code that onActivityResult compares against: a result for it other than RESULT_OK
     * produces the failure toast.
     */
    public final int updateRequestCode = 530;
    public static boolean adShown = false;
    /**
     * The main screen's chrome views are static, so code outside this instance can reach the views
     * of the most recent onCreate. onBackPressed makes them visible again when a full-screen
     * viewer closes.
     */
    public static Toolbar toolbar;
    public static View viewSeparator;
    public static RelativeLayout optionLayout;
    public static ImageView cameraButton;
    public static TextView albumsText;
    public static TextView photosText;
    public static RelativeLayout adLayout;
    /**
     * When true, the next back press closes the favourites full-screen viewer before anything else
     * is checked. That branch sets it back to false.
     */
    public static boolean favoriteAnimationShown = false;

    /**
     * Replaces the first divider that onCreate took from R.id.view.
     */
    public final void setView(View view) {
        this.firstDivider = view;
    }

    /**
     * Replaces the second divider that onCreate took from R.id.view1.
     */
    public final void setView1(View view) {
        this.secondDivider = view;
    }

    /**
     * Filled in onCreate from R.id.view and R.id.view1 unless setView or setView1 replaces them.
     */
    public  View firstDivider;
    public  View secondDivider;

    /**
     * Opens the column-count bottom sheet from dialog_folder_column. It requires every listed
     * child view and throws a NullPointerException naming the missing resource. It makes the sheet
     * transparent, sizes it to 80% of the visible width, pre-checks the button that matches the
     * stored "dataColumns" value and attaches the change, apply and cancel listeners. Requires
     * onCreate to have created appSettings.
     */
    public final void showColumnDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_folder_column, null, false);
        // Each lookup is checked by hand, and a missing id fails at once with the resource name
        // instead of failing later on a null view.
        View noButton = (TextView) ViewBindings.findChildViewById(view, R.id.btn_no);
        if (noButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.btn_no)));
        }
        View yesButton = (TextView) ViewBindings.findChildViewById(view, R.id.btn_yes);
        if (yesButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.btn_yes)));
        }
        // These ids are checked only for presence; their views are not kept.
        if (ViewBindings.findChildViewById(view, R.id.radio1) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.radio1)));
        }
        RadioButton radio2 = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio2);
        if (radio2 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.radio2)));
        }
        RadioButton radio3 = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio3);
        if (radio3 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.radio3)));
        }
        RadioButton radio4 = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio4);
        if (radio4 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.radio4)));
        }
        RadioButton radio5 = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio5);
        if (radio5 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.radio5)));
        }
        RadioGroup group = (RadioGroup) ViewBindings.findChildViewById(view, R.id.radioGroup);
        if (group == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.radioGroup)));
        }
        if (ViewBindings.findChildViewById(view, R.id.relativelayout) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.relativelayout)));
        }
        if (ViewBindings.findChildViewById(view, R.id.txt_title1) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.txt_title1)));
        }
        if (ViewBindings.findChildViewById(view, R.id.view) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.view)));
        }
        // The layout root is cast to RelativeLayout, so a different root type in
        // dialog_folder_column throws ClassCastException here.
        dialog.setContentView((RelativeLayout) view);
        Window window = dialog.getWindow();
        // The transparent window and sheet container let the layout's own background shape show
        // instead of the default sheet colour; design_bottom_sheet is the Material
        // BottomSheetDialog container id.
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
        // The rect is filled from this activity's decor view. If the window or decor view is
        // missing, the rect stays empty and the dialog width comes out as 0.
        Rect displayFrame = new Rect();
        window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null)
                decorView.getWindowVisibleDisplayFrame(displayFrame);
        }
        window = dialog.getWindow();
        // Width is 80% of the visible frame and height is WRAP_CONTENT (-2). For example, a 1080
        // px wide frame gives (int)(1080 × 0.8) = 864 px.
        if (window != null)
            window.setLayout((int) (displayFrame.width() * 0.8), -2);

        // The fields are overwritten on every call, so ColumnCheckListener and ApplyClickListener
        // act on this dialog's buttons and not on those of an earlier one.
        this.radioGroup = group;

        this.columnTwoButton = radio2;
        this.columnThreeButton = radio3;
        this.columnFourButton = radio4;
        this.columnFiveButton = radio5;

        AppSettings settings = this.appSettings;
        Intrinsics.checkNotNull(settings);
        // For example, a stored 3 checks radio3, and a missing key falls back to defaultGridSize 4
        // and checks radio4.
        int gridSize = ((SharedPreferences) settings.delegate).getInt("dataColumns", this.defaultGridSize);
        // The nested tests act as a switch over 2 to 5. Any other stored value leaves every button
        // unchecked.
        if (gridSize != 2) {
            if (gridSize != 3) {
                if (gridSize != 4) {
                    if (gridSize == 5) {
                        RadioButton fiveButton = this.columnFiveButton;
                        if (fiveButton == null) {
                            // throwUninitializedPropertyAccessException always throws, so the
                            // assignment after it does not run.
                            Intrinsics.throwUninitializedPropertyAccessException("radio5");
                            fiveButton =  null;
                        }

                        fiveButton.setChecked(true);
                    }
                } else {
                    RadioButton fourButton = this.columnFourButton;
                    if (fourButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("radio4");
                        fourButton = null;
                    }
                    fourButton.setChecked(true);
                }
            } else {
                RadioButton threeButton = this.columnThreeButton;
                if (threeButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("radio3");
                    threeButton = null;
                }
                threeButton.setChecked(true);
            }
        } else {
            RadioButton twoButton = this.columnTwoButton;
            if (twoButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("radio2");
                twoButton = null;
            }
            twoButton.setChecked(true);
        }

        RadioGroup columnGroup = this.radioGroup;
        Intrinsics.checkNotNull(columnGroup);
        // The listener is attached after the initial setChecked call, so pre-selecting the stored
        // value does not fire it.
        columnGroup.setOnCheckedChangeListener(new ColumnCheckListener(this, 0));

        // The confirm button goes through ApplyClickListener, which receives this activity and the
        // dialog; the other button only dismisses.
        yesButton.setOnClickListener(new ApplyClickListener(this, dialog));
        noButton.setOnClickListener(new DialogDismissListener(dialog, 6));
        dialog.show();
    }

    /**
     * Returns the drawer assigned in onCreate. It throws UninitializedPropertyAccessException
     * instead of returning null; the return after the throw does not run.
     */
    public final DrawerLayout getDrawerLayout() {
        DrawerLayout layout = this.drawerLayout;
        if (layout != null)
            return layout;
        Intrinsics.throwUninitializedPropertyAccessException("drawer_layout");
        return null;
    }

    /**
     * Back-press exit with a double-tap window. For example, a press at t=10 000 ms stores that
     * time and shows the toast. A second press at 11 500 ms is 1 500 ms later, under 2 000, and
     * exits. A second press at 12 500 ms is 2 500 ms later, so it shows the toast again and
     * restarts the window.
     */
    public final void exitApp() {
        long now = System.currentTimeMillis();
        if (now - this.lastBackPressTime < this.exitDelayMillis) {
            new App();
            // App.isExiting is set before finishAffinity, which finishes this activity and the
            // activities below it in the same task.
            App.isExiting = true;
            finishAffinity();
        } else {
            this.lastBackPressTime = now;
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(
                            (Context)this,
                            "Tap again to exit",
                            0)
                    .show();
        }
    }

    /**
     * Length of the double-tap window used by exitApp, in milliseconds.
     */
    private final long exitDelayMillis = 2000L;

    public static int retryCount = 0;


    /**
     * Removes the listener stored by isAppUpdateNeed; it does nothing if the update check never
     * ran. The call runs inside a lock on the manager object.
     */
    public final void unregisterUpdateListener() {
        AppUpdateManager manager = this.updateManager;
        if (manager != null && this.updateListener != null) {
            Intrinsics.checkNotNull(manager);
            UpdateInfoListener listener = this.updateListener;
            Intrinsics.checkNotNull(listener);
            synchronized(manager) {
                manager.unregisterListener(listener);
            }
        }
    }

    /**
     * Marks one tab as current: its indicator is shown (visibility 0, VISIBLE) and its label takes
     * R.color.theme, while the other two indicators are hidden (8, GONE) and their labels take
     * R.color.txt_colour. Positions 0, 1 and 2 match the order in which onCreate adds the pages.
     * Position 3 resets all three tabs, and any other value changes nothing.
     */
    public final void updateTabStyles(int position) {
        ActivityMainBinding currentBinding;
        // Each case re-reads binding before every view access and throws if onCreate has not built
        // it yet.
        switch(position) {
            case 0:
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).allPhotosIndicator.setVisibility(0);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).foldersIndicator.setVisibility(8);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).favoriteIndicator.setVisibility(8);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).allPhotosTab.setTextColor(this.getColor(R.color.theme));
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).foldersTab.setTextColor(this.getColor(R.color.txt_colour));
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).favoriteTab.setTextColor(this.getColor(R.color.txt_colour));
                break;

            case 1:
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).allPhotosIndicator.setVisibility(8);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).foldersIndicator.setVisibility(0);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).favoriteIndicator.setVisibility(8);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).allPhotosTab.setTextColor(this.getColor(R.color.txt_colour));
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).foldersTab.setTextColor(this.getColor(R.color.theme));
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).favoriteTab.setTextColor(this.getColor(R.color.txt_colour));
                break;

            case 2:
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).allPhotosIndicator.setVisibility(8);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).foldersIndicator.setVisibility(8);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).favoriteIndicator.setVisibility(0);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).allPhotosTab.setTextColor(this.getColor(R.color.txt_colour));
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).foldersTab.setTextColor(this.getColor(R.color.txt_colour));
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).favoriteTab.setTextColor(this.getColor(R.color.theme));
                break;

            // No tab is highlighted here: all indicators are hidden and all labels take the
            // default colour.
            case 3:
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).allPhotosIndicator.setVisibility(8);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).foldersIndicator.setVisibility(8);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).favoriteIndicator.setVisibility(8);
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).allPhotosTab.setTextColor(this.getColor(R.color.txt_colour));
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).foldersTab.setTextColor(this.getColor(R.color.txt_colour));
                currentBinding = this.binding;
                if (currentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    currentBinding = null;
                }

                ((MainContentBinding) currentBinding.content).favoriteTab.setTextColor(this.getColor(R.color.txt_colour));
                break;
            default:
        }
    }

    /**
     * Starts an in-app update check through the Play Core AppUpdateManager. It stores the manager
     * and an UpdateInfoListener built with the given view, so unregisterUpdateListener can remove
     * it later. The info request is asynchronous, and its success result reaches a DeferredAction
     * wrapped in SuccessListenerAdapter. onCreate calls it only when the "autoupdate" preference
     * is true, and a null view throws at the parameter check.
     */
    public final void isAppUpdateNeed(final View main) {
        Intrinsics.checkNotNullParameter(main, "main");

        AppUpdateManager manager = AppUpdateManagerFactory.create(this);
        this.updateManager = manager;
        Task task = manager.getAppUpdateInfo();
        Intrinsics.checkNotNullExpressionValue(task, "getAppUpdateInfo(...)");

        // The listener is stored before the request is answered, so it exists by the time the
        // success callback runs.
        this.updateListener = new UpdateInfoListener(this, main);

        DeferredAction action = new DeferredAction(this, 12);
        task.addOnSuccessListener(new SuccessListenerAdapter(action, 8));
    }

    /**
     * For request 1111 with RESULT_OK (-1) the activity restarts itself with its own intent, with
     * transitions turned off. For updateRequestCode, any result other than RESULT_OK shows a long
     * toast that includes the code. Every other request or result is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            if (resultCode == -1) {
                // The intent is read before finish, so the relaunch carries the same action and
                // extras.
                Intent intent = this.getIntent();
                this.finish();
                // overridePendingTransition(0, 0) on both sides of the restart removes the close
                // and open animations, so the screen appears to reload in place.
                this.overridePendingTransition(0, 0);
                this.startActivity(intent);
                this.overridePendingTransition(0, 0);
            }
        } else if (requestCode == this.updateRequestCode && resultCode != -1) {
            Toast.makeText((Context)this, ("Update flow failed! Result code: " + resultCode), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Handles one back press with the first case that applies, in this order: an open drawer
     * closes; the favourites full-screen viewer closes; the all-files full-screen viewer closes;
     * favourites selection mode ends; a rated app goes to the double-tap exit; a non-zero
     * App.rateDialogCount shows the rating sheet; otherwise the double-tap exit runs.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout layout = getDrawerLayout();
        if (layout.isDrawerOpen(GravityCompat.START)) {
            getDrawerLayout().closeDrawers();
        } else if (favoriteAnimationShown) {
            // The flag is cleared first, so the next press falls through to the later cases.
            favoriteAnimationShown = false;
            BottomSheetDialog favoriteDialog = PagerAnimationViewFavorite_main.folderDialog;

            // The toolbar, separator, option row and ad area hidden by the viewer are made visible
            // again. Each checkNotNull throws if onCreate never filled the static field.
            View v = toolbar;
            Intrinsics.checkNotNull(v);
            v.setVisibility(View.VISIBLE);

            v = viewSeparator;
            Intrinsics.checkNotNull(v);
            v.setVisibility(View.VISIBLE);

            v = optionLayout;
            Intrinsics.checkNotNull(v);
            v.setVisibility(View.VISIBLE);

            v = adLayout;
            Intrinsics.checkNotNull(v);
            v.setVisibility(View.VISIBLE);

            // The viewer's own top bar, bottom bar and popup menu are hidden so that only the main
            // screen remains.
            v = PagerAnimationViewFavorite_main.topBarLayout;
            Intrinsics.checkNotNull(v);
            v.setVisibility(View.GONE);

            // The slideshow timer is cancelled, purged and set to null, so this branch skips it
            // next time unless a new timer has been created.
            Timer timer = PagerAnimationViewFavorite_main.slideshowTimer;
            if (timer != null) {
                timer.cancel();
                timer = PagerAnimationViewFavorite_main.slideshowTimer;
                Intrinsics.checkNotNull(timer);
                timer.purge();
                PagerAnimationViewFavorite_main.slideshowTimer = null;
            }

            v = PagerAnimationViewFavorite_main.bottomLayout;
            Intrinsics.checkNotNull(v);
            v.setVisibility(View.GONE);

            v = PagerAnimationViewFavorite_main.popupMenuLayout;
            Intrinsics.checkNotNull(v);
            v.setVisibility(View.GONE);

            // exit(false) runs when the animator is ready or already has a requested id. Otherwise
            // only an error is logged, and the chrome stays restored while the animator itself is
            // left as it was.
            ViewsTransitionAnimator<Integer> animator = PagerAnimationViewFavorite_main.listAnimator;
            if (animator != null) {
                if (animator.isReady()) {
                    animator.exit(false);
                } else if (animator.getRequestedId() != null) {
                    animator.exit(false);
                } else {
                    Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().");
                }
            } else {
                Log.e("PagerAnimationView", "listAnimator is null. Check initialization.");
            }

        } else if (AllFilesFragment.ready) {
            AllFilesFragment.ready = false;


            View v2 = toolbar;
            Intrinsics.checkNotNull(v2);
            v2.setVisibility(View.VISIBLE);

             v2 = viewSeparator;
            Intrinsics.checkNotNull(v2);
            v2.setVisibility(View.VISIBLE);

             v2 = optionLayout;
            Intrinsics.checkNotNull(v2);
            v2.setVisibility(View.VISIBLE);

             v2 = adLayout;
            Intrinsics.checkNotNull(v2);
            v2.setVisibility(View.VISIBLE);

             v2 = PagerAnimationViewAllfile.topBar;
            Intrinsics.checkNotNull(v2);
            v2.setVisibility(View.GONE);

             // The hide timer is cancelled and cleared for the same reason as the favourites
             // slideshow timer.
             Timer timer = PagerAnimationViewAllfile.hideTimer;
            if (timer != null) {
                timer.cancel();
                timer = PagerAnimationViewAllfile.hideTimer;
                Intrinsics.checkNotNull(timer);
                timer.purge();
                PagerAnimationViewAllfile.hideTimer = null;
            }

            View hiddenView = PagerAnimationViewAllfile.bottomBar;
            Intrinsics.checkNotNull(hiddenView);
            hiddenView.setVisibility(View.GONE);
            hiddenView = PagerAnimationViewAllfile.popupMenu;
            Intrinsics.checkNotNull(hiddenView);
            hiddenView.setVisibility(View.GONE);
            ViewsTransitionAnimator<Integer> animator = PagerAnimationViewAllfile.listAnimator;
            if (animator != null) {
                if (animator.isReady()) {
                    animator.exit(false);
                } else if (animator.getRequestedId() != null) {
                    animator.exit(false);
                } else {
                    Log.e("PagerAnimationView", "Animator is not ready or enter() was not called before exit().");
                }
            } else {
                Log.e("PagerAnimationView", "listAnimator is null. Check initialization.");
            }

    } else if (FavoriteFragment.selectionMode == 1) {
        FavoriteFragment.selectionMode = 0;

        FolderSelector folderSelector = FavoriteFragment.selectionState;
        Intrinsics.checkNotNull(folderSelector);
        // The selector must already exist when the fragment is in selection mode; checkNotNull
        // throws otherwise.
        folderSelector.selectionMode = 0;
        // The selection is dropped and the favourites tab shows its toolbar again.
        folderSelector.filteredItems.clear();
        folderSelector.notifyDataSetChanged();
        this.favoriteFragment.refreshSelectionUi();
        } else if (App.isRated) {
            this.exitApp();
        } else if (App.rateDialogCount != 0) {
            // A plain Dialog is styled as a sheet and can be dismissed by back or by a tap
            // outside.
            Dialog rateDialog = new Dialog(this, R.style.CustomBottomSheetDialog);
            BottomSheetBinding sheetBinding = BottomSheetBinding.inflate(this.getLayoutInflater());
            rateDialog.setCancelable(true);
            rateDialog.setCanceledOnTouchOutside(true);
            rateDialog.setContentView((ConstraintLayout) sheetBinding.root);
            Window dialogWindow = rateDialog.getWindow();
            // Flag 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, which dims the screen behind
            // the sheet.
            if (dialogWindow != null)
            dialogWindow.addFlags(2);

            dialogWindow = rateDialog.getWindow();
            if (dialogWindow != null)
                dialogWindow.setLayout(-1, -2);

            View bottomSheet = rateDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
            }
            // These two state objects are shared by all five star listeners and the submit
            // listener, so what the star taps record is what the submit listener reads.
            final BottomSheetState myTag = new BottomSheetState();
            final BottomSheetState myTag2 = new BottomSheetState();
            rateDialog.show();
            // The last argument, 0 to 4, tells the five star listeners apart; they otherwise share
            // the same state objects and binding.
            OptionClickListener starListener = new OptionClickListener(myTag, myTag2, sheetBinding,0);

            ((ImageView) sheetBinding.star1).setOnClickListener(starListener);
            starListener = new OptionClickListener(myTag, myTag2, sheetBinding,1);

            ((ImageView) sheetBinding.star2).setOnClickListener(starListener);
            starListener = new OptionClickListener(myTag, myTag2, sheetBinding,2);

            ((ImageView) sheetBinding.star3).setOnClickListener(starListener);
            starListener = new OptionClickListener(myTag, myTag2, sheetBinding,3);
            ((ImageView) sheetBinding.star4).setOnClickListener(starListener);
            starListener = new OptionClickListener(myTag, myTag2, sheetBinding,4);

            ((ImageView) sheetBinding.star5).setOnClickListener(starListener);
            MainMenuClickListener closeListener = new MainMenuClickListener(this,16);
            ((ImageView) sheetBinding.closeButton).setOnClickListener(closeListener);
            // The submit listener gets both state objects, this activity and the dialog, so it can
            // read the chosen rating and close the sheet.
            DialogActionListener submitListener = new DialogActionListener(myTag2, this,myTag, rateDialog, 2);

            ((TextView) sheetBinding.submitButton).setOnClickListener(submitListener);


        } else{
            // If the app is not rated and rateDialogCount is 0, back goes to the double-tap exit.
            this.exitApp();
        }
    }
    /**
     * Builds the whole screen in a fixed order. It inflates activity_main and checks every
     * required view, assembles the binding and sets it as content, optionally starts the update
     * check, loads the banner ad and creates the hidden and trash folders. It then sets up the
     * preference helpers and night mode, finds and wires every view, fills the three-page pager
     * and shows the device's video count in the drawer. Later methods depend on the fields set
     * here.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Stays 0 unless the video query below returns at least one row.
        int videoCount = 0;
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root becomes the content view through setContentView
        // further down.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Every required id is checked, and a missing one throws NullPointerException with its
        // resource name, so a layout change fails at startup instead of at first use.
        if (ViewBindings.findChildViewById(view, R.id.Column) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.Column)));
        }
        if (ViewBindings.findChildViewById(view, R.id.LoadBannerAds) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.LoadBannerAds)));
        }
        if (ViewBindings.findChildViewById(view, R.id.Sort_by) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.Sort_by)));
        }
        // The drawer's items are looked up inside custm_navview and not in the whole layout.
        View navRoot = ViewBindings.findChildViewById(view, R.id.custm_navview);
        if (navRoot == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.custm_navview)));
        }
        if (ViewBindings.findChildViewById(navRoot, R.id.drw_version) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.drw_version)));
        }
        LinearLayout darkModeItem = (LinearLayout) ViewBindings.findChildViewById(navRoot, R.id.nav_darkmode);
        if (darkModeItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_darkmode)));
        }
        LinearLayout favoriteItem = (LinearLayout) ViewBindings.findChildViewById(navRoot, R.id.nav_fav);
        if (favoriteItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_fav)));
        }
        LinearLayout feedbackItem = (LinearLayout) ViewBindings.findChildViewById(navRoot, R.id.nav_feedback);
        if (feedbackItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_feedback)));
        }
        if (ViewBindings.findChildViewById(navRoot, R.id.nav_header_image) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_header_image)));
        }
        LinearLayout homeItem = (LinearLayout) ViewBindings.findChildViewById(navRoot, R.id.nav_home);
        if (homeItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_home)));
        }
        LinearLayout privacyItem = (LinearLayout) ViewBindings.findChildViewById(navRoot, R.id.nav_privacy);
        if (privacyItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_privacy)));
        }
        LinearLayout rateUsItem = (LinearLayout) ViewBindings.findChildViewById(navRoot, R.id.nav_rateus);
        if (rateUsItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_rateus)));
        }
        LinearLayout duplicateImageItem = (LinearLayout) ViewBindings.findChildViewById(navRoot,
                R.id.nav_remove_duplicate_image);
        if (duplicateImageItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_remove_duplicate_image)));
        }
        LinearLayout duplicateVideoItem = (LinearLayout) ViewBindings.findChildViewById(navRoot,
                R.id.nav_remove_duplicate_video);
        if (duplicateVideoItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_remove_duplicate_video)));
        }
        LinearLayout settingsItem = (LinearLayout) ViewBindings.findChildViewById(navRoot, R.id.nav_settings);
        if (settingsItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_settings)));
        }
        LinearLayout shareItem = (LinearLayout) ViewBindings.findChildViewById(navRoot, R.id.nav_share);
        if (shareItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_share)));
        }
        LinearLayout trashItem = (LinearLayout) ViewBindings.findChildViewById(navRoot, R.id.nav_trash);
        if (trashItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.nav_trash)));
        }
        TextView txtAlbums = (TextView) ViewBindings.findChildViewById(navRoot, R.id.txt_albums);
        if (txtAlbums == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.txt_albums)));
        }
        TextView txtPhotos = (TextView) ViewBindings.findChildViewById(navRoot, R.id.txt_photos);
        if (txtPhotos == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.txt_photos)));
        }
        TextView txtVideo = (TextView) ViewBindings.findChildViewById(navRoot, R.id.txt_video);
        if (txtVideo == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(navRoot.getResources().getResourceName(R.id.txt_video)));
        }
        // The drawer root must be a RelativeLayout, or this cast throws.
        RelativeLayout navLayout = (RelativeLayout) navRoot;
        NavDrawerBinding navDrawer = new NavDrawerBinding(navLayout, darkModeItem, favoriteItem,
                feedbackItem, homeItem, privacyItem, rateUsItem,
                duplicateImageItem, duplicateVideoItem, settingsItem, shareItem,
                trashItem, txtAlbums, txtPhotos, txtVideo);
        if (ViewBindings.findChildViewById(view, R.id.drawer_layout) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.drawer_layout)));
        }
        if (ViewBindings.findChildViewById(view, R.id.favorite) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.favorite)));
        }
        RelativeLayout rootLayout = (RelativeLayout) view;
        if (ViewBindings.findChildViewById(view, R.id.ll_column) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.ll_column)));
        }
        if (ViewBindings.findChildViewById(view, R.id.ll_favorite) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.ll_favorite)));
        }
        if (ViewBindings.findChildViewById(view, R.id.ll_settings) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.ll_settings)));
        }
        if (ViewBindings.findChildViewById(view, R.id.ll_sort) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.ll_sort)));
        }
        if (ViewBindings.findChildViewById(view, R.id.ll_view) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.ll_view)));
        }
        NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(view, R.id.nav_view);
        if (navigationView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.nav_view)));
        }
        RelativeLayout popupMenuLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rl_popup_menu);
        if (popupMenuLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.rl_popup_menu)));
        }
        // The toolbar, tabs, search, banner and pager are all looked up inside the tops container.
        View tops = ViewBindings.findChildViewById(view, R.id.tops);
        if (tops == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.tops)));
        }
        RelativeLayout optionView = (RelativeLayout) ViewBindings.findChildViewById(tops, R.id.btn_opt);
        if (optionView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.btn_opt)));
        }
        EditText searchEditText = (EditText) ViewBindings.findChildViewById(tops, R.id.edt_search);
        if (searchEditText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.edt_search)));
        }
        FrameLayout bannerContainer = (FrameLayout) ViewBindings.findChildViewById(tops, R.id.fl_main_banner);
        if (bannerContainer == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.fl_main_banner)));
        }
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(tops, R.id.ic_back);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.ic_back)));
        }
        ImageView cameraIcon = (ImageView) ViewBindings.findChildViewById(tops, R.id.ic_camera);
        if (cameraIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.ic_camera)));
        }
        if (ViewBindings.findChildViewById(tops, R.id.ic_more) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.ic_more)));
        }
        ImageView searchButton = (ImageView) ViewBindings.findChildViewById(tops, R.id.ic_search);
        if (searchButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.ic_search)));
        }
        if (ViewBindings.findChildViewById(tops, R.id.linear) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.linear)));
        }
        View loadingView = ViewBindings.findChildViewById(tops, R.id.loading_spam);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.loading_spam)));
        }
        // The loading placeholder gets its own binding, and its shimmer layout is handed to the
        // banner loader below.
        LoadingShimmerBinding loadingBinding = LoadingShimmerBinding.bind(loadingView);
        View mainDivider = ViewBindings.findChildViewById(tops, R.id.main_devider);
        if (mainDivider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.main_devider)));
        }
        RelativeLayout topsLayout = (RelativeLayout) tops;
        ImageView drawerButton = (ImageView) ViewBindings.findChildViewById(tops, R.id.opendrawer);
        if (drawerButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.opendrawer)));
        }
        RelativeLayout bannerLayout = (RelativeLayout) ViewBindings.findChildViewById(tops, R.id.rl_banner);
        if (bannerLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.rl_banner)));
        }
        if (ViewBindings.findChildViewById(tops, R.id.rl_dataLayout_glry) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.rl_dataLayout_glry)));
        }
        if (ViewBindings.findChildViewById(tops, R.id.rl_imageBtn_glry) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.rl_imageBtn_glry)));
        }
        if (ViewBindings.findChildViewById(tops, R.id.rl_tab) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.rl_tab)));
        }
        if (ViewBindings.findChildViewById(tops, R.id.text_title) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.text_title)));
        }
        if (ViewBindings.findChildViewById(tops, R.id.toolbar) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.toolbar)));
        }
        if (ViewBindings.findChildViewById(tops, R.id.tootbatTitle) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.tootbatTitle)));
        }
        TextView allPhotosTab = (TextView) ViewBindings.findChildViewById(tops, R.id.txt_allphotos);
        if (allPhotosTab == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.txt_allphotos)));
        }
        TextView favoriteTab = (TextView) ViewBindings.findChildViewById(tops, R.id.txt_fav);
        if (favoriteTab == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.txt_fav)));
        }
        TextView foldersTab = (TextView) ViewBindings.findChildViewById(tops, R.id.txt_folders);
        if (foldersTab == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.txt_folders)));
        }
        View allPhotosIndicator = ViewBindings.findChildViewById(tops, R.id.view_allphotos);
        if (allPhotosIndicator == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.view_allphotos)));
        }
        View favoriteIndicator = ViewBindings.findChildViewById(tops, R.id.view_fav);
        if (favoriteIndicator == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.view_fav)));
        }
        View foldersIndicator = ViewBindings.findChildViewById(tops, R.id.view_folders);
        if (foldersIndicator == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.view_folders)));
        }
        ViewPager pager = (ViewPager) ViewBindings.findChildViewById(tops, R.id.viewPager);
        if (pager == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.viewPager)));
        }
        View separator = ViewBindings.findChildViewById(tops, R.id.viewsep);
        if (separator == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(tops.getResources().getResourceName(R.id.viewsep)));
        }
        // Groups the content-area views. updateTabStyles and the listener setup below reach them
        // through this object.
        MainContentBinding contentBinding = new MainContentBinding(topsLayout, searchEditText, bannerContainer,
                backButton, cameraIcon, searchButton, loadingBinding, mainDivider, optionView,
                drawerButton, bannerLayout, allPhotosTab, favoriteTab,
                foldersTab, allPhotosIndicator, favoriteIndicator, foldersIndicator, pager,
                separator);
        View dividerView = ViewBindings.findChildViewById(view, R.id.view);
        if (dividerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.view)));
        }
        View dividerView1 = ViewBindings.findChildViewById(view, R.id.view1);
        if (dividerView1 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.view1)));
        }
        View dividerView2 = ViewBindings.findChildViewById(view, R.id.view2);
        if (dividerView2 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.view2)));
        }
        View dividerView3 = ViewBindings.findChildViewById(view, R.id.view3);
        if (dividerView3 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.view3)));
        }
        if (ViewBindings.findChildViewById(view, R.id.views_type) == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.views_type)));
        }
        // The finished binding holds the root, drawer, navigation view, popup overlay, content and
        // four divider views.
        this.binding = new ActivityMainBinding(rootLayout, navDrawer, navigationView, popupMenuLayout,
                contentBinding, dividerView, dividerView1, dividerView2, dividerView3);
        // setContentView has to come before the findViewById calls below, which search the
        // activity's window.
        this.setContentView(rootLayout);
        appPreferences = new AppPreferences(this);
        // The update check runs only when "autoupdate" is stored as true; a missing key counts as
        // false.
        if (appPreferences.preferences.getBoolean("autoupdate",false)) {
            ActivityMainBinding updateBinding = this.binding;
            if (updateBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                updateBinding = null;
            }
            isAppUpdateNeed(((MainContentBinding) updateBinding.content).rootLayout);
        }
        ActivityMainBinding mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        MainContentBinding content = (MainContentBinding) mainBinding.content;
        // The banner area goes into the static adLayout, so onBackPressed can show it again after
        // a viewer hides it.
        adLayout = content.bannerLayout;
        FrameLayout adContainer = content.bannerContainer;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) content.loadingShimmer.shimmerLayout;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        View dividerLine = content.mainDivider;
        String bannerId = this.getResources().getString(( R.string.banner_id_home));
        Intrinsics.checkNotNullExpressionValue(bannerId, "getString(...)");
        // The loader receives the container, the shimmer placeholder and the divider together with
        // the home banner ad id from resources.
        BannerAdLoader.loadBannerAd(this, adContainer, shimmerLayout, dividerLine, bannerId);
        String folderPath;
        StringBuilder pathBuilder;
        // On API 30 and above the folders go under the app's private files directory, for example
        // <filesDir>/.PhotoGallery/Image. Below 30 the paths come from StoragePaths. This block
        // and the three after it handle hidden images, trash images, hidden videos and trash
        // videos.
        if (Build.VERSION.SDK_INT >= 30) {
            // The files directory is read from the static BaseActivity.activity, which throws if
            // it has not been set.
            Context context = BaseActivity.activity;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                context = null;
            }
            pathBuilder = (new StringBuilder()).append(context.getFilesDir().toString());
            String separatorChar = File.separator;
            folderPath = pathBuilder.append(separatorChar).append(".PhotoGallery").append(separatorChar).append("Image").toString();
            File folder = new File(folderPath);
            if (!folder.exists()) {
                // mkdirs also creates any missing parent folders; a folder that already exists is
                // left untouched.
                folder.mkdirs();
            }
        } else {
            String path = StoragePaths.hiddenImagePath;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        if (Build.VERSION.SDK_INT >= 30) {
            Context context = BaseActivity.activity;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                context = null;
            }
            pathBuilder = (new StringBuilder()).append(context.getFilesDir().toString());
            String separatorChar = File.separator;
            folderPath = pathBuilder.append(separatorChar).append(".Trash").append(separatorChar).append("Image").toString();
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } else {
            String path = StoragePaths.trashImagePath;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        if (Build.VERSION.SDK_INT >= 30) {
            Context context = BaseActivity.activity;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                context = null;
            }
            pathBuilder = (new StringBuilder()).append(context.getFilesDir().toString());
            String separatorChar = File.separator;
            folderPath = pathBuilder.append(separatorChar).append(".PhotoGallery").append(separatorChar).append("Video").toString();
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } else {
            String path = StoragePaths.hiddenVideoPath;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        if (Build.VERSION.SDK_INT >= 30) {
            Context context = BaseActivity.activity;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                context = null;
            }
            pathBuilder = (new StringBuilder()).append(context.getFilesDir().toString());
            String separatorChar = File.separator;
            folderPath = pathBuilder.append(separatorChar).append(".Trash").append(separatorChar).append("Video").toString();
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } else {
            String path = StoragePaths.trashVideoPath;
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        this.activity = this;
        // onResume reads this shared instance to decide whether the camera button is shown.
        AppState.setCommonPreferenceUtils = new PreferenceUtils(this);
        Intrinsics.checkNotNull(appPreferences);
        // The stored choice is also copied into App.isDarkMode. Mode 2 is MODE_NIGHT_YES and 1 is
        // MODE_NIGHT_NO, so the app follows its own setting and not the system's.
        boolean darkMode = App.isDarkMode = appPreferences.isDarkMode();
        if(darkMode){
            AppCompatDelegate.setDefaultNightMode(2);
        }else {
            AppCompatDelegate.setDefaultNightMode(1);
        }
        Intrinsics.checkNotNullExpressionValue(PreferenceManager.getDefaultSharedPreferences((Context)this), "getDefaultSharedPreferences(...)");
        commonPreferenceUtils = new PreferenceUtils((Context)this);
        Intrinsics.checkNotNullExpressionValue(PreferenceManager.getDefaultSharedPreferences((Context)this), "getDefaultSharedPreferences(...)");
        appSettings = new AppSettings(this);
        // Records "isActivity" = true in the private (mode 0) "MySharedPref" file. apply writes it
        // asynchronously.
        SharedPreferences sharedPreferences =  this.getSharedPreferences("MySharedPref", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isActivity", true);
        editor.apply();

        // The public DCIM path joined with the app name, for example <DCIM>/<app name>; it is
        // created only if it does not exist.
        String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        String appName = this.getString(R.string.app_name);
        appFolder = new File(dcimPath , appName);
        if(!appFolder.exists()) {
            File folder = appFolder;
            Intrinsics.checkNotNull(folder);
            folder.mkdirs();
        }
        View foundView = this.findViewById(R.id.drawer_layout);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(...)");
        this.drawerLayout = (DrawerLayout)foundView;
        // Stored statically, so onBackPressed can restore the toolbar after a viewer hides it.
        toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        viewSeparator = ((MainContentBinding) mainBinding.content).viewSeparator;
        optionLayout = (RelativeLayout)this.findViewById(R.id.btn_opt);
        // The toolbar title is set to the app name from resources.
        View titleView = this.findViewById(R.id.tootbatTitle);
        TextView titleText = (TextView) titleView;
        titleText.setText(titleText.getResources().getString(R.string.app_name));
        Intrinsics.checkNotNullExpressionValue(titleView, "apply(...)");
        TextView toolbarTitle = (TextView) titleView;
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((NavigationView) mainBinding.navigationView).getHeaderView(0);
        this.moreButton = (ImageView)this.findViewById(R.id.ic_more);
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        cameraButton = ((MainContentBinding) mainBinding.content).cameraButton;
        foundView = this.findViewById(R.id.opendrawer);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(...)");
        this.openDrawerButton = (ImageView)foundView;
        foundView = this.findViewById(R.id.linear);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(...)");
        LinearLayout linearLayout = (LinearLayout)foundView;
        foundView = this.findViewById(R.id.ll_sort);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(...)");
        this.sortLayout = (LinearLayout)foundView;
        foundView = this.findViewById(R.id.ll_column);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(...)");
        this.columnLayout = (LinearLayout)foundView;
        foundView = this.findViewById(R.id.ll_favorite);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(...)");
        this.favoriteLayout = (LinearLayout)foundView;
        foundView = this.findViewById(R.id.ll_settings);
        Intrinsics.checkNotNullExpressionValue(foundView, "findViewById(...)");
        this.settingsLayout = (LinearLayout)foundView;
        // The two dividers come from the root layout's R.id.view and R.id.view1.
        this.firstDivider = this.findViewById(R.id.view);
        this.secondDivider = this.findViewById(R.id.view1);
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        NavDrawerBinding drawerBinding = (NavDrawerBinding) mainBinding.navDrawer;
        // The drawer's album and photo count labels are kept in static fields so they can be
        // updated without this instance.
        albumsText = drawerBinding.albumsText;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        photosText = drawerBinding.photosText;
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((MainContentBinding) mainBinding.content).openDrawerButton.setOnClickListener(new MainMenuClickListener(this, 0));
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((MainContentBinding) mainBinding.content).searchBar.setOnClickListener(new MainMenuClickListener(this, 2));
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((MainContentBinding) mainBinding.content).searchInput.addTextChangedListener(new ButtonEnableWatcher(this, 0));
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((MainContentBinding) mainBinding.content).searchButton.setOnClickListener(new MainMenuClickListener(this, 7));
        View camera = cameraButton;
        Intrinsics.checkNotNull(camera);
        camera.setOnClickListener(new MainMenuClickListener(this, 8));
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        // The popup overlay gets a CancelClickListener that is not tied to this activity.
        CancelClickListener cancelListener = new CancelClickListener(2);
        ((RelativeLayout) mainBinding.overlayLayout).setOnClickListener(cancelListener);
        View more = this.moreButton;
        Intrinsics.checkNotNull(more);
        more.setOnClickListener(new MainMenuClickListener(this, 9));
        View menuItem = this.sortLayout;
        if (menuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ll_sort");
            menuItem = null;
        }

        menuItem.setOnClickListener(new MainMenuClickListener(this, 11));
        menuItem = this.columnLayout;
        if (menuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ll_column");
            menuItem = null;
        }

        menuItem.setOnClickListener(new MainMenuClickListener(this, 12));
        menuItem = this.favoriteLayout;
        if (menuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ll_favorite");
            menuItem = null;
        }

        menuItem.setOnClickListener(new MainMenuClickListener(this, 13));
        menuItem = this.settingsLayout;
        if (menuItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ll_settings");
            menuItem = null;
        }

        menuItem.setOnClickListener(new MainMenuClickListener(this, 14));
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((MainContentBinding) mainBinding.content).allPhotosTab.setOnClickListener(new MainMenuClickListener(this, 10));
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((MainContentBinding) mainBinding.content).foldersTab.setOnClickListener(new MainMenuClickListener(this, 15));
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((MainContentBinding) mainBinding.content).favoriteTab.setOnClickListener(new MainMenuClickListener(this, 17));
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((NavigationView) mainBinding.navigationView).getMenu();
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }
        ((NavigationView) mainBinding.navigationView).setItemIconTintList(null);

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((LinearLayout) ((NavDrawerBinding) mainBinding.navDrawer).homeItem)
                .setOnClickListener(new MainMenuClickListener(this, 18));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((NavDrawerBinding) mainBinding.navDrawer).favoriteItem
                .setOnClickListener(new MainMenuClickListener(this, 20));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((LinearLayout) ((NavDrawerBinding) mainBinding.navDrawer).removeDuplicateImageItem)
                .setOnClickListener(new MainMenuClickListener(this, 21));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((LinearLayout) ((NavDrawerBinding) mainBinding.navDrawer).removeDuplicateVideoItem)
                .setOnClickListener(new MainMenuClickListener(this, 22));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((LinearLayout) ((NavDrawerBinding) mainBinding.navDrawer).trashItem)
                .setOnClickListener(new MainMenuClickListener(this, 23));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((NavDrawerBinding) mainBinding.navDrawer).darkModeItem
                .setOnClickListener(new MainMenuClickListener(this, 24));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((LinearLayout) ((NavDrawerBinding) mainBinding.navDrawer).settingsItem)
                .setOnClickListener(new MainMenuClickListener(this, 1));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((LinearLayout) ((NavDrawerBinding) mainBinding.navDrawer).shareItem)
                .setOnClickListener(new MainMenuClickListener(this, 3));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((LinearLayout) ((NavDrawerBinding) mainBinding.navDrawer).rateUsItem)
                .setOnClickListener(new MainMenuClickListener(this, 4));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((NavDrawerBinding) mainBinding.navDrawer).feedbackItem
                .setOnClickListener(new MainMenuClickListener(this, 5));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((LinearLayout) ((NavDrawerBinding) mainBinding.navDrawer).privacyItem)
                .setOnClickListener(new MainMenuClickListener(this, 6));

        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ((MainContentBinding) mainBinding.content).viewPager.addOnPageChangeListener(new PageChangeListener(this, 3));
        mainBinding = this.binding;
        if (mainBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            mainBinding = null;
        }

        ViewPager viewPager = ((MainContentBinding) mainBinding.content).viewPager;
        FragmentManager fragmentHost = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentHost, "getSupportFragmentManager(...)");
        // Fragments are added in the order all files, albums, favourites, which gives pages 0, 1
        // and 2. A null fragment would be skipped and shift the later positions.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(fragmentHost, 0);
        this.allPhotosFragment = new AllFilesFragment();
        this.foldersFragment = new AlbumStore();
        this.favoriteFragment = new FavoriteFragment();
        AllFilesFragment photosPage = this.allPhotosFragment;
        ArrayList pages = pagerAdapter.fragments;
        if (photosPage != null) {
            pages.add(photosPage);
        }
        AlbumStore foldersPage = this.foldersFragment;
        if (foldersPage != null) {
            pages.add(foldersPage);
        }
        FavoriteFragment favoritePage = this.favoriteFragment;
        if (favoritePage != null) {
            pages.add(favoritePage);
        }
        viewPager.setAdapter(pagerAdapter);
        App app = App.instance;
        AppPreferences preferences = this.appPreferences;
        Intrinsics.checkNotNull(preferences);
        // The saved page defaults to 1, so a first launch opens the albums page; a stored 2 opens
        // favourites.
        int savedPage = preferences.preferences.getInt("viewpageritemview", 1);
        App sameApp = App.instance;
        viewPager.setCurrentItem(savedPage);
        // The tabs are styled from the page the pager actually shows after setCurrentItem.
        this.updateTabStyles(viewPager.getCurrentItem());
        // The video count is read only when external storage reports "mounted"; otherwise the
        // drawer label is left as it is.
        if (Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted")) {
            Uri videoUri = MediaStore.Video.Media.getContentUri("external");
            String[] projection = new String[] {"_id"};
            // Only the _id column is requested, because just the row count is needed.
            Cursor cursor = this.getContentResolver().query(videoUri, projection, null, null, null);
            if (cursor != null) {
                try {
                    // moveToFirst is false for an empty result, which leaves videoCount at 0.
                    if (cursor.moveToFirst()) {
                        videoCount = cursor.getCount();
                    }
                } catch (Throwable e) {
                    // On an exception the cursor is closed with that exception attached and the
                    // exception is rethrown, so onCreate fails rather than showing a wrong count.
                    try {
                        throw e;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(cursor, e);
                    }
                }
                // On the normal path the cursor is closed here after the count has been read.
                kotlin.io.CloseableKt.closeFinally(cursor, null);
            }

            mainBinding = this.binding;
            if (mainBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                mainBinding = null;
            }

            ((TextView) ((NavDrawerBinding) mainBinding.navDrawer).videoText).setText(String.valueOf(videoCount));
        }
    }

    /**
     * When AllFilesFragment has flagged a refresh, clears the flag, restarts the media services
     * and applies the theme again. Then it shows or hides the camera button from the "camera"
     * preference. The refresh runs at most once for each time the flag is set.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (AllFilesFragment.refreshPending) {
            // The flag is cleared before the restart, so the next onResume does not repeat it.
            AllFilesFragment.refreshPending = false;
            AppUtils.restartMediaServices(this);
            Context appContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
            LogHelper.applyTheme(this, appContext);
        }

        PreferenceUtils pref = AppState.setCommonPreferenceUtils;

        // If the shared preference helper is missing, this throws, and the return after it does
        // not run.
        if (pref == null) {
            Intrinsics.throwUninitializedPropertyAccessException("setCommonPreferenceUtils");
            return;
        }

        // A missing "camera" key counts as "Show", so the button is visible by default.
        String value = ((SharedPreferences) pref.target)
                .getString("camera", "Show");

        ImageView camera = cameraButton;
        Intrinsics.checkNotNull(camera);
        // Only the exact value "Show" keeps the button visible; any other stored value hides it
        // with GONE.
        camera.setVisibility(
                Intrinsics.areEqual(value, "Show")
                        ? View.VISIBLE
                        : View.GONE
        );
    }
}
