/*
 * Tests the albums tab of MainActivity over a fixed set of folders: DCIM/Camera holds two photos
 * and a video, and Pictures/Trips holds one photo, each with a known modified time. The helpers
 * lay the album list out at the configured screen's full 800 by 1600 pixels. They read each bound
 * row as its name and count text, and drive the more menu's dialogs by clicking radio ids and then
 * yes. The list, its adapter and the refresh layout are static fields of AlbumStore.
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The albums tab of the main screen: one row per album, search, sort, columns, view mode, open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class AlbumsTabTest {
    /**
     * The main screen under test; newestCamera and trip are the cover paths expected for each
     * album.
     */
    MainActivity a;
    String newestCamera, trip;

    @Before
    public void open() throws Exception {
        Device.boot();
        // Camera's files by time are a at 1_700_000…, c at 1_700_050… and b at 1_700_100…, so b is
        // its newest; Trips' t at 1_700_200… is newer than all of them.
        Device.photo("DCIM/Camera", "a.jpg", 400, 400, Color.RED, 1_700_000_000_000L);
        newestCamera = Device.photo("DCIM/Camera", "b.jpg", 400, 400, Color.BLUE, 1_700_100_000_000L).getPath();
        Device.video("DCIM/Camera", "c.mp4", 4000, 1_700_050_000_000L);
        trip = Device.photo("Pictures/Trips", "t.jpg", 400, 400, Color.GREEN, 1_700_200_000_000L).getPath();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
    }

    private RecyclerView list() {
        RecyclerView list = AlbumStore.folderRecyclerView;
        // 400dp by 800dp at xhdpi is 800 by 1600 pixels, so the list is laid out at full screen
        // size and every row is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        return list;
    }

    /** Each shown row as "name count". */
    private List<String> rows() {
        RecyclerView list = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            out.add(((TextView) row.findViewById(R.id.folderName)).getText() + " " + ((TextView) row.findViewById(R.id.imagecount)).getText());
        }
        return out;
    }

    /** Taps the main screen's more menu, then the given row of it. */
    private void menu(int row) {
        a.findViewById(R.id.ic_more).performClick();
        // The menu opens as a dialog, so its row is looked up in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    private void choose(int... radios) {
        for (int r : radios) ShadowDialog.getLatestDialog().findViewById(r).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
    }

    @Test
    public void listsOneRowPerAlbumWithCountAndCover() {
        // Trips comes first because its newest file is newer than Camera's; the count text
        // includes the word items.
        assertEquals(List.of("Trips 1 items", "Camera 3 items"), rows());
        // Each album's cover is its first item, the newest file.
        assertEquals(trip, AlbumStore.folderAdapter.getFilteredList().get(0).items.get(0).path);
        assertEquals(newestCamera, AlbumStore.folderAdapter.getFilteredList().get(1).items.get(0).path);
    }

    @Test
    public void pullToRefreshFindsANewAlbum() throws Exception {
        // Pets holds the newest file of all, so it heads the list after the refresh.
        Device.photo("Pictures/Pets", "p.jpg", 400, 400, Color.BLACK, 1_700_300_000_000L);
        // The listener is private, so it is read by reflection and called as a pull would call it.
        java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(AlbumStore.swipeRefresh)).onRefresh();
        Device.settle();
        assertEquals(List.of("Pets 1 items", "Trips 1 items", "Camera 3 items"), rows());
    }

    @Test
    public void searchNarrowsAndEmptySearchRestores() {
        a.findViewById(R.id.ic_search).performClick();
        EditText search = a.findViewById(R.id.edt_search);
        // "cam" matches Camera regardless of case.
        search.setText("cam");
        Device.settle();
        assertEquals(List.of("Camera 3 items"), rows());
        // An empty query brings back every album in its first order.
        search.setText("");
        Device.settle();
        assertEquals(List.of("Trips 1 items", "Camera 3 items"), rows());
    }

    @Test
    public void eachSortOrdersAsChosen() {
        menu(R.id.ll_sort);
        choose(R.id.radio_name, R.id.radio_ascending);
        assertEquals(List.of("Camera 3 items", "Trips 1 items"), rows());
        menu(R.id.ll_sort);
        choose(R.id.radio_name, R.id.radio_descending);
        assertEquals(List.of("Trips 1 items", "Camera 3 items"), rows());
        menu(R.id.ll_sort);
        // By size, descending, Camera with three files comes before Trips with one.
        choose(R.id.radio_size, R.id.radio_descending);
        assertEquals(List.of("Camera 3 items", "Trips 1 items"), rows());
        menu(R.id.ll_sort);
        // By date, ascending, Camera comes first, since all its files are older than Trips' t.jpg.
        choose(R.id.radio_date, R.id.radio_ascending);
        assertEquals(List.of("Camera 3 items", "Trips 1 items"), rows());
    }

    @Test
    public void columnsAndViewModeChangeTheList() {
        menu(R.id.ll_column);
        choose(R.id.radio2);
        assertEquals(2, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        menu(R.id.ll_view);
        // radio1 in the view dialog switches to a plain list, whose rows then span nearly the
        // whole 800-pixel width.
        choose(R.id.radio1);
        assertTrue(!(list().getLayoutManager() instanceof GridLayoutManager));
        assertTrue(list().findViewHolderForAdapterPosition(0).itemView.getWidth() > 700);
    }

    @Test
    public void aTapOpensTheAlbum() {
        // Position 1 is Camera; the tap goes on the row's rl_folder view.
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_folder).performClick();
        Intent started = Device.nextStarted(a);
        assertEquals(FolderAllImageActivity.class.getName(), started.getComponent().getClassName());
        // The opened album gets its name, the albums flag and its cover path as extras.
        assertEquals("Camera", started.getStringExtra("photos"));
        assertTrue(started.getBooleanExtra("isAlbums", false));
        assertEquals(newestCamera, started.getStringExtra("colorPhoto"));
    }
}
