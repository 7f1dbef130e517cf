/*
 * Drives the settings screen under Robolectric and checks three things for each setting: its row
 * shows the picked value, a second SettingsActivity opened afterwards reads the value back, and
 * the screens that use it act on it. Those screens are the main screen's camera icon, the preview
 * slideshow timing, the photos viewer's delay, the night mode and the locale applied at the
 * splash. Every test starts from Device.boot(). Rows are tapped through MainScreenTest's open and
 * tap helpers, and tap hands back the Intent that was started, which the language and share tests
 * inspect. The default locale and night mode are process-wide, so the @After puts both back.
 */
package com.lanbetec.photovideoalbum;

import static com.lanbetec.photovideoalbum.MainScreenTest.open;
import static com.lanbetec.photovideoalbum.MainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity;
import com.lanbetec.photovideoalbum.activity.Languages_set_Activity;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.activity.SettingsActivity;
import com.lanbetec.photovideoalbum.activity.Splash_screen;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen: each setting shows its new value, survives a restart and changes its readers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Captured when JUnit creates the instance for each test, before the test body runs, so
     * restore() can put back the default that chosenLanguageIsSavedAndAppliedAtTheNextStart
     * overwrites.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void boot() {
        Device.boot();
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        // The default night mode is static in AppCompatDelegate. Resetting it to follow the system
        // keeps a test that chose Dark from starting the next test in night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Reads a row's value label as plain text. The cast assumes the id belongs to a TextView in
     * s's layout.
     */
    private static String text(SettingsActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void cameraShortcutHiddenStaysHiddenAndLeavesTheMainScreen() {
        SettingsActivity s = open(SettingsActivity.class, null);
        assertEquals("Show", text(s, R.id.txt_camera));
        tap(s, R.id.ll_camera);
        tap(null, R.id.radiohide);
        tap(null, R.id.btn_yes);
        assertEquals("Hide", text(s, R.id.txt_camera));
        // A freshly opened SettingsActivity must read the stored choice, so this checks what was
        // saved rather than the label the dialog updated in place.
        assertEquals("Hide", text(open(SettingsActivity.class, null), R.id.txt_camera));
        // With the shortcut hidden, the main screen's camera icon must be GONE, not just
        // invisible.
        assertEquals(View.GONE, open(MainActivity.class, null).findViewById(R.id.ic_camera).getVisibility());
    }

    @Test
    public void slideshowDelayIsSavedShownAndWaited() throws Exception {
        SettingsActivity s = open(SettingsActivity.class, null);
        // 2 Sec. is what the row shows with nothing saved, as after Device.boot().
        assertEquals("2 Sec.", text(s, R.id.txt_delay));
        tap(s, R.id.ll_slideshow);
        tap(null, R.id.radio4);
        tap(null, R.id.btn_yes);
        assertEquals("4 Sec.", text(s, R.id.txt_delay));
        assertEquals("4 Sec.", text(open(SettingsActivity.class, null), R.id.txt_delay));

        // A slideshow of the preview waits the chosen 4 s between photos.
        ArrayList<Object> list = new ArrayList<>();
        for (String n : new String[] {"a.jpg", "b.jpg"}) {
            // The modification times differ by the list size, 0 ms and then 1 ms, so the two
            // photos never share a timestamp.
            File f = Device.photo("DCIM/Camera", n, 1_700_000_000_000L + list.size());
            list.add(new PhotoMedia(f.lastModified(), "Camera", f.getPath(), 1));
        }
        // The preview's pages go through this static holder. The extras give the first path, the
        // count 2 and position 0, with the keys spelled exactly as the activity reads them.
        DeleteMediaHolder.Companion.setMediaList(list);
        Intent intent = new Intent(s, ImagePreviewActivity.class).putExtra("imagePath", ((PhotoMedia) list.get(0)).path)
                .putExtra("totalimage", 2).putExtra("currenrtPosition", 0).putExtra("arrayType", "private")
                .putExtra("activityname", "ImageDeleteFragment");
        ImagePreviewActivity p = open(ImagePreviewActivity.class, intent);
        p.findViewById(R.id.txt_SlideShow).performClick();
        // After 3.5 s of virtual main-looper time the 4 s delay has not run out, so the pager is
        // still on item 0. One more second brings the total to 4.5 s, past the delay, so it must
        // show item 1. With the default 2 s delay the first check would already fail.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(0, ImagePreviewActivity.viewPager.getCurrentItem());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, ImagePreviewActivity.viewPager.getCurrentItem());
    }

    @Test
    public void slideshowDelayReachesTheViewers() {
        tap(open(SettingsActivity.class, null), R.id.ll_slideshow);
        tap(null, R.id.radio4);
        tap(null, R.id.btn_yes);
        open(MainActivity.class, null).findViewById(R.id.txt_allphotos).performClick();
        // Opening the all-photos tab builds the fragment's viewer. Settling first lets that finish
        // before its static pagerAnimationView is read.
        Device.settle();
        assertEquals(4, AllFilesFragment.pagerAnimationView.getSlideshow_value());
    }

    @Test
    public void darkThemeIsSavedAndReadByEveryReader() {
        SettingsActivity s = open(SettingsActivity.class, null);
        assertEquals("Light", text(s, R.id.txt_theme));
        tap(s, R.id.ll_theme);
        tap(null, R.id.radiodark);
        tap(null, R.id.btn_yes);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The static flag is cleared here, so the assertion after MainActivity opens can only pass
        // if MainActivity sets it again from the saved choice.
        App.isDarkMode = false;
        assertEquals("Dark", text(open(SettingsActivity.class, null), R.id.txt_theme));
        open(MainActivity.class, null);
        assertTrue(App.isDarkMode);
        // The persisted value is checked as well as the in-memory flag.
        assertTrue(new AppPreferences(s).isDarkMode());
    }

    @Test
    public void chosenLanguageIsSavedAndAppliedAtTheNextStart() {
        SettingsActivity s = open(SettingsActivity.class, null);
        Intent next = tap(s, R.id.ll_language);
        assertEquals(Languages_set_Activity.class.getName(), next.getComponent().getClassName());
        Languages_set_Activity l = open(Languages_set_Activity.class, next);
        RecyclerView list = l.findViewById(R.id.rv_languages);
        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // Français
        // Reset so the next assertion shows that Done itself raises the refresh flag.
        AllFilesFragment.refreshPending = false;
        next = tap(l, R.id.btn_done);
        assertTrue(AllFilesFragment.refreshPending);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The language is kept in the SharedPreferences file named by the app_name string, under
        // language_id.
        assertEquals("fr", s.getSharedPreferences(s.getString(R.string.app_name), 0).getString("language_id", null));
        // Forced to English so that the final check can only pass if Splash_screen applies the
        // saved fr.
        Locale.setDefault(Locale.ENGLISH);
        open(Splash_screen.class, null);
        assertEquals("fr", Locale.getDefault().getLanguage());
    }

    @Test
    public void otherRowsShareRateOpenPrivacyAndGoBack() {
        SettingsActivity s = open(SettingsActivity.class, null);
        Intent share = tap(s, R.id.ll_share);
        // The share row starts a chooser, and the ACTION_SEND intent is the one wrapped in its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(Intent.ACTION_VIEW, tap(s, R.id.ll_privacy).getAction());
        tap(s, R.id.ll_rate);
        // Five stars then Submit must start a view of the app's store page. Only the details?id=
        // part of the data URI is checked.
        tap(null, R.id.star5);
        tap(null, R.id.btn_submit);
        assertTrue(Device.nextStarted(s).getDataString().contains("details?id="));
        tap(s, R.id.iv_back);
        // The back arrow finishes the settings activity instead of starting anything.
        assertTrue(s.isFinishing());
    }
}
