/*
 * Copies or moves one media file off the UI thread for one of two preview screens, then rebuilds
 * that screen's grid from MediaStore. AsyncTask runs onPreExecute on the UI thread to show a
 * blocking progress dialog, doInBackground on a worker to write the file, and onPostExecute back
 * on the UI thread to requery the album bucket, install a fresh adapter and close the dialogs. The
 * variant chosen by the constructor decides which activity type the shared activity field is cast
 * to in every callback. doInBackground records in operation which branch ran, and onPostExecute
 * reads it.
 */
package com.lanbetec.photovideoalbum;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity;
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * All three type arguments are Void: execute takes no input, progress goes through runOnUiThread
 * posts instead of publishProgress, and the result is null.
 */
public final class MediaMoveTask extends AsyncTask< Void, Void, Void> {
    /**
     * Declared as BaseActivity but cast to ImagePreviewActivity when variant is 0 and to
     * ImagePreviewrecoverActivity otherwise; each constructor pairs its activity type with the
     * matching variant, so the casts agree.
     */
    public final BaseActivity activity;
    /**
     * Source of a move: its path is read only when copyMode is true, and it is handed to
     * AppUtils.deleteMediaFile after a fallback copy.
     */
    public final PhotoMedia item;
    /**
     * Destination folder; new paths are built by joining it, a slash and a file name, and only the
     * branch taken when copyMode is false creates the folder.
     */
    public final File targetDir;
    /**
     * Created against the activity in the constructor, shown in onPreExecute and dismissed at the
     * end of onPostExecute.
     */
    public final ProgressDialog progressDialog;
    /**
     * When true the source is removed after writing, so the file is moved under its own name; when
     * false a timestamp-prefixed copy is written and the source is kept.
     */
    public final boolean copyMode;
    /**
     * Selection argument for the MediaStore requery in onPostExecute, which relists the bucket
     * after the write.
     */
    public final String bucketId;
    /**
     * Set to 0 when copyMode is true and 1 otherwise before any file work, then read on the UI
     * thread in onPostExecute, where both values lead to the same hiding of the popup menu.
     */
    public int operation;
    // 0 = started from ImagePreviewActivity, 1 = started from ImagePreviewrecoverActivity
    public final int variant;

    /**
     * Binds the task to an ImagePreviewActivity; variant 0 selects these casts, ProgressRunnable
     * codes 4 and 5, and FileMoveCallback as the completion post.
     */
    public MediaMoveTask(ImagePreviewActivity activity, PhotoMedia photoItem, File destinationDirectory, boolean isCopyOperation, String bucketId) {
        super();
        variant = 0;
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.item = photoItem;
        this.targetDir = destinationDirectory;
        this.copyMode = isCopyOperation;
        this.bucketId = bucketId;
    }

