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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The recycle bin: listing, selection, restore and delete forever. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {
    private File trash;

    @Before
    public void setUp() {
        Device.boot();
        AllFilesFragment.refreshPending = false; // a fresh process: statics left by an earlier test are gone
        trash = new File(ApplicationProvider.getApplicationContext().getFilesDir(), ".Trash");
    }

    /** Moves a photo or video to the bin as the app's delete does, recording its old path. */
    private File toBin(File f, String kind) throws Exception {
        File dest = new File(trash, kind + "/" + f.getName());
        dest.getParentFile().mkdirs();
        Files.move(f.toPath(), dest.toPath());
        PreferenceUtils prefs = new PreferenceUtils(ApplicationProvider.getApplicationContext());
        ArrayList<String> old = prefs.getStringList("oldPath");
        old.add(f.getPath());
        prefs.putStringList("oldPath", old);
        return dest;
    }

    /** Opens the bin from the main screen's drawer. */
    private TrashActivity openBin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        main.findViewById(R.id.nav_trash).performClick();
        Intent intent = Device.nextStarted(main);
        assertEquals(TrashActivity.class.getName(), intent.getComponent().getClassName());
        TrashActivity bin = Robolectric.buildActivity(TrashActivity.class, intent).setup().get();
        Device.settle();
        return bin;
    }

    private ImageTrashFragment imageTab(TrashActivity bin) {
        return (ImageTrashFragment) bin.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageTrashFragment).findFirst().get();
    }

    /** Long-presses the first image, then picks an item of the selection menu. */
    private void selectAllThen(ImageTrashFragment tab, int menuId) {
        RecyclerView grid = tab.getRecyclerView();
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hide_photo_row_image).performLongClick();
        tab.getActionModeCallback().onActionItemClicked(ImageTrashFragment.actionModeListener, new RoboMenuItem(R.id.Selector));
        tab.getActionModeCallback().onActionItemClicked(ImageTrashFragment.actionModeListener, new RoboMenuItem(menuId));
        Device.settle();
    }

    private void tapYes() {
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
        assertEquals(2, ImageTrashFragment.Companion.getPhotoList().size());
        assertEquals(View.GONE, imageTab(bin).getHintLayout().getVisibility());
        assertEquals(2, imageTab(bin).getRecyclerView().getAdapter().getItemCount());
        assertEquals(1, VideoTrashHolder.Companion.getVideoList().size());
        assertEquals("c.mp4", new File(VideoTrashHolder.Companion.getVideoList().get(0).path).getName());
    }

    @Test
    public void emptyBinShowsEachTabsHint() {
        TrashActivity bin = openBin();
        assertEquals(View.VISIBLE, imageTab(bin).getHintLayout().getVisibility());
        VideoTrashHolder videos = (VideoTrashHolder) bin.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoTrashHolder).findFirst().get();
        assertEquals(View.VISIBLE, videos.getHintLayout().getVisibility());
    }

    @Test
    public void selectAllAndShareSendsEveryImage() throws Exception {
        toBin(Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L), "Image");
        toBin(Device.photo("Pictures/Trip", "b.jpg", 1_650_000_000_000L), "Image");
        TrashActivity bin = openBin();
        selectAllThen(imageTab(bin), R.id.Share);
        Intent chooser = Device.nextStarted(bin);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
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
        Intent ask = shadowOf(bin).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
        tab.onActivityResult(333, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM")));
        tapYes();
        assertTrue(a.exists());
        assertTrue(b.exists());
        assertFalse(binA.exists());
        assertEquals(View.VISIBLE, tab.getHintLayout().getVisibility());
    }

    @Test
    public void deleteForeverRemovesTheFiles() throws Exception {
        File binA = toBin(Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L), "Image");
        TrashActivity bin = openBin();
        selectAllThen(imageTab(bin), R.id.Delete);
        tapYes();
        assertFalse(binA.exists());
        assertFalse(new File(Device.folder("DCIM/Camera"), "a.jpg").exists());
        assertEquals(0, ImageTrashFragment.Companion.getPhotoList().size());
    }

    /** Taps the first image of the bin and opens the preview the app starts. */
    private ImagePreviewrecoverActivity openPreview(TrashActivity bin) {
        RecyclerView grid = imageTab(bin).getRecyclerView();
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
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
}
