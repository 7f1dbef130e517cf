/*
 * Runs one of several small jobs chosen by an integer type, with the payload and target fields
 * holding whatever objects that job needs. Some jobs ask the media scanner to rescan a file. One
 * loads a folder's images and videos from MediaStore and then hands off to the UI thread. Two
 * pairs (23 then 22, 25 then 24) split their work so that the outer runnable posts an inner one
 * onto BaseActivity.activity's UI thread to refresh a favorites pager from a list. Types 26 and 27
 * reschedule themselves on a Handler each second to move a seek bar, and a type with no case
 * returns without doing anything.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateDataActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; it is fixed at construction, so a given object always runs the
     * same job.
     */
    public final int type;
    /**
     * For types 22 and 24 this holds the outer runnable, whose own payload is the media list. For
     * type 16 it is the folder path, and for most other types it is the activity, fragment or
     * holder the job acts on.
     */
    public Object payload;
    /**
     * Depending on type, this is a File to scan, a Handler to repost on, or the pager or activity
     * to update.
     */
    public final Object target;

    public DispatchRunnable(int type, Object payload, Object target) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.type) {
            // Types 5, 14, 17 and 20 share one shape: the payload supplies a Context (either a
            // fragment's host activity or an activity itself), and the target File is sent in a
            // media-scanner broadcast so the media index picks up its change.
            case 5:
                ((ImageTrashFragment) this.payload).requireActivity()
                        .sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile((File) this.target)));
                return;
            case 14: {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile((File) this.target));
                ((DuplicateDataActivity) this.payload).sendBroadcast(intent);
                return;
            }
            // Rebinds the favorites screen from the static FavoriteMediaActivity.mediaList and
            // closes the progress dialog held by the target DialogHolder.
            case 15: {
                ArrayList arrayList = FavoriteMediaActivity.mediaList;
                Intrinsics.checkNotNull(arrayList);
                int size = arrayList.size();
                DialogHolder dialogHolder = (DialogHolder) this.target;
                FavoriteMediaActivity favoriteMediaActivity = (FavoriteMediaActivity) this.payload;
                // With items left, the views and the dialog are touched only when pendingReload is
                // set. The flag is cleared first, so a repeated post of this job does nothing, and
                // the dialog is dismissed whether the rebuild succeeds or throws.
                if (size != 0) {
                    if (favoriteMediaActivity.pendingReload) {
                        try {
                            favoriteMediaActivity.pendingReload = false;
                            FolderSelector folderSelector = FavoriteMediaActivity.folderSelector;
                            Intrinsics.checkNotNull(folderSelector);
                            ArrayList arrayList2 = FavoriteMediaActivity.mediaList;
                            Intrinsics.checkNotNull(arrayList2);
                            folderSelector.setItems(arrayList2);
                            PagerAnimationViewFavorite pagerAnimationViewFavorite = FavoriteMediaActivity.favoritePager;
                            Intrinsics.checkNotNull(pagerAnimationViewFavorite);
                            pagerAnimationViewFavorite.setPagerItems(FavoriteMediaActivity.mediaList);
                            SwipeRefreshLayout swipeRefreshLayout = favoriteMediaActivity.swipeRefresh;
                            Intrinsics.checkNotNull(swipeRefreshLayout);
                            swipeRefreshLayout.setRefreshing(false);
                            favoriteMediaActivity.updateSelectionState();
                            dialogHolder.dialog.dismiss();
                        } catch (Exception unused) {
                            dialogHolder.dialog.dismiss();
                        }
                    }
                } else {
                    // An empty list closes the dialog and leaves via onBackPressed. It then hides
                    // the content and options (8 is View.GONE), stops the refresh spinner, shows
                    // the empty view (0 is View.VISIBLE), and after 500 ms runs
                    // ActivityRefreshRunnable with code 15.
                    dialogHolder.dialog.dismiss();
                    favoriteMediaActivity.onBackPressed();
                    View view = FavoriteMediaActivity.contentView;
                    Intrinsics.checkNotNull(view);
                    view.setVisibility(8);
                    SwipeRefreshLayout swipeRefreshLayout2 = favoriteMediaActivity.swipeRefresh;
                    Intrinsics.checkNotNull(swipeRefreshLayout2);
                    swipeRefreshLayout2.setRefreshing(false);
                    View view2 = FavoriteMediaActivity.emptyView;
                    Intrinsics.checkNotNull(view2);
                    view2.setVisibility(0);
                    View view3 = favoriteMediaActivity.optionsView;
                    Intrinsics.checkNotNull(view3);
                    view3.setVisibility(8);
                    // Only mode 1 also calls updateSelectionState on this empty-list path.
                    if (favoriteMediaActivity.mode == 1) {
                        favoriteMediaActivity.updateSelectionState();
                    }
                    new Handler().postDelayed(new ActivityRefreshRunnable(favoriteMediaActivity, 15), 500L);
                }
                return;
            }
            // Collects the images and then the videos that sit directly in the folder path given
            // by payload, adding them to the target activity's itemList on whatever thread runs
            // this job, and then posts UiRunnable code 2 to the UI thread.
            case 16: {
                String[] selectionArgs = new String[1];
                String folder = (String) this.payload;
                FolderAllImageActivity folderAllImageActivity = (FolderAllImageActivity) this.target;
                Log.println(7, "AJ", " s Loaded");
                try {
                    ContentResolver contentResolver = folderAllImageActivity.getContentResolver();
                    Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                    Uri EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Intrinsics.checkNotNullExpressionValue(EXTERNAL_CONTENT_URI, "EXTERNAL_CONTENT_URI");
                    String[] imageProjection = App.imageProjection;
                    // The LIKE pattern matches any path containing the folder followed by a slash,
                    // subfolders included, and the getParent check below narrows the result to
                    // direct children. For example, with folder "/a/b", "/a/b/c/x.jpg" matches the
                    // query but its parent "/a/b/c" fails the check, while "/a/b/x.jpg" is kept.
                    selectionArgs[0] = "%" + folder + "/%";
                    // Results are sorted newest first by date_modified, so itemList receives the
                    // images newest first, followed by the videos newest first.
                    Cursor query = contentResolver.query(EXTERNAL_CONTENT_URI, imageProjection, "_data like ? ", selectionArgs, "date_modified DESC");
                    if (query != null) {
                        try {
                        int columnIndex = query.getColumnIndex("_id");
                        int columnIndex2 = query.getColumnIndex("bucket_id");
                        int columnIndex3 = query.getColumnIndex("bucket_display_name");
                        int columnIndex4 = query.getColumnIndex("_data");
                        int columnIndex5 = query.getColumnIndex("date_modified");
                        int columnIndex6 = query.getColumnIndex("orientation");
                        while (query.moveToNext()) {
                            int id = query.getInt(columnIndex);
                            int bucketId = query.getInt(columnIndex2);
                            query.getString(columnIndex3);
                            String path = query.getString(columnIndex4);
                            long dateModified = query.getLong(columnIndex5);
                            query.getInt(columnIndex6);
                            int mimeType = 1; // mime_type is TEXT ("image/jpeg"); every row here is MEDIA_TYPE_IMAGE
                            if (path != null && path.length() != 0) {
                                // date_modified is stored in seconds, so it is multiplied by 1000
                                // to get milliseconds (for example, 5 becomes 5000). Images get
                                // zero duration and the flag true.
                                MediaItem2 mediaItem2 = new MediaItem2(bucketId, id, dateModified * 1000, path, 0L, true, mimeType);
                                // The comparison ignores case, so a folder string that differs
                                // from the stored parent only in letter case still matches.
                                if (kotlin.text.StringsKt.equals(new File(path).getParent(), folder, true)) {
                                    ArrayList mediaList = folderAllImageActivity.itemList;
                                    Intrinsics.checkNotNull(mediaList);
                                    mediaList.add(mediaItem2);
                                }
                            }
                        }
                        } finally {
                            // Closing in finally releases the cursor even when building an item
                            // throws.
                            query.close();
                        }
                    }
                    ContentResolver contentResolver2 = folderAllImageActivity.getContentResolver();
                    Intrinsics.checkNotNullExpressionValue(contentResolver2, "getContentResolver(...)");
                    Uri EXTERNAL_CONTENT_URI2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Intrinsics.checkNotNullExpressionValue(EXTERNAL_CONTENT_URI2, "EXTERNAL_CONTENT_URI");
                    Cursor cursor = contentResolver2.query(EXTERNAL_CONTENT_URI2, App.videoProjection, "_data like ? ",
                            new String[]{"%" + folder + "/%"}, "date_modified DESC");
                    // If the video query returns null, this throws and the outer catch skips
                    // straight to the UI post, leaving only the images in the list.
                    Intrinsics.checkNotNull(cursor);
                    try {
                    int columnIndex8 = cursor.getColumnIndex("_id");
                    int columnIndex9 = cursor.getColumnIndex("bucket_id");
                    int columnIndex10 = cursor.getColumnIndex("bucket_display_name");
                    int columnIndex11 = cursor.getColumnIndex("_data");
                    int columnIndex12 = cursor.getColumnIndex("date_modified");
                    int columnIndex13 = cursor.getColumnIndex("duration");
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(columnIndex8);
                        int bucketId = cursor.getInt(columnIndex9);
                        cursor.getString(columnIndex10);
                        String path = cursor.getString(columnIndex11);
                        long dateModified = cursor.getLong(columnIndex12);
                        long duration = cursor.getLong(columnIndex13);
                        if (path != null && path.length() != 0) {
                            App app = App.instance;
                            // Videos whose duration formats as "00:00" are left out. Kept videos
                            // carry their duration, the flag false and type 3.
                            if (!AppUtils.formatDuration(duration).equals("00:00")) {
                                MediaItem2 mediaItem22 = new MediaItem2(bucketId, id, dateModified * 1000, path, duration, false, 3);
                                if (kotlin.text.StringsKt.equals(new File(path).getParent(), folder, true)) {
                                    ArrayList mediaList = folderAllImageActivity.itemList;
                                    Intrinsics.checkNotNull(mediaList);
                                    mediaList.add(mediaItem22);
                                }
                            }
                        }
                    }
                    } finally {
                        cursor.close();
                    }
                } catch (Exception unused) {
                }
                // This line is reached whether or not loading threw, because the catch above
                // swallows every exception. The UI step therefore always runs, possibly with a
                // partial list.
                folderAllImageActivity.runOnUiThread(new UiRunnable(folderAllImageActivity, 2));
                return;
            }
            case 17: {
                Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile((File) this.target));
                ((FolderAllImageActivity) this.payload).sendBroadcast(intent2);
                return;
            }
            case 20:
                ((AllFilesFragment) this.payload).requireActivity()
                        .sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile((File) this.target)));
                return;
            // Runs on the UI thread after type 23 posted it. The payload is that type-23 runnable,
            // so the list is read from its payload rather than from this one.
            case 22: {
                DispatchRunnable loader = (DispatchRunnable) this.payload;
                int size = ((ArrayList) loader.payload).size();
                PagerAnimationViewFavorite pager = (PagerAnimationViewFavorite) this.target;
                if (size != 0) {
                    // With a non-empty list, the pager and folder selector are rebuilt only while
                    // AlbumStore.themeChanged is set. Because the flag is cleared first and any
                    // exception is swallowed, a later run skips the rebuild even if this one
                    // failed partway.
                    if (AlbumStore.themeChanged) {
                        try {
                            AlbumStore.themeChanged = false;
                            FolderSelector folderSelector2 = FavoriteMediaActivity.folderSelector;
                            Intrinsics.checkNotNull(folderSelector2);
                            folderSelector2.setItems((ArrayList) loader.payload);
                            PagerAnimationViewFavorite pagerAnimationViewFavorite2 = FavoriteMediaActivity.favoritePager;
                            Intrinsics.checkNotNull(pagerAnimationViewFavorite2);
                            pagerAnimationViewFavorite2.setPagerItems((ArrayList) loader.payload);
                            MediaPagerAdapter pagerAdapter = pager.getPagerAdapter();
                            Intrinsics.checkNotNull(pagerAdapter);
                            pagerAdapter.notifyDataSetChanged();
                            FolderAdapter folderAdapter = FavoriteMediaActivity.folderSelector;
                            Intrinsics.checkNotNull(folderAdapter);
                            folderAdapter.refresh();
                        } catch (Exception unused) {
                        }
                    }
                } else {
                    // For an empty list, this restores the pager's main views, hides the data
                    // layout and shows the empty view. If dataLayout is null, it throws the
                    // uninitialized-property exception naming rl_data instead.
                    pager.restoreMainViews();
                    View view4 = AlbumStore.dataLayout;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rl_data");
                        throw null;
                    }
                    view4.setVisibility(8);
                    View view5 = FavoriteMediaActivity.emptyView;
                    Intrinsics.checkNotNull(view5);
                    view5.setVisibility(0);
                }
                return;
            }
            case 23: {
                BaseActivity baseActivity = BaseActivity.activity;
                // Passes itself as payload so type 22 can reach the list, and forwards the pager
                // as target.
                BaseActivity.activity.runOnUiThread(new DispatchRunnable(22, this, (PagerAnimationViewFavorite) this.target));
                return;
            }
            // Follows the same steps as type 22 but against FavoriteFragment's static selector and
            // pager. Here a failed rebuild shows the exception message in a short toast rather
            // than being dropped silently.
            case 24: {
                DispatchRunnable loader = (DispatchRunnable) this.payload;
                int size = ((ArrayList) loader.payload).size();
                PagerAnimationViewFavorite_main pager = (PagerAnimationViewFavorite_main) this.target;
                if (size != 0) {
                    if (AlbumStore.themeChanged) {
                        try {
                            AlbumStore.themeChanged = false;
                            FolderSelector folderSelector3 = FavoriteFragment.selectionState;
                            Intrinsics.checkNotNull(folderSelector3);
                            folderSelector3.setItems((ArrayList) loader.payload);
                            PagerAnimationViewFavorite_main pagerAnimationViewFavorite_main = FavoriteFragment.pagerView;
                            Intrinsics.checkNotNull(pagerAnimationViewFavorite_main);
                            pagerAnimationViewFavorite_main.setPagerItems((ArrayList) loader.payload);
                            MediaPagerAdapter pagerAdapter2 = pager.getPagerAdapter();
                            Intrinsics.checkNotNull(pagerAdapter2);
                            pagerAdapter2.notifyDataSetChanged();
                            FolderAdapter folderAdapter2 = FavoriteFragment.selectionState;
                            Intrinsics.checkNotNull(folderAdapter2);
                            folderAdapter2.refresh();
                        } catch (Exception e) {
                            BaseActivity baseActivity = BaseActivity.activity;
                            Toast.makeText(BaseActivity.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    pager.resetViewState();
                    View view6 = AlbumStore.dataLayout;
                    if (view6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rl_data");
                        throw null;
                    }
                    view6.setVisibility(8);
                    View view7 = FavoriteFragment.emptyView;
                    Intrinsics.checkNotNull(view7);
                    view7.setVisibility(0);
                }
                return;
            }
            case 25: {
                BaseActivity baseActivity2 = BaseActivity.activity;
                // Hands off to type 24 on the UI thread in the same way that type 23 hands off to
                // type 22.
                BaseActivity.activity.runOnUiThread(new DispatchRunnable(24, this, (PagerAnimationViewFavorite_main) this.target));
                return;
            }
            // Copies the video view's current position into the seek bar, then posts this same
            // object back on the target Handler. It therefore repeats about once per second for as
            // long as it stays queued there.
            case 26: {
                ImageViewHolder imageViewHolder = (ImageViewHolder) this.payload;
                imageViewHolder.seekBar.setProgress(imageViewHolder.videoView.getCurrentPosition());
                ((Handler) this.target).postDelayed(this, 1000L);
                return;
            }
            // Performs the same self-repeating seek-bar update as type 26, for AudioPlayerHolder's
            // player.
            case 27: {
                AudioPlayerHolder audioPlayerHolder = (AudioPlayerHolder) this.payload;
                audioPlayerHolder.seekBar.setProgress(audioPlayerHolder.videoView.getCurrentPosition());
                ((Handler) this.target).postDelayed(this, 1000L);
                return;
            }
        }
    }

    /**
     * Fills the same fields as the first constructor but takes target and payload in the opposite
     * order. The boolean only selects this overload.
     */
    public DispatchRunnable(int type, Object target, Object payload, boolean swapped) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds a type-25 job whose target is the pager and whose payload is the list, which must not
     * be null.
     */
    public DispatchRunnable(PagerAnimationViewFavorite_main pager, ArrayList arrayList) {
        this.type = 25;
        Intrinsics.checkNotNullParameter(arrayList, "arrayList");
        this.target = pager;
        this.payload = arrayList;
    }

    /**
     * Builds a type-23 job in the same way, for the favorites activity's pager.
     */
    public DispatchRunnable(PagerAnimationViewFavorite pager, ArrayList arrayList) {
        this.type = 23;
        Intrinsics.checkNotNullParameter(arrayList, "arrayList");
        this.target = pager;
        this.payload = arrayList;
    }
}
