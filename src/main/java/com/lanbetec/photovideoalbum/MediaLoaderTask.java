/*
 * Reads the media store into album groups on a FolderAllImageActivity. Mode 0 loads images and any
 * other mode loads videos; both build an "All" album at index 0 of folderList plus one AlbumItem
 * per bucket id, kept in bucketMap. Mode 0 writes into secondaryActivity and posts
 * FolderLoadedTask(secondary, 0) through activity's runOnUiThread. Other modes write into activity
 * and post FolderLoadedTask(activity, 1) through secondaryActivity. The task mutates
 * currentFolder, folderList, bucketMap and pendingIndex on the activity directly, and it posts the
 * completion task even when the query throws.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class MediaLoaderTask implements Runnable {

    public final int mode;
    public final FolderAllImageActivity activity;
    public final FolderAllImageActivity secondaryActivity;

    public MediaLoaderTask(FolderAllImageActivity activity, FolderAllImageActivity secondaryActivity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.secondaryActivity = secondaryActivity;
    }

    @Override
    public final void run() {
        FolderAllImageActivity secondary = this.secondaryActivity;
        FolderAllImageActivity primary = this.activity;
        switch (this.mode) {
            case 0:
                try {
                    // The selection is empty with no arguments, so every image row comes back,
                    // newest datetaken first. This means the first row seen for each bucket, the
                    // one passed to its AlbumItem constructor, is that bucket's most recent image.
                    Cursor query = MediaStore.Images.Media.query(primary.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, App.imageProjection, "", null, "datetaken DESC");
                    Intrinsics.checkNotNullExpressionValue(query, "query(...)");
                    // These indices rely on App.imageProjection naming each column; getColumnIndex
                    // yields -1 for any column it lacks.
                    int idColumn = query.getColumnIndex("_id");
                    int bucketIdColumn = query.getColumnIndex("bucket_id");
                    int bucketNameColumn = query.getColumnIndex("bucket_display_name");
                    int pathColumn = query.getColumnIndex("_data");
                    int dateColumn = query.getColumnIndex("date_modified");
                    int orientationColumn = query.getColumnIndex("orientation");
                    while (query.moveToNext()) {
                        int id = query.getInt(idColumn);
                        int bucketId = query.getInt(bucketIdColumn);
                        String bucketName = query.getString(bucketNameColumn);
                        String path = query.getString(pathColumn);
                        long dateModified = query.getLong(dateColumn);
                        int orientation = query.getInt(orientationColumn);
                        int mimeType = 1; // mime_type is TEXT ("image/jpeg"); every row here is MEDIA_TYPE_IMAGE
                        // Rows with a null or empty path are skipped entirely, so they appear
                        // neither in All nor in any bucket album.
                        if (path != null && path.length() != 0) {
                            // date_modified is stored in seconds and multiplied by 1000 to give
                            // milliseconds, so 1500 s becomes 1,500,000 ms.
                            MediaItem2 mediaItem = new MediaItem2(bucketId, id, dateModified * 1000, path, orientation, true, mimeType);
                            // The All album is created lazily on the first valid row and inserted
                            // at index 0, so it stays ahead of every bucket album added later.
                            if (secondary.currentFolder == null) {
                                secondary.currentFolder = new AlbumItem("All", mediaItem);
                                ArrayList folders = secondary.folderList;
                                Intrinsics.checkNotNull(folders);
                                folders.add(0, secondary.currentFolder);
                            }
                            AlbumItem albumItem = secondary.currentFolder;
                            if (albumItem != null) {
                                albumItem.items.add(mediaItem);
                            }
                            HashMap buckets = secondary.bucketMap;
                            Intrinsics.checkNotNull(buckets);
                            // bucketId is boxed to Integer here, matching the Integer keys stored
                            // at the put below, so rows from the same bucket find the same album.
                            AlbumItem bucketAlbum = (AlbumItem) buckets.get(bucketId);
                            if (bucketAlbum == null) {
                                Intrinsics.checkNotNull(bucketName);
                                bucketAlbum = new AlbumItem(bucketName, mediaItem);
                                Integer bucketKey = bucketId;
                                HashMap bucketsToUpdate = secondary.bucketMap;
                                Intrinsics.checkNotNull(bucketsToUpdate);
                                bucketsToUpdate.put(bucketKey, bucketAlbum);
                                // pendingIndex stays null until a camera bucket has been placed.
                                // The first new bucket whose path contains cameraPath goes to
                                // index 1, right after All, which is valid because All was already
                                // inserted at index 0. Its id is then recorded so later buckets
                                // skip this check.
                                if (secondary.pendingIndex == null) {
                                    String cameraPath = secondary.cameraPath;
                                    if (cameraPath != null && path.contains(cameraPath)) {
                                        ArrayList cameraFolders = secondary.folderList;
                                        Intrinsics.checkNotNull(cameraFolders);
                                        cameraFolders.add(1, bucketAlbum);
                                        secondary.pendingIndex = bucketId;
                                    }
                                }
                                ArrayList allFolders = secondary.folderList;
                                Intrinsics.checkNotNull(allFolders);
                                // Every other new bucket is appended at the end; the camera
                                // bucket already sits at index 1.
                                if (!allFolders.contains(bucketAlbum)) allFolders.add(bucketAlbum);
                            }
                            // Each valid row is added twice, once to All and once to its own
                            // bucket album.
                            bucketAlbum.items.add(mediaItem);
                        }
                    }
                    // Closing sits in its own try, so a failure to close is only logged and does
                    // not reach the outer handler.
                    try {
                        query.close();
                    } catch (Exception e) {
                        Log.e("tmessages", e.toString());
                    }
                } catch (Exception e) {
                    // Any failure while querying or reading is logged under the tag "tmessages"
                    // and swallowed, so the code below still runs.
                    Log.e("tmessages", e.toString());
                }
                // The UI is notified whether or not loading succeeded, with whatever albums were
                // built before any failure.
                primary.runOnUiThread(new FolderLoadedTask(secondary, 0));
                return;
            // Every mode other than 0 lands here and loads videos.
            default:
                try {
                    // Queries the video collection URI with App.videoProjection, again unfiltered
                    // and newest datetaken first.
                    Cursor videoQuery = MediaStore.Images.Media.query(primary.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, App.videoProjection, "", null, "datetaken DESC");
                    Intrinsics.checkNotNullExpressionValue(videoQuery, "query(...)");
                    int idColumn = videoQuery.getColumnIndex("_id");
                    int bucketIdColumn = videoQuery.getColumnIndex("bucket_id");
                    int bucketNameColumn = videoQuery.getColumnIndex("bucket_display_name");
                    int pathColumn = videoQuery.getColumnIndex("_data");
                    int dateColumn = videoQuery.getColumnIndex("date_modified");
                    int durationColumn = videoQuery.getColumnIndex("duration");
                    while (videoQuery.moveToNext()) {
                        int id = videoQuery.getInt(idColumn);
                        int bucketId = videoQuery.getInt(bucketIdColumn);
                        String bucketName = videoQuery.getString(bucketNameColumn);
                        String path = videoQuery.getString(pathColumn);
                        long dateModified = videoQuery.getLong(dateColumn);
                        long duration = videoQuery.getLong(durationColumn);
                        if (path != null && path.length() != 0) {
                            App app = App.instance;
                            // A video whose duration formats to "00:00" is dropped before any
                            // album is touched, so it appears in neither All nor its bucket.
                            if (!AppUtils.formatDuration(duration).equals("00:00")) {
                                // duration takes the slot that the image branch fills with
                                // orientation, and false with 3 replace true with 1.
                                MediaItem2 videoItem = new MediaItem2(bucketId, id, dateModified * 1000, path, duration, false, 3);
                                // The same album-building steps as the image branch follow, but
                                // they write into primary's fields instead of secondary's.
                                if (primary.currentFolder == null) {
                                    primary.currentFolder = new AlbumItem("All", videoItem);
                                    ArrayList folders = primary.folderList;
                                    Intrinsics.checkNotNull(folders);
                                    folders.add(0, primary.currentFolder);
                                }
                                AlbumItem albumItem = primary.currentFolder;
                                if (albumItem != null) {
                                    albumItem.items.add(videoItem);
                                }
                                HashMap buckets = primary.bucketMap;
                                Intrinsics.checkNotNull(buckets);
                                AlbumItem bucketAlbum = (AlbumItem) buckets.get(bucketId);
                                if (bucketAlbum == null) {
                                    Intrinsics.checkNotNull(bucketName);
                                    bucketAlbum = new AlbumItem(bucketName, videoItem);
                                    Integer bucketKey = bucketId;
                                    HashMap bucketsToUpdate = primary.bucketMap;
                                    Intrinsics.checkNotNull(bucketsToUpdate);
                                    bucketsToUpdate.put(bucketKey, bucketAlbum);
                                    if (primary.pendingIndex == null) {
                                        String cameraPath = primary.cameraPath;
                                        if (cameraPath != null && path.contains(cameraPath)) {
                                            ArrayList cameraFolders = primary.folderList;
                                            Intrinsics.checkNotNull(cameraFolders);
                                            cameraFolders.add(1, bucketAlbum);
                                            primary.pendingIndex = bucketId;
                                        }
                                    }
                                    ArrayList allFolders = primary.folderList;
                                    Intrinsics.checkNotNull(allFolders);
                                    if (!allFolders.contains(bucketAlbum)) allFolders.add(bucketAlbum);
                                }
                                bucketAlbum.items.add(videoItem);
                            }
                        }
                    }
                    try {
                        videoQuery.close();
                    } catch (Exception e) {
                        Log.e("tmessages", e.toString());
                    }
                } catch (Exception e) {
                    Log.e("tmessages", e.toString());
                }
                // The roles are mirrored: the task carries primary with 1 and is posted through
                // secondary's UI thread.
                secondary.runOnUiThread(new FolderLoadedTask(primary, 1));
                return;
        }
    }
}
