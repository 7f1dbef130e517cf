/*
 * Moves one PhotoMedia file into the restore folder (mode 0) or the trash folder (other modes) as
 * an AsyncTask, and keeps the preview activity's static mediaList and pager in step. The
 * constructor creates a ProgressDialog and stores it on the activity. onPreExecute shows that
 * dialog through the activity's getter. doInBackground copies the file, deletes the original once
 * the copy exists, records the original path in the "oldPath" preference list and clamps
 * currentPosition. onPostExecute then removes the entry at currentPosition, dismisses the dialog
 * and refreshes the pager. AppState.setCommonPreferenceUtils must be set before execution, or
 * doInBackground throws.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity;

import java.io.File;
import java.util.ArrayList;

public final class DeleteMoveFileTask extends AsyncTask {
    // 0 moves the file to the recover folder, other values move it to the trash folder
    public final int mode;
    public final ImagePreviewrecoverActivity activity;
    public final PhotoMedia item;

    public DeleteMoveFileTask(ImagePreviewrecoverActivity imagePreviewrecoverActivity, PhotoMedia photoMedia, int mode) {
        this.mode = mode;
        // The branches differ only in which activity field receives the new dialog: mode 1 uses
        // progressDeleteVideo, and every other mode uses progressDeleteImage.
        switch (mode) {
            case 1: {
                this.activity = imagePreviewrecoverActivity;
                ProgressDialog progressDialog = new ProgressDialog(imagePreviewrecoverActivity);
                imagePreviewrecoverActivity.getClass();
                imagePreviewrecoverActivity.progressDeleteVideo = progressDialog;
                this.item = photoMedia;
                return;
            }
            default: {
                this.activity = imagePreviewrecoverActivity;
                ProgressDialog progressDialog = new ProgressDialog(imagePreviewrecoverActivity);
                imagePreviewrecoverActivity.getClass();
                imagePreviewrecoverActivity.progressDeleteImage = progressDialog;
                this.item = photoMedia;
                return;
            }
        }
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        ImagePreviewrecoverActivity imagePreviewrecoverActivity = this.activity;
        PhotoMedia photoMedia = this.item;
        switch (this.mode) {
            case 0: {
                // The task takes no real parameters; the array is only cast and checked to be
                // non-null.
                Void[] voidArr = (Void[]) objArr;
                Intrinsics.checkNotNullParameter(voidArr, "voidArr");
                new ArrayList();
                // AppState.setCommonPreferenceUtils must be set before the task runs; otherwise this
                // throws.
                PreferenceUtils preferenceUtils = AppState.setCommonPreferenceUtils;
                if (preferenceUtils == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("setCommonPreferenceUtils");
                    throw null;
                }
                // Read-modify-write of "oldPath": the list is loaded here, the moved source path
                // is appended in memory, and the whole list is saved back at the end even when
                // nothing was moved.
                ArrayList stringList = preferenceUtils.getStringList("oldPath");
                String recoverPath = StoragePaths.restoreImageDir;
                // Creates the restore folder if it is absent; the result of mkdirs is not checked.
                new File(recoverPath).mkdirs();
                File sourceFile = new File(photoMedia.path);
                File targetFile = new File(recoverPath, sourceFile.getName());
                ArrayList mediaList = ImagePreviewrecoverActivity.mediaList;
                // Clamps the position before onPostExecute removes at it. A single-item list
                // forces 0, and a position one past the end steps back: with size 5 and position
                // 5, it becomes 4.
                if (mediaList.size() == 1) {
                    imagePreviewrecoverActivity.currentPosition = 0;
                } else if (imagePreviewrecoverActivity.currentPosition == mediaList.size()) {
                    imagePreviewrecoverActivity.currentPosition--;
                }
                // When the source already sits in the restore folder under the same absolute path,
                // nothing is copied, deleted or recorded.
                if (!Intrinsics.areEqual(targetFile.getAbsolutePath(), sourceFile.getAbsolutePath())) {
                    Log.d("DeleteMultiple", "====same as if");
                    // The path is recorded and the original deleted only when copyFile reports
                    // success and the target exists. The target is media-scanned only when that
                    // delete succeeds.
                    if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                        Log.d("DeleteMultiple", "====same as deleteFileToOther");
                        String path = photoMedia.path;
                        Intrinsics.checkNotNull(path);
                        stringList.add(path);
                        if (AppUtils.deleteMediaFile(imagePreviewrecoverActivity, photoMedia)) {
                            AppUtils.broadcastMediaScan(imagePreviewrecoverActivity, targetFile);
                        }
                    }
                }
                PreferenceUtils savedPreferenceUtils = AppState.setCommonPreferenceUtils;
                if (savedPreferenceUtils == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("setCommonPreferenceUtils");
                    throw null;
                }
                savedPreferenceUtils.putStringList("oldPath", stringList);
                return null;
            }
            default: {
                Void[] voidArr = (Void[]) objArr;
                Intrinsics.checkNotNullParameter(voidArr, "voidArr");
                PreferenceUtils preferenceUtils = AppState.setCommonPreferenceUtils;
                if (preferenceUtils == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("setCommonPreferenceUtils");
                    throw null;
                }
                ArrayList stringList = preferenceUtils.getStringList("oldPath");
                String trashPath = StoragePaths.trashImagePath;
                new File(trashPath).mkdirs();
                File sourceFile = new File(photoMedia.path);
                // The target keeps the source file name inside the trash folder.
                File targetFile = new File(trashPath, sourceFile.getName());
                ArrayList mediaList = ImagePreviewrecoverActivity.mediaList;
                if (mediaList.size() == 1) {
                    imagePreviewrecoverActivity.currentPosition = 0;
                } else if (imagePreviewrecoverActivity.currentPosition == mediaList.size()) {
                    imagePreviewrecoverActivity.currentPosition--;
                }
                // When the activity was opened from "AllFilesFragment", the item is also taken out
                // of the all-files adapter list; the removal and the list's refresh run on the UI
                // thread.
                if (Intrinsics.areEqual(imagePreviewrecoverActivity.activityName, "AllFilesFragment")) {
                    FileListHolder fileListHolder = ServiceLocator.adapter();
                    ArrayList items = fileListHolder.items;
                    // Runs on the adapter's UI thread. It removes only the first PhotoMedia entry
                    // equal to the item, skips entries of other types, and refreshes the list even
                    // when no match is found.
                    fileListHolder.activity.runOnUiThread(() -> {
                        int size = items.size();
                        int index = 0;
                        while (true) {
                            if (index >= size) {
                                break;
                            }
                            if (items.get(index) instanceof PhotoMedia && Intrinsics.areEqual(items.get(index), photoMedia)) {
                                items.remove(index);
                                break;
                            }
                            index++;
                        }
                        fileListHolder.refresh();
                    });
                }
                // Same copy-then-delete rule as mode 0, but with the trash folder as the target.
                if (!Intrinsics.areEqual(targetFile.getAbsolutePath(), sourceFile.getAbsolutePath())) {
                    Log.d("MoveMultiple", "====same as if");
                    if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                        Log.d("MoveMultiple", "====same as copyFileToOther");
                        String path = photoMedia.path;
                        Intrinsics.checkNotNull(path);
                        stringList.add(path);
                        if (AppUtils.deleteMediaFile(imagePreviewrecoverActivity, photoMedia)) {
                            Log.d("MoveMultiple", "====same as copyFileToOther");
                            AppUtils.broadcastMediaScan(imagePreviewrecoverActivity, targetFile);
                        }
                    }
                }
                PreferenceUtils savedPreferenceUtils = AppState.setCommonPreferenceUtils;
                if (savedPreferenceUtils == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("setCommonPreferenceUtils");
                    throw null;
                }
                savedPreferenceUtils.putStringList("oldPath", stringList);
                return null;
            }
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        ImagePreviewrecoverActivity imagePreviewrecoverActivity = this.activity;
        switch (this.mode) {
            case 0: {
                super.onPostExecute((Void) obj);
                // The entry is removed whether or not the file was actually moved, here on the UI
                // thread in the same step as the pager's notify below.
                ImagePreviewrecoverActivity.mediaList.remove(imagePreviewrecoverActivity.currentPosition);
                int position = imagePreviewrecoverActivity.currentPosition;
                AppUtils.restartMediaServices(imagePreviewrecoverActivity);
                imagePreviewrecoverActivity.getDeleteImageProgress().dismiss();
                // Closes the preview when the removed entry was the last one. For example, a
                // one-item list at position 0 becomes empty, so the size equals the position and
                // the activity finishes.
                if (imagePreviewrecoverActivity.currentPosition == ImagePreviewrecoverActivity.mediaList.size()) {
                    imagePreviewrecoverActivity.finish();
                }
                ImagePagerAdapter basePagerAdapter = ImagePreviewrecoverActivity.pagerAdapter;
                Intrinsics.checkNotNull(basePagerAdapter);
                // The pager is notified after every removal so it stops showing the removed entry,
                // even when finish was just called.
                basePagerAdapter.notifyDataSetChanged();
                return;
            }
            default: {
                super.onPostExecute((Void) obj);
                // Non-zero modes remove and refresh the same way but never finish the activity,
                // and they show a toast instead.
                ArrayList remainingList = ImagePreviewrecoverActivity.mediaList;
                remainingList.remove(imagePreviewrecoverActivity.currentPosition);
                int position = imagePreviewrecoverActivity.currentPosition;
                AppUtils.restartMediaServices(imagePreviewrecoverActivity);
                imagePreviewrecoverActivity.getDeleteVideoProgress().dismiss();
                ImagePagerAdapter basePagerAdapter = ImagePreviewrecoverActivity.pagerAdapter;
                Intrinsics.checkNotNull(basePagerAdapter);
                basePagerAdapter.notifyDataSetChanged();
                Toast.makeText(imagePreviewrecoverActivity, "Files are deleted successfully.", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        ImagePreviewrecoverActivity imagePreviewrecoverActivity = this.activity;
        switch (this.mode) {
            // Sets up a spinner-style dialog (style 0) that neither Back nor an outside touch can
            // cancel, so it stays up until onPostExecute dismisses it.
            case 0:
                super.onPreExecute();
                imagePreviewrecoverActivity.getDeleteImageProgress().setMessage(imagePreviewrecoverActivity.getResources().getString(R.string.please_wait_1));
                imagePreviewrecoverActivity.getDeleteImageProgress().setProgressStyle(0);
                imagePreviewrecoverActivity.getDeleteImageProgress().setIndeterminate(false);
                imagePreviewrecoverActivity.getDeleteImageProgress().setCancelable(false);
                imagePreviewrecoverActivity.getDeleteImageProgress().setCanceledOnTouchOutside(false);
                imagePreviewrecoverActivity.getDeleteImageProgress().show();
                return;
            default:
                super.onPreExecute();
                imagePreviewrecoverActivity.getDeleteVideoProgress().setMessage(imagePreviewrecoverActivity.getResources().getString(R.string.please_wait_1));
                imagePreviewrecoverActivity.getDeleteVideoProgress().setProgressStyle(0);
                imagePreviewrecoverActivity.getDeleteVideoProgress().setIndeterminate(false);
                imagePreviewrecoverActivity.getDeleteVideoProgress().setCancelable(false);
                imagePreviewrecoverActivity.getDeleteVideoProgress().setCanceledOnTouchOutside(false);
                imagePreviewrecoverActivity.getDeleteVideoProgress().show();
                return;
        }
    }
}
