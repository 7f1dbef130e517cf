/*
 * Drives the recycle bin end to end under Robolectric: files are moved into the app's .Trash
 * folder the way the app's delete does, with their original paths added to the "oldPath"
 * preference list, then the bin is opened from MainActivity and its tabs and previews are worked.
 * Because Robolectric only records started activities, each helper reads the next started Intent
 * and builds the target activity from it. Tests use the shared statics of the tab and preview
 * classes (photo and video lists, selection callbacks, viewPager, mediaList, refreshPending) and
 * confirm effects on disk. Grids are measured and laid out by hand so view holders exist.
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.activity.TrashActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The recycle bin: listing, selection, restore and delete forever. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {
    /**
     * The bin folder, .Trash under the app's private files dir; toBin puts files in its Image or
     * Video child.
     */
    private File trash;

    @Before
    public void setUp() {
        // Activities are visual contexts, as on a phone (the full-screen viewers measure the display).
        System.setProperty("robolectric.createActivityContexts", "true");
        Device.boot();
        // Reset here because the flag is static, and one test asserts that a restore sets it to
        // true.
        AllFilesFragment.refreshPending = false; // a fresh process: statics left by an earlier test are gone
        trash = new File(ApplicationProvider.getApplicationContext().getFilesDir(), ".Trash");
    }

    /** Moves a photo or video to the bin as the app's delete does, recording its old path. */
    private File toBin(File f, String kind) throws Exception {
        // The kind names the subfolder ("Image" or "Video"), and the name is kept so the tests can
        // predict the bin path.
        File dest = new File(trash, kind + "/" + f.getName());
        dest.getParentFile().mkdirs();
        // Files.move without options throws if the bin already holds a file of that name, so each
        // test gives its files distinct names.
        Files.move(f.toPath(), dest.toPath());
        PreferenceUtils prefs = new PreferenceUtils(ApplicationProvider.getApplicationContext());
        // The original path is appended to the stored list, so entries stay in the order the files
        // were binned; restores to the original folders rely on it.
        ArrayList<String> old = prefs.getStringList("oldPath");
        old.add(f.getPath());
        prefs.putStringList("oldPath", old);
        return dest;
    }

    /** Opens the bin from the main screen's drawer. */
    private TrashActivity openBin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        return openBin(main);
    }

    private TrashActivity openBin(MainActivity main) {
        // The drawer's trash row is expected to start TrashActivity; its recorded Intent is then
        // used to build the bin.
        main.findViewById(R.id.nav_trash).performClick();
        Intent intent = Device.nextStarted(main);
        assertEquals(TrashActivity.class.getName(), intent.getComponent().getClassName());
        TrashActivity bin = Robolectric.buildActivity(TrashActivity.class, intent).setup().get();
        Device.settle();
        return bin;
    }

    @Test
    public void overlaySettingsRowOpensTheBin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        main.findViewById(R.id.ll_settings).performClick();
        assertEquals(TrashActivity.class.getName(), Device.nextStarted(main).getComponent().getClassName());
    }

    /**
     * Picks the image tab from the bin's attached fragments; get() throws if none is attached.
     */
    private ImageTrashFragment imageTab(TrashActivity bin) {
        return (ImageTrashFragment) bin.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageTrashFragment).findFirst().get();
    }

    /** Long-presses the first image, then picks an item of the selection menu. */
    private void selectAllThen(ImageTrashFragment tab, int menuId) {
        RecyclerView grid = tab.getRecyclerView();
        // A RecyclerView creates view holders only on layout, so without this
        // findViewHolderForAdapterPosition returns null.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        // The long press starts selection mode; Selector then selects every item before the chosen
        // action runs.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hide_photo_row_image).performLongClick();
        tab.getActionModeCallback().onActionItemClicked(ImageTrashFragment.actionModeListener, new RoboMenuItem(R.id.Selector));
        tab.getActionModeCallback().onActionItemClicked(ImageTrashFragment.actionModeListener, new RoboMenuItem(menuId));
        Device.settle();
    }

    private void tapYes() {
        // Presses yes on the newest dialog and lets pending work finish, so file checks follow.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        Device.settle();
    }

    @Test
    public void binListsDeletedImagesAndVideosUnderTheirTabs() throws Exception {
        toBin(Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L), "Image");
        toBin(Device.photo("Pictures/Trip", "b.jpg", 1_650_000_000_000L), "Image");
        toBin(Device.video("Movies", "c.mp4", 4096, 1_700_000_000_000L), "Video");
        TrashActivity bin = openBin();
        // The two photos land in the image list and the one video in the video list, even though
        // they came from different folders.
        assertEquals(2, ImageTrashFragment.Companion.getPhotoList().size());
        // With items listed, the empty-state hint is hidden.
        assertEquals(View.GONE, imageTab(bin).getHintLayout().getVisibility());
        assertEquals(2, imageTab(bin).getRecyclerView().getAdapter().getItemCount());
        assertEquals(1, VideoTrashHolder.Companion.getVideoList().size());
        assertEquals("c.mp4", new File(VideoTrashHolder.Companion.getVideoList().get(0).path).getName());
    }

    @Test
    public void imageTabShowsItsCells() throws Exception {
        toBin(Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L), "Image");
        RecyclerView grid = imageTab(openBin()).getRecyclerView();
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.getVisibility());
    }

    @Test
    public void emptyBinShowsEachTabsHint() {
        TrashActivity bin = openBin();
        assertEquals(View.VISIBLE, imageTab(bin).getHintLayout().getVisibility());
        VideoTrashHolder videos = (VideoTrashHolder) bin.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoTrashHolder).findFirst().get();
        // Each tab shows its own empty-state hint.
        assertEquals(View.VISIBLE, videos.getHintLayout().getVisibility());
    }

    @Test
    public void selectAllAndShareSendsEveryImage() throws Exception {
        toBin(Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L), "Image");
        toBin(Device.photo("Pictures/Trip", "b.jpg", 1_650_000_000_000L), "Image");
        TrashActivity bin = openBin();
        selectAllThen(imageTab(bin), R.id.Share);
        // The bin's share starts a chooser wrapping the real send Intent.
        Intent chooser = Device.nextStarted(bin);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Selecting all yields one SEND_MULTIPLE with one stream per image, two here.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void restoreSelectionPutsEachFileBackInItsFolder() throws Exception {
        File a = Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L);
        File b = Device.photo("Pictures/Trip", "b.jpg", 1_650_000_000_000L);
        File binA = toBin(a, "Image");
        toBin(b, "Image");
        TrashActivity bin = openBin();
        ImageTrashFragment tab = imageTab(bin);
        selectAllThen(tab, R.id.Unlock);
        // Restoring a selection first asks for folder access through the document-tree picker.
        Intent ask = shadowOf(bin).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
        // The picker's answer is passed in with request code 333 and a tree URI for DCIM.
        tab.onActivityResult(333, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM")));
        tab.onResume(); // back from the folder picker, the tab reloads before the user taps Yes
        Device.settle();
        tapYes();
        assertTrue(a.exists());
        assertTrue(b.exists());
        assertFalse(binA.exists());
        // Once both files are back, the image tab is empty again and shows its hint.
        assertEquals(View.VISIBLE, tab.getHintLayout().getVisibility());
    }

    @Test
    public void deleteForeverRemovesTheFiles() throws Exception {
        File binA = toBin(Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L), "Image");
        TrashActivity bin = openBin();
        selectAllThen(imageTab(bin), R.id.Delete);
        tapYes();
        assertFalse(binA.exists());
        // Deleting forever removes the bin copy and does not put the file back in its folder.
        assertFalse(new File(Device.folder("DCIM/Camera"), "a.jpg").exists());
        // The static photo list is emptied as well.
        assertEquals(0, ImageTrashFragment.Companion.getPhotoList().size());
    }

    /** Taps the first image of the bin and opens the preview the app starts. */
    private ImagePreviewrecoverActivity openPreview(TrashActivity bin) {
        return openPreview(bin, imageTab(bin).getRecyclerView());
    }

    /** Taps the first cell of one of the bin's grids and opens the preview the app starts. */
    private ImagePreviewrecoverActivity openPreview(TrashActivity bin, RecyclerView grid) {
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        // A plain click on the cell opens the preview; the long press used elsewhere starts
        // selection.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hide_photo_row_image).performClick();
        Intent intent = Device.nextStarted(bin);
        ImagePreviewrecoverActivity preview = Robolectric.buildActivity(ImagePreviewrecoverActivity.class, intent).setup().get();
        Device.settle();
        return preview;
    }

    @Test
    public void previewRestoresItsItem() throws Exception {
        File a = Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L);
        File binA = toBin(a, "Image");
        ImagePreviewrecoverActivity preview = openPreview(openBin());
        preview.findViewById(R.id.ll_unsecure).performClick();
        tapYes();
        assertFalse(binA.exists());
        // Restore from the preview is expected in DCIM/photo_Gallery/Restore Image, not in the
        // photo's original DCIM/Camera.
        assertTrue(new File(Device.folder("DCIM/photo_Gallery/Restore Image"), "a.jpg").exists());
    }

    @Test
    public void previewDeletesItsItemForever() throws Exception {
        File binA = toBin(Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L), "Image");
        ImagePreviewrecoverActivity preview = openPreview(openBin());
        preview.findViewById(R.id.ll_delete).performClick();
        tapYes();
        assertFalse(binA.exists());
        assertFalse(new File(Device.folder("DCIM/Camera"), "a.jpg").exists());
    }

    @Test
    public void previewRenamesItsItemInTheBin() throws Exception {
        File binA = toBin(Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L), "Image");
        ImagePreviewrecoverActivity preview = openPreview(openBin());
        preview.findViewById(R.id.img_more_option).performClick();
        preview.findViewById(R.id.txt_rename).performClick();
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText("renamed");
        tapYes();
        assertFalse(binA.exists());
        assertTrue(new File(binA.getParent(), "renamed.jpg").exists());
    }

    private VideoTrashHolder videoTab(TrashActivity bin) {
        return (VideoTrashHolder) bin.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoTrashHolder).findFirst().get();
    }

    /** Long-presses the first video, then picks the items of the video tab's selection menu. */
    private String videoMenu(TrashActivity bin, int... menuIds) {
        VideoTrashHolder tab = videoTab(bin);
        RecyclerView grid = tab.getGridView();
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        // The path at position 0 is read before the long press and returned, so a caller can check
        // that very file after the action.
        String pressed = VideoTrashHolder.Companion.getVideoList().get(0).path;
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hide_photo_row_image).performLongClick();
        for (int id : menuIds)
            tab.getActionModeCallback().onActionItemClicked(VideoTrashHolder.Companion.getCountCallback(), new RoboMenuItem(id));
        Device.settle();
        return pressed;
    }

    @Test
    public void videoTabSelectAllRestoresEachVideoToItsOwnFolder() throws Exception {
        File c = Device.video("DCIM/Camera", "c.mp4", 4096, 1_700_000_000_000L); // a photos-tab video
        File d = Device.video("Pictures/Trip", "d.mp4", 4096, 1_700_000_100_000L); // an album's video
        File binC = toBin(c, "Video");
        File binD = toBin(d, "Video");
        TrashActivity bin = openBin();
        videoMenu(bin, R.id.Selector, R.id.Unlock);
        tapYes();
        assertTrue(c.exists());
        assertTrue(d.exists());
        // Each video is expected back in its own folder, the camera and the album alike.
        assertFalse(binC.exists() || binD.exists());
        assertEquals(View.VISIBLE, videoTab(bin).getHintLayout().getVisibility());
    }

    @Test
    public void previewRestoresTwoVideosOneAfterTheOtherThenCloses() throws Exception {
        toBin(Device.video("Movies", "c.mp4", 4096, 1_700_000_000_000L), "Video");
        toBin(Device.video("Movies", "d.mp4", 4096, 1_700_000_100_000L), "Video");
        TrashActivity bin = openBin();
        ImagePreviewrecoverActivity preview = openPreview(bin, videoTab(bin).getGridView());
        preview.findViewById(R.id.ll_unsecure).performClick();
        Dialog restore = ShadowDialog.getLatestDialog();
        tapYes();
        // The restore dialog is closed once yes is pressed.
        assertFalse(restore.isShowing());
        assertTrue(AllFilesFragment.refreshPending); // the photos and albums tabs reload on return
        ImagePreviewrecoverActivity.viewPager.setCurrentItem(1); // a swipe
        Device.settle();
        // After the first restore one video is left; the header is expected to name it.
        String left = new File(ImagePreviewrecoverActivity.mediaList.get(0).path).getName();
        assertEquals(left, ((android.widget.TextView) preview.findViewById(R.id.txt_name)).getText().toString());
        preview.findViewById(R.id.ll_unsecure).performClick();
        tapYes();
        // Restoring the last item closes the preview, and both videos end up in Restore Video.
        assertTrue(preview.isFinishing());
        assertEquals(2, Device.folder("DCIM/photo_Gallery/Restore Video").list().length);
    }

    @Test
    public void previewDeletesTheLastVideoForeverAndCloses() throws Exception {
        File binC = toBin(Device.video("Movies", "c.mp4", 4096, 1_700_000_000_000L), "Video");
        TrashActivity bin = openBin();
        ImagePreviewrecoverActivity preview = openPreview(bin, videoTab(bin).getGridView());
        preview.findViewById(R.id.ll_delete).performClick();
        tapYes();
        assertFalse(binC.exists());
        // Deleting the only video forever also closes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aVideoDeletedInThePhotosTabViewerIsRestoredToItsFolder() throws Exception {
        File c = Device.video("Pictures/Trip", "c.mp4", 4096, 1_700_000_000_000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_allphotos).performClick();
        Device.settle();
        RecyclerView grid = AllFilesFragment.recyclerView;
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        // Position 1 is the first media cell, since position 0 holds its date.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_click).performClick(); // under its date
        Device.settle();
        // The viewer's delete is pressed through AllFilesFragment's static pager view.
        AllFilesFragment.pagerAnimationView.getLl_delete().performClick();
        tapYes();
        Device.allow(main);
        assertFalse(c.exists());
        // The bin opens from the same main screen, and select-all plus Unlock is expected to put
        // the video back in Pictures/Trip.
        videoMenu(openBin(main), R.id.Selector, R.id.Unlock);
        tapYes();
        assertTrue(c.exists());
    }

    @Test
    public void restoredFilesShowInThePhotosAndAlbumsTabsOnReturn() throws Exception {
        // A real 400 by 400 red image, so the photos and albums tabs have something to show.
        File a = Device.photo("Pictures/Trip", "a.jpg", 400, 400, android.graphics.Color.RED, 1_600_000_000_000L);
        toBin(a, "Image");
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        start.get().findViewById(R.id.txt_allphotos).performClick();
        Device.settle();
        TrashActivity bin = openBin(start.get());
        // The main screen is paused and stopped as when the bin covers it, so restart() below
        // plays the return.
        start.pause().stop();
        ImageTrashFragment tab = imageTab(bin);
        selectAllThen(tab, R.id.Unlock);
        tab.onActivityResult(333, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM")));
        tapYes();
        // Returning runs restart, start and resume on the main screen.
        start.restart().start().resume(); // back from the bin
        Device.runStartedServices(); // the photos tab's loader the main screen starts
        // The restored path must appear in the photos adapter and as the first item of an album.
        assertTrue(ServiceLocator.adapter().items.stream().anyMatch(o -> o instanceof PhotoMedia && a.getPath().equals(((PhotoMedia) o).path)));
        assertTrue(AlbumStore.folderAdapter.getFilteredList().stream().anyMatch(f -> f.items.get(0).path.equals(a.getPath())));
    }

    @Test
    public void videoTabDeletesTheLongPressedVideosForeverOneByOne() throws Exception {
        toBin(Device.video("DCIM/Camera", "c.mp4", 4096, 1_700_000_000_000L), "Video");
        toBin(Device.video("Pictures/Trip", "d.mp4", 4096, 1_700_000_100_000L), "Video");
        TrashActivity bin = openBin();
        // Delete without Selector acts on the long-pressed video only, so one file goes each
        // round: 2, then 1, then 0.
        File pressed = new File(videoMenu(bin, R.id.Delete));
        tapYes();
        assertFalse(pressed.exists());
        assertEquals(1, new File(trash, "Video").list().length);
        // The second round long-presses the first cell again after the tab reloads.
        videoMenu(bin, R.id.Delete); // the reloaded tab keeps its long press
        tapYes();
        assertEquals(0, new File(trash, "Video").list().length);
        assertEquals(View.VISIBLE, videoTab(bin).getHintLayout().getVisibility());
    }

    @Test
    public void videoTabSharesTheSelection() throws Exception {
        toBin(Device.video("Movies", "c.mp4", 4096, 1_700_000_000_000L), "Video");
        TrashActivity bin = openBin();
        videoMenu(bin, R.id.Share);
        Intent send = Device.nextStarted(bin).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // The share carries the bin file's URI, whose path ends in the file name.
        assertTrue(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).getPath().endsWith("c.mp4"));
    }

    /** Opens the preview of two deleted images and turns to the second: the shown item. */
    private ImagePreviewrecoverActivity previewOnSecond() throws Exception {
        toBin(Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L), "Image");
        toBin(Device.photo("Pictures/Trip", "b.jpg", 1_650_000_000_000L), "Image");
        ImagePreviewrecoverActivity preview = openPreview(openBin());
        // Turning to page 1 makes the second list item the shown one.
        ImagePreviewrecoverActivity.viewPager.setCurrentItem(1);
        Device.settle();
        return preview;
    }

    private String shownName() {
        // The preview list's item at index 1, the page turned to in previewOnSecond.
        return new File(ImagePreviewrecoverActivity.mediaList.get(1).path).getName();
    }

    @Test
    public void previewHeartMarksTheShownItemFavourite() throws Exception {
        ImagePreviewrecoverActivity preview = previewOnSecond();
        preview.findViewById(R.id.ll_favorite).performClick();
        assertTrue(preview.getFavoriteManager().containsMedia(ImagePreviewrecoverActivity.mediaList.get(1)));
        // Only the shown item is marked; the other page's item is not.
        assertFalse(preview.getFavoriteManager().containsMedia(ImagePreviewrecoverActivity.mediaList.get(0)));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.fav_on).getVisibility());
    }

    @Test
    public void previewDetailsNameTheShownItem() throws Exception {
        ImagePreviewrecoverActivity preview = previewOnSecond();
        preview.findViewById(R.id.img_details).performClick();
        android.widget.TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.tv_filename);
        assertEquals(shownName(), name.getText().toString());
    }

    @Test
    public void previewSharesTheShownItem() throws Exception {
        ImagePreviewrecoverActivity preview = previewOnSecond();
        preview.findViewById(R.id.ll_share).performClick();
        Intent send = Device.nextStarted(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream's path must end in "/" plus the shown name, so a file that only ends in the
        // same letters does not match.
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/" + shownName()));
    }
}
