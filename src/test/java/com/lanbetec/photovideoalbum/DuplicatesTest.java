/*
 * Drives the duplicate finder end to end under Robolectric. setUp writes files whose contents are
 * fixed by a seed, and scan starts DuplicateActivity with the media type in its intent. The
 * results are read back from the static DuplicateActivity.resultFiles, which each test's own scan
 * must refill. results follows the intent the scan screen starts into DuplicateDataActivity and
 * lays out its nested lists so single cells can be clicked. The delete tests confirm the dialog
 * and check which files reached the bin folder under the app's files directory.
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateActivity;
import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateDataActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The duplicate finder: scan, review, tick, delete the extra copies to the bin. */
@RunWith(RobolectricTestRunner.class)
public class DuplicatesTest {
    /**
     * a and b share a size and a seed, so they hold identical bytes; c has their size but another
     * seed, so it must never join their group.
     */
    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        // a and b (4000 bytes, seed 1) are equal byte for byte, c matches their size only, and
        // unique.jpg differs in size, so a photo scan should report only {a, b}.
        a = write("DCIM/Camera", "a.jpg", 4000, 1);
        b = write("Pictures", "b.jpg", 4000, 1);
        c = write("DCIM/Camera", "c.jpg", 4000, 2);
        write("DCIM/Camera", "unique.jpg", 5000, 3);
        Device.video("Movies", "v1.mp4", 6000, 1000);
        // The two v1.mp4 calls take identical arguments in different folders, while other.mp4
        // differs in size, so a video scan should report only the v1.mp4 pair.
        Device.video("DCIM/Camera", "v1.mp4", 6000, 1000);
        Device.video("DCIM/Camera", "other.mp4", 7000, 1000);
    }

    /** A file of the given size whose bytes follow the seed: same seed and size, same content. */
    private static File write(String dir, String name, int size, int seed) throws Exception {
        byte[] data = new byte[size];
        // Byte i is i*seed+seed cut to a byte: seed 1 gives 1, 2, 3, ... and seed 2 gives 2, 4, 6,
        // ..., so equal size and seed give equal files, and different seeds give different
        // contents at the same size.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * seed + seed);
        File f = new File(Device.folder(dir), name);
        Files.write(f.toPath(), data);
        return f;
    }

    private DuplicateActivity scan(int number, String type) {
        // The scan type travels in three extras; these tests pair 1 with "IMAGE" for photos and 2
        // with "VIDEO" for videos.
        Intent i = new Intent().putExtra("mtype", type).putExtra("scanNumber", number).putExtra("scanString", type);
        DuplicateActivity act = Robolectric.buildActivity(DuplicateActivity.class, i).setup().get();
        // resultFiles and the screen's views are only read after Device.settle has returned.
        Device.settle();
        return act;
    }

    /**
     * Returns one group's members as a set of absolute paths, so the assertions don't depend on
     * the order the scan listed them in.
     */
    private static Set<String> group(int index) {
        Set<String> paths = new HashSet<>();
        for (CheckableItem item : DuplicateActivity.resultFiles.get(index).getItems()) paths.add(item.getFile().getAbsolutePath());
        return paths;
    }

    /** The results screen as the scan opens it, laid out, and its cells in order. */
    private DuplicateDataActivity results(DuplicateActivity scan, List<View> cells) {
        Intent next = Device.nextStarted(scan);
        // Goes on only when the scan screen really launched the results screen; the case with no
        // duplicates never reaches this helper.
        assertEquals(DuplicateDataActivity.class.getName(), next.getComponent().getClassName());
        DuplicateDataActivity act = Robolectric.buildActivity(DuplicateDataActivity.class, next).setup().get();
        RecyclerView list = act.findViewById(R.id.my_recycler_view);
        // An unattached RecyclerView creates no child views until it is measured and laid out; an
        // exact 1080x1920 size binds every cell these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Each outer row holds one duplicate group with its own inner list, so cells are flattened
        // group by group in display order; with one group, cells 0 and 1 are its two copies.
        for (int s = 0; s < list.getChildCount(); s++) {
            RecyclerView inner = list.getChildAt(s).findViewById(R.id.item_recycler_view);
            for (int k = 0; k < inner.getChildCount(); k++) cells.add(inner.getChildAt(k));
        }
        return act;
    }

    @Test
    public void scanScreenPlaysItsAnimationWhileTheScanRuns() {
        List<Runnable> running = new ArrayList<>();
        // Submitted background tasks are collected here instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(running::add); // the scan has not finished yet
        Intent i = new Intent().putExtra("mtype", "IMAGE").putExtra("scanNumber", 1).putExtra("scanString", "IMAGE");
        DuplicateActivity act = Robolectric.buildActivity(DuplicateActivity.class, i).setup().get();
        // Exactly one task was queued and nothing ran it, so the scan has started but is still in
        // progress when the animation is checked.
        assertEquals(1, running.size());
        act.lottie.getDrawable().setVisible(true, false); // the window shows, as on a phone (Robolectric keeps it hidden)
        assertTrue(act.lottie.isAnimating());
    }

    @Test
    public void photoScanFindsTheIdenticalPairOnly() {
        scan(1, "IMAGE");
        // A single group: c and unique.jpg were read but matched nothing.
        assertEquals(1, DuplicateActivity.resultFiles.size());
        Set<String> expected = new HashSet<>();
        expected.add(a.getAbsolutePath());
        expected.add(b.getAbsolutePath());
        assertEquals(expected, group(0));
    }

    @Test
    public void sameSizeSetsOfCopiesStayApart() throws Exception {
        File d = write("Download", "d.jpg", 4000, 2);
        scan(1, "IMAGE");
        // d copies c, which gives two groups of 4000-byte files; equal size alone must not merge
        // {a, b} with {c, d}.
        assertEquals(2, DuplicateActivity.resultFiles.size());
        Set<String> cd = new HashSet<>();
        cd.add(c.getAbsolutePath());
        cd.add(d.getAbsolutePath());
        // The order of the two groups isn't fixed, so either position may hold {c, d}.
        assertTrue(group(0).equals(cd) || group(1).equals(cd));
    }

    @Test
    public void videoScanFindsTheIdenticalVideos() {
        scan(2, "VIDEO");
        assertEquals(1, DuplicateActivity.resultFiles.size());
        Set<String> expected = new HashSet<>();
        expected.add(new File(Device.folder("Movies"), "v1.mp4").getAbsolutePath());
        expected.add(new File(Device.folder("DCIM/Camera"), "v1.mp4").getAbsolutePath());
        assertEquals(expected, group(0));
    }

    @Test
    public void storageWithoutDuplicatesShowsTheEmptyView() {
        // Without b, a has no twin, so the scan finds no group at all.
        b.delete();
        DuplicateActivity act = scan(1, "IMAGE");
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_view).getVisibility());
        // No results screen is started when nothing was found.
        assertEquals(null, Device.nextStarted(act));
    }

    @Test
    public void reviewTicksEveryCopyButTheFirst() {
        List<View> cells = new ArrayList<>();
        results(scan(1, "IMAGE"), cells);
        assertEquals(2, cells.size());
        // The first copy is kept (no tick overlay) and every later copy is ticked; the items'
        // checked flags must agree with the overlays.
        assertEquals(View.GONE, cells.get(0).findViewById(R.id.view_alpha_selected).getVisibility());
        assertEquals(View.VISIBLE, cells.get(1).findViewById(R.id.view_alpha_selected).getVisibility());
        assertFalse(DuplicateActivity.resultFiles.get(0).getItems().get(0).isChecked());
        assertTrue(DuplicateActivity.resultFiles.get(0).getItems().get(1).isChecked());
    }

    @Test
    public void tickAndUntickACopy() {
        List<View> cells = new ArrayList<>();
        results(scan(1, "IMAGE"), cells);
        CheckableItem first = DuplicateActivity.resultFiles.get(0).getItems().get(0);
        // A click on rl_check flips the item's checked flag and its overlay; a second click flips
        // both back.
        cells.get(0).findViewById(R.id.rl_check).performClick();
        assertTrue(first.isChecked());
        assertEquals(View.VISIBLE, cells.get(0).findViewById(R.id.view_alpha_selected).getVisibility());
        cells.get(0).findViewById(R.id.rl_check).performClick();
        assertFalse(first.isChecked());
    }

    @Test
    public void deleteMovesTickedCopiesToTheBin() throws Exception {
        List<View> cells = new ArrayList<>();
        DuplicateDataActivity act = results(scan(1, "IMAGE"), cells);
        File ticked = DuplicateActivity.resultFiles.get(0).getItems().get(1).getFile();
        File kept = DuplicateActivity.resultFiles.get(0).getItems().get(0).getFile();
        new File(act.getFilesDir(), ".Trash/Image").mkdirs(); // the main screen makes the bin folders at start
        act.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
        // Device.allow answers the system consent the move asks for, and only then are the files
        // checked.
        Device.allow(act);
        assertFalse(ticked.exists());
        assertTrue(kept.exists());
        // The ticked copy ends up in .Trash/Image under its own file name, while the unticked
        // first copy stays where it was.
        assertTrue(new File(act.getFilesDir(), ".Trash/Image/" + ticked.getName()).exists());
    }

    @Test
    public void deleteWithEverythingUntickedShowsTheToast() {
        List<View> cells = new ArrayList<>();
        DuplicateDataActivity act = results(scan(1, "IMAGE"), cells);
        // Cell 1 holds the only ticked copy, so this click leaves nothing ticked.
        cells.get(1).findViewById(R.id.rl_check).performClick();
        act.findViewById(R.id.btnDelete).performClick();
        assertEquals("Cannot delete, all items are unchecked!", ShadowToast.getTextOfLatestToast());
        // With nothing ticked, the delete button only shows the toast, and both files stay on the
        // device.
        assertTrue(a.exists() && b.exists());
    }
}
