/*
 * Opens the main screen on its photos tab over a camera folder holding two photos, a video and a
 * 100-byte file. It then checks the tab's dated list, its full-screen viewer and its selection
 * actions: delete, hide, copy, move and share. open() resets the fragment statics, boots the
 * device, writes the media and taps txt_allphotos, so every test starts from the same list. Tests
 * reach the viewer through statics on AllFilesFragment and PagerAnimationViewAllfile, and read the
 * list through ServiceLocator.adapter(). Deletes, hides and moves that ask for the system's
 * consent complete only after Device.allow(a).
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The photos tab of the main screen: every photo and video by date, its viewer and its actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class PhotosTabTest {
    /**
     * DAY2 is 300,000,000 ms after DAY1, about 3.5 days, so files from the two days fall under
     * different date headers. new.jpg is one minute after clip.mp4 and shares its header.
     */
    static final long DAY1 = 1_700_000_000_000L, DAY2 = 1_700_300_000_000L;
    /**
     * Kept so a test can pause and resume this same activity.
     */
    org.robolectric.android.controller.ActivityController<MainActivity> start;
    MainActivity a;
    File camera;

    @Before
    public void open() throws Exception {
        // Activities are visual contexts, as on a phone (the full-screen viewer measures the display).
        System.setProperty("robolectric.createActivityContexts", "true");
        // These statics outlive an activity, so action mode, selection and viewer state left over
        // from an earlier test are cleared before the activity is built.
        AllFilesFragment.actionMode = null;
        AllFilesFragment.selectionActive = false;
        AllFilesFragment.ready = false;
        Device.boot();
        camera = Device.folder("DCIM/Camera");
        Device.photo("DCIM/Camera", "old.jpg", 400, 400, Color.RED, DAY1);
        Device.video("DCIM/Camera", "clip.mp4", 4000, DAY2);
        Device.photo("DCIM/Camera", "new.jpg", 400, 400, Color.BLUE, DAY2 + 60_000);
        // tiny.jpg holds 100 zero bytes and does not show up in the list, so the expected lists
        // contain only the other three files.
        Files.write(new File(camera, "tiny.jpg").toPath(), new byte[100]);
        start = Robolectric.buildActivity(MainActivity.class).setup();
        a = start.get();
        // The photos tab is selected before every test, and the positions used below count rows of
        // its list, headers included.
        a.findViewById(R.id.txt_allphotos).performClick();
        Device.settle();
    }

    /**
     * Turns the adapter's rows into names: a media row becomes its file name, and any other row is
     * cast as a date header string.
     */
    private static List<String> shown() {
        List<String> out = new ArrayList<>();
        for (Object o : ServiceLocator.adapter().items)
            out.add(o instanceof PhotoMedia ? new File(((PhotoMedia) o).path).getName() : (String) o);
        return out;
    }

    private View tile(int position) {
        // Positions count header rows too: 0 is the first header, 1 is new.jpg, 2 is clip.mp4, 3
        // is the second header and 4 is old.jpg.
        return Device.cell(AllFilesFragment.recyclerView, position).findViewById(R.id.card_click);
    }

    /** Taps the second tile (new.jpg) and lets its viewer open. */
    private void openViewer() {
        tile(1).performClick();
        Device.settle();
    }

    /** Long-presses the tile at the position, then taps the selection bar's item. */
    private void selectAndTap(int position, int item) {
        // The long press starts selection mode. The item is then run through the fragment's
        // action-mode handler, as a tap on the selection bar would run it.
        tile(position).performLongClick();
        AllFilesFragment fragment = (AllFilesFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllFilesFragment).findFirst().get();
        fragment.getHandler().onActionItemClicked(AllFilesFragment.actionMode, fragment.getMenu().findItem(item));
        Device.settle();
    }

    private void yes() {
        // Confirms the latest dialog with its yes button, then settles.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
    }

    @Test
    public void listsEveryPhotoAndVideoNewestFirstUnderDateHeaders() {
        // Each header comes before its items, and within a header new.jpg sorts above clip.mp4
        // because it is one minute newer.
        assertEquals(List.of("18 Nov 2023", "new.jpg", "clip.mp4", "14 Nov 2023", "old.jpg"), shown());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        // A photo written after the tab has loaded only shows up if the refresh reads the folder
        // again.
        Device.photo("DCIM/Camera", "newest.jpg", 400, 400, Color.GREEN, DAY2 + 120_000);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) AllFilesFragment.recyclerView.getParent();
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, as a finished pull would call it.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        Device.settle();
        assertEquals(List.of("18 Nov 2023", "newest.jpg", "new.jpg", "clip.mp4", "14 Nov 2023", "old.jpg"), shown());
        // The spinner must stop once the reload ends.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aTapOpensTheViewerThatPagesAndBackClosesIt() {
        openViewer();
        assertEquals("new.jpg", PagerAnimationViewAllfile.Companion.getNameText().getText().toString());
        // Viewer pages skip the headers: new.jpg is page 0 and clip.mp4 is page 1.
        PagerAnimationViewAllfile.pager.setCurrentItem(1);
        Device.settle();
        assertEquals("clip.mp4", PagerAnimationViewAllfile.Companion.getNameText().getText().toString());
        // Back closes the viewer and not the activity: the toolbar shows again and ready is
        // cleared.
        a.onBackPressed();
        Device.settle();
        assertEquals(View.VISIBLE, MainActivity.toolbar.getVisibility());
        assertFalse(AllFilesFragment.ready);
        assertFalse(a.isFinishing());
    }

    @Test
    public void theViewerZoomsFromTheTappedTileUnderItsDateHeader() {
        openViewer();
        // The zoom must start from image_view of tile 1, the tapped tile, and not from the header
        // row above it.
        assertEquals(tile(1).findViewById(R.id.image_view), PagerAnimationViewAllfile.listAnimator.getFromView());
    }

    @Test
    public void theViewerCoversTheTabRow() {
        openViewer();
        assertFalse(a.findViewById(R.id.txt_allphotos).isShown());
        a.onBackPressed();
        Device.settle();
        assertTrue(a.findViewById(R.id.txt_allphotos).isShown());
    }

    @Test
    public void theViewerLeavesTheVideoControlsOffAPhoto() {
        openViewer();
        // Page 0 is new.jpg, a photo, so its holder's overlayView stays gone.
        assertEquals(View.GONE, ((AudioPlayerHolder) PagerAnimationViewAllfile.mediaPagerAdapter.getViewHolder(0)).overlayView.getVisibility());
    }

    @Test
    public void theViewerSlideshowTurnsThePages() throws Exception {
        openViewer();
        AllFilesFragment.pagerAnimationView.getLl_slideshow().performClick();
        // The slideshow follows the real clock, so the test sleeps; after 200 ms, one turn has
        // moved the viewer from page 0 to page 1.
        Thread.sleep(200);
        PagerAnimationViewAllfile.hideTimer.cancel();
        Device.settle();
        assertEquals(1, PagerAnimationViewAllfile.pager.getCurrentItem());
    }

    @Test
    public void theViewerSlideshowWaitsTheDelayChosenInSettings() throws Exception {
        // Picks the 1 s slideshow delay in settings and saves it before the viewer opens.
        MainScreenTest.tap(MainScreenTest.open(com.lanbetec.photovideoalbum.activity.SettingsActivity.class, null), R.id.ll_slideshow);
        MainScreenTest.tap(null, R.id.radio1);
        MainScreenTest.tap(null, R.id.btn_yes);
        openViewer();
        AllFilesFragment.pagerAnimationView.getLl_slideshow().performClick();
        Thread.sleep(1500); // 1 s between pages: two turns, then no more while the screen settles
        PagerAnimationViewAllfile.hideTimer.cancel();
        Device.settle();
        assertEquals(2, PagerAnimationViewAllfile.pager.getCurrentItem());
    }

    @Test
    public void aTapAfterADeleteOpensTheTappedFile() throws Exception {
        selectAndTap(1, R.id.Delete);
        yes();
        Device.allow(a);
        // After the delete, position 1 holds clip.mp4, so the viewer must open that file and not
        // the one the old list held at position 1.
        tile(1).performClick();
        Device.settle();
        assertEquals("clip.mp4", PagerAnimationViewAllfile.Companion.getNameText().getText().toString());
    }

    @Test
    public void theViewerMovesTheItemToAnAlbumItPicks() throws Exception {
        // A photo in Pictures/Trips makes Trips an album the picker can list.
        File trips = Device.photo("Pictures/Trips", "t.jpg", DAY1).getParentFile();
        openViewer();
        AllFilesFragment.pagerAnimationView.getLl_move_to().performClick();
        // Picks the Trips album by its name.
        Device.pasteInto("Trips");
        Device.allow(a); // the system's delete consent for the old file
        assertTrue(new File(trips, "new.jpg").exists());
        assertFalse(new File(camera, "new.jpg").exists());
    }

    @Test
    public void theViewerSharesAPhotoAndAVideo() {
        openViewer();
        AllFilesFragment.pagerAnimationView.getLl_share().performClick();
        assertEquals("image/*", ((Intent) Device.nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        PagerAnimationViewAllfile.pager.setCurrentItem(1);
        Device.settle();
        AllFilesFragment.pagerAnimationView.getLl_share().performClick();
        assertEquals("video/*", ((Intent) Device.nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void theViewerRenamesAndTheItemFollowsTheFile() {
        openViewer();
        AllFilesFragment.pagerAnimationView.getLl_rename().performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) dialog.findViewById(R.id.edit_text)).setText("sea");
        // Confirming renames new.jpg to sea.jpg and keeps the extension.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(new File(camera, "sea.jpg").exists());
        // Paging away and back rebinds page 0, so the name shown must come from the updated item.
        PagerAnimationViewAllfile.pager.setCurrentItem(1);
        Device.settle();
        PagerAnimationViewAllfile.pager.setCurrentItem(0);
        Device.settle();
        assertEquals("sea.jpg", PagerAnimationViewAllfile.Companion.getNameText().getText().toString());
    }

    @Test
    public void theViewerRenameCancelClosesTheDialog() {
        openViewer();
        AllFilesFragment.pagerAnimationView.getLl_rename().performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling leaves the file under its old name.
        assertTrue(new File(camera, "new.jpg").exists());
    }

    @Test
    public void theViewerDeleteBindsTheNextFile() throws Exception {
        openViewer();
        AllFilesFragment.pagerAnimationView.getLl_delete().performClick();
        yes();
        Device.allow(a);
        start.pause().resume(); // back from the system's dialog, the tab reloads
        // Runs the services the resume started, so the reloaded list reaches the viewer.
        Device.runStartedServices();
        assertEquals("clip.mp4", PagerAnimationViewAllfile.Companion.getNameText().getText().toString());
        // Both the name shown and the viewer's current item must move on to clip.mp4.
        assertEquals("clip.mp4", new File(AllFilesFragment.pagerAnimationView.getCurrentItem().path).getName());
    }

    @Test
    public void theViewersPopupHideRowHidesTheItem() throws Exception {
        openViewer();
        AllFilesFragment.pagerAnimationView.getImg_more_option().performClick();
        AllFilesFragment.pagerAnimationView.getLl_hide_popup().performClick();
        // The hide row closes the popup before its question shows.
        assertEquals(View.GONE, PagerAnimationViewAllfile.popupMenu.getVisibility());
        yes();
        Device.allow(a);
        // Hidden images land under .PhotoGallery/Image in the app's files directory, and the
        // camera copy is gone.
        assertTrue(new File(a.getFilesDir(), ".PhotoGallery/Image/new.jpg").exists());
        assertFalse(new File(camera, "new.jpg").exists());
    }

    @Test
    public void deleteRemovesTheSelectionOnceTheUserAllows() throws Exception {
        selectAndTap(1, R.id.Delete);
        yes();
        Device.allow(a);
        assertFalse(new File(camera, "new.jpg").exists());
        assertEquals(List.of("18 Nov 2023", "clip.mp4", "14 Nov 2023", "old.jpg"), shown());
    }

    @Test
    public void hideMovesTheSelectionIntoTheVault() throws Exception {
        // A lock status of 1 lets hide go straight to its question instead of asking for a PIN.
        AppState.setCommonPreferenceUtils.putInt(1, "isLockStatus");
        // Position 4 is old.jpg.
        selectAndTap(4, R.id.Lock);
        yes();
        Device.allow(a);
        assertTrue(new File(a.getFilesDir(), ".PhotoGallery/Image/old.jpg").exists());
        assertFalse(new File(camera, "old.jpg").exists());
    }

    @Test
    public void hideWithoutALockAsksToSetOneFirst() {
        // After boot() no lock is set, so hide asks for a PIN and leaves old.jpg in place.
        selectAndTap(4, R.id.Lock);
        assertTrue(Device.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Set PIN") != null);
        assertTrue(new File(camera, "old.jpg").exists());
    }

    @Test
    public void aVideoIsHiddenAfterItsOwnQuestion() throws Exception {
        AppState.setCommonPreferenceUtils.putInt(1, "isLockStatus");
        // Position 2 is clip.mp4. A video gets a second question, to move it to the vault, after
        // the first yes.
        selectAndTap(2, R.id.Lock);
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        yes();
        assertTrue(ShadowDialog.getLatestDialog() != first);
        assertTrue(Device.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Move the selected items to the private vault?") != null);
        yes();
        Device.allow(a);
        // Hidden videos go under .PhotoGallery/Video instead of Image.
        assertTrue(new File(a.getFilesDir(), ".PhotoGallery/Video/clip.mp4").exists());
        assertFalse(new File(camera, "clip.mp4").exists());
    }

    private File toAlbum(int item, int action) throws Exception {
        // Selects old.jpg and runs copy or move, which must start SelectAlbumsActivity with
        // file_action 0 for copy or 1 for move. The helper then returns where old.jpg should now
        // be in the album.
        selectAndTap(4, item);
        Intent started = Device.nextStarted(a);
        assertEquals(SelectAlbumsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(action, started.getIntExtra("file_action", -1));
        File album = Device.folder("Pictures/Trips");
        // Sends Pictures/Trips back as the picked album, as the picker would, with the action
        // repeated under fileAction.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("directory", album.getPath()).putExtra("fileAction", action));
        Device.settle();
        return new File(album, "old.jpg");
    }

    @Test
    public void copyToAnAlbum() throws Exception {
        assertTrue(toAlbum(R.id.Copy, 0).exists());
        // A copy must leave the source file in place.
        assertTrue(new File(camera, "old.jpg").exists());
    }

    @Test
    public void moveToAnAlbum() throws Exception {
        File moved = toAlbum(R.id.Move, 1);
        assertTrue(moved.exists());
        assertFalse(new File(camera, "old.jpg").exists());
    }

    @Test
    public void shareSendsTheSelection() {
        selectAndTap(4, R.id.Share);
        Intent send = Device.nextStarted(a);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // One selected photo must give a SEND_MULTIPLE Intent carrying exactly one stream.
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
