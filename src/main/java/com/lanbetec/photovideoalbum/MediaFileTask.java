/*
 * Runs one of three media jobs on a background thread, chosen by the constructor that sets kind.
 * Kind 0 deletes a single file and its MediaStore row for the preview screen. Kind 1 restores
 * selected images to their saved original paths, and kind 2 does the same for videos. onPreExecute
 * shows a progress dialog that cannot be cancelled, doInBackground does the file work, and
 * onPostExecute updates the owning screen, dismisses the dialog and refreshes lists. Both restore
 * modes read and rewrite the "oldPath" string list kept in the owner's PreferenceUtils, and they
 * match saved paths to selected files by file name.
 */
package com.lanbetec.photovideoalbum;

import androidx.appcompat.view.ActionMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class MediaFileTask extends AsyncTask {
    /**
     * Set to 0, 1 or 2 by the constructor; every callback switches on it, and any value other than
     * 0 or 1 takes the video path.
     */
    public final int kind;
    /**
     * The owning activity or fragment; each branch casts it to the type its constructor took.
     */
    public final Object target;
    /**
     * A file path String for kind 0, and an ArrayList of PhotoMedia for kinds 1 and 2.
     */
    public Serializable payload;
    /**
     * Built in the constructor from the owner's context, shown in onPreExecute and dismissed when
     * the work ends.
     */
    public final ProgressDialog progressDialog;

    // Image preview recover activity mode
    public MediaFileTask(ImagePreviewrecoverActivity activity, String str) {
        this.kind = 0;
        payload = "";
        // Fails fast with a Kotlin null-check exception when str is null.
        Intrinsics.checkNotNullParameter(str, "str");
        this.target = activity;
        this.progressDialog = new ProgressDialog(activity);
        payload = str;
    }

    // Image restore mode
    public MediaFileTask(ImageTrashFragment fragmentHolder, ArrayList arrayList) {
        this.kind = 1;
        this.payload = new ArrayList();
        this.target = fragmentHolder;
        // The dialog's context is the fragment's current activity.
        this.progressDialog = new ProgressDialog(fragmentHolder.getActivity());
        this.payload = arrayList;
    }

    // Video restore mode
    public MediaFileTask(VideoPrivateHolder videoPrivateHolder, ArrayList arrayList) {
        this.kind = 2;
        this.payload = new ArrayList();
        this.target = videoPrivateHolder;
        this.progressDialog = new ProgressDialog(videoPrivateHolder.getActivity());
        this.payload = arrayList;
    }

    @Override
    public final Object doInBackground(Object[] voidArr) {
        // Each case matches one constructor; the default case serves kind 2.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(voidArr, "voidArr");
                File file = new File((String) this.payload);
                try {
                    // File.delete reports failure by returning false, and that result is ignored;
                    // the catch only covers runtime exceptions such as a SecurityException.
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImagePreviewrecoverActivity imagePreviewrecoverActivity = (ImagePreviewrecoverActivity) this.target;
                // mediaType picks the MediaStore table: "1" for images and "3" for videos; any
                // other value leaves MediaStore untouched.
                if (Intrinsics.areEqual(imagePreviewrecoverActivity.mediaType, "1")) {
                    ContentResolver contentResolver = imagePreviewrecoverActivity.getContentResolver();
                    Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                    Uri EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Intrinsics.checkNotNullExpressionValue(EXTERNAL_CONTENT_URI, "EXTERNAL_CONTENT_URI");
                    try {
                        // Removes rows whose _data column equals the deleted path, which runs even
                        // if the file delete failed.
                        contentResolver.delete(EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getPath()});
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else if (Intrinsics.areEqual(imagePreviewrecoverActivity.mediaType, "3")) {
                    ContentResolver contentResolver2 = imagePreviewrecoverActivity.getContentResolver();
                    Intrinsics.checkNotNullExpressionValue(contentResolver2, "getContentResolver(...)");
                    Uri EXTERNAL_CONTENT_URI2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Intrinsics.checkNotNullExpressionValue(EXTERNAL_CONTENT_URI2, "EXTERNAL_CONTENT_URI");
                    try {
                        contentResolver2.delete(EXTERNAL_CONTENT_URI2, "_data=?", new String[]{file.getPath()});
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // Every branch returns null, and onPostExecute receives that value.
                return null;
            case 1:
                // The params array is only null-checked; the selected PhotoMedia list comes from
                // payload.
                Intrinsics.checkNotNullParameter(voidArr, "voidArr");
                new ArrayList();
                ImageTrashFragment fragmentHolder = (ImageTrashFragment) this.target;
                PreferenceUtils preferenceUtils = fragmentHolder.preferenceUtils;
                Intrinsics.checkNotNull(preferenceUtils);
                // Saved original paths; each restored entry is removed from this list and the list
                // is saved back.
                ArrayList stringList = preferenceUtils.getStringList("oldPath");
                // Each PhotoMedia's path is the source of the copy, and the matched saved path is
                // its destination.
                ArrayList arrayList = (ArrayList) this.payload;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    // Selected files are matched to saved paths by file name only. For example, a
                    // selected file named a.jpg matches a saved /DCIM/Camera/a.jpg and is copied
                    // there, and any other saved path named a.jpg is matched too.
                    File file2 = new File(((PhotoMedia) arrayList.get(i)).path);
                    String name = file2.getName();
                    // stringList.size() is read again on each pass because matched entries are
                    // removed inside the loop.
                    for (int i2 = 0; i2 < stringList.size(); i2++) {
                        File file3 = new File((String) stringList.get(i2));
                        String name2 = file3.getName();
                        if (Intrinsics.areEqual(name, name2)) {
                            Intrinsics.checkNotNull(name);
                            Intrinsics.checkNotNull(name2);
                            // The suffix test is case-sensitive with both spellings listed, so
                            // a.JPG passes while a.Jpg does not and is skipped.
                            if (StringsKt.endsWith(name2, ".jpg", false) || StringsKt.endsWith(name2, ".JPG", false) || StringsKt.endsWith(name2, ".jpeg", false) || StringsKt.endsWith(name2, ".JPEG", false) || StringsKt.endsWith(name2, ".png", false) || StringsKt.endsWith(name2, ".PNG", false) || StringsKt.endsWith(name2, ".gif", false) || StringsKt.endsWith(name2, ".GIF", false)) {
                                // Recreates the original folder when it no longer exists, so the
                                // copy has a target directory.
                                if (!file3.getParentFile().exists()) {
                                    file3.getParentFile().mkdirs();
                                    file3.getParentFile().mkdir();
                                }
                                // The selected file is only deleted after this check, so a failed
                                // copy never removes the source.
                                if (AppUtils.copyFile(file2.getAbsolutePath(), file3.getAbsolutePath()) && file3.exists()) {
                                    if (file3.getAbsolutePath().endsWith(".mp4") || file3.getAbsolutePath().endsWith(".mkv") || file3.getAbsolutePath().endsWith(".wmv") || file3.getAbsolutePath().endsWith(".3gp")) {
                                        fragmentHolder.getActivity();
                                        AppUtils.prepareMediaValues(file3, "vid");
                                    } else {
                                        fragmentHolder.getActivity();
                                        AppUtils.prepareMediaValues(file3, "img");
                                    }
                                    // requireActivity throws IllegalStateException when the
                                    // fragment is detached, so a restore that outlives its screen
                                    // fails here.
                                    FragmentActivity activity = fragmentHolder.requireActivity();
                                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                                    Object obj2 = arrayList.get(i);
                                    Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
                                    // Deletes the selected source file; a media scan for the
                                    // restored file is broadcast only when that delete succeeds.
                                    if (AppUtils.deleteMediaFile(activity, (PhotoMedia) obj2)) {
                                        FragmentActivity activity1 = fragmentHolder.requireActivity();
                                        Intrinsics.checkNotNullExpressionValue(activity1, "requireActivity(...)");
                                        AppUtils.broadcastMediaScan(activity1, file3);
                                    }
                                    // The entry is dropped and saved only after a good copy, so a
                                    // failed one keeps its saved path for a later restore.
                                    stringList.remove(i2);
                                    PreferenceUtils preferenceUtils2 = fragmentHolder.preferenceUtils;
                                    Intrinsics.checkNotNull(preferenceUtils2);
                                    preferenceUtils2.putStringList("oldPath", stringList);
                                    // Logs the index of the selected item, not a running total.
                                    Log.e("ImageTrashFragment", "UnLock Image Count: " + i);
                                    // The next entry moved into this slot; the loop's i2++ reads it.
                                    i2--;
                                }
                            }
                        } else {
                            Intrinsics.checkNotNull(name);
                        }
                    }
                }
                // Runs once every selected item has been processed, and hands the refresh to the
                // UI thread.
                FragmentActivity activity2 = fragmentHolder.requireActivity();
                activity2.runOnUiThread(new ActivityRefreshRunnable(fragmentHolder, 20));
                this.progressDialog.dismiss();
                return null;
            default:
                Intrinsics.checkNotNullParameter(voidArr, "voidArr");
                new ArrayList();
                VideoPrivateHolder videoPrivateHolder = (VideoPrivateHolder) this.target;
                PreferenceUtils preferenceUtils3 = videoPrivateHolder.preferenceHolder;
                Intrinsics.checkNotNull(preferenceUtils3);
                // The same saved original paths as in the image branch, read from this holder's
                // preferences.
                ArrayList stringList2 = preferenceUtils3.getStringList("oldPath");
                ArrayList arrayList2 = (ArrayList) this.payload;
                int size3 = arrayList2.size();
                for (int i4 = 0; i4 < size3; i4++) {
                    File file4 = new File(((PhotoMedia) arrayList2.get(i4)).path);
                    String name3 = file4.getName();
                    // Each selected video is compared by file name against every saved path.
                    for (int i5 = 0; i5 < stringList2.size(); i5++) {
                        File file5 = new File((String) stringList2.get(i5));
                        String name4 = file5.getName();
                        if (Intrinsics.areEqual(name3, name4)) {
                            Intrinsics.checkNotNull(name4);
                            // Case-sensitive like the image branch: lower-case and upper-case
                            // spellings of mp4, 3gp and mkv pass, and mixed case does not.
                            if (StringsKt.endsWith(name4, ".mp4", false) || StringsKt.endsWith(name4, ".MP4", false) || StringsKt.endsWith(name4, ".3gp", false) || StringsKt.endsWith(name4, ".3GP", false) || StringsKt.endsWith(name4, ".mkv", false) || StringsKt.endsWith(name4, ".MKV", false)) {
                                // Recreates a missing parent folder; checkNotNull throws if the
                                // saved path has no parent.
                                File parentFile2 = file5.getParentFile();
                                Intrinsics.checkNotNull(parentFile2);
                                if (!parentFile2.exists()) {
                                    File parentFile3 = file5.getParentFile();
                                    Intrinsics.checkNotNull(parentFile3);
                                    parentFile3.mkdirs();
                                    File parentFile4 = file5.getParentFile();
                                    Intrinsics.checkNotNull(parentFile4);
                                    parentFile4.mkdir();
                                }
                                // The saved entry is dropped and the source deleted only after a
                                // successful copy with the target present.
                                if (AppUtils.copyFile(file4.getAbsolutePath(), file5.getAbsolutePath()) && file5.exists()) {
                                    if (file5.getAbsolutePath().endsWith(".mp4") || file5.getAbsolutePath().endsWith(".mkv") || file5.getAbsolutePath().endsWith(".wmv") || file5.getAbsolutePath().endsWith(".3gp")) {
                                        videoPrivateHolder.getActivity();
                                        AppUtils.prepareMediaValues(file5, "vid");
                                    } else {
                                        videoPrivateHolder.getActivity();
                                        AppUtils.prepareMediaValues(file5, "img");
                                    }
                                    // Removed before the delete attempt, so the entry is dropped
                                    // even if deleting the source fails.
                                    stringList2.remove(i5);
                                    FragmentActivity activity3 = videoPrivateHolder.requireActivity();
                                    Intrinsics.checkNotNullExpressionValue(activity3, "requireActivity(...)");
                                    Object obj3 = arrayList2.get(i4);
                                    Intrinsics.checkNotNullExpressionValue(obj3, "get(...)");
                                    if (AppUtils.deleteMediaFile(activity3, (PhotoMedia) obj3)) {
                                        FragmentActivity activity4 = videoPrivateHolder.requireActivity();
                                        Intrinsics.checkNotNullExpressionValue(activity4, "requireActivity(...)");
                                        AppUtils.broadcastMediaScan(activity4, file5);
                                    }
                                }
                                // Saved after every name-and-extension match, including when the
                                // copy failed and the list is unchanged.
                                preferenceUtils3.putStringList("oldPath", stringList2);
                                Log.e("VideoPrivateFragment", "UnHide Image Count: " + i4);
                            }
                        } else {
                            // Logged once for each saved path whose name differs from the current
                            // selection.
                            Log.e("VideoPrivateFragment", "doInBackground: no match imaggname" + name3);
                        }
                    }
                }
                FragmentActivity activity5 = videoPrivateHolder.requireActivity();
                // Handed to the UI thread with runOnUiThread, because views must not be touched
                // from this worker thread.
                activity5.runOnUiThread(new UiTask(videoPrivateHolder, 4));
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object task) {
        switch (this.kind) {
            case 0:
                // AsyncTask calls this on the UI thread with doInBackground's result, which is
                // null in every branch.
                super.onPostExecute((Void) task);
                ImagePreviewrecoverActivity imagePreviewrecoverActivity = (ImagePreviewrecoverActivity) this.target;
                // Chooses which item to show after the deleted one is removed from the static
                // mediaList.
                int i = imagePreviewrecoverActivity.currentPosition;
                // A position equal to the size means one past the end: step back, remove that last
                // item and show index 0. Example: with size 5 and position 5, the position becomes
                // 4, index 4 is removed and the pager shows item 0.
                if (i == ImagePreviewrecoverActivity.mediaList.size()) {
                    i = imagePreviewrecoverActivity.currentPosition - 1;
                    imagePreviewrecoverActivity.currentPosition = i;
                    ImagePreviewrecoverActivity.mediaList.remove(i);
                    i = 0;
                } else {
                    // Otherwise the item at the position is removed and the same index is shown,
                    // which now holds the next item. For example, size 5 and position 2 removes
                    // index 2 and shows the old index 3.
                    ImagePreviewrecoverActivity.mediaList.remove(imagePreviewrecoverActivity.currentPosition);
                }
                BaseActivity baseActivity = BaseActivity.activity;
                Activity currentActivity = BaseActivity.activity;
                ArrayList arrayList = ImagePreviewrecoverActivity.mediaList;
                // Every delete builds a new adapter from the static activity context and the
                // updated list, then sets it on the static pager.
                ImagePreviewrecoverActivity.pagerAdapter = new ImagePagerAdapter(currentActivity, arrayList);
                ViewPager viewPager = ImagePreviewrecoverActivity.viewPager;
                Intrinsics.checkNotNull(viewPager);
                viewPager.setAdapter(ImagePreviewrecoverActivity.pagerAdapter);
                ViewPager viewPager2 = ImagePreviewrecoverActivity.viewPager;
                Intrinsics.checkNotNull(viewPager2);
                viewPager2.setCurrentItem(i);
                this.progressDialog.dismiss();
                // These callers, the bin's previews too, close the preview once the list is empty.
                if (Intrinsics.areEqual(imagePreviewrecoverActivity.activityName, "ImagePrivateFragment") || Intrinsics.areEqual(imagePreviewrecoverActivity.activityName, "VideoPrivateFragment") || Intrinsics.areEqual(imagePreviewrecoverActivity.activityName, "ImageDeleteFragment") || Intrinsics.areEqual(imagePreviewrecoverActivity.activityName, "VideoDeleteFragment") || Intrinsics.areEqual(imagePreviewrecoverActivity.activityName, "ImageTrashFragment") || Intrinsics.areEqual(imagePreviewrecoverActivity.activityName, "VideoTrashFragment")) {
                    if (ImagePreviewrecoverActivity.mediaList.size() == 0) {
                        imagePreviewrecoverActivity.finish();
                        return;
                    }
                    return;
                }
                // Callers other than these keep the activity open even when the list becomes
                // empty.
                return;
            case 1:
                super.onPostExecute((Void) task);
                ImageTrashFragment fragmentHolder = (ImageTrashFragment) this.target;
                // bottomControlLayout and the static adapter are null-checked and throw if unset,
                // while actionModeListener may be null and is then skipped.
                View view = fragmentHolder.bottomControlLayout;
                Intrinsics.checkNotNull(view);
                view.setVisibility(8);
                Toast.makeText(fragmentHolder.getActivity(), "Files are restored successfully.", Toast.LENGTH_LONG).show();
                // Makes the action mode rebuild its menu after the restore.
                ActionMode refresher = ImageTrashFragment.actionModeListener;
                if (refresher != null) {
                    refresher.invalidate();
                }
                this.progressDialog.dismiss();
                FragmentActivity activity = fragmentHolder.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                // Media services are restarted before the static adapter refreshes its list.
                AppUtils.restartMediaServices(activity);
                FolderAdapter folderAdapter = ImageTrashFragment.adapter;
                Intrinsics.checkNotNull(folderAdapter);
                folderAdapter.refresh();
                return;
            default:
                super.onPostExecute((Void) task);
                // Same ending as the image restore, except that the toast uses getContext() and no
                // bottom layout is changed.
                ActionMode refresher2 = VideoPrivateHolder.actionModeHandler;
                if (refresher2 != null) {
                    refresher2.invalidate();
                }
                this.progressDialog.dismiss();
                VideoPrivateHolder videoPrivateHolder = (VideoPrivateHolder) this.target;
                Toast.makeText(videoPrivateHolder.getContext(), "Files are restored successfully.", Toast.LENGTH_LONG).show();
                FragmentActivity activity2 = videoPrivateHolder.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity2, "requireActivity(...)");
                AppUtils.restartMediaServices(activity2);
                FolderAdapter folderAdapter2 = VideoPrivateHolder.gridAdapter;
                Intrinsics.checkNotNull(folderAdapter2);
                folderAdapter2.refresh();
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is up before any file is
        // touched.
        switch (this.kind) {
            case 0:
                super.onPreExecute();
                // All three modes configure the same dialog and differ only in where the wait
                // message comes from.
                ProgressDialog progressDialog = this.progressDialog;
                progressDialog.setMessage(((ImagePreviewrecoverActivity) this.target).getResources().getString(R.string.please_wait_1));
                progressDialog.setProgressStyle(0);
                progressDialog.setIndeterminate(false);
                // The dialog cannot be cancelled by the back key or by taps outside it, so it
                // stays up until the work dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                return;
            case 1:
                super.onPreExecute();
                ProgressDialog progressDialog2 = this.progressDialog;
                progressDialog2.setMessage(((ImageTrashFragment) this.target).getResources().getString(R.string.please_wait_1));
                progressDialog2.setProgressStyle(0);
                progressDialog2.setIndeterminate(false);
                progressDialog2.setCancelable(false);
                progressDialog2.setCanceledOnTouchOutside(false);
                progressDialog2.show();
                return;
            default:
                super.onPreExecute();
                ProgressDialog progressDialog3 = this.progressDialog;
                progressDialog3.setMessage(((VideoPrivateHolder) this.target).getResources().getString(R.string.please_wait_1));
                progressDialog3.setProgressStyle(0);
                progressDialog3.setIndeterminate(false);
                progressDialog3.setCancelable(false);
                progressDialog3.setCanceledOnTouchOutside(false);
                progressDialog3.show();
                return;
        }
    }
}
