/*
 * Drives the app's screens under Robolectric, from the splash through the first-run screens to the
 * main screen. It then checks the main screen's tabs, drawer rows, popup menus, search box, camera
 * shortcut and back handling. Every test starts from boot(), which leaves one camera photo on the
 * device. Screens are built with open(), which finishes start-up and lets queued work settle
 * before returning the activity. tap() clicks a view on an activity or on the newest dialog and
 * returns the Intent the activity started next, so a chain of taps follows the navigation one step
 * at a time. Some tests first reset static fields of the app's activities and fragments, because
 * those statics outlive an activity and would otherwise carry state from one test to the next.
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.RadioButton;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.util.concurrent.TimeUnit;
import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateActivity;
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity;
import com.lanbetec.photovideoalbum.activity.Intro_new_Activity;
import com.lanbetec.photovideoalbum.activity.Intro_screen;
import com.lanbetec.photovideoalbum.activity.Languages_Activity;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.activity.SettingsActivity;
import com.lanbetec.photovideoalbum.activity.Splash_screen;
import com.lanbetec.photovideoalbum.activity.TrashActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start through the first-run screens, and the main screen's own jobs: tabs, drawer, menus, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Runs before every test, so each test begins on a freshly booted device holding one photo in
     * the camera folder; tests that need more media add it on top of that.
     */
    @Before
    public void boot() throws Exception {
        Device.boot();
        Device.photo("DCIM/Camera", "a.jpg", 1_700_000_000_000L);
    }

    /**
     * Takes the activity through its whole start-up with the given Intent, where null stands for a
     * plain launch. It then settles so that views filled by posted work are ready before the
     * caller reads them.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        Device.settle();
        return a;
    }

    /** Taps a view of the activity (or of the latest dialog when a is null) and returns what the app started. */
    static Intent tap(Activity a, int id) {
        // With a null activity the view is looked up in the newest dialog, so a dialog tap must
        // follow right after the tap that showed that dialog.
        View v = a != null ? a.findViewById(id) : ShadowDialog.getLatestDialog().findViewById(id);
        v.performClick();
        Device.settle();
        // A dialog tap returns null, since there is no activity to ask. Callers that need the
        // Intent started after a dialog call Device.nextStarted themselves, as the rate and
        // more-menu tests do.
        return a != null ? Device.nextStarted(a) : null;
    }

    /**
     * Only works for explicit Intents: an implicit one, such as a chooser or a camera action, has
     * no component, and getClassName would throw on it. Those Intents are checked by action
     * instead.
     */
    static String started(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * The application context, used to read the same SharedPreferences files the app writes.
     */
    private static Context app() {
        return ApplicationProvider.getApplicationContext();
    }

    @Test
    public void firstStartGoesThroughFirstRunScreensAndLaterStartGoesToMain() {
        // A splash opened with no Intent stands for a cold launch; on the first run it hands off
        // to the new intro screen.
        Splash_screen splash = open(Splash_screen.class, null);
        Intent next = Device.nextStarted(splash);
        assertEquals(Intro_new_Activity.class.getName(), started(next));
        // Each screen is opened with the exact Intent the previous screen started, so any extras
        // passed along the chain reach it as they would on a phone.
        next = tap(open(Intro_new_Activity.class, next), R.id.btn_allow);
        assertEquals(Intro_screen.class.getName(), started(next));
        next = tap(open(Intro_screen.class, next), R.id.btn_start);
        assertEquals(Languages_Activity.class.getName(), started(next));
        next = tap(open(Languages_Activity.class, next), R.id.btn_done);
        assertEquals(MainActivity.class.getName(), started(next));
        // Opening MainActivity completes the first run. The device is not rebooted before the
        // second splash, so that launch sees whatever the first-run screens saved.
        open(MainActivity.class, next);

        next = Device.nextStarted(open(Splash_screen.class, null));
        assertEquals(MainActivity.class.getName(), started(next));
    }

    @Test
    public void twoChangesInARowLeaveTheAlbumServicesRunning() throws Exception {
        // Adding a video next to boot()'s photo gives the video bucket service something to scan.
        Device.video("DCIM/Camera", "v.mp4", 4000, 1_700_000_100_000L);
        // The controller is kept so the same MainActivity instance can be paused and resumed.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int change = 0; change < 2; change++) {
            AllFilesFragment.refreshPending = true; // what a copy, move, delete or hide leaves
            // Pausing and resuming the same instance is what picks up refreshPending. The loop
            // does this twice in a row to check that a second refresh, started right after the
            // first, still lets the scan finish.
            main.pause().resume();
            // Runs the services that the resume started, so their work ends before the next pass
            // of the loop.
            Device.runStartedServices();
        }
        assertFalse(com.lanbetec.photovideoalbum.Service.GetVideoBucketService.isRunning); // its second scan came to its end
    }

    @Test
    public void tabsSwitchByTitleAndBySwipeAndTheTabIsKept() {
        MainActivity m = open(MainActivity.class, null);
        ViewPager pager = m.findViewById(R.id.viewPager);
        // With no saved tab, the pager starts on page 1. txt_allphotos then selects page 0 and
        // txt_fav selects page 2.
        assertEquals(1, pager.getCurrentItem());
        tap(m, R.id.txt_allphotos);
        assertEquals(0, pager.getCurrentItem());
        tap(m, R.id.txt_fav);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1, true); // what a swipe ends in
        Device.settle();
        // The page a swipe ends on is saved in data_app under viewpageritemview. The fallback of
        // -1 makes a missing key fail the check.
        assertEquals(1, app().getSharedPreferences("data_app", 0).getInt("viewpageritemview", -1));
        pager.setCurrentItem(0, true);
        Device.settle();
        // A second MainActivity in the same test reads that saved value back, so it opens on page
        // 0, the last page chosen.
        ViewPager again = open(MainActivity.class, null).findViewById(R.id.viewPager);
        assertEquals(0, again.getCurrentItem());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainActivity m = open(MainActivity.class, null);
        assertEquals(FavoriteMediaActivity.class.getName(), started(tap(m, R.id.nav_fav)));
        // Both duplicate rows open DuplicateActivity and differ only in the mtype extra: IMAGE for
        // the image row, VIDEO for the video row.
        Intent dup = tap(m, R.id.nav_remove_duplicate_image);
        assertEquals(DuplicateActivity.class.getName(), started(dup));
        assertEquals("IMAGE", dup.getStringExtra("mtype"));
        assertEquals("VIDEO", tap(m, R.id.nav_remove_duplicate_video).getStringExtra("mtype"));
        assertEquals(TrashActivity.class.getName(), started(tap(m, R.id.nav_trash)));
        // The nav_darkmode row is the one whose Intent targets PrivateLockActivity.
        assertEquals(PrivateLockActivity.class.getName(), started(tap(m, R.id.nav_darkmode)));
        assertEquals(SettingsActivity.class.getName(), started(tap(m, R.id.nav_settings)));
        // Share goes through a chooser, so the SEND Intent is found inside the chooser's
        // EXTRA_INTENT and not on the started Intent itself.
        Intent share = tap(m, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The privacy row starts an implicit VIEW Intent; only its action is checked.
        assertEquals(Intent.ACTION_VIEW, tap(m, R.id.nav_privacy).getAction());
    }

    @Test
    public void drawerShowsTheVideoCountAndNoFixedCounts() throws Exception {
        // The video goes to Movies, a second folder beside boot()'s camera photo. The drawer's
        // video count must read 1 while the photo count field stays empty.
        Device.video("Movies", "v.mp4", 4096, 1_700_000_000_000L);
        MainActivity m = open(MainActivity.class, null);
        assertEquals("1", ((TextView) m.findViewById(R.id.txt_video)).getText().toString());
        assertEquals("", ((TextView) m.findViewById(R.id.txt_photos)).getText().toString());
    }

    @Test
    public void rateSheetOpensTheStoreForFiveStarsAndThanksForOne() {
        MainActivity m = open(MainActivity.class, null);
        // The rate row shows a dialog, so the star and submit taps pass null to reach that dialog.
        tap(m, R.id.nav_rateus);
        tap(null, R.id.star5);
        tap(null, R.id.btn_submit);
        // The store Intent is read only after submit, because a dialog tap returns nothing.
        Intent store = Device.nextStarted(m);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address must contain the app's own package name.
        assertTrue(store.getDataString().contains(m.getPackageName()));
        tap(m, R.id.nav_rateus);
        tap(null, R.id.star1);
        tap(null, R.id.btn_submit);
        // With one star nothing is started; a thank-you toast is shown instead.
        assertNull(Device.nextStarted(m));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank"));
    }

    @Test
    public void searchBoxShowsAndHides() {
        MainActivity m = open(MainActivity.class, null);
        View box = m.findViewById(R.id.edt_search);
        tap(m, R.id.ic_search);
        assertEquals(View.VISIBLE, box.getVisibility());
        // While the search box is open the drawer button is gone, and ic_back restores both views.
        assertEquals(View.GONE, m.findViewById(R.id.opendrawer).getVisibility());
        tap(m, R.id.ic_back);
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.opendrawer).getVisibility());
    }

    @Test
    public void cameraShortcutOpensTheCamera() {
        MainActivity m = open(MainActivity.class, null);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ic_camera).getVisibility());
        // The shortcut starts the implicit still-image camera action, so the check is on the
        // action and not through started().
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, tap(m, R.id.ic_camera).getAction());
    }

    @Test
    public void moreMenuOpensFavourites() {
        MainActivity m = open(MainActivity.class, null);
        tap(m, R.id.ic_more);
        // ll_favorite lives in the popup that ic_more shows, which the test reaches as the latest
        // dialog.
        tap(null, R.id.ll_favorite);
        assertEquals(FavoriteMediaActivity.class.getName(), started(Device.nextStarted(m)));
    }

    @Test
    public void columnsChosenOnceApplyToEveryGrid() {
        MainActivity m = open(MainActivity.class, null);
        tap(m, R.id.ic_more);
        tap(null, R.id.ll_column);
        // radio2 picks two columns, and btn_yes saves the choice.
        tap(null, R.id.radio2);
        tap(null, R.id.btn_yes);
        // The choice is saved in the default SharedPreferences under dataColumns. The fallback of
        // 0 makes a missing key fail the check.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app()).getInt("dataColumns", 0));
        // Every grid reads it, the photos tab too, after a restart.
        RecyclerView photos = open(MainActivity.class, null).findViewById(R.id.all_files_recyclerview);
        // A freshly built MainActivity's photos grid must take its span count of 2 from the saved
        // setting.
        assertEquals(2, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void savedColumnsFirstOpenedInLandscapeShowThePhotosGrid() {
        AllFilesFragment.dataDivider = 0; // a fresh start: no grid has set it yet
        // retryCount is reset as well, so this run starts from zero as a fresh start would.
        MainActivity.retryCount = 0;
        // commit() writes synchronously, so the value is saved before the activity opens.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("dataColumns", 2).commit();
        RecyclerView photos = open(MainActivity.class, null).findViewById(R.id.all_files_recyclerview);
        // Only a positive span count is required, so any landscape column count passes as long as
        // the grid got one.
        assertTrue(((GridLayoutManager) photos.getLayoutManager()).getSpanCount() > 0);
    }

    @Test
    public void viewModeListIsKept() {
        MainActivity m = open(MainActivity.class, null);
        tap(m, R.id.ic_more);
        tap(null, R.id.ll_view);
        tap(null, R.id.radio1);
        tap(null, R.id.btn_yes);
        // List mode is saved as grid=false in data_app. The fallback of true makes a missing key
        // fail the check.
        assertFalse(app().getSharedPreferences("data_app", 0).getBoolean("grid", true));
        assertFalse(App.isGridView);
        // isGridView is set back to true by hand, so the check after the restart can only pass if
        // the saved false is read back.
        App.isGridView = true;
        open(MainActivity.class, null);
        assertFalse(App.isGridView); // kept over a restart
    }

    @Test
    public void albumSortIsWrittenWhereTheServicesReadItAndKept() {
        MainActivity m = open(MainActivity.class, null);
        tap(m, R.id.ic_more);
        tap(null, R.id.ll_sort);
        tap(null, R.id.radio_name);
        tap(null, R.id.radio_ascending);
        tap(null, R.id.btn_yes);
        // Sort type and sort order each go to their own preferences file, and each file has the
        // same name as its key.
        assertEquals("Name", app().getSharedPreferences("PrefSortTypeLotus", 0).getString("PrefSortTypeLotus", null));
        assertEquals("Ascending", app().getSharedPreferences("PrefSortOrderLotus", 0).getString("PrefSortOrderLotus", null));
        // Reopening the sort dialog on a new MainActivity shows whether the saved choice is read
        // back into the radio buttons.
        tap(open(MainActivity.class, null), R.id.ic_more);
        tap(null, R.id.ll_sort);
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_name)).isChecked());
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_ascending)).isChecked());
    }

    /** The frames a phone draws while the drawer slides. */
    private static void slide(DrawerLayout drawer) {
        // Ten steps of 50 ms give the drawer 500 ms of simulated time. Each step runs the main
        // looper and then the drawer's scroller, so the slide has ended before isDrawerOpen is
        // read.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheDrawerThenLeavesOnASecondPress() throws Exception {
        // Nothing else open: no viewer of another test's run left shown, no selection.
        MainActivity.favoriteAnimationShown = AllFilesFragment.ready = false;
        // These statics outlive an activity, so they are cleared before this activity is built.
        FavoriteFragment.selectionMode = 0;
        MainActivity m = open(MainActivity.class, null);
        DrawerLayout drawer = m.findViewById(R.id.drawer_layout);
        tap(m, R.id.opendrawer);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer; the activity keeps running.
        m.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(m.isFinishing());
        // With the drawer closed, the first back shows the exit toast and does not finish.
        m.onBackPressed();
        assertEquals("Tap again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        Thread.sleep(2100); // too late (the app reads the real clock): it asks again
        m.onBackPressed();
        assertFalse(m.isFinishing());
        // A back right after the previous one falls inside the window that the 2.1 s sleep
        // overran, so this one finishes the activity.
        m.onBackPressed();
        assertTrue(m.isFinishing());
    }
}
