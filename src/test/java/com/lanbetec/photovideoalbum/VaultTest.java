/*
 * Robolectric tests that drive the private vault through its screens: question setup, PIN entry,
 * unlock, forgot PIN, and the image and video tabs with their viewers. Each test seeds state
 * first, through default shared preferences and PreferenceUtils (pinSet) and through files under
 * the app's .PhotoGallery folder (hidden, hiddenVideo). It then builds each next activity from the
 * intent the previous screen started, read back with Device.nextStarted. The helpers reach the tab
 * fragments as children of the fragment in fram_container and act on static fields of
 * GlobalHolder, VideoPrivateHolder and the viewer classes. Results are checked on disk, in
 * preferences, in toasts and in adapter counts.
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.lanbetec.photovideoalbum.Lock.LockActivity;
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity;
import com.lanbetec.photovideoalbum.Lock.QuestionSecurityactivity;
import com.lanbetec.photovideoalbum.Lock.setPasswordForgotactivity;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The private vault: setup, PIN, forgot PIN, the hidden files, unhide and delete. */
@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    /**
     * Default shared preferences of the application context. pinSet writes to them and the
     * assertions read the stored question, answer and isLockStatus from them.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Set before Device.boot and before any activity is built, so every activity these tests
        // build is created with the property already in place.
        System.setProperty("robolectric.createActivityContexts", "true");
        Device.boot();
        // Read after Device.boot, so it is the preferences object the booted test application
        // uses.
        prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext());
    }

    /**
     * Seeds a finished setup. The digits go in as a string list under currentPassword, the same
     * form the PIN screen stores (see the test that checks "[1, 2, 4, 5]"). For pinSet("1", "2",
     * "4", "5") the PIN to type into the vault is "1245".
     */
    private void pinSet(String... digits) {
        new PreferenceUtils(ApplicationProvider.getApplicationContext()).putStringList("currentPassword", new ArrayList<>(Arrays.asList(digits)));
        // commit() writes synchronously, so an activity built right after already sees lock status
        // 1 and the question with its answer "Alien".
        prefs.edit().putInt("isLockStatus", 1).putString("question", "What is your favorite movie?").putString("questionanswer", "Alien").commit();
    }

    /** The main screen, as the start leaves it. */
    private static MainActivity main() {
        // setup() drives the activity through create, start and resume before Device.settle is
        // called.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        return main;
    }

    /** Opens the vault from the main screen's drawer row. */
    private static PrivateLockActivity openVault() {
        MainActivity main = main();
        // The row with id nav_darkmode is the one whose click starts the vault screen.
        main.findViewById(R.id.nav_darkmode).performClick();
        Intent i;
        // Skips any other intents the main screen started until one names PrivateLockActivity. If
        // none is left, the call on a null intent throws and the test fails.
        do i = Device.nextStarted(main); while (!i.getComponent().getClassName().equals(PrivateLockActivity.class.getName()));
        // Built from the started intent so the vault sees the same extras the main screen put on
        // it.
        PrivateLockActivity act = Robolectric.buildActivity(PrivateLockActivity.class, i).setup().get();
        Device.settle();
        return act;
    }

    private PrivateLockActivity vault(String pin) {
        PrivateLockActivity act = openVault();
        ((EditText) act.findViewById(R.id.lockPinInput)).setText(pin);
        act.findViewById(R.id.lockUnlockButton).performClick();
        Device.settle();
        return act;
    }

    /**
     * Places a file straight into the vault folder (filesDir/.PhotoGallery/Image or /Video),
     * skipping the hide flow. Files.copy without options throws if the target already exists, so
     * each name can be used once per kind in a test.
     */
    private static File hidden(String kind, String name) throws Exception {
        File dir = new File(ApplicationProvider.getApplicationContext().getFilesDir(), ".PhotoGallery/" + kind);
        dir.mkdirs();
        File f = new File(dir, name);
        // The copy is made from a photo Device.photo creates in a tmp folder. The source stays
        // there and only the copy is hidden.
        java.nio.file.Files.copy(Device.photo("tmp", name, 1_700_000_000_000L).toPath(), f.toPath());
        return f;
    }

    private static GlobalHolder images(PrivateLockActivity act) {
        // The tabs are child fragments of the lock fragment in fram_container, not of the
        // activity, so they are looked up one level down.
        Fragment lock = act.getSupportFragmentManager().findFragmentById(R.id.fram_container);
        for (Fragment f : lock.getChildFragmentManager().getFragments()) if (f instanceof GlobalHolder) return (GlobalHolder) f;
        throw new AssertionError("no private images tab");
    }

    /** Long-presses the first hidden image, then taps the given item of the selection menu. */
    private static void selectFirstAndTap(GlobalHolder holder, int item) {
        RecyclerView grid = holder.getView().findViewById(R.id.grid_view_private_photo_album);
        // The long press on the first cell starts selection mode and selects that image, which
        // fills GlobalHolder.actionBarController.
        grid.getChildAt(0).findViewById(R.id.hide_photo_row_image).performLongClick();
        ActionMode mode = GlobalHolder.actionBarController;
        MenuItem menuItem = mode.getMenu().findItem(item);
        // Calls the action mode callback directly with the menu item instead of clicking a toolbar
        // view, then confirms the dialog that the action opens.
        holder.getActionModeCallback().onActionItemClicked(mode, menuItem);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
    }

    /**
     * Same lookup as images, for the video tab. It only finds the tab once tabTwo has been clicked
     * in the tests that use it.
     */
    private static VideoPrivateHolder videos(PrivateLockActivity act) {
        Fragment lock = act.getSupportFragmentManager().findFragmentById(R.id.fram_container);
        for (Fragment f : lock.getChildFragmentManager().getFragments()) if (f instanceof VideoPrivateHolder) return (VideoPrivateHolder) f;
        throw new AssertionError("no private videos tab");
    }

    /** The first cell's image of a tab's grid, the tab (grid and viewer) laid out as on a phone. */
    private static View firstCell(View root, int grid) {
        // Measures and lays out the tab at a fixed 800 x 1600. Without a layout pass the
        // RecyclerView binds no holders, and findViewHolderForAdapterPosition(0) returns null.
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 1600);
        RecyclerView list = root.findViewById(grid);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hide_photo_row_image);
    }

    /**
     * Confirms the latest dialog with its yes button, then settles the work the confirm started.
     */
    private static void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
    }

    @Test
    public void firstSetupStoresTheQuestionAndOpensThePinScreen() {
        PrivateLockActivity lock = openVault();
        // With no setup stored, opening the vault starts the question screen next.
        Intent next = Device.nextStarted(lock);
        assertEquals(QuestionSecurityactivity.class.getName(), next.getComponent().getClassName());
        QuestionSecurityactivity q = Robolectric.buildActivity(QuestionSecurityactivity.class, next).setup().get();
        ((Spinner) q.findViewById(R.id.spinnerCustom)).setSelection(3);
        // Settles after choosing entry 3 so the spinner's selection has been handled before the
        // answer is typed.
        Device.settle();
        ((EditText) q.findViewById(R.id.editAnswer)).setText("Alien ");
        q.findViewById(R.id.btnSubmit).performClick();
        // Entry 3 stores the movie question, and the typed "Alien " is stored trimmed as "Alien".
        assertEquals("What is your favorite movie?", prefs.getString("question", null));
        assertEquals("Alien", prefs.getString("questionanswer", null));
        assertEquals(LockActivity.class.getName(), Device.nextStarted(q).getComponent().getClassName());
    }

    @Test
    public void pinTypedTwiceWithOneDeleteIsStored() {
        // Only builds the main screen, for the state it leaves. Its activity is not used
        // afterwards.
        main();
        new File(StoragePaths.basePath).mkdirs(); // the app's folder in shared storage, as after a move
        LockActivity act = Robolectric.buildActivity(LockActivity.class).setup().get();
        // Keys 1, 2, 3, clear, 4, 5 enter 1, 2, 4, 5, because clear removes the 3. Then 1, 2, 4, 5
        // repeats it as the confirmation, so the stored list is [1, 2, 4, 5].
        int[] keys = {R.id.img_number1, R.id.img_number2, R.id.img_number3, R.id.img_clear, R.id.img_number4, R.id.img_number5,
                R.id.img_number1, R.id.img_number2, R.id.img_number4, R.id.img_number5};
        for (int k : keys) act.findViewById(k).performClick();
        assertEquals("[1, 2, 4, 5]", new PreferenceUtils(act).getStringList("currentPassword").toString());
        assertFalse(new File(StoragePaths.basePath, ".password.txt").exists()); // the PIN stays out of shared storage
        // Lock status 1 is the same value pinSet writes for a finished setup.
        assertEquals(1, prefs.getInt("isLockStatus", 0));
        assertEquals("Password Set Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vaultOpensOnlyWithThePin() {
        pinSet("1", "2", "4", "5");
        PrivateLockActivity act = vault("9999");
        // With 9999 against the stored 1245 the vault layout stays hidden.
        assertEquals(View.GONE, act.findViewById(R.id.lockVaultLayout).getVisibility());
        ((EditText) act.findViewById(R.id.lockPinInput)).setText("1245");
        // Retries on the same activity, so a wrong try does not stop a later right one.
        act.findViewById(R.id.lockUnlockButton).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.lockVaultLayout).getVisibility());
    }

    @Test
    public void forgotPinChecksTheAnswer() {
        pinSet("1", "2", "4", "5");
        PrivateLockActivity lock = openVault();
        lock.findViewById(R.id.lockForgotButton).performClick();
        setPasswordForgotactivity act = Robolectric.buildActivity(setPasswordForgotactivity.class, Device.nextStarted(lock)).setup().get();
        EditText answer = act.findViewById(R.id.edit_security_answer);
        // Submitting with nothing typed gives the "Enter Answer." toast and goes no further.
        act.findViewById(R.id.btnSubmitForgetPassword).performClick();
        assertEquals("Enter Answer.", ShadowToast.getTextOfLatestToast());
        answer.setText("Blade Runner");
        act.findViewById(R.id.btnSubmitForgetPassword).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid Answer."));
        // Spaces around the stored answer are accepted, and the next screen started is the PIN
        // screen.
        answer.setText(" Alien ");
        act.findViewById(R.id.btnSubmitForgetPassword).performClick();
        assertEquals(LockActivity.class.getName(), Device.nextStarted(act).getComponent().getClassName());
    }

    @Test
    public void forgotPinWithNoAnswerStoredRejectsAnAnswerOfSpaces() {
        PrivateLockActivity lock = openVault(); // no setup done: no answer stored
        while (Device.nextStarted(lock) != null) ; // the setup screen it asks for first
        lock.findViewById(R.id.lockForgotButton).performClick();
        setPasswordForgotactivity act = Robolectric.buildActivity(setPasswordForgotactivity.class, Device.nextStarted(lock)).setup().get();
        ((EditText) act.findViewById(R.id.edit_security_answer)).setText("   ");
        act.findViewById(R.id.btnSubmitForgetPassword).performClick();
        Device.settle();
        // With no answer stored, an answer of only spaces starts nothing and the screen stays
        // open.
        assertNull(Device.nextStarted(act));
        assertFalse(act.isFinishing());
    }

    @Test
    public void hiddenFilesAreListedInTheTabs() throws Exception {
        hidden("Image", "p1.jpg");
        hidden("Image", "p2.jpg");
        // Two hidden images and one hidden video must give adapter counts of 2 and 1, each file
        // listed in its own tab.
        hidden("Video", "v1.mp4");
        pinSet("1", "2", "4", "5");
        vault("1245");
        // The adapters are static fields that the tabs fill when the vault is unlocked.
        assertEquals(2, GlobalHolder.imageAdapter.getItemCount());
        assertEquals(1, VideoPrivateHolder.gridAdapter.getItemCount());
    }

    @Test
    public void unhideBringsTheImageBackToTheGallery() throws Exception {
        File f = hidden("Image", "p1.jpg");
        pinSet("1", "2", "4", "5");
        // Unhide moves the image to the Hide Image folder under DCIM/photo_Gallery and takes it
        // out of both the vault folder and the grid.
        selectFirstAndTap(images(vault("1245")), R.id.Unlock);
        assertTrue(new File(Device.folder("DCIM/photo_Gallery/Hide Image"), "p1.jpg").exists());
        assertFalse(f.exists());
        assertEquals(0, GlobalHolder.imageAdapter.getItemCount());
    }

    @Test
    public void deleteRemovesTheHiddenImageForever() throws Exception {
        File f = hidden("Image", "p1.jpg");
        hidden("Image", "p2.jpg");
        pinSet("1", "2", "4", "5");
        // Deletes the first of two hidden images, so one file is left in the vault folder and one
        // item in GlobalHolder.imageItems.
        selectFirstAndTap(images(vault("1245")), R.id.Delete);
        assertEquals(1, new File(f.getParentFile().getPath()).list().length);
        assertEquals(1, GlobalHolder.imageItems.size());
    }

    /** The main screen's photos tab, its first item (under the date header) laid out as on a phone. */
    private static View firstPhotosTile(MainActivity main) {
        main.findViewById(R.id.txt_allphotos).performClick();
        Device.settle();
        // Cell 1 is taken because cell 0 of the photos tab is the date header.
        return Device.cell(AllFilesFragment.recyclerView, 1).findViewById(R.id.card_click);
    }

    @Test
    public void aVideoHiddenInThePhotosViewerBeforeSetupGoesInAtFirstUnlock() throws Exception {
        File clip = Device.video("DCIM/Camera", "clip.mp4", 4000, 1_700_000_000_000L);
        MainActivity main = main();
        firstPhotosTile(main).performClick();
        Device.settle();
        // Hides the shown video while no PIN exists. The asserts that follow show it reaches the
        // vault at the first unlock, not at the tap.
        AllFilesFragment.pagerAnimationView.getLl_hide().performClick(); // no PIN yet: the video waits for the vault
        pinSet("1", "2", "4", "5");
        vault("1245");
        // Length 4000 shows the whole video reached the vault folder.
        assertEquals(4000, new File(main.getFilesDir(), ".PhotoGallery/Video/clip.mp4").length());
        assertFalse(clip.exists());
    }

    @Test
    public void hidingBeforeSetupLeadsThroughQuestionAndPinIntoTheVault() throws Exception {
        File photo = Device.photo("DCIM/Camera", "a.jpg", 400, 400, android.graphics.Color.RED, 1_700_000_000_000L);
        org.robolectric.android.controller.ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        Device.settle();
        // A long press on the photo starts the photos tab's selection with that photo selected.
        firstPhotosTile(main).performLongClick();
        AllFilesFragment tab = (AllFilesFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllFilesFragment).findFirst().get();
        // Runs the tab's action callback with the Lock item, as a tap on the menu would.
        tab.getHandler().onActionItemClicked(AllFilesFragment.actionMode, tab.getMenu().findItem(R.id.Lock));
        yes();
        Intent i;
        // Other intents may come first, so it drains until the question screen's intent.
        do i = Device.nextStarted(main); while (!i.getComponent().getClassName().equals(QuestionSecurityactivity.class.getName()));
        QuestionSecurityactivity q = Robolectric.buildActivity(QuestionSecurityactivity.class, i).setup().get();
        ((Spinner) q.findViewById(R.id.spinnerCustom)).setSelection(3);
        Device.settle();
        ((EditText) q.findViewById(R.id.editAnswer)).setText("Alien");
        q.findViewById(R.id.btnSubmit).performClick();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, Device.nextStarted(q)).setup().get();
        // Same key sequence as in pinTypedTwiceWithOneDeleteIsStored, giving PIN 1245 that is
        // typed into the vault below.
        for (int k : new int[] {R.id.img_number1, R.id.img_number2, R.id.img_number3, R.id.img_clear, R.id.img_number4, R.id.img_number5,
                R.id.img_number1, R.id.img_number2, R.id.img_number4, R.id.img_number5}) lock.findViewById(k).performClick();
        // Setting the PIN finishes both the PIN screen and the question screen that opened it.
        assertTrue(lock.isFinishing() && q.isFinishing());
        PrivateLockActivity vault = openVault();
        Device.runStartedServices(); // what the earlier changes started has run
        ((EditText) vault.findViewById(R.id.lockPinInput)).setText("1245");
        vault.findViewById(R.id.lockUnlockButton).performClick();
        Device.settle();
        assertTrue(new File(main.getFilesDir(), ".PhotoGallery/Image/a.jpg").exists());
        assertFalse(photo.exists());
        assertEquals(1, GlobalHolder.imageAdapter.getItemCount());
        start.pause().resume(); // back on the main screen, whose photos tab drops the moved photo
        Device.runStartedServices();
        // After the resume, no PhotoMedia left in the photos tab's adapter may point at the moved
        // photo's old path.
        for (Object o : ServiceLocator.adapter().items) assertFalse(o instanceof PhotoMedia && photo.getPath().equals(((PhotoMedia) o).path));
    }

    /**
     * Set by tripAlbumAndCameraVideo and read by unhideTwoVideosToTheirFolders, so the setup
     * helper must run first in the same test.
     */
    private File inAlbum, inTab;
    private MainActivity main;

    /** A video in the album Trip (listed with a duration) and a newer one in the camera, a PIN set; the main screen and the album opened. */
    private FolderAllImageActivity tripAlbumAndCameraVideo() throws Exception {
        inAlbum = new File(Device.folder("Movies/Trip"), "v1.mp4");
        // Registers a 5000 duration for the album video's path before the file exists. The shadow
        // retriever reports it when the album reads that path, giving the duration the album
        // lists.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(inAlbum.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Device.video("Movies/Trip", "v1.mp4", 4000, 1_700_000_000_000L);
        // The camera video's timestamp is 100000 later than the album video's, so the two differ
        // in date order.
        inTab = Device.video("DCIM/Camera", "v2.mp4", 4000, 1_700_000_100_000L);
        pinSet("1", "2", "4", "5");
        main = main();
        // Opens the album screen for Trip. colorPhoto carries the path of the album video.
        Intent open = new Intent(main, FolderAllImageActivity.class).putExtra("photos", "Trip").putExtra("colorPhoto", inAlbum.getPath());
        FolderAllImageActivity album = Robolectric.buildActivity(FolderAllImageActivity.class, open).setup().get();
        Device.settle();
        return album;
    }

    /** Both hidden videos selected in the vault's video tab and unhidden: each is back, whole, in its folder. */
    private void unhideTwoVideosToTheirFolders() {
        PrivateLockActivity act = vault("1245");
        // tabTwo switches the vault to its video tab, which the lookup in videos needs.
        act.findViewById(R.id.tabTwo).performClick();
        Device.settle();
        VideoPrivateHolder holder = videos(act);
        // The long press selects the first video and starts selection mode. The tap on the second
        // cell then adds the other video.
        firstCell(holder.getView(), R.id.grid_view_private_video_album).performLongClick();
        Device.cell(holder.getView().findViewById(R.id.grid_view_private_video_album), 1).findViewById(R.id.hide_photo_row_image).performClick();
        ActionMode mode = VideoPrivateHolder.actionModeHandler;
        holder.getModeCallback().onActionItemClicked(mode, mode.getMenu().findItem(R.id.Unlock));
        yes();
        // Both files back at 4000 bytes shows each was restored whole to the folder it came from.
        assertEquals(4000, inAlbum.length());
        assertEquals(4000, inTab.length());
    }

    @Test
    public void videosHiddenFromAnAlbumAndThePhotosTabAreRestoredToTheirFolders() throws Exception {
        FolderAllImageActivity album = tripAlbumAndCameraVideo();
        // Hidden from the album's selection, then from the photos tab's (its two questions), each source's delete allowed.
        Device.cell(album.findViewById(R.id.all_media_rv), 0).performLongClick();
        album.findViewById(R.id.hide_menu).performClick();
        yes();
        // Grants the delete the album asked for before the photos tab is used.
        Device.allow(album);
        firstPhotosTile(main).performLongClick();
        AllFilesFragment tab = (AllFilesFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllFilesFragment).findFirst().get();
        tab.getHandler().onActionItemClicked(AllFilesFragment.actionMode, tab.getMenu().findItem(R.id.Lock));
        // The photos tab asks two questions for this hide, so two confirmations are needed.
        yes();
        yes();
        Device.allow(main);
        unhideTwoVideosToTheirFolders();
    }

    @Test
    public void videosHiddenInTheAlbumAndPhotosViewersAreRestoredToTheirFolders() throws Exception {
        FolderAllImageActivity album = tripAlbumAndCameraVideo();
        Device.cell(album.findViewById(R.id.all_media_rv), 0).performClick();
        Device.settle();
        // Hides from inside the album's viewer instead of from a selection. The photos viewer is
        // used the same way below.
        album.pagerView.getLl_hide().performClick();
        yes();
        Device.allow(album);
        firstPhotosTile(main).performClick();
        Device.settle();
        AllFilesFragment.pagerAnimationView.getLl_hide().performClick();
        yes();
        Device.allow(main);
        unhideTwoVideosToTheirFolders();
    }

    @Test
    public void privateImageViewerSharesAndSetsTheImageAsWallpaper() throws Exception {
        hidden("Image", "p1.jpg");
        pinSet("1", "2", "4", "5");
        PrivateLockActivity act = vault("1245");
        firstCell(images(act).getView(), R.id.grid_view_private_photo_album).performClick();
        Device.settle();
        PagerAnimationViewPrivateImage viewer = GlobalHolder.pagerView;
        assertEquals("p1.jpg", ((TextView) viewer.findViewById(R.id.txt_name)).getText().toString());
        viewer.getLl_share().performClick();
        // Share starts a chooser, and the send intent is read from its EXTRA_INTENT.
        Intent share = Device.nextStarted(act).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        viewer.getLl_set_as_wallpaper().performClick();
        // Set as wallpaper also goes through a chooser, whose inner intent is ACTION_ATTACH_DATA.
        Intent wallpaper = Device.nextStarted(act).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
    }

    @Test
    public void privateVideoViewerUnhidesTheWholeVideo() throws Exception {
        File hidden = hiddenVideo("tmp");
        pinSet("1", "2", "4", "5");
        PrivateLockActivity act = vault("1245");
        act.findViewById(R.id.tabTwo).performClick();
        Device.settle();
        firstCell(videos(act).getView(), R.id.grid_view_private_video_album).performClick();
        Device.settle();
        PagerAnimationViewPrivateVideo viewer = VideoPrivateHolder.pagerAnimationView;
        assertEquals("v1.mp4", ((TextView) viewer.findViewById(R.id.txt_name)).getText().toString());
        // StoragePaths keeps the storage root of the process's first test: its "Hide Video" folder.
        File unhidden = new File(StoragePaths.hideVideoPath, "v1.mp4");
        // Creates the Hide Video folder so the unhide has a place to write v1.mp4 to.
        unhidden.getParentFile().mkdirs();
        viewer.getLl_hide().performClick();
        yes();
        assertEquals(4000, unhidden.length());
        assertFalse(hidden.exists());
    }

    @Test
    public void privateViewersPopupHideRowsRunTheirUnhide() throws Exception {
        File image = hidden("Image", "p1.jpg"), video = hiddenVideo("tmp");
        pinSet("1", "2", "4", "5");
        PrivateLockActivity act = vault("1245");
        firstCell(images(act).getView(), R.id.grid_view_private_photo_album).performClick();
        Device.settle();
        // The popup's hide row runs the same unhide as the bottom hide button.
        GlobalHolder.pagerView.getLl_hide_popup().performClick();
        yes();
        assertFalse(image.exists());
        act.findViewById(R.id.tabTwo).performClick();
        Device.settle();
        firstCell(videos(act).getView(), R.id.grid_view_private_video_album).performClick();
        Device.settle();
        // As in the viewer test, the Hide Video folder must exist before the video is unhidden.
        new File(StoragePaths.hideVideoPath).mkdirs();
        VideoPrivateHolder.pagerAnimationView.getLl_hide_popup().performClick();
        yes();
        assertFalse(video.exists());
    }

    @Test
    public void unhideAVideoSelectionPutsItBackInItsOldFolderAndTheOtherVideosStillSelectTillTheEmptiedTabShowsItsHint() throws Exception {
        File hidden = hiddenVideo("Movies/Trip"), v = new File(Device.folder("Movies/Trip"), "v1.mp4");
        // v2.mp4 is made in tmp and moved next to v1.mp4, so the vault holds two videos with
        // different timestamps.
        java.nio.file.Files.move(Device.video("tmp", "v2.mp4", 4000, 1_600_000_000_000L).toPath(), new File(hidden.getParentFile(), "v2.mp4").toPath());
        // Stores the original paths under oldPath, both in Movies/Trip. This list is what sends
        // the unhidden video back to its old folder.
        new PreferenceUtils(ApplicationProvider.getApplicationContext()).putStringList("oldPath", new ArrayList<>(Arrays.asList(v.getPath(), new File(Device.folder("Movies/Trip"), "v2.mp4").getPath())));
        pinSet("1", "2", "4", "5");
        PrivateLockActivity act = vault("1245");
        act.findViewById(R.id.tabTwo).performClick();
        Device.settle();
        VideoPrivateHolder holder = videos(act);
        firstCell(holder.getView(), R.id.grid_view_private_video_album).performLongClick();
        ActionMode mode = VideoPrivateHolder.actionModeHandler;
        holder.getModeCallback().onActionItemClicked(mode, mode.getMenu().findItem(R.id.Unlock));
        yes();
        // The first video is back in Movies/Trip at its full 4000 bytes.
        assertEquals(4000, v.length());
        assertFalse(hidden.exists());
        // The reloaded tab still takes long presses.
        firstCell(holder.getView(), R.id.grid_view_private_video_album).performLongClick();
        // After the reload the long press still selects, here the remaining video, now first in
        // the media list.
        assertTrue(VideoPrivateHolder.Companion.getMediaList().get(0).selected);
        mode = VideoPrivateHolder.actionModeHandler;
        holder.getModeCallback().onActionItemClicked(mode, mode.getMenu().findItem(R.id.Unlock));
        yes();
        // Unhiding the last video empties the tab, which then shows its hint layout.
        assertEquals(View.VISIBLE, holder.getView().findViewById(R.id.hintNoHideVideoLayout_glry11).getVisibility());
    }

    @Test
    public void selectAllSelectsEveryHiddenImageOnceUnlocked() throws Exception {
        hidden("Image", "p1.jpg");
        hidden("Image", "p2.jpg");
        pinSet("1", "2", "4", "5");
        GlobalHolder holder = images(vault("1245"));
        firstCell(holder.getView(), R.id.grid_view_private_photo_album).performLongClick();
        ActionMode mode = GlobalHolder.actionBarController;
        // Selector selects every image, so with two hidden images the selection holds 2.
        holder.getActionModeCallback().onActionItemClicked(mode, mode.getMenu().findItem(R.id.Selector));
        assertEquals(2, GlobalHolder.Companion.getSelectedPhotos().size());
    }

    @Test
    public void bothTabsShowTheirCells() throws Exception {
        hidden("Image", "p1.jpg");
        hiddenVideo("tmp");
        pinSet("1", "2", "4", "5");
        PrivateLockActivity act = vault("1245");
        View image = firstCell(images(act).getView(), R.id.grid_view_private_photo_album);
        // The parent of each cell's image must be visible in both tabs.
        assertEquals(View.VISIBLE, ((View) image.getParent()).getVisibility());
        act.findViewById(R.id.tabTwo).performClick();
        Device.settle();
        View video = firstCell(videos(act).getView(), R.id.grid_view_private_video_album);
        assertEquals(View.VISIBLE, ((View) video.getParent()).getVisibility());
    }

    /** A 4000-byte video made in dir and moved into the vault's video folder, where it is returned. */
    private static File hiddenVideo(String dir) throws Exception {
        File vault = new File(ApplicationProvider.getApplicationContext().getFilesDir(), ".PhotoGallery/Video");
        vault.mkdirs();
        File v = Device.video(dir, "v1.mp4", 4000, 1_700_000_000_000L);
        return java.nio.file.Files.move(v.toPath(), new File(vault, "v1.mp4").toPath()).toFile();
    }

    /** The name a tab's viewer shows after a tap on the tab's first cell. */
    private static String openFirst(View tab, int grid) {
        // Taps the first cell, which opens the tab's viewer showing that file.
        firstCell(tab, grid).performClick();
        Device.settle();
        // txt_name is looked up from the tab's root, where the viewer's name is found after the
        // tap.
        return ((TextView) tab.findViewById(R.id.txt_name)).getText().toString();
    }

    @Test
    public void privateImageViewersDeleteAndUnhideDropTheImageFromTheViewerAndTheGrid() throws Exception {
        // The shown file is one of p1.jpg and p2.jpg. Its name is kept to check that the viewer
        // later shows the other one.
        String deleted = openPrivateImageViewer().getName();
        View tab = images(act).getView();
        GlobalHolder.pagerView.getLl_delete().performClick();
        yes();
        Device.allow(act); // the consent the viewer asked for (111)
        // After the delete, both the viewer's pages and the grid drop from 2 to 1.
        assertEquals(1, GlobalHolder.pagerView.getPagerItems().size());
        assertEquals(1, GlobalHolder.imageAdapter.getItemCount());
        // Reopening the first cell must now show the image that was not deleted.
        String other = openFirst(tab, R.id.grid_view_private_photo_album);
        assertFalse(deleted.equals(other));
        GlobalHolder.pagerView.getLl_hide().performClick();
        yes();
        Device.allow(act);
        // Unhiding the last image empties the grid.
        assertEquals(0, GlobalHolder.imageAdapter.getItemCount());
    }

    @Test
    public void privateVideoViewersDeleteAndUnhideDropTheVideoFromTheViewerAndTheGrid() throws Exception {
        File v1 = hiddenVideo("tmp");
        // As in the previous test's setup, a second video is moved into the vault folder next to
        // v1.mp4.
        java.nio.file.Files.move(Device.video("tmp", "v2.mp4", 4000, 1_600_000_000_000L).toPath(), new File(v1.getParentFile(), "v2.mp4").toPath());
        pinSet("1", "2", "4", "5");
        PrivateLockActivity act = vault("1245");
        act.findViewById(R.id.tabTwo).performClick();
        Device.settle();
        View tab = videos(act).getView();
        String deleted = openFirst(tab, R.id.grid_view_private_video_album);
        VideoPrivateHolder.pagerAnimationView.getLl_delete().performClick();
        yes();
        Device.allow(act); // the consent the viewer asked for (111)
        // The static pagerData of the video viewer drops to one item after the delete.
        assertEquals(1, PagerAnimationViewPrivateVideo.pagerData.mediaList.size());
        assertEquals(1, VideoPrivateHolder.gridAdapter.getItemCount());
        String other = openFirst(tab, R.id.grid_view_private_video_album);
        assertFalse(deleted.equals(other));
        // The Hide Video folder must exist before the viewer's unhide moves the video there.
        new File(StoragePaths.hideVideoPath).mkdirs();
        VideoPrivateHolder.pagerAnimationView.getLl_hide().performClick();
        yes();
        Device.allow(act);
        assertEquals(0, VideoPrivateHolder.gridAdapter.getItemCount());
    }

    /**
     * Set by openPrivateImageViewer and read by the tests that call it, for Device.allow and
     * intent lookups.
     */
    private PrivateLockActivity act;

    /** p1.jpg and p2.jpg hidden, the vault unlocked and its image viewer opened on the first cell; the file shown. */
    private File openPrivateImageViewer() throws Exception {
        hidden("Image", "p1.jpg");
        hidden("Image", "p2.jpg");
        pinSet("1", "2", "4", "5");
        act = vault("1245");
        // Builds the vault path from the name the viewer shows, so the file returned is the one on
        // screen.
        return new File(act.getFilesDir(), ".PhotoGallery/Image/" + openFirst(images(act).getView(), R.id.grid_view_private_photo_album));
    }

    @Test
    public void privateImageViewersMoreOptionsOpenAndCloseAndRotateTurnsThePage() throws Exception {
        openPrivateImageViewer();
        PagerAnimationViewPrivateImage viewer = GlobalHolder.pagerView;
        View popup = viewer.findViewById(R.id.rl_popup_menu);
        viewer.getImg_more_option().performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // A tap on the popup outside its rows closes it.
        popup.performClick(); // a tap beside the rows
        assertEquals(View.GONE, popup.getVisibility());
        viewer.getImg_rotate().performClick();
        // One tap on rotate turns the pager by 90 degrees.
        assertEquals(90f, viewer.findViewById(R.id.demo_pager).getRotation(), 0f);
        viewer.getImg_more_option().performClick();
        viewer.getLl_open_with().performClick();
        Intent view = Device.nextStarted(act);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The scheme must be content, not file: the vault file is handed out as a content URI.
        assertEquals("content", view.getData().getScheme()); // the vault file read through the app's provider
        // Choosing a row also closes the popup.
        assertEquals(View.GONE, popup.getVisibility());
        viewer.getImg_more_option().performClick();
        viewer.getLl_orientation().performClick();
        // The orientation row switches the activity to sensor landscape.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, act.getRequestedOrientation());
    }

    @Test
    public void privateImageViewerRenamesTheFileAndItsDeleteFollowsIt() throws Exception {
        File shown = openPrivateImageViewer(), sea = new File(shown.getParentFile(), "sea.jpg");
        GlobalHolder.pagerView.getImg_more_option().performClick();
        GlobalHolder.pagerView.getLl_rename().performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The rename dialog starts with the name without its .jpg extension, and the extension is
        // kept on rename.
        assertEquals(shown.getName().replace(".jpg", ""), ((EditText) dialog.findViewById(R.id.edit_text)).getText().toString());
        // btn_no closes the dialog without renaming.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        GlobalHolder.pagerView.getLl_rename().performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("sea");
        dialog.findViewById(R.id.btn_yes).performClick();
        // The file on disk is renamed from the shown name to sea.jpg.
        assertTrue(sea.exists() && !shown.exists());
        assertEquals("sea.jpg", ((TextView) GlobalHolder.pagerView.findViewById(R.id.txt_name)).getText().toString());
        GlobalHolder.pagerView.getLl_delete().performClick();
        yes();
        Device.allow(act);
        // The delete acts on the renamed file, so the viewer follows the rename.
        assertFalse(sea.exists());
        assertEquals(1, GlobalHolder.imageAdapter.getItemCount());
    }

    @Test
    public void privateImageViewerCopiesToAnAlbumAndMovesOutOfTheVault() throws Exception {
        File trip = Device.photo("Pictures/Trip", "t.jpg", 1_600_000_000_000L).getParentFile();
        File shown = openPrivateImageViewer();
        GlobalHolder.pagerView.getLl_copy_to().performClick();
        Device.pasteInto("Trip");
        // Trip held t.jpg, so 2 files there after the copy, and the vault keeps its own copy.
        assertEquals(2, trip.list().length);
        assertTrue(shown.exists());
        GlobalHolder.pagerView.getLl_move_to().performClick();
        Device.pasteInto("Trip");
        Device.allow(act); // the consent the move asked for (111)
        // Move puts the file in Trip, removes it from the vault and drops it from the grid.
        assertTrue(new File(trip, shown.getName()).exists());
        assertFalse(shown.exists());
        assertEquals(1, GlobalHolder.imageAdapter.getItemCount());
    }

    @Test
    public void privateImageViewersSlideshowTurnsThePage() throws Exception {
        openPrivateImageViewer();
        GlobalHolder.pagerView.getLl_slideshow().performClick();
        // Waits 200 ms of real time for the slideshow timer, then cancels the timer so no later
        // page turn changes the checked page.
        Thread.sleep(200);
        PagerAnimationViewPrivateImage.Companion.getSlideshowTimer().cancel();
        Device.settle();
        // The slideshow must have turned the viewer from page 0 to page 1.
        assertEquals(1, PagerAnimationViewPrivateImage.Companion.getMediaPager().getCurrentItem());
    }

    /** The vault's video v1.mp4 opened in the video tab's viewer, a PIN set. */
    private PrivateLockActivity videoViewer() throws Exception {
        hiddenVideo("tmp");
        pinSet("1", "2", "4", "5");
        PrivateLockActivity act = vault("1245");
        act.findViewById(R.id.tabTwo).performClick();
        Device.settle();
        // The returned name is not needed, only the viewer this opens.
        openFirst(videos(act).getView(), R.id.grid_view_private_video_album);
        return act;
    }

    @Test
    public void privateVideoViewerTurnsAQuarterAndItsMoreOptionsOpensThePopupATapBesideCloses() throws Exception {
        videoViewer();
        PagerAnimationViewPrivateVideo viewer = VideoPrivateHolder.pagerAnimationView;
        viewer.getImg_rotate().performClick();
        // Rotation is read from the static pager of the video viewer: 90 degrees after one tap.
        assertEquals(90f, PagerAnimationViewPrivateVideo.pager.getRotation(), 0f);
        viewer.getImg_more_option().performClick();
        assertEquals(View.VISIBLE, PagerAnimationViewPrivateVideo.popupMenu.getVisibility());
        PagerAnimationViewPrivateVideo.popupMenu.performClick();
        assertEquals(View.GONE, PagerAnimationViewPrivateVideo.popupMenu.getVisibility());
    }

    @Test
    public void privateVideoViewerRenamesTheVideoInTheVaultAndTheCellAndUnhideFollowIt() throws Exception {
        PrivateLockActivity act = videoViewer();
        PagerAnimationViewPrivateVideo viewer = VideoPrivateHolder.pagerAnimationView;
        viewer.getLl_rename().performClick();
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.edit_text);
        // The rename dialog shows v1 without the .mp4 extension.
        assertEquals("v1", name.getText().toString());
        name.setText("trip");
        yes();
        // The rename changes the file inside the vault folder to trip.mp4.
        assertTrue(new File(act.getFilesDir(), ".PhotoGallery/Video/trip.mp4").exists());
        viewer.getBtn_back().performClick();
        // After back, the grid's first cell opens under the new name.
        assertEquals("trip.mp4", openFirst(videos(act).getView(), R.id.grid_view_private_video_album));
        new File(StoragePaths.hideVideoPath).mkdirs();
        viewer.getLl_hide().performClick();
        yes();
        // Unhide uses the new name, writing the whole 4000 bytes to trip.mp4 in Hide Video.
        assertEquals(4000, new File(StoragePaths.hideVideoPath, "trip.mp4").length());
    }

    @Test
    public void privateVideoViewerMovesTheVideoOutOfTheVaultIntoAnAlbum() throws Exception {
        File trip = Device.video("Movies/Trip", "t.mp4", 4000, 1_600_000_000_000L).getParentFile();
        PrivateLockActivity act = videoViewer();
        VideoPrivateHolder.pagerAnimationView.getLl_move_to().performClick();
        Device.pasteInto("Trip");
        Device.allow(act);
        // The moved video arrives whole in Trip, the vault file is gone and the grid is empty.
        assertEquals(4000, new File(trip, "v1.mp4").length());
        assertFalse(new File(act.getFilesDir(), ".PhotoGallery/Video/v1.mp4").exists());
        assertEquals(0, VideoPrivateHolder.gridAdapter.getItemCount());
    }

    @Test
    public void privateVideoViewersOpenWithHandsTheVideoToAnotherAppToRead() throws Exception {
        PrivateLockActivity act = videoViewer();
        VideoPrivateHolder.pagerAnimationView.getLl_open_with().performClick();
        Intent open = Device.nextStarted(act);
        // The read grant flag must be on the open-with intent, so the receiving app may read the
        // URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI through the content resolver must return all 4000 bytes of the vault
        // video.
        try (java.io.InputStream in = act.getContentResolver().openInputStream(open.getData())) {
            assertEquals(4000, in.readAllBytes().length);
        }
    }
}
