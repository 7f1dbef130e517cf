/*
 * Drives one album's grid, its full-screen viewer and the album picker on a simulated phone. setUp
 * fills Pictures/Trip with two photos and a video at known modified times, adds a photo in a
 * subfolder and another album, then opens the grid as the albums tab does and settles it. Tests
 * reach cells through cell(), which lays the grid out at 480 by 800 so holders are bound. They
 * select with a long press followed by taps, and confirm dialogs with yes(). Deletes, hides and
 * moves also need Device.allow to answer the system's consent dialog. The grid adapter and the
 * viewer's pager are static fields and are read directly.
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;
import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** One album's screen (FolderAllImageActivity) and the album picker (SelectAlbumsActivity), issue 7. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    /**
     * The Trip album's older photo, newer photo and video; their modified times put them in the
     * grid as v, b, a at positions 0, 1, 2.
     */
    private File a, b, v;
    /**
     * The album screen built in setUp, read by every test for its views and its private files
     * directory.
     */
    private FolderAllImageActivity screen;

    @Before
    public void setUp() throws Exception {
        // Activities are visual contexts, as on a phone (the full-screen viewer measures the display).
        System.setProperty("robolectric.createActivityContexts", "true");
        // Storage and the media provider are set up before any of the files below are written into
        // it.
        Device.boot();
        a = Device.photo("Pictures/Trip", "a.jpg", 1_700_000_000_000L);
        b = Device.photo("Pictures/Trip", "b.jpg", 1_700_000_100_000L);
        v = new File(Device.folder("Pictures/Trip"), "c.mp4");
        // The duration is registered under the video's path before the file exists, so anything
        // reading c.mp4 through MediaMetadataRetriever gets 5000 ms; v is made as a plain File
        // first only to have that path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(v.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Device.video("Pictures/Trip", "c.mp4", 4096, 1_700_000_200_000L);
        // A photo in a subfolder and one in another album, both of which the grid must leave out;
        // Other is also the target album of the copy and move tests.
        Device.photo("Pictures/Trip/Sub", "deep.jpg", 1_700_000_000_000L);
        Device.photo("Pictures/Other", "o.jpg", 1_700_000_000_000L);
        // The albums tab opens an album with its name and its cover.
        Intent open = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), FolderAllImageActivity.class)
                .putExtra("photos", "Trip").putExtra("isAlbums", true).putExtra("colorPhoto", a.getPath());
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // the album load finish before any test reads the grid.
        screen = Robolectric.buildActivity(FolderAllImageActivity.class, open).setup().get();
        Device.settle();
    }

    /**
     * File names of the grid adapter's items in adapter order, e.g. [c.mp4, b.jpg, a.jpg] right
     * after setUp.
     */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        for (Object o : FolderAllImageActivity.mediaAdapter.items) names.add(new File(((MediaItem3) o).path).getName());
        return names;
    }

    private View cell(int i) {
        RecyclerView grid = screen.findViewById(R.id.all_media_rv);
        // Measuring and laying out at a fixed 480 by 800 binds the visible holders; otherwise
        // findViewHolderForAdapterPosition could return null. It is redone on every call because
        // selections and deletions change the items.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * The first position is long-pressed to start selection and the rest are tapped to add them;
     * at least one position is needed, since positions[0] is read unchecked.
     */
    private void select(int... positions) {
        cell(positions[0]).performLongClick();
        for (int i = 1; i < positions.length; i++) cell(positions[i]).performClick();
    }

    /**
     * Confirms the most recent dialog with its yes button, then lets the work that this starts
     * finish.
     */
    private void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
    }

    /**
     * A path under the app's private files directory, where the bin (.Trash) and the vault
     * (.PhotoGallery) keep their Image and Video folders.
     */
    private File inFiles(String rel) {
        return new File(screen.getFilesDir(), rel);
    }

    @Test
    public void albumShowsItsImagesAndVideoNewestFirst() {
        // Newest modified time comes first: c at …200_000, then b at …100_000, then a at …000_000;
        // deep.jpg in Sub and o.jpg in Other are not listed.
        assertEquals(List.of("c.mp4", "b.jpg", "a.jpg"), shown());
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.all_media_rv)).getAdapter().getItemCount());
        // The title comes from the photos extra the album was opened with.
        assertEquals("Trip", FolderAllImageActivity.toolbar.getTitle().toString());
    }

    @Test
    public void pullToRefreshShowsANewFile() throws Exception {
        // d.jpg is newer than everything else in the album, so after the refresh it must head the
        // list.
        Device.photo("Pictures/Trip", "d.jpg", 1_700_000_300_000L);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swiperefresh);
        // No swipe gesture is simulated; the private listener is read by reflection and called as
        // a pull would call it.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        Device.settle();
        assertEquals(List.of("d.jpg", "c.mp4", "b.jpg", "a.jpg"), shown());
        // The spinner must be switched off once the reload is done.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tapOpensTheItemFullScreenAndPages() {
        // Position 1 is b.jpg, and the pager opens at the same index, so grid order and pager
        // order agree.
        cell(1).performClick();
        Device.settle();
        assertEquals(View.VISIBLE, screen.pagerView.getVisibility());
        assertEquals(1, PagerAnimationView.viewPager.getCurrentItem());
        assertEquals("b.jpg", PagerAnimationView.titleView.getText().toString());
        // Paging to index 2 must update the title, here to a.jpg.
        PagerAnimationView.viewPager.setCurrentItem(2);
        Device.settle();
        assertEquals("a.jpg", PagerAnimationView.titleView.getText().toString());
    }

    @Test
    public void longPressSelectsTapTogglesSelectAllAndBackClears() {
        select(0, 1);
        assertEquals(2, FolderAllImageActivity.mediaAdapter.filteredItems.size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.multi_toolbar).getVisibility());
        // A tap on a cell that is already selected unselects it, so the count drops from 2 to 1.
        cell(0).performClick();
        assertEquals(1, FolderAllImageActivity.mediaAdapter.filteredItems.size());
        // Select all takes every item, 3 here, and the selection title is formatted with that
        // count.
        screen.findViewById(R.id.select_menu).performClick();
        assertEquals(3, FolderAllImageActivity.mediaAdapter.filteredItems.size());
        assertEquals(screen.getString(R.string.no_of_item_selected, 3), ((TextView) screen.findViewById(R.id.select_title)).getText().toString());
        // Back leaves selection mode: the selection empties and the multi-select toolbar goes
        // away.
        screen.onBackPressed();
        assertTrue(FolderAllImageActivity.mediaAdapter.filteredItems.isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.multi_toolbar).getVisibility());
    }

    @Test
    public void deleteMovesTheSelectionToTheBin() throws Exception {
        // Positions 0 and 2 are c.mp4 and a.jpg, one file of each type, so both the Image and the
        // Video bin folders are checked.
        select(0, 2);
        screen.findViewById(R.id.delete_menu).performClick();
        yes();
        // One system dialog per file; the user allows the last one shown (the video's).
        Device.allow(screen);
        assertTrue(inFiles(".Trash/Image/a.jpg").exists());
        assertTrue(inFiles(".Trash/Video/c.mp4").exists());
        assertFalse(v.exists());
    }

    @Test
    public void hideMovesTheSelectionIntoTheVault() throws Exception {
        // Hides b.jpg at position 1; yes confirms in the app's dialog, and allow answers the
        // system's consent before the file leaves its folder.
        select(1);
        screen.findViewById(R.id.hide_menu).performClick();
        yes();
        Device.allow(screen);
        assertTrue(inFiles(".PhotoGallery/Image/b.jpg").exists());
        assertFalse(b.exists());
        // The grid loses what went, and the album's toolbar is back.
        assertEquals(List.of("c.mp4", "a.jpg"), shown());
        assertEquals(View.VISIBLE, FolderAllImageActivity.toolbar.getVisibility());
    }

    @Test
    public void shareSendsTheSelection() {
        // Selects b.jpg and a.jpg; the more button opens the menu, and its share row is fired by
        // calling the listener with a RoboMenuItem that carries the row's id.
        select(1, 2);
        screen.findViewById(R.id.ic_more).performClick();
        new DismissListener(screen, 14).onMenuItemClick(new RoboMenuItem(R.id.share_menu));
        // The app starts a chooser whose wrapped intent is ACTION_SEND_MULTIPLE with one stream
        // per selected file, 2 here.
        Intent chooser = Device.nextStarted(screen);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /** The picker opened for the given menu item; the user taps the album named "Other". */
    private Intent pickOther(int menu) {
        // Fires the menu row directly; the app then starts SelectAlbumsActivity for a result, and
        // the shadow records that start.
        new DismissListener(screen, 14).onMenuItemClick(new RoboMenuItem(menu));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(103, asked.requestCode);
        // The picker is built from the recorded intent, as the system would build it, and settle
        // lets it list the albums.
        SelectAlbumsActivity picker = Robolectric.buildActivity(SelectAlbumsActivity.class, asked.intent).setup().get();
        Device.settle();
        RecyclerView list = picker.findViewById(R.id.all_media_rv);
        // Laid out at 480 by 800 so the album rows are bound and findText can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = Device.findText(list, "Other");
        assertNotNull("the picker lists the albums", row);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        // Picking an album finishes the picker, and its result intent carries the fileAction that
        // the tests check.
        assertTrue(picker.isFinishing());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void copyAndMoveTheSelectionToAnotherAlbum() throws Exception {
        File other = new File(Environment.getExternalStorageDirectory(), "Pictures/Other");
        select(2);
        Intent result = pickOther(R.id.copy_to_album_menu);
        // fileAction is 0 for the copy row; the move row gives 1.
        assertEquals(0, result.getIntExtra("fileAction", -1));
        // receiveResult matches the given intent's component against the activity started for a
        // result, so the album screen's onActivityResult runs with the picker's result.
        shadowOf(screen).receiveResult(new Intent(screen, SelectAlbumsActivity.class), Activity.RESULT_OK, result);
        Device.settle();
        assertTrue(new File(other, "a.jpg").exists());
        // A copy keeps the source and needs no consent, unlike the move below.
        assertTrue(a.exists());

        // After the copy the grid still holds c, b, a, so position 1 is b.jpg.
        select(1);
        result = pickOther(R.id.move_to_album_menu);
        assertEquals(1, result.getIntExtra("fileAction", -1));
        shadowOf(screen).receiveResult(new Intent(screen, SelectAlbumsActivity.class), Activity.RESULT_OK, result);
        Device.settle();
        // The move deletes the source, so the consent must be allowed before b.jpg is gone.
        Device.allow(screen);
        assertTrue(new File(other, "b.jpg").exists());
        assertFalse(b.exists());
        assertTrue(a.exists() && v.exists()); // what was not moved stays
    }

    @Test
    public void copyCompletesOnceItsDialogIsDrawn() throws Exception {
        select(0, 2);
        Intent picked = pickOther(R.id.copy_to_album_menu);
        // Runnables handed to AsyncTask are collected here instead of being run.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add); // the copy starts after its dialog is laid out
        shadowOf(screen).receiveResult(new Intent(screen, SelectAlbumsActivity.class), Activity.RESULT_OK, picked);
        Device.settle();
        // Each held task runs on its own real thread and is joined, so it finishes before the next
        // one starts; the settle that follows delivers whatever they posted to the main looper.
        for (Runnable r : held) { Thread worker = new Thread(r); worker.start(); worker.join(); }
        Device.settle();
        File other = new File(Environment.getExternalStorageDirectory(), "Pictures/Other");
        // The video was written with exactly 4096 bytes, so a full length shows that the copy ran
        // to the end.
        assertEquals(4096, new File(other, "c.mp4").length());
        assertTrue(new File(other, "a.jpg").exists());
    }

    @Test
    public void moveIntoANewFolderMadeInThePicker() throws Exception {
        // Moves a.jpg, at position 2, into a folder the user creates inside the picker.
        select(2);
        new DismissListener(screen, 14).onMenuItemClick(new RoboMenuItem(R.id.move_to_album_menu));
        // nextStarted also returns activities started for a result, so here it yields the picker's
        // intent.
        SelectAlbumsActivity picker = Robolectric.buildActivity(SelectAlbumsActivity.class, Device.nextStarted(screen)).setup().get();
        picker.findViewById(R.id.create_folder).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView create = dialog.findViewById(R.id.btn_delete);
        // The create button, whose id is btn_delete, stays disabled until a name is typed.
        assertFalse(create.isEnabled());
        ((TextView) dialog.findViewById(R.id.ed_enter_answer)).setText("Fresh");
        assertTrue(create.isEnabled());
        create.performClick();
        // boot pointed the public directory at the storage root, so this folder is
        // <storage>/Pictures/Fresh.
        File made = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fresh");
        assertTrue(made.isDirectory());
        // Creating the folder finishes the picker at once, with that folder as directory and
        // fileAction 1, a move.
        assertEquals(made.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("directory"));
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("fileAction", -1));
        // The picker's own result is handed to the album screen, so the move goes into Fresh.
        shadowOf(screen).receiveResult(new Intent(screen, SelectAlbumsActivity.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Device.settle();
        Device.allow(screen);
        assertTrue(new File(made, "a.jpg").exists());
        assertFalse(a.exists());
    }

    @Test
    public void copyWithNoSelectionShowsTheMessage() {
        // Nothing is selected, so the copy row must do no more than show the message.
        new DismissListener(screen, 14).onMenuItemClick(new RoboMenuItem(R.id.copy_to_album_menu));
        assertEquals(screen.getString(R.string.err_no_item_selected_for_copy), ShadowToast.getTextOfLatestToast());
        // nextStarted pops the next started intent; null means no picker was opened.
        assertEquals(null, Device.nextStarted(screen));
    }

    /** Opens the grid's item at position full screen. */
    private PagerAnimationView viewer(int position) {
        // The cell's tap opens the viewer, and settle lets the pager bind before its controls are
        // used.
        cell(position).performClick();
        Device.settle();
        return screen.pagerView;
    }

    @Test
    public void viewerCopiesTheItemToAnAlbumItPicks() {
        // Copies a.jpg into Other, which already holds o.jpg, so two files must be there
        // afterwards and a must stay.
        viewer(2).getLl_copy_to().performClick();
        Device.pasteInto("Other");
        String[] inOther = new File(Environment.getExternalStorageDirectory(), "Pictures/Other").list();
        assertEquals(2, inOther.length);
        assertTrue(a.exists());
    }

    @Test
    public void viewerMovesTheItemToAnAlbumItPicks() throws Exception {
        // Moves b.jpg into Other; the source goes away once the consent is allowed.
        viewer(1).getLl_move_to().performClick();
        Device.pasteInto("Other");
        Device.allow(screen);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/Other/b.jpg").exists());
        assertFalse(b.exists());
    }

    @Test
    public void viewerMoveIntoItsOwnAlbumKeepsThePhotoWhole() throws Exception {
        // The target is the photo's own album; the bytes read here are compared afterwards, so
        // both a lost file and a truncated file fail.
        byte[] before = java.nio.file.Files.readAllBytes(b.toPath());
        viewer(1).getLl_move_to().performClick();
        Device.pasteInto("Trip");
        // The user allows the delete dialog if one is shown.
        if (shadowOf(screen).getLastIntentSenderRequest() != null) Device.allow(screen);
        assertTrue("the photo is still in its album", b.exists());
        assertArrayEquals(before, java.nio.file.Files.readAllBytes(b.toPath()));
    }

    @Test
    public void viewerRenameToATakenNameLeavesTheOtherFile() throws Exception {
        // In setUp, a.jpg and b.jpg are both 64 by 64 in Color.rgb(0, 120, 200), because
        // 1_700_000_000_000 and 1_700_000_100_000 are both multiples of 200. a is rewritten at 32
        // by 32 in red, so that overwriting b with a would change b's bytes.
        Device.photo("Pictures/Trip", "a.jpg", 32, 32, android.graphics.Color.RED, 1_700_000_000_000L);
        byte[] bBytes = java.nio.file.Files.readAllBytes(b.toPath());
        // Renames a.jpg, at position 2, to b, a name that b.jpg already has in this album.
        viewer(2).getLl_rename().performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_text)).setText("b");
        dialog.findViewById(R.id.btn_yes).performClick();
        Device.settle();
        assertArrayEquals(bBytes, java.nio.file.Files.readAllBytes(b.toPath()));
        assertTrue(a.exists());
    }

    @Test
    public void viewerRenamesTheItem() {
        viewer(2).getLl_rename().performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_text)).setText("beach");
        dialog.findViewById(R.id.btn_yes).performClick();
        // The typed name has no extension; the file keeps .jpg and stays in its folder.
        assertTrue(new File(a.getParentFile(), "beach.jpg").exists());
        assertFalse(a.exists());
        assertEquals("beach.jpg", PagerAnimationView.titleView.getText().toString());
        // The item follows the file: paging away and back shows the new name.
        PagerAnimationView.viewPager.setCurrentItem(1);
        Device.settle();
        PagerAnimationView.viewPager.setCurrentItem(2);
        Device.settle();
        assertEquals("beach.jpg", PagerAnimationView.titleView.getText().toString());
    }

    @Test
    public void viewerRenameCancelClosesTheDialog() {
        viewer(0).getLl_rename().performClick(); // the video
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(v.exists());
    }

    @Test
    public void viewerRotateTurnsThePagerAQuarter() {
        viewer(1).getImg_rotate().performClick();
        // A single tap on rotate sets the pager's rotation to exactly 90 degrees.
        assertEquals(90f, PagerAnimationView.viewPager.getRotation(), 0f);
    }

    @Test
    public void viewerSharesTheItem() {
        viewer(1).getLl_share().performClick();
        Intent send = Device.nextStarted(screen);
        // Either a chooser wrapping the send or the send itself is accepted.
        if (Intent.ACTION_CHOOSER.equals(send.getAction())) send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewerMarksFavouritesAndDeletesToTheBinThenBindsTheNextFile() throws Exception {
        PagerAnimationView pager = viewer(1);
        pager.getLl_favorite().performClick();
        // The favourite is stored in FavoriteDatabase and found again by the item the pager shows.
        assertTrue(new FavoriteDatabase(screen).containsFileName(pager.getCurrentItem()));
        pager.getLl_delete().performClick();
        yes();
        Device.allow(screen);
        assertTrue(inFiles(".Trash/Image/b.jpg").exists());
        assertFalse(b.exists());
        // The pager shows the next file at the same index: its name, and the item the bar acts on.
        assertEquals("a.jpg", PagerAnimationView.titleView.getText().toString());
        assertEquals(a.getPath(), pager.getCurrentItem().path);
    }

    /** The page of the open viewer at position. */
    private static ImageViewHolder page(int position) {
        return (ImageViewHolder) PagerAnimationView.pagerData.getViewHolder(position);
    }

    @Test
    public void viewerTapOnThePhotoShowsTheBarsAndTheStripWhoseTapGoesToThatPage() {
        PagerAnimationView pager = viewer(1);
        page(1).imageView.performClick();
        Device.settle();
        // Measured and laid out at 480 by 800 so the strip binds its 3 thumbnails, one per album
        // item.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, pager.rl_top.getVisibility());
        assertEquals(3, pager.fastview.getChildCount());
        // Tapping thumbnail 2 pages the viewer to a.jpg.
        pager.fastview.findViewHolderForAdapterPosition(2).itemView.performClick();
        Device.settle();
        assertEquals(2, PagerAnimationView.viewPager.getCurrentItem());
        assertEquals("a.jpg", PagerAnimationView.titleView.getText().toString());
    }

    @Test
    public void viewerLeavesTheVideoControlsOffAPhotoPage() {
        viewer(1);
        // Page 1 is b.jpg, a photo, so its video overlay stays hidden.
        assertEquals(View.GONE, page(1).overlayView.getVisibility());
    }

    @Test
    public void viewerSlideshowTurnsThePagesAndATapOnThePhotoStopsIt() throws Exception {
        // The slideshow starts from page 0, the video.
        PagerAnimationView pager = viewer(0);
        pager.getLl_slideshow().performClick();
        // A short real wait and a settle give the slideshow its first turn, to page 1.
        Thread.sleep(200);
        Device.settle();
        assertEquals(1, PagerAnimationView.viewPager.getCurrentItem());
        // The tap on page 1's photo must stop the slideshow, so the page is still 1 after the wait
        // below.
        page(1).imageView.performClick();
        Thread.sleep(3200); // past the next turn, 3 s apart
        Device.settle();
        assertEquals(1, PagerAnimationView.viewPager.getCurrentItem());
    }

    /** The vault has a PIN, and the main screen has set up the common preferences at start. */
    private void pinSet() {
        // commit() writes at once, so a lock status of 1 is stored before the hide row reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(screen).edit().putInt("isLockStatus", 1).commit();
        com.lanbetec.photovideoalbum.activity.MainActivity.commonPreferenceUtils = new PreferenceUtils(screen);
    }

    @Test
    public void viewerHidesTheItemIntoTheVaultOnceAPinIsSet() throws Exception {
        pinSet();
        // Sends b.jpg, at position 1, to the vault's Image folder once the confirm and the consent
        // are both answered.
        viewer(1).getLl_hide().performClick();
        yes();
        Device.allow(screen);
        assertTrue(inFiles(".PhotoGallery/Image/b.jpg").exists());
        assertFalse(b.exists());
    }

    @Test
    public void viewerPopupsHideRowHidesTheItem() throws Exception {
        pinSet();
        PagerAnimationView pager = viewer(1);
        pager.getImg_more_option().performClick();
        // The popup's hide row must close the popup before the confirm dialog is answered.
        pager.getLl_hide_popup().performClick();
        assertEquals(View.GONE, pager.getRl_popup_menu().getVisibility());
        yes();
        Device.allow(screen);
        assertTrue(inFiles(".PhotoGallery/Image/b.jpg").exists());
        assertFalse(b.exists());
    }
}
