/*
 * Restores selected images in the background while a modal progress dialog shows. Each image's
 * file name is looked up in the list of original paths saved in preferences. On a match with an
 * image ending, the file is copied back to that path, registered, removed from its current place
 * and scanned, and the path is dropped from the saved list. An image with no matching name is
 * copied into a Gallery Backup folder instead. Afterwards a refresh is posted to the UI thread,
 * and onPostExecute hides the bottom controls, shows a toast, invalidates the action mode and
 * restarts media services.
 */
package com.lanbetec.photovideoalbum;

import androidx.appcompat.view.ActionMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public final class RestoreImagesTask extends AsyncTask<Void, Void, Void> {
    public final ProgressDialog progressDialog;
    /**
     * Reset to true for each image and cleared on any name match; it decides whether that image
     * goes to the backup folder.
     */
    public boolean noMatchFound = true;
    public final DeleteMediaHolder fragment;
    /**
     * Replaced by the constructor's list; each entry's path is the file to restore.
     */
    public ArrayList<PhotoMedia> images = new ArrayList<>();

    public RestoreImagesTask(DeleteMediaHolder deleteMediaHolder, ArrayList<PhotoMedia> images) {
        this.fragment = deleteMediaHolder;
        this.progressDialog = new ProgressDialog(deleteMediaHolder.getActivity());
        this.images = images;
    }

    @Override
    public void onPreExecute() {

        super.onPreExecute();
        progressDialog.setMessage(this.fragment.getResources().getString(R.string.please_wait_1));
        // Style 0 is the spinner; back and outside touches cannot dismiss it, so it stays until
        // the background work dismisses it.
        progressDialog.setProgressStyle(0);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public Void doInBackground(Void[] voidArr) {
        Intrinsics.checkNotNullParameter(voidArr, "voidArr");
        ArrayList includes = new ArrayList();

        PreferenceUtils preferenceUtils = this.fragment.prefsHolder;
        Intrinsics.checkNotNull(preferenceUtils);
        // Saved original paths of hidden files, stored in preferences under the key oldPath.
        ArrayList hideImagesList = preferenceUtils.getStringList("oldPath");

        int size = this.images.size();
        for (int j = 0; j < size; j++) {
            java.io.File file = new java.io.File(this.images.get(j).path);

            String nameWithExt = file.getName();

            this.noMatchFound = true;
            int size2 = hideImagesList.size();
            int i2 = 0;
            while (i2 < size2) {
                java.io.File file1 = new java.io.File((String) hideImagesList.get(i2));
                String nameWithExt1 = file1.getName();
                // Only file names are compared, so an image at a/x/pic.jpg matches a saved path
                // b/pic.jpg and is copied back to b/pic.jpg.
                if (Intrinsics.areEqual(nameWithExt, nameWithExt1)) {
                    this.noMatchFound = false;
                    Intrinsics.checkNotNull(nameWithExt1);
                    // Matching is case-sensitive, so only all-lowercase or all-uppercase jpg,
                    // jpeg, png and gif endings pass; a name match with any other ending still
                    // clears noMatchFound but copies nothing.
                    if (StringsKt.endsWith(nameWithExt1, ".jpg", false) || StringsKt.endsWith(nameWithExt1, ".JPG", false) || StringsKt.endsWith(nameWithExt1, ".jpeg", false) || StringsKt.endsWith(nameWithExt1, ".JPEG", false) || StringsKt.endsWith(nameWithExt1, ".png", false) || StringsKt.endsWith(nameWithExt1, ".PNG", false) || StringsKt.endsWith(nameWithExt1, ".gif", false) || StringsKt.endsWith(nameWithExt1, ".GIF", false)) {

                        // The saved folder may no longer exist, so it is recreated before the
                        // copy.
                        if (!file1.getParentFile().exists()) {
                            file1.getParentFile().mkdirs();
                            file1.getParentFile().mkdir();
                        }

                        if (AppUtils.copyFile(file.getAbsolutePath(), file1.getAbsolutePath())) {
                            if (file1.exists()) {
                                AppUtils.prepareMediaValues(file1, "img");
                                // The source is removed only once the copy exists, and the scan
                                // broadcast is sent only when that removal succeeds.
                                if (AppUtils.deleteMediaFile(this.fragment.requireActivity(), this.images.get(j))) {
                                    AppUtils.broadcastMediaScan(this.fragment.requireActivity(), file1);
                                }
                                // The entry is removed and the list saved at once so the path is
                                // not matched again; size2 is refreshed to the shorter list and i2
                                // steps back so the entry moved into this slot is read next.
                                hideImagesList.remove(i2--);
                                preferenceUtils.putStringList("oldPath", hideImagesList);
                                size2 = hideImagesList.size();
                            }

                        }
                        Log.e("ImageDeleteFragment", "UnLock Image Count: " + j);
                    }

                }
                i2++;
            }

            // With no saved path of the same name, the image is copied into Gallery Backup under
            // the base storage path, keeping its name and replacing any file already there.
            if (this.noMatchFound) {
                java.io.File file4 = new java.io.File(StoragePaths.basePath + "/Gallery Backup");
                if (!file4.exists()) {
                    file4.mkdirs();
                }
                java.io.File file22 = new java.io.File(file4 + "/" + (nameWithExt));
                try {
                    Files.copy(file.toPath(), file22.toPath(), StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
                } catch (java.io.IOException e4) {
                    e4.printStackTrace();
                }
                if (AppUtils.copyFile(file.getAbsolutePath(), file22.getAbsolutePath()) && file22.exists()) {
                    AppUtils.prepareMediaValues(file22, "img");
                    if (AppUtils.deleteMediaFile(this.fragment.requireActivity(), this.images.get(j))) {
                        AppUtils.broadcastMediaScan(this.fragment.requireActivity(), file22);
                    }
                }
            }

        }
        // The refresh is posted to the main thread because this method runs on a background
        // thread.
        this.fragment.requireActivity().runOnUiThread(new ActivityRefreshRunnable(this.fragment, 18));
        this.progressDialog.dismiss();
        return null;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Void result) {


        // Runs on the UI thread after doInBackground; 8 is View.GONE, so the bottom controls are
        // hidden.
        super.onPostExecute((Void) result);
        View view = this.fragment.bottomControlLayout;
        Intrinsics.checkNotNull(view);
        view.setVisibility(8);
        Toast.makeText(this.fragment.getActivity(), "Files are restored Successfully.", Toast.LENGTH_SHORT).show();

        // The action mode, if one exists, is invalidated so its menu is redrawn.
        ActionMode refresher = DeleteMediaHolder.selectionCallback;
        if (refresher != null) {
            refresher.invalidate();
        }

        FragmentActivity context = this.fragment.getActivity();
        Intrinsics.checkNotNull(context);
        AppUtils.restartMediaServices(context);
    }
}
