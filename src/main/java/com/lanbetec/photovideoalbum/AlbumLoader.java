/*
 * Builds and refreshes the folder-and-pager view of device media for a FolderAllImageActivity,
 * running one step chosen by the action code. Actions 2 and 4 scan MediaStore images or videos
 * into the activity's shared "All" folder (currentFolder), its folderList and its bucketMap, then
 * post action 1 or 3 through runOnUiThread so onMediaLoaded runs and the progress dialog closes
 * there. Action 0 sorts itemList and appends copies of its items to the static mediaList. Action 5
 * and any other code start a reload by setting reloadPending and calling loadFromIntent. The next
 * action 0 that finds reloadPending set pushes mediaList into the adapter and the pager and clears
 * the flag.
 */
package com.lanbetec.photovideoalbum;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class AlbumLoader implements Runnable {
    // 0: fill the pager list, 1 and 3: refresh on the UI thread, 2: load images, 4: load videos, others: reload
    public final int action;
    /**
     * Activity whose lists, maps and flags every action reads and writes; the code shares no other
     * state.
     */
    public final FolderAllImageActivity activity;
    /**
     * Progress dialog that the UI-thread steps dismiss, passed unchanged to the follow-up runnable
     * that actions 2 and 4 post.
     */
    public final AlertDialog dialog;

    public AlbumLoader(FolderAllImageActivity folderAllImageActivity, AlertDialog progressAlertDialog, int action) {
        this.action = action;
        this.activity = folderAllImageActivity;
        this.dialog = progressAlertDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AlertDialog progressAlertDialog = this.dialog;
        FolderAllImageActivity folderAllImageActivity = this.activity;
        switch (this.action) {
            case 0: {
                // Sorting with BucketComparator(7) and then reversing leaves itemList in the
                // reverse of the order that comparator defines.
                ArrayList sortedItems = folderAllImageActivity.itemList;
                Intrinsics.checkNotNull(sortedItems);
                BucketComparator bucketComparator = new BucketComparator(7);
                Collections.sort(sortedItems, bucketComparator);
                ArrayList reversedItems = folderAllImageActivity.itemList;
                Intrinsics.checkNotNull(reversedItems);
                Collections.reverse(reversedItems);
                ArrayList countedItems = folderAllImageActivity.itemList;
                Intrinsics.checkNotNull(countedItems);
                int size = countedItems.size();
                // Each item is copied into a MediaItem3 with a leading false and appended to the
                // static mediaList. The list is only appended to, never cleared here, so it keeps
                // whatever it already held.
                for (int i = 0; i < size; i++) {
                    ArrayList loopItems = folderAllImageActivity.itemList;
                    Intrinsics.checkNotNull(loopItems);
                    MediaItem2 mediaItem = (MediaItem2) loopItems.get(i);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    Intrinsics.checkNotNull(mediaItem);
                    simpleDateFormat.format(Long.valueOf(mediaItem.sortKey));
                    ArrayList pagerItems = FolderAllImageActivity.mediaList;
                    Intrinsics.checkNotNull(pagerItems);
                    pagerItems.add(new MediaItem3(false, mediaItem.bucketId, mediaItem.id, mediaItem.sortKey, mediaItem.path, mediaItem.duration, mediaItem.isImage, mediaItem.mimeType));
                }
                ArrayList remainingItems = folderAllImageActivity.itemList;
                Intrinsics.checkNotNull(remainingItems);
                // An empty itemList finishes the activity. A non-empty list with no reload pending
                // changes nothing more. Only a pending reload updates the views.
                if (remainingItems.size() != 0) {
                    if (folderAllImageActivity.reloadPending) {
                        try {
                            // The flag is cleared before the view updates, so it stays cleared
                            // even when one of the calls below throws and the catch only dismisses
                            // the dialog.
                            folderAllImageActivity.reloadPending = false;
                            FolderSelector adapter = FolderAllImageActivity.mediaAdapter;
                            Intrinsics.checkNotNull(adapter);
                            ArrayList mediaList = FolderAllImageActivity.mediaList;
                            // The adapter gets the same list object as mediaList, not a copy, so
                            // later appends to mediaList show up in the adapter after its next
                            // notify.
                            adapter.items = mediaList;
                            adapter.notifyDataSetChanged();
                            PagerAnimationView pagerAnimationView = folderAllImageActivity.pagerView;
                            Intrinsics.checkNotNull(pagerAnimationView);
                            pagerAnimationView.setPagerItems(FolderAllImageActivity.mediaList);
                            SwipeRefreshLayout swipeRefreshLayout = folderAllImageActivity.swipeRefresh;
                            Intrinsics.checkNotNull(swipeRefreshLayout);
                            swipeRefreshLayout.setRefreshing(false);
                            folderAllImageActivity.resetToNormalMode();
                            progressAlertDialog.dismiss();
                            return;
                        } catch (Exception exception) {
                            progressAlertDialog.dismiss();
                            return;
                        }
                    }
                    return;
                }
                // No items were left to show, so the screen closes instead of showing an empty
                // pager.
                folderAllImageActivity.finish();
                return;
            }
            // Posted by action 2 after the image scan. Intrinsics.checkNotNull throws at once when
            // the dialog is null, so a dialog is required here.
            case 1:
                folderAllImageActivity.onMediaLoaded();
                Intrinsics.checkNotNull(progressAlertDialog);
                progressAlertDialog.dismiss();
                return;
            case 2:
                // Queries external images with an empty selection and newest datetaken first. Any
                // failure in the query or the loop is logged by the outer catch, and the UI
                // follow-up is still posted.
                try {
                    ContentResolver contentResolver = folderAllImageActivity.getContentResolver();
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = App.imageProjection;
                    Cursor cursor = MediaStore.Images.Media.query(contentResolver, uri, projection, "", (String[]) null, "datetaken DESC");
                    Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");
                    // Column positions are looked up once by name before the loop. getColumnIndex
                    // returns -1 for a column the projection lacks.
                    int idColumn = cursor.getColumnIndex("_id");
                    int bucketIdColumn = cursor.getColumnIndex("bucket_id");
                    int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
                    int dataColumn = cursor.getColumnIndex("_data");
                    int dateColumn = cursor.getColumnIndex("date_modified");
                    int orientationColumn = cursor.getColumnIndex("orientation");
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idColumn);
                        int bucketId = cursor.getInt(bucketIdColumn);
                        String bucketName = cursor.getString(bucketNameColumn);
                        String path = cursor.getString(dataColumn);
                        // MediaStore stores date_modified in seconds, so it is scaled to
                        // milliseconds: 1,000 s becomes 1,000,000 ms.
                        long dateModified = cursor.getLong(dateColumn) * 1000;
                        // Orientation goes into the same MediaItem2 argument slot that the video
                        // branch fills with duration.
                        long orientation = cursor.getInt(orientationColumn);
                        int mimeType = 1; // mime_type is TEXT ("image/jpeg"); every row here is MEDIA_TYPE_IMAGE
                        // Rows with a null or empty path are skipped entirely and are counted in
                        // no folder.
                        if (path != null && path.length() != 0) {
                            MediaItem2 mediaItem = new MediaItem2(bucketId, id, dateModified, path, orientation, true, mimeType);
                            AlbumItem allFolder = folderAllImageActivity.currentFolder;
                            // The "All" folder is created from the first valid row and put at
                            // index 0 of folderList. When an earlier scan already set it, rows
                            // join the existing folder.
                            if (allFolder == null) {
                                folderAllImageActivity.currentFolder = new AlbumItem("All", mediaItem);
                                ArrayList folderList = folderAllImageActivity.folderList;
                                Intrinsics.checkNotNull(folderList);
                                folderList.add(0, folderAllImageActivity.currentFolder);
                            }
                            AlbumItem currentFolder = folderAllImageActivity.currentFolder;
                            // Each valid item is added both to "All" and to its own bucket folder.
                            if (currentFolder != null) {
                                currentFolder.items.add(mediaItem);
                            }
                            HashMap bucketMap = folderAllImageActivity.bucketMap;
                            Intrinsics.checkNotNull(bucketMap);
                            // bucketMap groups rows by bucket id. The first row of a bucket
                            // creates its AlbumItem, and later rows only append to it.
                            AlbumItem bucketFolder = (AlbumItem) bucketMap.get(Integer.valueOf(bucketId));
                            if (bucketFolder == null) {
                                // A new bucket needs a non-null display name. A null name throws,
                                // and the outer catch ends the scan early with the folders built
                                // so far.
                                Intrinsics.checkNotNull(bucketName);
                                AlbumItem newFolder = new AlbumItem(bucketName, mediaItem);
                                Integer key = bucketId;
                                HashMap folderMap = folderAllImageActivity.bucketMap;
                                Intrinsics.checkNotNull(folderMap);
                                folderMap.put(key, newFolder);
                                // Only the first new bucket whose path contains cameraPath is
                                // inserted at index 1, right after "All". pendingIndex records its
                                // bucket id. Every other new folder is appended at the end below.
                                if (folderAllImageActivity.pendingIndex == null) {
                                    String cameraPath = folderAllImageActivity.cameraPath;
                                    if (cameraPath != null && path.contains(cameraPath)) {
                                        ArrayList cameraFolders = folderAllImageActivity.folderList;
                                        Intrinsics.checkNotNull(cameraFolders);
                                        cameraFolders.add(1, newFolder);
                                        folderAllImageActivity.pendingIndex = Integer.valueOf(bucketId);
                                    }
                                }
                                ArrayList folders = folderAllImageActivity.folderList;
                                Intrinsics.checkNotNull(folders);
                                // The contains check keeps a camera folder that was already placed
                                // at index 1 from being appended a second time.
                                if (!folders.contains(newFolder)) folders.add(newFolder);
                                bucketFolder = newFolder;
                            }
                            // Runs for new and existing buckets alike, so the creating row is also
                            // added to the folder's items.
                            bucketFolder.items.add(mediaItem);
                        }
                    }
                    try {
                        cursor.close();
                    } catch (Exception exception) {
                        Log.e("tmessages", exception.toString());
                    }
                } catch (Exception exception) {
                    Log.e("tmessages", exception.toString());
                }
                // The refresh and dialog dismissal are handed to the UI thread as action 1,
                // whether the scan succeeded or failed.
                folderAllImageActivity.runOnUiThread(new AlbumLoader(folderAllImageActivity, progressAlertDialog, 1));
                return;
            case 3:
                folderAllImageActivity.onMediaLoaded();
                progressAlertDialog.dismiss();
                return;
            // Same folder-building steps as action 2, but for external videos: it reads duration
            // instead of orientation, stores items with isImage false and posts action 3.
            case 4:
                try {
                    ContentResolver contentResolver = folderAllImageActivity.getContentResolver();
                    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = App.videoProjection;
                    Cursor cursor = MediaStore.Images.Media.query(contentResolver, uri, projection, "", (String[]) null, "datetaken DESC");
                    Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");
                    int idColumn = cursor.getColumnIndex("_id");
                    int bucketIdColumn = cursor.getColumnIndex("bucket_id");
                    int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
                    int dataColumn = cursor.getColumnIndex("_data");
                    int dateColumn = cursor.getColumnIndex("date_modified");
                    int durationColumn = cursor.getColumnIndex("duration");
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idColumn);
                        int bucketId = cursor.getInt(bucketIdColumn);
                        String bucketName = cursor.getString(bucketNameColumn);
                        String path = cursor.getString(dataColumn);
                        long dateModified = cursor.getLong(dateColumn) * 1000;
                        // MediaStore keeps video duration in milliseconds, and the value is stored
                        // in MediaItem2 unchanged.
                        long duration = cursor.getLong(durationColumn);
                        int mimeType = 3; // mime_type is TEXT ("video/mp4"); every row here is MEDIA_TYPE_VIDEO
                        if (path != null && path.length() != 0) {
                            App app = App.instance;
                            // videos without a playable length are skipped
                            if (!AppUtils.formatDuration(duration).equals("00:00")) {
                                // Duration fills the slot that image rows use for orientation, and
                                // isImage is false.
                                MediaItem2 mediaItem = new MediaItem2(bucketId, id, dateModified, path, duration, false, mimeType);
                                AlbumItem allFolder = folderAllImageActivity.currentFolder;
                                if (allFolder == null) {
                                    folderAllImageActivity.currentFolder = new AlbumItem("All", mediaItem);
                                    ArrayList folderList = folderAllImageActivity.folderList;
                                    Intrinsics.checkNotNull(folderList);
                                    folderList.add(0, folderAllImageActivity.currentFolder);
                                }
                                AlbumItem currentFolder = folderAllImageActivity.currentFolder;
                                if (currentFolder != null) {
                                    currentFolder.items.add(mediaItem);
                                }
                                HashMap bucketMap = folderAllImageActivity.bucketMap;
                                Intrinsics.checkNotNull(bucketMap);
                                AlbumItem bucketFolder = (AlbumItem) bucketMap.get(Integer.valueOf(bucketId));
                                if (bucketFolder == null) {
                                    Intrinsics.checkNotNull(bucketName);
                                    AlbumItem newFolder = new AlbumItem(bucketName, mediaItem);
                                    Integer key = bucketId;
                                    HashMap folderMap = folderAllImageActivity.bucketMap;
                                    Intrinsics.checkNotNull(folderMap);
                                    folderMap.put(key, newFolder);
                                    if (folderAllImageActivity.pendingIndex == null) {
                                        String cameraPath = folderAllImageActivity.cameraPath;
                                        if (cameraPath != null && path.contains(cameraPath)) {
                                            ArrayList cameraFolders = folderAllImageActivity.folderList;
                                            Intrinsics.checkNotNull(cameraFolders);
                                            cameraFolders.add(1, newFolder);
                                            folderAllImageActivity.pendingIndex = Integer.valueOf(bucketId);
                                        }
                                    }
                                    ArrayList folders = folderAllImageActivity.folderList;
                                    Intrinsics.checkNotNull(folders);
                                    // As in the image scan, a camera folder already inserted at
                                    // index 1 is not appended again.
                                    if (!folders.contains(newFolder)) folders.add(newFolder);
                                    bucketFolder = newFolder;
                                }
                                bucketFolder.items.add(mediaItem);
                            }
                        }
                    }
                    try {
                        cursor.close();
                    } catch (Exception exception) {
                        Log.e("tmessages", exception.toString());
                    }
                } catch (Exception exception) {
                    Log.e("tmessages", exception.toString());
                }
                // Follow-up for the video scan. Action 3 refreshes like action 1 but does not
                // null-check the dialog first.
                folderAllImageActivity.runOnUiThread(new AlbumLoader(folderAllImageActivity, progressAlertDialog, 3));
                return;
            // Starts a reload: it shows the swipe spinner and sets reloadPending so that a later
            // action 0 pushes the rebuilt mediaList into the adapter and pager, then calls
            // loadFromIntent with the same dialog.
            case 5: {
                SwipeRefreshLayout swipeRefreshLayout = folderAllImageActivity.swipeRefresh;
                Intrinsics.checkNotNull(swipeRefreshLayout);
                swipeRefreshLayout.setRefreshing(true);
                folderAllImageActivity.reloadPending = true;
                FolderSelector adapter = FolderAllImageActivity.mediaAdapter;
                folderAllImageActivity.getIntent().getBooleanExtra("isAlbums", false);
                folderAllImageActivity.loadFromIntent(progressAlertDialog);
                return;
            }
            // Any unlisted action code runs the same reload steps as action 5.
            default: {
                SwipeRefreshLayout swipeRefreshLayout = folderAllImageActivity.swipeRefresh;
                Intrinsics.checkNotNull(swipeRefreshLayout);
                swipeRefreshLayout.setRefreshing(true);
                folderAllImageActivity.reloadPending = true;
                FolderSelector adapter = FolderAllImageActivity.mediaAdapter;
                folderAllImageActivity.getIntent().getBooleanExtra("isAlbums", false);
                folderAllImageActivity.loadFromIntent(progressAlertDialog);
                return;
            }
        }
    }
}