    /**
     * Runs on a worker thread, so every UI touch inside it goes through runOnUiThread; branches
     * key off the activity's mediaType, "1" for images and "3" for videos.
     */
    @Override
    public final Void doInBackground(Void[] voidArr) {
        switch (variant) {
            case 0 -> {
                // Throws if the array itself is null; its contents are never read.
                Intrinsics.checkNotNullParameter(voidArr, "voidArr");
                if (this.copyMode) {
                    this.operation = 0;
                    // The move takes its source from item.path, while the branch taken when
                    // copyMode is false reads the activity's mediaPath instead.
                    File sourceFile = new File(this.item.path);
                    // The destination keeps the source name, so moving into the folder the file
                    // already sits in yields the same absolute path, e.g. /a/b.jpg into /a gives
                    // /a/b.jpg, and each branch below then skips the write.
                    File destFile2 = new File(this.targetDir + "/" + sourceFile.getName());
                    if (Intrinsics.areEqual(((ImagePreviewActivity) activity).mediaType, "1")) {
                        // On API 30 and up images are streamed by hand and removed through the
                        // activity rather than via AppUtils.copyFile and deleteMediaFile.
                        if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual(destFile2.getAbsolutePath(), sourceFile.getAbsolutePath())) {
                            try {
                                // Raised before the streams open, so the flag is set even if
                                // opening or copying throws.
                                AllFilesFragment.refreshPending = true;
                                FileInputStream fis = new FileInputStream(sourceFile);
                                FileOutputStream fos = new FileOutputStream(destFile2);
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    // read returns -1 at end of file, which ends the loop; the <=
                                    // 0 test also stops on a zero-length read.
                                    int read = fis.read(buffer);
                                    if (read <= 0) break;
                                    // Each chunk written is followed by a UI-thread post of
                                    // ProgressRunnable(4), so a 5 MiB image queues about 5120
                                    // posts with this 1024-byte buffer.
                                    fos.write(buffer, 0, read);
                                    ((ImagePreviewActivity) activity).runOnUiThread(new ProgressRunnable(4));
                                }
                                // The output is closed before FileMoveCallback is queued with
                                // destFile2, so its bytes are flushed when the callback runs; the
                                // source is deleted only after the input is closed too.
                                fos.close();
                                ((ImagePreviewActivity) activity).runOnUiThread(new FileMoveCallback((ImagePreviewActivity) activity, destFile2, 0));
                                fis.close();
                                ((ImagePreviewActivity) activity).deleteImageFile(sourceFile);
                            } catch (Exception e2) {
                                // Any failure is only printed; because deletion sits inside the
                                // try after the copy, a failed copy never reaches the
                                // deleteImageFile step.
                                e2.printStackTrace();
                            }
                        } else if (!Intrinsics.areEqual(destFile2.getAbsolutePath(), sourceFile.getAbsolutePath())) {
                            if (AppUtils.copyFile(sourceFile.getAbsolutePath(), destFile2.getAbsolutePath())) {
                                if (destFile2.exists()) {
                                    // Suffix matching is case-sensitive, so a .MP4 name is
                                    // registered as "img"; only these four lowercase extensions
                                    // count as video.
                                    if (destFile2.getAbsolutePath().endsWith(".mp4") || destFile2.getAbsolutePath().endsWith(".mkv") || destFile2.getAbsolutePath().endsWith(".wmv") || destFile2.getAbsolutePath().endsWith(".3gp")) {
                                        AppUtils.prepareMediaValues(destFile2, "vid");
                                    } else {
                                        AppUtils.prepareMediaValues(destFile2, "img");
                                    }
                                    PhotoMedia currentItem = this.item;
                                    ImagePreviewActivity context = (ImagePreviewActivity) this.activity;
                                    // The new file is announced to the media scanner only when
                                    // deleting the source entry reports success.
                                    if (AppUtils.deleteMediaFile(context, currentItem)) {
                                        AppUtils.broadcastMediaScan(context, destFile2);
                                    }
                                }
                            }
                        }
                    } else if (Intrinsics.areEqual(((ImagePreviewActivity) activity).mediaType, "3") && Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual(destFile2.getAbsolutePath(), sourceFile.getAbsolutePath())) {
                        // Videos are streamed here only on API 30 and up, and only into another
                        // folder. Otherwise a video falls through to the copy fallback below.
                        if (Build.VERSION.SDK_INT >= 30) {
                            // The same chunked stream as for images, but tagged with
                            // ProgressRunnable(5), FileMoveCallback code 1 and deleteVideoFile.
                            try {
                                AllFilesFragment.refreshPending = true;
                                FileInputStream fis2 = new FileInputStream(sourceFile);
                                FileOutputStream fos2 = new FileOutputStream(destFile2);
                                byte[] buffer2 = new byte[1024];
                                while (true) {
                                    int read2 = fis2.read(buffer2);
                                    if (read2 <= 0) break;
                                    fos2.write(buffer2, 0, read2);
                                    ((ImagePreviewActivity) activity).runOnUiThread(new ProgressRunnable(5));
                                }
                                fos2.close();
                                ((ImagePreviewActivity) activity).runOnUiThread(new FileMoveCallback((ImagePreviewActivity) activity, destFile2, 1));
                                fis2.close();
                                ((ImagePreviewActivity) activity).deleteVideoFile(sourceFile);
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    } else if (!Intrinsics.areEqual(destFile2.getAbsolutePath(), sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), destFile2.getAbsolutePath()) && destFile2.exists()) {
                        if (destFile2.getAbsolutePath().endsWith(".mp4") || destFile2.getAbsolutePath().endsWith(".mkv") || destFile2.getAbsolutePath().endsWith(".wmv") || destFile2.getAbsolutePath().endsWith(".3gp")) {
                            AppUtils.prepareMediaValues(destFile2, "vid");
                        } else {
                            AppUtils.prepareMediaValues(destFile2, "img");
                        }
                        // Same order as the image fallback: register by suffix, delete the source
                        // entry, then broadcast only if the delete succeeded.
                        PhotoMedia currentItem2 = this.item;
                        ImagePreviewActivity context2 = (ImagePreviewActivity) this.activity;
                        if (AppUtils.deleteMediaFile(context2, currentItem2)) {
                            AppUtils.broadcastMediaScan(context2, destFile2);
                        }
                    }
                } else {
                    // Copy branch: the source stays, so there is no deletion step and no
                    // completion post.
                    this.operation = 1;
                    // Source is the activity's mediaPath field rather than item.path.
                    File currentMediaFile = new File(((ImagePreviewActivity) activity).mediaPath);
                    // A millisecond timestamp is prefixed to the name, e.g. 12345 and b.jpg give
                    // targetDir/12345b.jpg, so a copy into the source's own folder still gets a
                    // distinct path.
                    File destFile = new File(this.targetDir + "/" + System.currentTimeMillis() + currentMediaFile.getName());
                    // The folder is created only here; mkdirs returns false without error when it
                    // already exists, and the move branch expects the folder to exist already.
                    this.targetDir.mkdirs();
                    if (Intrinsics.areEqual(((ImagePreviewActivity) activity).mediaType, "1")) {
                        if (!Intrinsics.areEqual(destFile.getAbsolutePath(), currentMediaFile.getAbsolutePath())) {
                            Log.d("MoveMultiple", "====same as if");
                            if (AppUtils.copyFile(currentMediaFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                                if (destFile.exists()) {
                                    Log.d("MoveMultiple", "====same as copyFileToOther");
                                    // Video suffixes can still occur under mediaType "1", so the
                                    // copy is registered by its own extension rather than by the
                                    // screen's type.
                                    if (StringsKt.endsWith(destFile.getAbsolutePath(), ".mp4", false) || destFile.getAbsolutePath().endsWith(".mkv") || destFile.getAbsolutePath().endsWith(".wmv") || destFile.getAbsolutePath().endsWith(".3gp")) {
                                        AppUtils.prepareMediaValues(destFile, "vid");
                                    } else {
                                        AppUtils.prepareMediaValues(destFile, "img");
                                    }
                                    ImagePreviewActivity context3 = (ImagePreviewActivity) this.activity;
                                    // The copy is announced to the media scanner without touching
                                    // the source.
                                    AppUtils.broadcastMediaScan(context3, destFile);
                                }
                            }
                        }
                    } else if (Intrinsics.areEqual(((ImagePreviewActivity) activity).mediaType, "3")) {
                        try {
                            if (!Intrinsics.areEqual(destFile.getAbsolutePath(), currentMediaFile.getAbsolutePath())) {
                                Log.d("MoveMultiple", "====same as if");
                                if (AppUtils.copyFile(currentMediaFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                                    if (destFile.exists()) {
                                        Log.d("MoveMultiple", "====same as copyFileToOther");
                                        // StringsKt.endsWith with ignoreCase false matches exactly
                                        // like String.endsWith.
                                        if (StringsKt.endsWith(destFile.getAbsolutePath(), ".mp4", false) || StringsKt.endsWith(destFile.getAbsolutePath(), ".mkv", false) || StringsKt.endsWith(destFile.getAbsolutePath(), ".wmv", false) || StringsKt.endsWith(destFile.getAbsolutePath(), ".3gp", false)) {
                                            AppUtils.prepareMediaValues(destFile, "vid");
                                            ImagePreviewActivity context4 = (ImagePreviewActivity) this.activity;
                                            AppUtils.broadcastMediaScan(context4, destFile);
                                        } else {
                                            AppUtils.prepareMediaValues(destFile, "img");
                                            ImagePreviewActivity context5 = (ImagePreviewActivity) this.activity;
                                            AppUtils.broadcastMediaScan(context5, destFile);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                }
            }
            // Variant 1, for ImagePreviewrecoverActivity, repeats the flow with ProgressRunnable
            // codes 10 and 11 and RecoverRefreshRunnable as the completion post.
            default -> {
                Intrinsics.checkNotNullParameter(voidArr, "voidArr");
                if (this.copyMode) {
                    this.operation = 0;
                    File sourceFile = new File(this.item.path);
                    File destFile2 = new File(this.targetDir + "/" + sourceFile.getName());
                    if (Intrinsics.areEqual(((ImagePreviewrecoverActivity) activity).mediaType, "1")) {
                        if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual(destFile2.getAbsolutePath(), sourceFile.getAbsolutePath())) {
                            try {
                                AllFilesFragment.refreshPending = true;
                                FileInputStream fis = new FileInputStream(sourceFile);
                                FileOutputStream fos = new FileOutputStream(destFile2);
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int read = fis.read(buffer);
                                    if (read <= 0) break;
                                    fos.write(buffer, 0, read);
                                    ((ImagePreviewrecoverActivity) activity).runOnUiThread(new ProgressRunnable(10));
                                }
                                fos.close();
                                ((ImagePreviewrecoverActivity) activity).runOnUiThread(new RecoverRefreshRunnable((ImagePreviewrecoverActivity) activity, destFile2, 0));
                                fis.close();
                                ((ImagePreviewrecoverActivity) activity).deleteImageFile(sourceFile);
                            } catch (Exception e8) {
                                e8.printStackTrace();
                            }
                        } else if (!Intrinsics.areEqual(destFile2.getAbsolutePath(), sourceFile.getAbsolutePath())) {
                            if (AppUtils.copyFile(sourceFile.getAbsolutePath(), destFile2.getAbsolutePath())) {
                                if (destFile2.exists()) {
                                    if (destFile2.getAbsolutePath().endsWith(".mp4") || destFile2.getAbsolutePath().endsWith(".mkv") || destFile2.getAbsolutePath().endsWith(".wmv") || destFile2.getAbsolutePath().endsWith(".3gp")) {
                                        AppUtils.prepareMediaValues(destFile2, "vid");
                                    } else {
                                        AppUtils.prepareMediaValues(destFile2, "img");
                                    }
                                    PhotoMedia currentItem3 = this.item;
                                    ImagePreviewrecoverActivity context6 = (ImagePreviewrecoverActivity) this.activity;
                                    if (AppUtils.deleteMediaFile(context6, currentItem3)) {
                                        AppUtils.broadcastMediaScan(context6, destFile2);
                                    }
                                }
                            }
                        }
                    } else if (Intrinsics.areEqual(((ImagePreviewrecoverActivity) activity).mediaType, "3")) {
                        if (Build.VERSION.SDK_INT >= 30) {
                            try {
                                AllFilesFragment.refreshPending = true;
                                FileInputStream fis2 = new FileInputStream(sourceFile);
                                FileOutputStream fos2 = new FileOutputStream(destFile2);
                                byte[] buffer2 = new byte[1024];
                                while (true) {
                                    int read2 = fis2.read(buffer2);
                                    if (read2 <= 0) break;
                                    fos2.write(buffer2, 0, read2);
                                    ((ImagePreviewrecoverActivity) activity).runOnUiThread(new ProgressRunnable(11));
                                }
                                fos2.close();
                                ((ImagePreviewrecoverActivity) activity).runOnUiThread(new RecoverRefreshRunnable((ImagePreviewrecoverActivity) activity, destFile2, 1));
                                fis2.close();
                                ((ImagePreviewrecoverActivity) activity).deleteVideoFile(sourceFile);
                            } catch (Exception e10) {
                                e10.printStackTrace();
                            }
                        }
                    } else if (!Intrinsics.areEqual(destFile2.getAbsolutePath(), sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), destFile2.getAbsolutePath()) && destFile2.exists()) {
                        if (destFile2.getAbsolutePath().endsWith(".mp4") || destFile2.getAbsolutePath().endsWith(".mkv") || destFile2.getAbsolutePath().endsWith(".wmv") || destFile2.getAbsolutePath().endsWith(".3gp")) {
                            AppUtils.prepareMediaValues(destFile2, "vid");
                        } else {
                            AppUtils.prepareMediaValues(destFile2, "img");
                        }
                        PhotoMedia currentItem4 = this.item;
                        ImagePreviewrecoverActivity context7 = (ImagePreviewrecoverActivity) this.activity;
                        if (AppUtils.deleteMediaFile(context7, currentItem4)) {
                            AppUtils.broadcastMediaScan(context7, destFile2);
                        }
                    }
                } else {
                    this.operation = 1;
                    // This activity exposes the source as imagePath, read here for both images and
                    // videos.
                    File currentMediaFile2 = new File(((ImagePreviewrecoverActivity) activity).imagePath);
                    // Same timestamp prefix as variant 0, keeping the copy's path distinct from
                    // the source.
                    File destFile3 = new File(this.targetDir + "/" + System.currentTimeMillis() + currentMediaFile2.getName());
                    this.targetDir.mkdirs();
                    if (Intrinsics.areEqual(((ImagePreviewrecoverActivity) activity).mediaType, "1")) {
                        if (!Intrinsics.areEqual(destFile3.getAbsolutePath(), currentMediaFile2.getAbsolutePath())) {
                            Log.d("MoveMultiple", "====same as if");
                            if (AppUtils.copyFile(currentMediaFile2.getAbsolutePath(), destFile3.getAbsolutePath())) {
                                if (destFile3.exists()) {
                                    Log.d("MoveMultiple", "====same as copyFileToOther");
                                    if (StringsKt.endsWith(destFile3.getAbsolutePath(), ".mp4", false) || destFile3.getAbsolutePath().endsWith(".mkv") || destFile3.getAbsolutePath().endsWith(".wmv") || destFile3.getAbsolutePath().endsWith(".3gp")) {
                                        AppUtils.prepareMediaValues(destFile3, "vid");
                                    } else {
                                        AppUtils.prepareMediaValues(destFile3, "img");
                                    }
                                    ImagePreviewrecoverActivity context8 = (ImagePreviewrecoverActivity) this.activity;
                                    AppUtils.broadcastMediaScan(context8, destFile3);
                                }
                            }
                        }
                    } else if (Intrinsics.areEqual(((ImagePreviewrecoverActivity) activity).mediaType, "3")) {
                        try {
                            if (!Intrinsics.areEqual(destFile3.getAbsolutePath(), currentMediaFile2.getAbsolutePath())) {
                                Log.d("MoveMultiple", "====same as if");
                                if (AppUtils.copyFile(currentMediaFile2.getAbsolutePath(), destFile3.getAbsolutePath())) {
                                    if (destFile3.exists()) {
                                        Log.d("MoveMultiple", "====same as copyFileToOther");
                                        if (StringsKt.endsWith(destFile3.getAbsolutePath(), ".mp4", false) || StringsKt.endsWith(destFile3.getAbsolutePath(), ".mkv", false) || StringsKt.endsWith(destFile3.getAbsolutePath(), ".wmv", false) || StringsKt.endsWith(destFile3.getAbsolutePath(), ".3gp", false)) {
                                            AppUtils.prepareMediaValues(destFile3, "vid");
                                            ImagePreviewrecoverActivity context9 = (ImagePreviewrecoverActivity) this.activity;
                                            AppUtils.broadcastMediaScan(context9, destFile3);
                                        } else {
                                            AppUtils.prepareMediaValues(destFile3, "img");
                                            ImagePreviewrecoverActivity context10 = (ImagePreviewrecoverActivity) this.activity;
                                            AppUtils.broadcastMediaScan(context10, destFile3);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e12) {
                            e12.printStackTrace();
                        }
                    }
                }
            }
        }
        // The result is unused; onPostExecute rebuilds its state from MediaStore instead.
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground returns; because the caught failures are only
     * printed, it also runs after a failed copy and shows the bucket as MediaStore lists it.
     */
    @Override
    public final void onPostExecute(Void result) {
        switch (variant) {
            case 0 -> {
                super.onPostExecute(result);
                AppUtils.restartMediaServices((ImagePreviewActivity) this.activity);
                // The static pager adapter must be non-null or checkNotNull throws; notifying it
                // lets the pages reflect the changed file.
                PagerAdapter previewRefresher = ImagePreviewActivity.previewAdapter;
                Intrinsics.checkNotNull(previewRefresher);
                previewRefresher.notifyDataSetChanged();
                if (Intrinsics.areEqual(((ImagePreviewActivity) this.activity).mediaType, "1")) {
                    // Lists the bucket's images oldest first by date_added and reads the third
                    // projection column as a file path; query may return null, which checkNotNull
                    // turns into an exception.
                    Cursor imageCursor = ((ImagePreviewActivity) this.activity).getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ((ImagePreviewActivity) this.activity).projection, "bucket_id =?", new String[]{this.bucketId}, "date_added");
                    Intrinsics.checkNotNull(imageCursor);
                    ArrayList listOfAllImages = new ArrayList(imageCursor.getCount());
                    // Rows whose file no longer exists on disk are dropped, so a moved-away source
                    // that MediaStore still lists does not reappear; a null path makes new File
                    // throw, and that row is logged and skipped.
                    while (imageCursor.moveToNext()) {
                        String string = imageCursor.getString(imageCursor.getColumnIndex(((ImagePreviewActivity) this.activity).projection[2]));
                        try {
                            if (new File(string).exists()) {
                                PhotoMedia photoItem = new PhotoMedia();
                                photoItem.path = string;
                                listOfAllImages.add(photoItem);
                            }
                        } catch (Exception e) {
                            Log.e("Exception : ", e.toString());
                        }
                    }
                    imageCursor.close();
                    // A fresh list replaces the shared static pendingMediaList rather than
                    // clearing the old one, so holders of the previous list keep its old contents.
                    ImagePreviewActivity.pendingMediaList = new ArrayList();
                    ImagePreviewActivity.pendingMediaList.addAll(listOfAllImages);
                    ArrayList arrayList = ImagePreviewActivity.pendingMediaList;
                    // The same VideoAlbumAdapter class serves the image grid.
                    VideoAlbumAdapter imagesAdapter = new VideoAlbumAdapter((ImagePreviewActivity) this.activity, arrayList);
                    GridView gridView = ((ImagePreviewActivity) this.activity).mediaGridView;
                    Intrinsics.checkNotNull(gridView);
                    // After the adapter swap the grid's column count is reset for the current
                    // orientation.
                    gridView.setAdapter(imagesAdapter);
                    ((ImagePreviewActivity) this.activity).updatePreviewGridColumns(((ImagePreviewActivity) this.activity).getResources().getConfiguration().orientation);
                    // It is the activity's existing imageAdapter that is notified here, not the
                    // adapter just installed, and it must be non-null.
                    BaseAdapter baseAdapter = ((ImagePreviewActivity) this.activity).imageAdapter;
                    Intrinsics.checkNotNull(baseAdapter);
                    baseAdapter.notifyDataSetChanged();
                } else if (Intrinsics.areEqual(((ImagePreviewActivity) this.activity).mediaType, "3")) {
                    // Same rebuild against the Video collection; here the newly built adapter
                    // itself is notified.
                    Cursor videoCursor = ((ImagePreviewActivity) this.activity).getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ((ImagePreviewActivity) this.activity).projection, "bucket_id =?", new String[]{this.bucketId}, "date_added");
                    Intrinsics.checkNotNull(videoCursor);
                    ArrayList listOfAllVideos = new ArrayList(videoCursor.getCount());
                    while (videoCursor.moveToNext()) {
                        String string2 = videoCursor.getString(videoCursor.getColumnIndex(((ImagePreviewActivity) this.activity).projection[2]));
                        try {
                            if (new File(string2).exists()) {
                                PhotoMedia photoItem2 = new PhotoMedia();
                                photoItem2.path = string2;
                                listOfAllVideos.add(photoItem2);
                            }
                        } catch (Exception e3) {
                            Log.e("Exception : ", e3.toString());
                        }
                    }
                    videoCursor.close();
                    ImagePreviewActivity.pendingMediaList = new ArrayList();
                    ImagePreviewActivity.pendingMediaList.addAll(listOfAllVideos);
                    ArrayList arrayList2 = ImagePreviewActivity.pendingMediaList;
                    BaseAdapter videosAdapter = new VideoAlbumAdapter((ImagePreviewActivity) this.activity, arrayList2);
                    GridView gridView2 = ((ImagePreviewActivity) this.activity).mediaGridView;
                    Intrinsics.checkNotNull(gridView2);
                    gridView2.setAdapter(videosAdapter);
                    ((ImagePreviewActivity) this.activity).updatePreviewGridColumns(((ImagePreviewActivity) this.activity).getResources().getConfiguration().orientation);
                    videosAdapter.notifyDataSetChanged();
                }
                // Both operation values hide the popup menu; 8 is View.GONE.
                int i = this.operation;
                if (i == 0) {
                    View view = ImagePreviewActivity.popupMenuLayout;
                    Intrinsics.checkNotNull(view);
                    view.setVisibility(8);
                } else if (i == 1) {
                    View view2 = ImagePreviewActivity.popupMenuLayout;
                    Intrinsics.checkNotNull(view2);
                    view2.setVisibility(8);
                }
                // Dialogs close last, after the grid is rebuilt; folderDialog and albumDialog must
                // both be non-null, as a null one throws and stops the steps after it.
                this.progressDialog.dismiss();
                BottomSheetDialog dialog = ((ImagePreviewActivity) this.activity).folderDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.dismiss();
                BottomSheetDialog dialog2 = ((ImagePreviewActivity) this.activity).albumDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.dismiss();
            }
            default -> {
                // Same refresh for ImagePreviewrecoverActivity, using its pagerAdapter,
                // updateMediaGridColumns, and its imageDialog and folderDialog.
                super.onPostExecute(result);
                AppUtils.restartMediaServices((ImagePreviewrecoverActivity) this.activity);
                PagerAdapter previewRefresher2 = ImagePreviewrecoverActivity.pagerAdapter;
                Intrinsics.checkNotNull(previewRefresher2);
                previewRefresher2.notifyDataSetChanged();
                if (Intrinsics.areEqual(((ImagePreviewrecoverActivity) this.activity).mediaType, "1")) {
                    Cursor imageCursor2 = ((ImagePreviewrecoverActivity) this.activity).getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ((ImagePreviewrecoverActivity) this.activity).projection, "bucket_id =?", new String[]{this.bucketId}, "date_added");
                    Intrinsics.checkNotNull(imageCursor2);
                    ArrayList listOfAllImages2 = new ArrayList(imageCursor2.getCount());
                    while (imageCursor2.moveToNext()) {
                        String string3 = imageCursor2.getString(imageCursor2.getColumnIndex(((ImagePreviewrecoverActivity) this.activity).projection[2]));
                        try {
                            if (new File(string3).exists()) {
                                PhotoMedia photoItem3 = new PhotoMedia();
                                photoItem3.path = string3;
                                listOfAllImages2.add(photoItem3);
                            }
                        } catch (Exception e5) {
                            Log.e("Exception : ", e5.toString());
                        }
                    }
                    imageCursor2.close();
                    ImagePreviewrecoverActivity.pendingMediaList = new ArrayList();
                    ImagePreviewrecoverActivity.pendingMediaList.addAll(listOfAllImages2);
                    ArrayList arrayList3 = ImagePreviewrecoverActivity.pendingMediaList;
                    VideoAlbumAdapter imagesAdapter2 = new VideoAlbumAdapter((ImagePreviewrecoverActivity) this.activity, arrayList3);
                    GridView gridView3 = ((ImagePreviewrecoverActivity) this.activity).mediaGridView;
                    Intrinsics.checkNotNull(gridView3);
                    gridView3.setAdapter(imagesAdapter2);
                    ((ImagePreviewrecoverActivity) this.activity).updateMediaGridColumns(((ImagePreviewrecoverActivity) this.activity).getResources().getConfiguration().orientation);
                    BaseAdapter baseAdapter3 = ((ImagePreviewrecoverActivity) this.activity).imageAdapter;
                    Intrinsics.checkNotNull(baseAdapter3);
                    baseAdapter3.notifyDataSetChanged();
                } else if (Intrinsics.areEqual(((ImagePreviewrecoverActivity) this.activity).mediaType, "3")) {
                    Cursor videoCursor2 = ((ImagePreviewrecoverActivity) this.activity).getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ((ImagePreviewrecoverActivity) this.activity).projection, "bucket_id =?", new String[]{this.bucketId}, "date_added");
                    Intrinsics.checkNotNull(videoCursor2);
                    ArrayList listOfAllVideos2 = new ArrayList(videoCursor2.getCount());
                    while (videoCursor2.moveToNext()) {
                        String string4 = videoCursor2.getString(videoCursor2.getColumnIndex(((ImagePreviewrecoverActivity) this.activity).projection[2]));
                        try {
                            if (new File(string4).exists()) {
                                PhotoMedia photoItem4 = new PhotoMedia();
                                photoItem4.path = string4;
                                listOfAllVideos2.add(photoItem4);
                            }
                        } catch (Exception e7) {
                            Log.e("Exception : ", e7.toString());
                        }
                    }
                    videoCursor2.close();
                    ImagePreviewrecoverActivity.pendingMediaList = new ArrayList();
                    ImagePreviewrecoverActivity.pendingMediaList.addAll(listOfAllVideos2);
                    ArrayList arrayList4 = ImagePreviewrecoverActivity.pendingMediaList;
                    BaseAdapter videosAdapter2 = new VideoAlbumAdapter((ImagePreviewrecoverActivity) this.activity, arrayList4);
                    GridView gridView4 = ((ImagePreviewrecoverActivity) this.activity).mediaGridView;
                    Intrinsics.checkNotNull(gridView4);
                    gridView4.setAdapter(videosAdapter2);
                    ((ImagePreviewrecoverActivity) this.activity).updateMediaGridColumns(((ImagePreviewrecoverActivity) this.activity).getResources().getConfiguration().orientation);
                    videosAdapter2.notifyDataSetChanged();
                }
                int i2 = this.operation;
                if (i2 == 0) {
                    View view3 = ImagePreviewrecoverActivity.popupMenuLayout;
                    Intrinsics.checkNotNull(view3);
                    view3.setVisibility(8);
                } else if (i2 == 1) {
                    View view4 = ImagePreviewrecoverActivity.popupMenuLayout;
                    Intrinsics.checkNotNull(view4);
                    view4.setVisibility(8);
                }
                this.progressDialog.dismiss();
                BottomSheetDialog dialog4 = ((ImagePreviewrecoverActivity) this.activity).imageDialog;
                Intrinsics.checkNotNull(dialog4);
                dialog4.dismiss();
                BottomSheetDialog dialog5 = ((ImagePreviewrecoverActivity) this.activity).folderDialog;
                Intrinsics.checkNotNull(dialog5);
                dialog5.dismiss();
            }
        }
    }

    /**
     * Shows the dialog on the UI thread before the worker starts; style 0 is
     * ProgressDialog.STYLE_SPINNER, and both cancel paths are off, so it stays up until
     * onPostExecute dismisses it.
     */
    @Override
    public final void onPreExecute() {
        switch (variant) {
            case 0 -> {
                super.onPreExecute();
                this.progressDialog.setMessage(((ImagePreviewActivity) this.activity).getResources().getString(R.string.please_wait_1));
                this.progressDialog.setProgressStyle(0);
                this.progressDialog.setIndeterminate(false);
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
            default -> {
                super.onPreExecute();
                this.progressDialog.setMessage(((ImagePreviewrecoverActivity) this.activity).getResources().getString(R.string.please_wait_1));
                this.progressDialog.setProgressStyle(0);
                this.progressDialog.setIndeterminate(false);
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
        }
    }

    /**
     * Binds the task to an ImagePreviewrecoverActivity and sets variant 1, so every callback takes
     * its default branch.
     */
    public MediaMoveTask(ImagePreviewrecoverActivity activity, PhotoMedia photoItem, File destinationDirectory, boolean isCopyOperation, String bucketId) {
        super();
        variant = 1;
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.item = photoItem;
        this.targetDir = destinationDirectory;
        this.copyMode = isCopyOperation;
        this.bucketId = bucketId;
    }
}
