/*
 * Exercises favourites through their real screens: FavoriteDatabase is the store, the favourites
 * tab is FavoriteFragment inside MainActivity, and FavoriteMediaActivity is the separate screen
 * opened from the drawer. Each test starts from a.jpg and b.mp4 on the device and an empty store.
 * Items are marked either directly through the database or through a viewer's heart, and the test
 * then checks the lists both views load. Many assertions read static fields such as
 * FavoriteFragment.mediaList or FavoriteMediaActivity.favoritePager, so they see whichever
 * instance set them last. Helpers open the screen, the tab's viewer on a.jpg or a full selection,
 * and drive rename, hide, move and delete through dialogs and Device.allow.
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.fakes.RoboMenuItem;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Favourites: the store, the favourites tab and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Opened on the application context; rows added here show up in the tab and the screen, which
     * load from the same store.
     */
    private FavoriteDatabase db;
    /**
     * a.jpg lives in DCIM/Camera and b.mp4 in Movies; every favourites list in these tests puts
     * b.mp4 before a.jpg.
     */
    private File a, b;

    @Before
    public void setUp() throws Exception {
        // Activities are visual contexts, as on a phone (the full-screen viewers measure the display).
        System.setProperty("robolectric.createActivityContexts", "true");
        Device.boot();
        AllFilesFragment.refreshPending = false; // a fresh process: statics left by an earlier test are gone
        a = Device.photo("DCIM/Camera", "a.jpg", 1_600_000_000_000L);
        b = Device.video("Movies", "b.mp4", 4096, 1_650_000_000_000L);
        // The store starts empty in each test; only the rows a test adds are listed.
        db = new FavoriteDatabase(ApplicationProvider.getApplicationContext());
    }

    private static PhotoMedia media(File f, int type) {
        // Builds the stored record from the file's modification time, its folder's name and its
        // path; these tests pass 1 for images and 3 for videos.
        return new PhotoMedia(f.lastModified(), f.getParentFile().getName(), f.getPath(), type);
    }

    private static List<String> names(List<MediaItem3> items) {
        List<String> out = new ArrayList<>();
        // Reduces the items to base names so a list's order can be compared directly, for example
        // [b.mp4, a.jpg].
        for (MediaItem3 m : items) out.add(new File(m.path).getName());
        return out;
    }

    @Test
    public void markingInTwoViewersShowsBothInTabAndScreen() throws Exception {
        File c = new File(Device.folder("DCIM/Camera"), "c.mp4");
        // A 5000 duration is registered for c.mp4's path before the file is written, so metadata
        // reads for c find it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(c.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        Device.video("DCIM/Camera", "c.mp4", 4096, 1_700_000_000_000L);
        // The controller is kept so the main screen's lifecycle can be replayed after the
        // favourites screen closes.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        Device.settle();
        // The albums tab opens the album Camera; its viewer marks the video c.mp4 (newest there).
        Intent album = new Intent(main, FolderAllImageActivity.class)
                .putExtra("photos", "Camera").putExtra("isAlbums", true).putExtra("colorPhoto", a.getPath());
        FolderAllImageActivity folder = Robolectric.buildActivity(FolderAllImageActivity.class, album).setup().get();
        Device.settle();
        // Cell 0 of the album grid opens the album's viewer, and the heart on its pagerView is
        // what writes to the store.
        Device.cell(folder.findViewById(R.id.all_media_rv), 0).performClick();
        Device.settle();
        folder.pagerView.getLl_favorite().performClick();
        // The photos tab's viewer marks b.mp4 (each item under its date header).
        main.findViewById(R.id.txt_allphotos).performClick();
        Device.settle();
        Device.cell(AllFilesFragment.recyclerView, 3).findViewById(R.id.card_click).performClick();
        Device.settle();
        AllFilesFragment.pagerAnimationView.getLl_favorite().performClick();
        main.onBackPressed();
        main.findViewById(R.id.txt_fav).performClick();
        Device.settle();
        // Both marks, made in two different viewers, reach the tab's list, in the order b.mp4 then
        // c.mp4.
        assertEquals(List.of("b.mp4", "c.mp4"), names(FavoriteFragment.mediaList));
        // c.mp4 is stored with media type 3, the value used here for videos.
        assertEquals(3, FavoriteFragment.mediaList.get(1).mediaType);
        openScreen(main);
        // The screen loads the same favourites in the same order as the tab.
        assertEquals(List.of("b.mp4", "c.mp4"), names(FavoriteMediaActivity.mediaList));
        assertTrue(AllFilesFragment.refreshPending); // set when the tab's view was made
        start.pause().stop().restart().start().resume(); // back from the favourites screen
        Device.settle();
        assertFalse(AllFilesFragment.refreshPending); // the tab's refresh request was handled on return
    }

    /** The drawer's Favourites item opens the favourites screen. */
    private static FavoriteMediaActivity openScreen(MainActivity main) {
        // nav_fav only fires an intent; the screen is built from the intent MainActivity started,
        // so any extras it passes are kept.
        main.findViewById(R.id.nav_fav).performClick();
        FavoriteMediaActivity screen = Robolectric.buildActivity(FavoriteMediaActivity.class, Device.nextStarted(main)).setup().get();
        // Settling lets the screen finish loading before callers read its mediaList or its cells.
        Device.settle();
        return screen;
    }

    /** Marks a.jpg and b.mp4, opens the favourites tab and taps a.jpg (the older one) to view it. */
    private MainActivity openTabViewerOnA() {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_fav).performClick();
        Device.settle();
        // b.mp4 is listed first, so a.jpg sits at position 1 of the tab's grid.
        Device.cell(main.favoriteFragment.binding.recyclerView, 1).performClick();
        Device.settle();
        // Every caller relies on the tab's viewer showing a.jpg, and this check guards that
        // premise.
        assertEquals("a.jpg", FavoriteFragment.pagerView.getTxt_name().getText().toString());
        return main;
    }

    @Test
    public void theTabsViewerTapShowsTheBottomBarAndTheStrip() {
        openTabViewerOnA();
        PagerAnimationViewFavorite_main pager = FavoriteFragment.pagerView;
        ((ImageViewHolder) pager.getPagerAdapter().getViewHolder(pager.getPager().getCurrentItem())).imageView.performClick();
        Device.settle();
        // An exact 800x1600 layout makes the thumbnail strip fastview create its children; two
        // children means one per favourite.
        pager.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 800, 1600);
        // One tap on the page shows the static bottom bar.
        assertEquals(View.VISIBLE, PagerAnimationViewFavorite_main.bottomLayout.getVisibility());
        assertEquals(2, pager.fastview.getChildCount());
    }

    @Test
    public void aTapStopsTheTabsViewersSlideshow() {
        openTabViewerOnA();
        PagerAnimationViewFavorite_main pager = FavoriteFragment.pagerView;
        // The page view is taken first, so the tap lands on the page that is showing when the
        // slideshow starts.
        View page = ((ImageViewHolder) pager.getPagerAdapter().getViewHolder(pager.getPager().getCurrentItem())).imageView;
        pager.getLl_slideshow().performClick();
        page.performClick();
        Device.settle();
        // The tap must clear the timer to null as well as drop the running flag.
        assertEquals(null, PagerAnimationViewFavorite_main.slideshowTimer);
        assertFalse(pager.getSlideShowRunning());
    }

    @Test
    public void theTabsViewerSlideshowTurnsThePage() throws Exception {
        openTabViewerOnA();
        FavoriteFragment.pagerView.getLl_slideshow().performClick();
        // Real time passes so the slideshow's timer can fire; the assertion assumes at least one
        // tick within 200 ms.
        Thread.sleep(200);
        // Cancelling before settling stops further ticks, so the page checked is the result of the
        // ticks already fired.
        PagerAnimationViewFavorite_main.slideshowTimer.cancel();
        Device.settle();
        assertEquals(0, FavoriteFragment.pagerView.getPager().getCurrentItem()); // after a.jpg, the last, back to b.mp4
    }

    @Test
    public void theScreensViewerTapShowsItsBarsAndBackClosesIt() {
        db.addMedia(media(a, 1));
        FavoriteMediaActivity screen = openScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        // a.jpg is the only favourite, so cell 0 opens it.
        Device.cell(screen.recyclerView, 0).performClick();
        Device.settle();
        PagerAnimationViewFavorite pager = FavoriteMediaActivity.favoritePager;
        ((ImageViewHolder) pager.getPagerAdapter().getViewHolder(0)).imageView.performClick();
        // One tap on the image shows both the top and the bottom bar.
        assertEquals(View.VISIBLE, pager.getRl_top().getVisibility());
        assertEquals(View.VISIBLE, pager.getLl_bottom().getVisibility());
        screen.onBackPressed();
        Device.settle();
        // Back with the bars showing hides them and keeps the screen open instead of finishing it.
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, pager.getRl_top().getVisibility());
    }

    @Test
    public void bothViewersHideIntoTheVaultRecordingWhereFrom() throws Exception {
        MainActivity main = openTabViewerOnA();
        AppState.setCommonPreferenceUtils.putInt(1, "isLockStatus"); // the user has set a PIN
        FavoriteFragment.pagerView.getLl_hide().performClick();
        // The hide dialog is confirmed, and Device.allow then answers the system consent before
        // the vault is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.allow(main);
        // Images land under .PhotoGallery/Image in the app's files directory, and the original
        // file is gone.
        assertTrue(new File(main.getFilesDir(), ".PhotoGallery/Image/a.jpg").exists());
        assertFalse(a.exists());
        FavoriteMediaActivity screen = openScreen(main);
        Device.cell(screen.recyclerView, 0).performClick(); // b.mp4
        Device.settle();
        FavoriteMediaActivity.favoritePager.getLl_hide().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.allow(screen);
        // The oldPath list records each original path in the order it was hidden: a.jpg first from
        // the tab, then b.mp4 from the screen.
        assertTrue(new File(main.getFilesDir(), ".PhotoGallery/Video/b.mp4").exists());
        // The vault's Unhide puts each back in its folder.
        assertEquals(List.of(a.getPath(), b.getPath()), new PreferenceUtils(main).getStringList("oldPath"));
    }

    /** Opens a viewer's rename dialog, types the name and taps the button; returns the dialog. */
    private static android.app.Dialog rename(View row, String name, int button) {
        row.performClick();
        // The dialog is read right after the row click, so the rename dialog must be the latest
        // one by then.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.edit_text)).setText(name);
        d.findViewById(button).performClick();
        Device.settle();
        // The dialog is returned even after its button was clicked, so callers can check whether
        // it still shows.
        return d;
    }

    @Test
    public void bothViewersRenameCancelClosesTheDialog() {
        MainActivity main = openTabViewerOnA();
        // btn_no must dismiss the dialog without renaming.
        assertFalse(rename(FavoriteFragment.pagerView.getLl_rename(), "t", R.id.btn_no).isShowing());
        FavoriteMediaActivity screen = openScreen(main);
        // The cancelled rename left the list unchanged, so a.jpg is still at position 1.
        Device.cell(screen.recyclerView, 1).performClick(); // a.jpg
        Device.settle();
        assertFalse(rename(FavoriteMediaActivity.favoritePager.getLl_rename(), "t", R.id.btn_no).isShowing());
        // a.jpg still exists under its own name.
        assertTrue(a.exists());
    }

    @Test
    public void bothViewersRenameTheFileAndThePagesItem() {
        MainActivity main = openTabViewerOnA();
        PagerAnimationViewFavorite_main tab = FavoriteFragment.pagerView;
        rename(tab.getLl_rename(), "t", R.id.btn_yes);
        // Typing t renames a.jpg to t.jpg in the same folder: the extension is kept and only the
        // base name is replaced.
        File t = new File(a.getParentFile(), "t.jpg");
        assertTrue(t.exists());
        // The page's item is updated in place, so the viewer's current position now holds the new
        // path.
        assertEquals(t.getPath(), tab.getPagerItem(tab.getCurrentPosition()).path);
        FavoriteMediaActivity screen = openScreen(main);
        Device.cell(screen.recyclerView, 0).performClick(); // b.mp4
        Device.settle();
        PagerAnimationViewFavorite p = FavoriteMediaActivity.favoritePager;
        rename(p.getLl_rename(), "m", R.id.btn_yes);
        // Typing m renames b.mp4 to m.mp4 in Movies, again keeping the extension.
        File m = new File(b.getParentFile(), "m.mp4");
        assertTrue(m.exists());
        // The title follows the rename as well as the page's item.
        assertEquals("m.mp4", p.getTxt_name().getText().toString());
        assertEquals(m.getPath(), p.getPagerItemAt(p.getCurrentPosition()).path);
    }

    @Test
    public void theScreensViewerSwipeRetitles() {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        FavoriteMediaActivity screen = openScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        Device.cell(screen.recyclerView, 0).performClick(); // b.mp4
        Device.settle();
        FavoriteMediaActivity.favoritePager.getPager().setCurrentItem(1); // a swipe to a.jpg
        Device.settle();
        // Changing the page alone retitles the viewer, without any tap.
        assertEquals("a.jpg", FavoriteMediaActivity.favoritePager.getTxt_name().getText().toString());
    }

    @Test
    public void theTabsViewerMovesAnImageToAnotherAlbum() throws Exception {
        // Writing t.jpg into Pictures/Trip makes Trip an album, and its folder is kept as the
        // destination.
        File trip = Device.photo("Pictures/Trip", "t.jpg", 1_600_000_000_000L).getParentFile();
        MainActivity main = openTabViewerOnA();
        moveAToTrip(FavoriteFragment.pagerView.getLl_move_to(), main, trip);
    }

    /** Taps a viewer's "Move to", picks the album Trip and pastes there: a.jpg ends in Trip. */
    private void moveAToTrip(View moveTo, Activity host, File trip) throws Exception {
        moveTo.performClick();
        Device.pasteInto("Trip");
        Device.allow(host); // the system's delete consent for the old file
        // a.jpg keeps its name in Trip and is gone from DCIM/Camera.
        assertTrue(new File(trip, "a.jpg").exists());
        assertFalse(a.exists());
    }

    @Test
    public void theScreensViewerMovesAnImageToAnotherAlbum() throws Exception {
        File trip = Device.photo("Pictures/Trip", "t.jpg", 1_600_000_000_000L).getParentFile();
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        FavoriteMediaActivity screen = openScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        Device.cell(screen.recyclerView, 1).performClick(); // a.jpg, the older one
        Device.settle();
        assertEquals("a.jpg", FavoriteMediaActivity.favoritePager.getTxt_name().getText().toString());
        FavoriteMediaActivity.favoritePager.getImg_more_option().performClick(); // the popup menu
        // The screen's Move to row is reached through the popup, while the tab's row is clicked
        // directly.
        moveAToTrip(FavoriteMediaActivity.favoritePager.getLl_move_to(), screen, trip);
    }

    @Test
    public void hidingBeforeAPinAsksToSetOne() {
        MainActivity main = openTabViewerOnA();
        // isLockStatus is never set in this test, so hiding asks for a PIN first instead of moving
        // the file.
        FavoriteFragment.pagerView.getLl_hide().performClick();
        assertEquals(main.getString(R.string.set_security_lock_photos),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
        // a.jpg stays in place.
        assertTrue(a.exists());
    }

    /** Opens a viewer's popup and taps its Hide row: the popup closes and, with no PIN yet, a new sheet asks to set one. */
    private static void popupHideAsksForAPin(View more, View hideRow, View popup) {
        more.performClick();
        // Remembered so the check below can tell a newly opened sheet from any dialog already
        // showing.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        hideRow.performClick();
        // The popup view is hidden once its Hide row is tapped.
        assertEquals(View.GONE, popup.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() != before);
        assertEquals(popup.getContext().getString(R.string.set_security_lock_photos),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void bothViewersPopupHideRowsRunTheirHide() {
        MainActivity main = openTabViewerOnA();
        PagerAnimationViewFavorite_main tab = FavoriteFragment.pagerView;
        // The tab's popup is the static popupMenuLayout and the screen's comes from
        // getRl_popup_menu; the helper works on either.
        popupHideAsksForAPin(tab.getImg_more_option(), tab.getLl_hide_popup(), PagerAnimationViewFavorite_main.popupMenuLayout);
        FavoriteMediaActivity screen = openScreen(main);
        // a.jpg is at position 1, behind b.mp4.
        Device.cell(screen.recyclerView, 1).performClick(); // a.jpg
        Device.settle();
        PagerAnimationViewFavorite p = FavoriteMediaActivity.favoritePager;
        popupHideAsksForAPin(p.getImg_more_option(), p.getLl_hide_popup(), p.getRl_popup_menu());
    }

    @Test
    public void unmarkingInTheTabsViewerRemovesTheFavourite() {
        openTabViewerOnA();
        // The viewer is on a.jpg, so its heart unmarks a.jpg.
        FavoriteFragment.pagerView.getLl_favorite().performClick();
        Device.settle();
        // Both the store and the tab's list drop a.jpg and keep b.mp4.
        assertEquals(List.of("b.mp4"), names(db.loadAll()));
        assertEquals(List.of("b.mp4"), names(FavoriteFragment.mediaList));
    }

    @Test
    public void pullToRefreshReloadsTheTab() throws Exception {
        db.addMedia(media(a, 1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        // b is marked after the tab has loaded, so only the refresh can bring it into the list.
        db.addMedia(media(b, 3));
        SwipeRefreshLayout swipe = main.favoriteFragment.binding.swipeRefresh;
        // Refreshing is set first so the test can see the listener clear it.
        swipe.setRefreshing(true);
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, instead of a pull gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        Device.settle();
        // After the refresh both favourites are listed, b.mp4 first.
        assertEquals(List.of("b.mp4", "a.jpg"), names(FavoriteFragment.mediaList));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void selectAllOnTheScreenStopsAt500() {
        // 501 rows, with times 0 to 500 and paths 0.jpg to 500.jpg in DCIM/Camera: one more than
        // the cap.
        for (int i = 0; i < 501; i++) db.addMedia(new PhotoMedia(i, "Camera", new File(a.getParentFile(), i + ".jpg").getPath(), 1));
        FavoriteMediaActivity screen = openScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A long press enters selection mode, and the select icon then selects all.
        Device.cell(screen.recyclerView, 0).performLongClick();
        screen.selectIcon.performClick();
        // Select all stops at 500 items, so the 501st row stays unselected.
        assertEquals(500, FavoriteMediaActivity.folderSelector.filteredItems.size());
    }

    @Test
    public void theScreensPopupSharesTheSelection() {
        FavoriteMediaActivity screen = selectAll();
        // The menu listener is called directly with share_menu; 13 is passed as it stands.
        new DismissListener(screen, 13).onMenuItemClick(new RoboMenuItem(R.id.share_menu)); // the more icon's popup
        Intent send = Device.nextStarted(screen);
        // The share may come wrapped in a chooser, so the inner intent is unwrapped before it is
        // checked.
        if (Intent.ACTION_CHOOSER.equals(send.getAction())) send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Two streams, one for each selected favourite.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void storeKeysFavouritesByBaseName() {
        db.addMedia(media(a, 1));
        // Adding the same item twice still leaves one row.
        db.addMedia(media(a, 1));
        File other = new File(Device.folder("Pictures"), "a.jpg");
        // An a.jpg in another folder counts as contained: the store matches the base name, not the
        // full path.
        assertTrue(db.containsMedia(new PhotoMedia(0, "Pictures", other.getPath(), 1)));
        assertEquals(1, db.loadAll().size());
        // deleteByPath returns true when it removed a row and false when none matched.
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
        // Built without an intent, the screen still loads every stored favourite.
        FavoriteMediaActivity screen = Robolectric.buildActivity(FavoriteMediaActivity.class).setup().get();
        Device.settle();
        assertEquals(List.of("b.mp4", "a.jpg"), names(FavoriteMediaActivity.mediaList));
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        // With items listed, the screen's empty view is gone.
        assertEquals(View.GONE, FavoriteMediaActivity.emptyView.getVisibility());
    }

    @Test
    public void emptyFavouritesShowTheEmptyView() {
        FavoriteMediaActivity screen = Robolectric.buildActivity(FavoriteMediaActivity.class).setup().get();
        Device.settle();
        assertTrue(FavoriteMediaActivity.emptyView.isShown()); // on screen, not only flagged visible
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle();
        // The tab shows its own empty view when the store is empty.
        assertEquals(View.VISIBLE, FavoriteFragment.emptyView.getVisibility());
    }

    /** Marks a.jpg and b.mp4 favourite, opens the favourites screen and long-presses the first item, then taps select all. */
    private FavoriteMediaActivity selectAll() {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        FavoriteMediaActivity screen = Robolectric.buildActivity(FavoriteMediaActivity.class).setup().get();
        Device.settle();
        // The long press on cell 0 enters selection, and the select icon picks both favourites.
        Device.cell(screen.recyclerView, 0).performLongClick();
        screen.selectIcon.performClick();
        // Callers rely on both a.jpg and b.mp4 being selected, and this check guards that.
        assertEquals(2, FavoriteMediaActivity.folderSelector.filteredItems.size());
        return screen;
    }

    @Test
    public void deleteSelectionFromFavourites() throws Exception {
        FavoriteMediaActivity screen = selectAll();
        screen.findViewById(R.id.delete_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The delete dialog is confirmed, and Device.allow answers the system consent before the
        // files are checked.
        Device.allow(screen);
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(0, db.loadAll().size());
        // The store is emptied along with the files, and the screen falls back to its empty view.
        assertEquals(View.VISIBLE, FavoriteMediaActivity.emptyView.getVisibility());
    }

    @Test
    public void deletingTheTabsSelectionDropsItsRows() throws Exception {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txt_fav).performClick();
        Device.settle();
        Device.cell(main.favoriteFragment.binding.recyclerView, 1).performLongClick(); // a.jpg
        // The delete runs from the tab's selection toolbar, with a.jpg as the only item selected.
        main.favoriteFragment.binding.deleteMenu.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Device.settle(); // the screen runs on while the system's consent dialog is up
        Device.allow(main);
        assertFalse(a.exists());
        assertEquals(List.of("b.mp4"), names(db.loadAll()));
        assertEquals(List.of("b.mp4"), names(FavoriteFragment.mediaList));
        // Once the delete is done, the selection toolbar is hidden again.
        assertEquals(View.GONE, main.favoriteFragment.binding.selectionToolbar.getVisibility());
    }

    @Test
    public void theScreensHideMovesTheSelectionIntoTheVault() throws Exception {
        FavoriteMediaActivity screen = selectAll();
        // Here the hide moves the selection straight away, with no PIN set and no dialog
        // confirmed.
        screen.findViewById(R.id.hide_menu).performClick();
        Device.settle();
        assertTrue(new File(screen.getFilesDir(), ".PhotoGallery/Image/a.jpg").exists());
        // Images and videos go to separate vault folders, Image and Video.
        assertTrue(new File(screen.getFilesDir(), ".PhotoGallery/Video/b.mp4").exists());
        assertFalse(a.exists() || b.exists());
    }

    @Test
    public void theScreensHideDropsItsAlbumsFromTheAlbumsTabOnReturn() throws Exception {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        FavoriteMediaActivity screen = openScreen(start.get());
        // Main is paused and stopped as it would be behind the favourites screen, so its return
        // below runs the restart path.
        start.pause().stop();
        Device.cell(screen.recyclerView, 0).performLongClick();
        screen.selectIcon.performClick();
        screen.findViewById(R.id.hide_menu).performClick();
        Device.settle();
        start.restart().start().resume(); // back from the favourites screen
        Device.runStartedServices(); // the loader the main screen starts
        // Once the loader service has run, the albums tab lists nothing left.
        assertEquals(0, AlbumStore.folderAdapter.getFilteredList().size()); // Camera and Movies held only a.jpg and b.mp4
    }

    @Test
    public void favouriteMovedToAnotherAlbumLeavesTheTable() throws Exception {
        FavoriteMediaActivity screen = selectAll();
        // The more icon's popup (an androidx PopupMenu, which Robolectric doesn't track) hands "Move to album" to:
        new DismissListener(screen, 13).onMenuItemClick(new RoboMenuItem(R.id.move_to_album_menu));
        // The Move to album item opens a picker for a result, with 1 in its file_action extra.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("file_action", 0));
        File album = Device.folder("Pictures/Best");
        // The picker's answer comes back with Pictures/Best as the destination directory and
        // fileAction 1.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("directory", album.getPath()).putExtra("fileAction", 1));
        Device.settle();
        assertTrue(new File(album, "a.jpg").exists());
        assertTrue(new File(album, "b.mp4").exists());
        assertFalse(a.exists());
        // Moved favourites leave the table, so the store ends empty.
        assertEquals(0, db.loadAll().size());
    }

    @Test
    public void unmarkingInTheViewerRemovesTheFavourite() throws Exception {
        db.addMedia(media(a, 1));
        db.addMedia(media(b, 3));
        FavoriteMediaActivity screen = openScreen(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A tap opens the newest favourite in the viewer; the user taps its heart.
        Device.cell(screen.recyclerView, 0).performClick();
        Device.settle();
        assertEquals("b.mp4", FavoriteMediaActivity.favoritePager.getTxt_name().getText().toString());
        // The viewer is showing b.mp4, so its heart unmarks b.mp4.
        FavoriteMediaActivity.favoritePager.getLl_favorite().performClick();
        Device.settle();
        assertEquals(List.of("a.jpg"), names(db.loadAll()));
        assertEquals(List.of("a.jpg"), names(FavoriteMediaActivity.mediaList));
        // A fresh MainActivity reloads the tab from the store, which now holds only a.jpg.
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        assertEquals(List.of("a.jpg"), names(FavoriteFragment.mediaList));
    }
}
