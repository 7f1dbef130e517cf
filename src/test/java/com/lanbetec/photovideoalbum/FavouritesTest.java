package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenuItem;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Favourites: the store, the favourites tab and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private FavoriteDatabase db;
    private File a, b;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        AllFilesFragment.refreshPending = false; // a fresh process: statics left by an earlier test are gone
        a = Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L);
        b = Device.video("Movies", "b.mp4", 4096, 1_650_000_000_000L);
        db = new FavoriteDatabase(ApplicationProvider.getApplicationContext());
    }

    private static PhotoMedia media(File f, int type) {
        return new PhotoMedia(f.lastModified(), f.getParentFile().getName(), f.getPath(), type);
    }

    private static List<String> names(List<MediaItem3> items) {
        List<String> out = new ArrayList<>();
        for (MediaItem3 m : items) out.add(new File(m.path).getName());
        return out;
    }

    @Test
    public void storeKeysFavouritesByBaseName() {
        db.addMedia(media(a, 1));
        db.addMedia(media(a, 1));
        File other = new File(Device.folder("Pictures"), "a.jpg");
        assertTrue(db.containsMedia(new PhotoMedia(0, "Pictures", other.getPath(), 1)));
        assertEquals(1, db.loadAll().size());
        assertTrue(db.deleteByPath(a.getPath()));
        assertFalse(db.containsMedia(media(a, 1)));
        assertFalse(db.deleteByPath(a.getPath()));
    }

    @Test
    public void markedItemsShowInTabAndScreenNewestFirst() {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        assertEquals(List.of("b.mp4", "a.jpg"), names(FavoriteFragment.mediaList));
        FavoriteMediaActivity screen = Robolectric.buildActivity(FavoriteMediaActivity.class).setup().get();
        Device.settle();
        assertEquals(List.of("b.mp4", "a.jpg"), names(FavoriteMediaActivity.mediaList));
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, FavoriteMediaActivity.emptyView.getVisibility());
    }

    @Test
    public void emptyFavouritesShowTheEmptyView() {
        FavoriteMediaActivity screen = Robolectric.buildActivity(FavoriteMediaActivity.class).setup().get();
        Device.settle();
        assertEquals(View.VISIBLE, FavoriteMediaActivity.emptyView.getVisibility());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        assertEquals(View.VISIBLE, FavoriteFragment.emptyView.getVisibility());
    }

    /** Opens the favourites screen and long-presses the first item, then taps select all. */
    private FavoriteMediaActivity selectAll() {
        FavoriteMediaActivity screen = Robolectric.buildActivity(FavoriteMediaActivity.class).setup().get();
        Device.settle();
        RecyclerView grid = screen.recyclerView;
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        screen.selectIcon.performClick();
        assertEquals(2, FavoriteMediaActivity.folderSelector.filteredItems.size());
        return screen;
    }

    @Test
    public void deleteSelectionFromFavourites() throws Exception {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        FavoriteMediaActivity screen = selectAll();
        screen.findViewById(R.id.delete_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.allow(screen);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(0, db.loadAll().size());
        assertEquals(View.VISIBLE, FavoriteMediaActivity.emptyView.getVisibility());
    }

    @Test
    public void favouriteMovedToAnotherAlbumLeavesTheTable() throws Exception {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        FavoriteMediaActivity screen = selectAll();
        // The more icon's popup (an androidx PopupMenu, which Robolectric doesn't track) hands "Move to album" to:
        new DismissListener(screen, 13).onMenuItemClick(new RoboMenuItem(R.id.move_to_album_menu));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("file_action", 0));
        File album = Device.folder("Pictures/Best");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("directory", album.getPath()).putExtra("fileAction", 1));
        Device.settle();
        assertTrue(new File(album, "a.jpg").exists());
        assertTrue(new File(album, "b.mp4").exists());
        assertFalse(a.exists());
        assertEquals(0, db.loadAll().size());
    }

    @Test
    public void unmarkingInTheViewerRemovesTheFavourite() throws Exception {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        FavoriteMediaActivity screen = Robolectric.buildActivity(FavoriteMediaActivity.class).setup().get();
        Device.settle();
        // Opening the viewer on the newest favourite wires its controls (its pages need a display
        // Robolectric doesn't give the activity's locale context); then the user taps the heart.
        FavoriteMediaActivity.favoritePager.updateControlsForPosition(0);
        FavoriteMediaActivity.favoritePager.getLl_favorite().performClick();
        Device.settle();
        assertEquals(List.of("a.jpg"), names(db.loadAll()));
        assertEquals(List.of("a.jpg"), names(FavoriteMediaActivity.mediaList));
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        assertEquals(List.of("a.jpg"), names(FavoriteFragment.mediaList));
    }
}
