/*
 * Drives ImagePreviewActivity under Robolectric and checks each preview action against real files.
 * setUp writes three photos to DCIM/Camera; open(position) publishes them as the shared
 * delete-media list, then builds and sets up the activity with an Intent pointing at one of them.
 * Tests then press views and read back the activity's static viewPager and mediaList, the
 * favourites database, the file system and the started Intents. openVideo does the same for a
 * single clip through the private-video list. Those statics outlive one activity, so every test
 * reopens the preview before it reads them.
 */
package com.lanbetec.photovideoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity;
import java.io.File;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The full-screen preview (ImagePreviewActivity) opened at a tapped photo of a grid, and its actions. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * The three photos a.jpg, b.jpg and c.jpg in creation order; their index is the pager position
     * the tests open at and read back.
     */
    private final ArrayList<File> files = new ArrayList<>();
    /**
     * Kept from open(); openVideo builds its activity without setting it.
     */
    private ActivityController<ImagePreviewActivity> controller;
    private ImagePreviewActivity a;

    @Before
    public void setUp() throws Exception {
        Device.boot();
        for (String n : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            // files.size() grows by one each pass, so the stamps are 1_700_000_000_000, ..._001
            // and ..._002 and the three files never share a time.
            files.add(Device.photo("DCIM/Camera", n, 1_700_000_000_000L + files.size()));
        }
    }

    /** Opens the preview at position with the Intent the bin's image grid builds (CopyResultListener 16). */
    private ImagePreviewActivity open(int position) {
        ArrayList<Object> list = new ArrayList<>();
        // Each file becomes a PhotoMedia carrying its own lastModified, so list order matches
        // files and pager position equals index.
        for (File f : files) list.add(new PhotoMedia(f.lastModified(), "Camera", f.getPath(), 1));
        // The list is set before the activity is built, so it is already in place when setup()
        // runs the activity's create, start and resume.
        DeleteMediaHolder.Companion.setMediaList(list);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImagePreviewActivity.class);
        // The path, the position and the list size all describe the same item; position 1 here
        // means b.jpg.
        intent.putExtra("imagePath", files.get(position).getPath());
        intent.putExtra("totalimage", list.size());
        intent.putExtra("currenrtPosition", position);
        intent.putExtra("arrayType", "private");
        intent.putExtra("activityname", "ImageDeleteFragment");
        intent.putExtra("", "1");
        // MainActivity sets the app's common preferences when the program starts.
        AppState.setCommonPreferenceUtils = new PreferenceUtils((android.content.Context) ApplicationProvider.getApplicationContext());
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before the tests press them.
        controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        a = controller.get();
        Device.settle();
        return a;
    }

    /**
     * Reads the header name view, which the tests expect to follow the page shown.
     */
    private String title() {
        return ((TextView) a.findViewById(R.id.txt_name)).getText().toString();
    }

    /**
     * The heart counts as on only when fav_on is VISIBLE; INVISIBLE and GONE both read as off.
     */
    private boolean favShown() {
        return a.findViewById(R.id.fav_on).getVisibility() == View.VISIBLE;
    }

    /**
     * Fails the test unless a dialog was created and is still showing, so a dismissed dialog left
     * from an earlier step is not picked up by mistake.
     */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * The activity must have started an ACTION_CHOOSER; this returns the Intent wrapped in it, the
     * one the picked app would get.
     */
    private Intent chosen() {
        Intent started = Device.nextStarted(a);
        assertNotNull(started);
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensAtTappedItemAndPagesWithNameAndFavourite() {
        // c.jpg is marked a favourite with date 0 while the list carries its real date; the heart
        // is still expected to show on its page.
        new FavoriteDatabase(ApplicationProvider.getApplicationContext())
                .addMedia(new PhotoMedia(0, "Camera", files.get(2).getPath(), 1));
        open(1);
        assertEquals(1, ImagePreviewActivity.viewPager.getCurrentItem());
        assertEquals("b.jpg", title());
        // Page 1 is b.jpg, which is not in the database, so the heart starts hidden.
        assertFalse(favShown());
        ImagePreviewActivity.viewPager.setCurrentItem(2, false); // a swipe to the next page, ended
        Device.settle();
        assertEquals("c.jpg", title());
        assertTrue(favShown());
    }

    @Test
    public void tapOnPhotoHidesAndShowsBars() {
        open(0);
        // Opened at 0, the first child of the pager is the page for a.jpg.
        View photo = ImagePreviewActivity.viewPager.getChildAt(0).findViewById(R.id.imageView);
        View header = a.findViewById(R.id.rl_toolbar);
        // One tap hides the toolbar and the next shows it again, so the order of the two checks
        // matters.
        photo.performClick();
        assertEquals(View.GONE, header.getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void favouriteOnAndOff() {
        open(1);
        FavoriteDatabase db = new FavoriteDatabase(a);
        // Index 1 of the activity's list is the item shown, b.jpg.
        PhotoMedia shown = (PhotoMedia) ImagePreviewActivity.mediaList.get(1);
        a.findViewById(R.id.ll_favorite).performClick();
        assertTrue(db.containsMedia(shown));
        assertTrue(favShown());
        // A second press is expected to remove the entry again, not add a duplicate.
        a.findViewById(R.id.ll_favorite).performClick();
        assertFalse(db.containsMedia(shown));
    }

    @Test
    public void renameRenamesFileAndTitle() {
        open(1);
        a.findViewById(R.id.txt_rename).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.edit_text)).setText("renamed");
        d.findViewById(R.id.btn_yes).performClick();
        Device.settle();
        assertFalse(files.get(1).exists());
        assertTrue(new File(files.get(1).getParent(), "renamed.jpg").exists());
        assertEquals("renamed.jpg", title());
    }

    @Test
    public void deleteMovesToRecycleBin() throws Exception {
        open(1);
        a.findViewById(R.id.ll_delete).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
        Device.allow(a);
        // The bin sits under the app's private files dir, sorted by kind, with the original name
        // kept.
        assertTrue(new File(a.getFilesDir(), ".Trash/Image/b.jpg").exists());
        assertFalse(files.get(1).exists());
        // The deleted item leaves the activity's list: 3 items become 2.
        assertEquals(2, ImagePreviewActivity.mediaList.size());
    }

    @Test
    public void hideBeforeVaultHasPinShowsSecurityDialog() {
        open(0);
        a.findViewById(R.id.ll_hide).performClick();
        TextView t = dialog().findViewById(R.id.txt_title);
        assertEquals(a.getString(R.string.set_security_lock_photos), t.getText().toString());
        assertTrue(files.get(0).exists());
    }

    @Test
    public void hideAfterPinMovesIntoVault() throws Exception {
        open(1);
        AppState.setCommonPreferenceUtils.putInt(1, "isLockStatus"); // as LockActivity does once the PIN is set
        a.findViewById(R.id.ll_hide).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
        Device.allow(a);
        // The vault is .PhotoGallery/Image under the private files dir, holding the file under its
        // original name.
        assertTrue(new File(a.getFilesDir(), ".PhotoGallery/Image/b.jpg").exists());
        assertFalse(files.get(1).exists());
    }

    @Test
    public void detailsShowNameOfShownItem() {
        open(2);
        a.findViewById(R.id.img_details).performClick();
        assertEquals("c.jpg", ((TextView) dialog().findViewById(R.id.tv_filename)).getText().toString());
    }

    @Test
    public void shareSendsShownFile() {
        open(0);
        a.findViewById(R.id.ll_share).performClick();
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void editOffersEditors() {
        open(0);
        a.findViewById(R.id.ll_edit).performClick();
        Intent edit = chosen();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertTrue(edit.getData().getPath().endsWith("a.jpg"));
    }

    @Test
    public void setAsWallpaperAttachesFileAndKeepsIt() {
        open(0);
        a.findViewById(R.id.txt_Set_as_wallpaper).performClick();
        // The wallpaper chooser is started for a result, so it is read from the for-result queue
        // and its wrapped Intent is checked.
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Intent attach = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Sends RESULT_OK back to the activity; the list still holds 3 and the file is kept, so
        // setting a wallpaper neither removes nor moves anything.
        shadowOf(a).receiveResult(r.intent, android.app.Activity.RESULT_OK, new Intent());
        assertEquals(3, ImagePreviewActivity.mediaList.size());
        assertTrue(files.get(0).exists());
    }

    @Test
    public void openWithViewsShownFile() {
        open(1);
        a.findViewById(R.id.txt_open_to).performClick();
        Intent view = Device.nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open with sends ACTION_VIEW straight out, with no chooser to unwrap.
        assertTrue(view.getData().toString().endsWith("b.jpg"));
    }

    @Test
    public void slideshowAdvancesAndStopsOnTouch() {
        open(0);
        // A 1000 ms delay is stored before the slideshow starts, so the first advance is due 1000
        // ms after the press.
        new AppPreferences(a).preferences.edit().putInt("selectedDelay", 1000).apply();
        a.findViewById(R.id.txt_SlideShow).performClick();
        // After 1100 ms one step is due (page 0 to 1); after another 1000 ms, 2100 ms in all, the
        // second (page 1 to 2).
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, ImagePreviewActivity.viewPager.getCurrentItem());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, ImagePreviewActivity.viewPager.getCurrentItem());
        // A touch-down on the pager ends the slideshow, so 3000 ms more leave it on page 2.
        ImagePreviewActivity.viewPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, ImagePreviewActivity.viewPager.getCurrentItem());
    }

    @Test
    public void copyToAlbumCopiesShownFile() throws Exception {
        // Writing t.jpg creates Pictures/Trip, the album to paste into; its folder is what the
        // test lists.
        File trip = Device.photo("Pictures/Trip", "t.jpg", 1_600_000_000_000L).getParentFile();
        open(1);
        a.findViewById(R.id.txt_copy_to).performClick();
        Device.pasteInto("Trip");
        String[] names = trip.list();
        // The album then holds t.jpg plus the copy; the copy is matched by suffix and either order
        // is accepted.
        assertEquals(2, names.length);
        assertTrue(names[0].endsWith("b.jpg") || names[1].endsWith("b.jpg"));
        assertTrue(files.get(1).exists());
    }

    @Test
    public void moveToAlbumMovesShownFile() throws Exception {
        File trip = Device.photo("Pictures/Trip", "t.jpg", 1_600_000_000_000L).getParentFile();
        open(1);
        a.findViewById(R.id.txt_move_to).performClick();
        Device.pasteInto("Trip");
        Device.allow(a);
        // A move keeps the exact name b.jpg and the source is gone afterwards.
        assertTrue(new File(trip, "b.jpg").exists());
        assertFalse(files.get(1).exists());
    }

    @Test
    public void rotateTurnsPageAQuarter() {
        open(0);
        a.findViewById(R.id.img_rotate).performClick();
        // One press turns the whole pager by 90 degrees; the zero delta asks for exactly 90.
        assertEquals(90f, ImagePreviewActivity.viewPager.getRotation(), 0f);
    }

    /** Opens the preview at a video of the vault's private videos with the Intent PhotoActionCallback builds for a tap. */
    private ImagePreviewActivity openVideo(File clip) {
        ArrayList<PhotoMedia> list = new ArrayList<>();
        // A single clip, so the pager has one page and the list total is 1.
        list.add(new PhotoMedia(clip.lastModified(), "Camera", clip.getPath(), 3));
        VideoPrivateHolder.Companion.setMediaList(list);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImagePreviewActivity.class)
                .putExtra("imagePath", clip.getPath()).putExtra("totalimage", 1).putExtra("currenrtPosition", 0)
                .putExtra("arrayType", "private").putExtra("activityname", "VideoDeleteFragment").putExtra("", "3");
        AppState.setCommonPreferenceUtils = new PreferenceUtils((android.content.Context) ApplicationProvider.getApplicationContext());
        // setup() runs before the tests look for the player, which is expected to be playing
        // already.
        a = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        Device.settle();
        return a;
    }

    @Test
    public void videoFromPrivateGridPlaysInlineAndPauses() throws Exception {
        openVideo(Device.video("DCIM/Camera", "clip.mp4", 4096, 1_700_000_000_000L));
        assertEquals("clip.mp4", title());
        android.widget.VideoView player = ImagePreviewActivity.viewPager.getChildAt(0).findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.isPlaying());
        ImagePreviewActivity.viewPager.getChildAt(0).findViewById(R.id.iv_play_pause).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void videoSeekBarSeeksAndMuteSilences() throws Exception {
        openVideo(Device.video("DCIM/Camera", "clip.mp4", 4096, 1_700_000_000_000L));
        View page = ImagePreviewActivity.viewPager.getChildAt(0);
        android.widget.VideoView player = page.findViewById(R.id.videoView);
        // The player's length is set to 10 s before the prepared callback, so the seek bar can map
        // progress to time.
        shadowOf(player).setDuration(10_000);
        android.media.MediaPlayer mp = new android.media.MediaPlayer();
        // The test keeps its own MediaPlayer and passes it in, so it can check later that volume
        // is set on this player.
        shadowOf(player).getOnPreparedListener().onPrepared(mp); // the video is ready
        android.widget.SeekBar bar = page.findViewById(R.id.video_seek_bar);
        bar.onKeyDown(android.view.KeyEvent.KEYCODE_DPAD_RIGHT,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
        // 5 of 100 of a 10_000 ms clip is 10_000 * 5 / 100 = 500 ms.
        assertEquals(500, player.getCurrentPosition()); // the bar moved 5 of 100
        android.widget.ImageView mute = page.findViewById(R.id.iv_mute);
        mute.performClick();
        // The mute icon is checked by the drawable resource it was built from.
        assertEquals(R.drawable.ic_volume_off, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        // A second press is expected to set full volume, 1.0, on the player handed to onPrepared.
        assertEquals(1f, shadowOf(mp).getLeftVolume(), 0f); // sound on again, on this player
    }

    @Test
    public void deleteVideoMovesToRecycleBin() throws Exception {
        File clip = Device.video("DCIM/Camera", "clip.mp4", 4096, 1_700_000_000_000L);
        openVideo(clip);
        a.findViewById(R.id.ll_delete).performClick(); // the bar is hidden for this list: pressed directly
        dialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
        Device.allow(a);
        // Videos go to their own Video folder of the bin.
        assertTrue(new File(a.getFilesDir(), ".Trash/Video/clip.mp4").exists());
        assertFalse(clip.exists());
        // The only item is removed, so the list ends empty.
        assertEquals(0, ImagePreviewActivity.mediaList.size());
        assertTrue(new PreferenceUtils(a).getStringList("oldPath").contains(clip.getAbsolutePath())); // for the bin's restore
    }

    @Test
    public void hideVideoAfterPinMovesIntoVault() throws Exception {
        File clip = Device.video("DCIM/Camera", "clip.mp4", 4096, 1_700_000_000_000L);
        openVideo(clip);
        AppState.setCommonPreferenceUtils.putInt(1, "isLockStatus");
        a.findViewById(R.id.ll_hide).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
        Device.allow(a);
        // Hidden videos go to .PhotoGallery/Video, beside the vault's images.
        assertTrue(new File(a.getFilesDir(), ".PhotoGallery/Video/clip.mp4").exists());
        assertFalse(clip.exists());
    }

    @Test
    public void unhideVideoFromVaultMovesToHideFolder() throws Exception {
        // The clip is copied into the vault folder first, so the preview opens a file that is
        // already hidden.
        File vault = new File(((android.content.Context) ApplicationProvider.getApplicationContext()).getFilesDir(), ".PhotoGallery/Video");
        vault.mkdirs();
        File clip = new File(vault, "v.mp4");
        java.nio.file.Files.copy(Device.video("Download", "v.mp4", 4096, 1L).toPath(), clip.toPath());
        File hidden = Device.folder("DCIM/photo_Gallery/Hide Video"); // made by the vault's video tab (VideoPrivateHolder)
        openVideo(clip);
        a.findViewById(R.id.ll_unsecure).performClick();
        dialog().findViewById(R.id.btn_yes).performClick();
        Device.settle();
        assertTrue(new File(hidden, "v.mp4").exists());
        assertFalse(clip.exists());
        // The preview finishes after moving its only item out of the vault.
        assertTrue(a.isFinishing());
    }

    @Test
    public void thumbnailTapShowsThatPage() {
        open(0);
        androidx.recyclerview.widget.RecyclerView strip = a.findViewById(R.id.fastview);
        strip.setVisibility(View.VISIBLE); // IPA hides the strip for the bin's list (its branch on activityname)
        Device.settle();
        // Position 2 of the thumbnail strip is c.jpg; tapping it turns the pager to that page.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, ImagePreviewActivity.viewPager.getCurrentItem());
    }

    @Test
    public void orientationTurnsToLandscape() {
        open(0);
        a.findViewById(R.id.txt_orientation).performClick();
        // One press asks for the sensor-driven landscape orientation.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
    }

    @Test
    public void printHandsPhotoToPrintManager() {
        open(0);
        a.findViewById(R.id.txt_print).performClick();
        // The test device has no print service: PrintManager.print logs that it got the job.
        assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("PrintManager").size());
    }

    @Test
    public void moreOptionsPopupTogglesAndHides() {
        open(0);
        View popup = a.findViewById(R.id.rl_popup_menu);
        // The first press shows the popup, the second hides it; a press on the popup itself also
        // hides it.
        View more = a.findViewById(R.id.img_more_option);
        more.performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        more.performClick();
        assertEquals(View.GONE, popup.getVisibility());
        more.performClick();
        popup.performClick();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void backClosesPreview() {
        open(0);
        a.findViewById(R.id.btn_back).performClick();
        // The back button finishes the preview directly.
        assertTrue(a.isFinishing());
    }
}
