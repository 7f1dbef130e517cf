/*
 * Moves or copies one photo or video into a destination folder on a background thread, on behalf
 * of six different pager viewers, and then updates the media index and closes the viewer's
 * dialogs. Each constructor fixes the type code (0 to 5), the viewer, the entry, destDir and the
 * move flag. doInBackground, onPreExecute and onPostExecute all switch on that code and cast the
 * shared view field back to the matching viewer class. A move writes destDir/name and then removes
 * the source: on API 30 and above by a chunked stream copy that posts progress to the UI thread,
 * below that through AppUtils.copyFile. A copy prefixes the name with the current milliseconds,
 * creates destDir and hands the new file to AppUtils.prepareMediaValues and MediaScanHelper. The
 * mode field carries the move or copy outcome from the worker thread to onPostExecute.
 */
package com.lanbetec.photovideoalbum;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Raw AsyncTask, so its parameter, progress and result types are all Object. doInBackground casts
 * its argument array to Void[], and onPostExecute casts its result to Void; that result is null on
 * every path. Like any AsyncTask, an instance runs once, so each transfer needs a new
 * FileMoveTask.
 */
public final class FileMoveTask extends AsyncTask {
    /**
     * True selects the move branch: target keeps the source name and the source is removed after a
     * successful copy. False selects the copy branch: target gets a timestamp prefix and the
     * source is left alone. Only doInBackground reads it.
     */
    public final boolean move;
    /**
     * Folder that receives the file. The move branches only join it with "/" and the source name
     * and never create it. The copy branches call mkdirs on it first. It is not null-checked, and
     * string concatenation turns a null into the text "null", so the target would become the
     * relative path "null/x.jpg".
     */
    public final File destDir;
    // 0 after a move, 1 after a copy; read in onPostExecute
    public int mode;
    /**
     * Holds a MediaItem3 for types 0, 2 and 3 and a PhotoMedia for types 1, 4 and 5, matching the
     * constructor that set it. doInBackground casts it by type, so this pairing must stay in step
     * with the type codes. Only the move branches read it; the copy branches take their source
     * path from the viewer's current item.
     */
    public final Object photoEntry;
    /**
     * Built in the constructor from the viewer's activity, or from BaseActivity.activity for the
     * favorite types. onPreExecute shows it and onPostExecute dismisses it; nothing else in this
     * class touches it.
     */
    public final ProgressDialog progressDialog;
    /**
     * The viewer passed to the constructor, widened to RelativeLayout so that one field serves all
     * six viewer classes. Every method casts it back according to type, so a type code that does
     * not match the stored viewer would end in a ClassCastException.
     */
    public final RelativeLayout view;
    // Selects which pager view this task works for
    public final int type;

    /**
     * Type 1 constructor. checkNotNullParameter throws at once if the entry or str is null. The
     * viewer must already be attached, because a null getActivity() fails the checkNotNull before
     * the ProgressDialog is built.
     */
    public FileMoveTask(PagerAnimationViewAllfile allFilesViewer, PhotoMedia photoEntryDate, File destDir, boolean move, String str) {
        this.type = 1;
        Intrinsics.checkNotNullParameter(photoEntryDate, "photoEntryDate");
        Intrinsics.checkNotNullParameter(str, "str");
        this.view = allFilesViewer;
        // The dialog is bound to the activity that hosts the viewer at construction time; later
        // getActivity() calls in doInBackground look the activity up again for each step.
        Activity current = allFilesViewer.getActivity();
        Intrinsics.checkNotNull(current);
        this.progressDialog = new ProgressDialog(current);
        this.photoEntry = photoEntryDate;
        this.destDir = destDir;
        this.move = move;
    }

    /**
     * Type 4 constructor for the private image viewer. It performs the same checks and stores a
     * PhotoMedia entry, which runPrivateImage later casts back.
     */
    public FileMoveTask(PagerAnimationViewPrivateImage igvi, PhotoMedia photoEntryDate, File destDir, boolean move, String str) {
        this.type = 4;
        Intrinsics.checkNotNullParameter(photoEntryDate, "photoEntryDate");
        Intrinsics.checkNotNullParameter(str, "str");
        this.view = igvi;
        Activity current = igvi.getActivity();
        Intrinsics.checkNotNull(current);
        this.progressDialog = new ProgressDialog(current);
        this.photoEntry = photoEntryDate;
        this.destDir = destDir;
        this.move = move;
    }

    /**
     * Type 5 constructor for the private video viewer. Its type is handled by the default branch
     * of every switch in this class.
     */
    public FileMoveTask(PagerAnimationViewPrivateVideo igvpv, PhotoMedia photoEntryDate, File destDir, boolean move, String str) {
        this.type = 5;
        Intrinsics.checkNotNullParameter(photoEntryDate, "photoEntryDate");
        Intrinsics.checkNotNullParameter(str, "str");
        this.view = igvpv;
        Activity current = igvpv.getActivity();
        Intrinsics.checkNotNull(current);
        this.progressDialog = new ProgressDialog(current);
        this.photoEntry = photoEntryDate;
        this.destDir = destDir;
        this.move = move;
    }

    /**
     * Builds the task for Favorite_main. The dialog uses BaseActivity.activity rather than
     * the view's activity, so it binds to whichever activity that returns when the task is built.
     */
    public FileMoveTask(PagerAnimationViewFavorite_main favoriteMain, MediaItem3 photoEntryDate, File destDir, boolean move, String str) {
        this.type = 3;
        Intrinsics.checkNotNullParameter(photoEntryDate, "photoEntryDate");
        Intrinsics.checkNotNullParameter(str, "str");
        this.view = favoriteMain;
        // Reading BaseActivity.activity has no effect on the result. The activity comes from
        // ActivityProvider.
        BaseActivity baseActivity = BaseActivity.activity;
        // No checkNotNull guards this value, unlike the constructors that use the viewer's
        // getActivity(); whatever the static field holds at construction time becomes the dialog's
        // context.
        Activity current = BaseActivity.activity;
        this.progressDialog = new ProgressDialog(current);
        this.photoEntry = photoEntryDate;
        this.destDir = destDir;
        this.move = move;
    }

    /**
     * Builds the task for the Favorite pager. Like Favorite_main, it takes its activity from
     * BaseActivity.activity instead of the view.
     */
    public FileMoveTask(PagerAnimationViewFavorite favorite, MediaItem3 photoEntryDate, File destDir, boolean move, String str) {
        // Type 2 constructor. It uses the same BaseActivity.activity lookup as type 3, so the
        // dialog belongs to the activity in that static field and not necessarily to the favorite
        // viewer's host.
        this.type = 2;
        Intrinsics.checkNotNullParameter(photoEntryDate, "photoEntryDate");
        Intrinsics.checkNotNullParameter(str, "str");
        this.view = favorite;
        BaseActivity baseActivity = BaseActivity.activity;
        Activity current = BaseActivity.activity;
        this.progressDialog = new ProgressDialog(current);
        this.photoEntry = photoEntryDate;
        this.destDir = destDir;
        this.move = move;
    }

    /**
     * Type 0 constructor for the album pager. It takes a MediaItem3, and case 0 of doInBackground
     * casts the entry back to that class.
     */
    public FileMoveTask(PagerAnimationView albumViewer, MediaItem3 photoEntryDate, File destDir, boolean move, String str) {
        this.type = 0;
        Intrinsics.checkNotNullParameter(photoEntryDate, "photoEntryDate");
        Intrinsics.checkNotNullParameter(str, "str");
        this.view = albumViewer;
        Activity current = albumViewer.getActivity();
        Intrinsics.checkNotNull(current);
        this.progressDialog = new ProgressDialog(current);
        this.photoEntry = photoEntryDate;
        this.destDir = destDir;
        this.move = move;
    }

    @Override
    public final Object doInBackground(Object[] voidArr) {
        switch (this.type){
            case 0: {
                RelativeLayout relativeLayout = this.view;
                Object entry = this.photoEntry;
                File targetDir = this.destDir;
                boolean isMove = this.move;
                // The cast requires execute to have been given a Void[] array. A plain Object[],
                // such as the empty array a bare execute() produces for a raw AsyncTask, fails
                // this cast with ClassCastException before the null check runs.
                Intrinsics.checkNotNullParameter((Void[]) voidArr, "voidArr");
                PagerAnimationView albumViewer = (PagerAnimationView) relativeLayout;
                if (isMove) {
                    // Set before any file work, so onPostExecute sees 0 even when the move itself
                    // does nothing.
                    this.mode = 0;
                    MediaItem3 mediaItem = (MediaItem3) entry;
                    File sourceFile = new File(mediaItem.path);
                    // Example: source /s/A/x.jpg with destDir /s/B gives /s/B/x.jpg. With destDir
                    // /s/A the two absolute paths are equal, every branch below is skipped, and
                    // nothing is copied or deleted.
                    File targetFile = new File(targetDir + "/" + sourceFile.getName());
                    // The image or video choice comes from the viewer's current item, while the
                    // copied path comes from photoEntry. If the two refer to different items, the
                    // branch chosen and the file moved do not correspond.
                    MediaItem3 currentItem = albumViewer.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem);
                    // Images and videos follow the same steps. They differ only in
                    // the progress and completion runnables and in the delete helper used.
                    if (!currentItem.isVideo) {
                        // On API 30 (Android 11) and above, the move streams the bytes itself and
                        // then asks the viewer to delete the source. The path-equality test keeps
                        // the output stream from opening the source file and truncating it.
                        if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                            // Copy by hand and delete the source afterwards
                            try {
                                // Set before the streams open, so it stays true even when opening
                                // the source or the target fails and the catch below swallows the
                                // error.
                                AllFilesFragment.refreshPending = true;
                                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                                // Creates targetFile or truncates an existing file of that name.
                                // If destDir does not exist, this throws FileNotFoundException:
                                // the catch prints it, and the source stays untouched.
                                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    // A read that returns anything but a positive count ends the
                                    // loop. Example: a 2500-byte file reads 1024, 1024 and 452
                                    // bytes, then gets -1, so it makes three writes and three
                                    // progress posts before the completion step. An empty file
                                    // gets -1 at once, which leaves an empty target and still
                                    // deletes the source.
                                    int read = fileInputStream.read(buffer);
                                    if (read > 0) {
                                        fileOutputStream.write(buffer, 0, read);
                                        // The activity is looked up again for each 1024-byte
                                        // chunk. If the viewer detaches mid-copy, checkNotNull
                                        // throws inside the try. The loop then stops with a
                                        // partial target and the source is not deleted.
                                        Activity activity = albumViewer.getActivity();
                                        Intrinsics.checkNotNull(activity);
                                        activity.runOnUiThread(new ProgressRunnable(18));
                                    } else {
                                        // The output is closed before the completion runnable is
                                        // posted, so work queued on the UI thread sees the
                                        // complete target file. The input is closed before the
                                        // source is deleted.
                                        fileOutputStream.close();
                                        Activity activity = albumViewer.getActivity();
                                        Intrinsics.checkNotNull(activity);
                                        activity.runOnUiThread(new MediaScanRunnable(albumViewer, targetFile, 0));
                                        fileInputStream.close();
                                        // The deletion is reached only after the loop has read to
                                        // the end. Any earlier exception jumps to the catch, so
                                        // the source survives a failed copy.
                                        albumViewer.deleteMediaFile(sourceFile);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
                            if (targetFile.exists()) {
                                // The extension test is case-sensitive, so "clip.MP4" is tagged
                                // "img" and "clip.mp4" is tagged "vid". Any extension outside the
                                // four listed is treated as an image.
                                if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                                    // This only asserts that the viewer is still attached;
                                    // prepareMediaValues receives the file and the tag but no
                                    // activity.
                                    Intrinsics.checkNotNull(albumViewer.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "img");
                                } else {
                                    Intrinsics.checkNotNull(albumViewer.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "vid");
                                }
                                Activity activity = albumViewer.getActivity();
                                Intrinsics.checkNotNull(activity);
                                // The rescan is conditional: deleteMediaEntryFile removes the
                                // original item and is false when its file is gone already.
                                if (AppUtils.deleteMediaEntryFile(activity, mediaItem)) {
                                    Activity activity1 = albumViewer.getActivity();
                                    Intrinsics.checkNotNull(activity1);
                                    AppUtils.broadcastMediaScan(activity1, targetFile);
                                }
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                        try {
                            AllFilesFragment.refreshPending = true;
                            FileInputStream fileInputStream = new FileInputStream(sourceFile);
                            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read > 0) {
                                    fileOutputStream.write(buffer, 0, read);
                                    Activity activity = albumViewer.getActivity();
                                    Intrinsics.checkNotNull(activity);
                                    activity.runOnUiThread(new ProgressRunnable(19));
                                } else {
                                    fileOutputStream.close();
                                    Activity activity = albumViewer.getActivity();
                                    Intrinsics.checkNotNull(activity);
                                    activity.runOnUiThread(new MediaScanRunnable(albumViewer, targetFile, 1));
                                    fileInputStream.close();
                                    // Runs only after the whole stream has been written and
                                    // closed, as in the image branch.
                                    albumViewer.deleteVideoFile(sourceFile);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
                        if (targetFile.exists()) {
                            if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                                Intrinsics.checkNotNull(albumViewer.getActivity());
                                AppUtils.prepareMediaValues(targetFile, "img");
                            } else {
                                Intrinsics.checkNotNull(albumViewer.getActivity());
                                AppUtils.prepareMediaValues(targetFile, "vid");
                            }
                            Activity activity = albumViewer.getActivity();
                            Intrinsics.checkNotNull(activity);
                            if (AppUtils.deleteMediaEntryFile(activity, mediaItem)) {
                                Activity activity1 = albumViewer.getActivity();
                                Intrinsics.checkNotNull(activity1);
                                AppUtils.broadcastMediaScan(activity1, targetFile);
                            }
                        }
                    }
                } else {
                    // Copy branch. The mode value 1 tells onPostExecute that a copy ran; both
                    // values lead to the same cleanup there.
                    this.mode = 1;
                    MediaItem3 currentItem = albumViewer.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem);
                    // The copy reads its source from the viewer's current item and ignores
                    // photoEntry entirely.
                    File sourceFile = new File(currentItem.path);
                    // The name is prefixed with the current epoch milliseconds, with no separator.
                    // Example: destDir /d, name x.jpg and millis 123456 give /d/123456x.jpg. Two
                    // copies of one file into one folder therefore get different names.
                    File targetFile = new File(targetDir + "/" + System.currentTimeMillis() + sourceFile.getName());
                    // Creates destDir and any missing parents. Its boolean result is ignored, so a
                    // failure shows up only as copyFile failing or the target not existing.
                    targetDir.mkdirs();
                    MediaItem3 currentItem2 = albumViewer.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem2);
                    // Image copies always finish with both prepareMediaValues and FolderContentlistener1,
                    // whatever the extension.
                    if (!currentItem2.isVideo) {
                        // Because of the timestamp prefix, the paths match only when the source
                        // already lives in destDir under that exact prefixed name.
                        if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                            Log.d("MoveMultiple", "====same as if");
                            // Both a true result from copyFile and an existing target are
                            // required; otherwise the branch ends after the first log line.
                            if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                                Log.d("MoveMultiple", "====same as copyFileToOther");
                                Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                                // The .mp4 test uses StringsKt.endsWith directly. The other
                                // three extensions use String.endsWith. Both feed
                                // the same img/vid choice.
                                if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                                    Intrinsics.checkNotNull(albumViewer.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "img");
                                } else {
                                    Intrinsics.checkNotNull(albumViewer.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "vid");
                                }
                                int scanMode = MediaScanHelper.scanMode;
                                Activity activity = albumViewer.getActivity();
                                Intrinsics.checkNotNull(activity);
                                // Called once for each successful image copy, after
                                // prepareMediaValues has run for the target.
                                MediaScanHelper.FolderContentlistener1(activity, targetFile);
                            }
                        }
                    } else {
                        // Only the video copy is wrapped in try/catch. An exception thrown in the
                        // image copy branch above leaves doInBackground uncaught, and
                        // onPostExecute then does not run.
                        try {
                            if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                                Log.d("MoveMultiple", "====same as if");
                                if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                                    Log.d("MoveMultiple", "====same as copyFileToOther");
                                    Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                                    // Here all four extension tests go through StringsKt.endsWith
                                    // with ignoreCase false, so they stay case-sensitive like the
                                    // String.endsWith calls elsewhere.
                                    if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".mkv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".wmv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".3gp", false)) {
                                        Intrinsics.checkNotNull(albumViewer.getActivity());
                                        AppUtils.prepareMediaValues(targetFile, "img");
                                        int scanMode = MediaScanHelper.scanMode;
                                        Activity activity = albumViewer.getActivity();
                                        Intrinsics.checkNotNull(activity);
                                        MediaScanHelper.FolderContentlistener1(activity, targetFile);
                                        // This early return gives the same null as the
                                        // fall-through return, so both image-tagged and
                                        // video-tagged copies end with one FolderContentlistener1
                                        // call.
                                        return null;
                                    }
                                    Intrinsics.checkNotNull(albumViewer.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "vid");
                                    int scanMode = MediaScanHelper.scanMode;
                                    Activity activity = albumViewer.getActivity();
                                    Intrinsics.checkNotNull(activity);
                                    MediaScanHelper.FolderContentlistener1(activity, targetFile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
            // All-files viewer. The entry is a PhotoMedia, and the image test uses the static
            // PagerAnimationViewAllfile.isImageFile on the current item's path instead of an
            // isVideo flag.
            case 1: {
                RelativeLayout relativeLayout = this.view;
                Object entry = this.photoEntry;
                File targetDir = this.destDir;
                boolean isMove = this.move;
                Intrinsics.checkNotNullParameter((Void[]) voidArr, "voidArr");
                PagerAnimationViewAllfile allFilesViewer = (PagerAnimationViewAllfile) relativeLayout;
                if (isMove) {
                    this.mode = 0;
                    PhotoMedia photoMedia = (PhotoMedia) entry;
                    File sourceFile = new File(photoMedia.path);
                    // The same naming rule as type 0: the destination keeps the source name, so a
                    // destDir equal to the source folder skips every branch.
                    File targetFile = new File(targetDir + "/" + sourceFile.getName());
                    PhotoMedia currentItem = allFilesViewer.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem);
                    if (PagerAnimationViewAllfile.isImageFile(currentItem.path)) {
                        if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                            try {
                                AllFilesFragment.refreshPending = true;
                                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int read = fileInputStream.read(buffer);
                                    if (read > 0) {
                                        fileOutputStream.write(buffer, 0, read);
                                        Activity activity = allFilesViewer.getActivity();
                                        Intrinsics.checkNotNull(activity);
                                        activity.runOnUiThread(new ProgressRunnable(23));
                                    } else {
                                        fileOutputStream.close();
                                        Activity activity = allFilesViewer.getActivity();
                                        Intrinsics.checkNotNull(activity);
                                        // Flag 0 marks the image completion. The video path below
                                        // posts flag 1 with the same viewer and target.
                                        activity.runOnUiThread(new MediaScanRunnable(allFilesViewer, targetFile, 0));
                                        fileInputStream.close();
                                        // This is the all-files viewer's own delete helper, called
                                        // with the source only after the stream copy has finished.
                                        allFilesViewer.deleteFile(sourceFile);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                            if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                                Intrinsics.checkNotNull(allFilesViewer.getActivity());
                                AppUtils.prepareMediaValues(targetFile, "img");
                            } else {
                                Intrinsics.checkNotNull(allFilesViewer.getActivity());
                                AppUtils.prepareMediaValues(targetFile, "vid");
                            }
                            Activity activity = allFilesViewer.getActivity();
                            Intrinsics.checkNotNull(activity);
                            // This variant decides the rescan from the PhotoMedia, using
                            // deleteMediaFileFromActivity instead of deleteMediaEntryFile.
                            if (AppUtils.deleteMediaFileFromActivity(activity, photoMedia)) {
                                Activity activity1 = allFilesViewer.getActivity();
                                Intrinsics.checkNotNull(activity1);
                                AppUtils.broadcastMediaScan(activity1, targetFile);
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                        try {
                            AllFilesFragment.refreshPending = true;
                            FileInputStream fileInputStream = new FileInputStream(sourceFile);
                            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read > 0) {
                                    fileOutputStream.write(buffer, 0, read);
                                    Activity activity = allFilesViewer.getActivity();
                                    Intrinsics.checkNotNull(activity);
                                    activity.runOnUiThread(new ProgressRunnable(24));
                                } else {
                                    fileOutputStream.close();
                                    Activity activity = allFilesViewer.getActivity();
                                    Intrinsics.checkNotNull(activity);
                                    activity.runOnUiThread(new MediaScanRunnable(allFilesViewer, targetFile, 1));
                                    fileInputStream.close();
                                    allFilesViewer.deleteVideoFile(sourceFile);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                        if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                            Intrinsics.checkNotNull(allFilesViewer.getActivity());
                            AppUtils.prepareMediaValues(targetFile, "img");
                        } else {
                            Intrinsics.checkNotNull(allFilesViewer.getActivity());
                            AppUtils.prepareMediaValues(targetFile, "vid");
                        }
                        Activity activity = allFilesViewer.getActivity();
                        Intrinsics.checkNotNull(activity);
                        // As in the image branch, the media scan broadcast for the target runs
                        // only when deleteMediaFileFromActivity returns true for the PhotoMedia.
                        if (AppUtils.deleteMediaFileFromActivity(activity, photoMedia)) {
                            Activity activity1 = allFilesViewer.getActivity();
                            Intrinsics.checkNotNull(activity1);
                            AppUtils.broadcastMediaScan(activity1, targetFile);
                        }
                    }
                } else {
                    // Copy for the all-files viewer. It follows the same rules as the type 0 copy:
                    // the source comes from the current item, the name gets a millisecond prefix,
                    // and destDir is created first.
                    this.mode = 1;
                    PhotoMedia currentItem = allFilesViewer.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem);
                    File sourceFile = new File(currentItem.path);
                    File targetFile = new File(targetDir + "/" + System.currentTimeMillis() + sourceFile.getName());
                    targetDir.mkdirs();
                    PhotoMedia currentItem2 = allFilesViewer.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem2);
                    // getCurrentItem is called a second time here. If the current item changed
                    // since the source path was read, the image test and the copied file can refer
                    // to different items.
                    if (PagerAnimationViewAllfile.isImageFile(currentItem2.path)) {
                        if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                            Log.d("MoveMultiple", "====same as if");
                            if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                                Log.d("MoveMultiple", "====same as copyFileToOther");
                                Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                                if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                                    Intrinsics.checkNotNull(allFilesViewer.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "img");
                                } else {
                                    Intrinsics.checkNotNull(allFilesViewer.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "vid");
                                }
                                int scanMode = MediaScanHelper.scanMode;
                                Activity activity = allFilesViewer.getActivity();
                                Intrinsics.checkNotNull(activity);
                                MediaScanHelper.FolderContentlistener1(activity, targetFile);
                            }
                        }
                    } else {
                        // As in type 0, only the video copy catches exceptions; the image copy
                        // above lets them escape doInBackground.
                        try {
                            if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                                Log.d("MoveMultiple", "====same as if");
                                if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                                    Log.d("MoveMultiple", "====same as copyFileToOther");
                                    Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                                    if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".mkv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".wmv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".3gp", false)) {
                                        Intrinsics.checkNotNull(allFilesViewer.getActivity());
                                        AppUtils.prepareMediaValues(targetFile, "img");
                                        int scanMode = MediaScanHelper.scanMode;
                                        Activity activity = allFilesViewer.getActivity();
                                        Intrinsics.checkNotNull(activity);
                                        MediaScanHelper.FolderContentlistener1(activity, targetFile);
                                        return null;
                                    }
                                    Intrinsics.checkNotNull(allFilesViewer.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "vid");
                                    int scanMode = MediaScanHelper.scanMode;
                                    Activity activity = allFilesViewer.getActivity();
                                    Intrinsics.checkNotNull(activity);
                                    MediaScanHelper.FolderContentlistener1(activity, targetFile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
            // Types 2, 3 and 4 are delegated so that their longer branches live in separate
            // methods. The value each method returns, null, is passed straight through.
            case 2:
                return this.runFavorite(voidArr);
            case 3:
                return this.runFavoriteMain(voidArr);
            case 4:
                return this.runPrivateImage(voidArr);
            // Reached only by type 5, because the constructors set no other value outside 0 to 4.
            // Any other code would fail the cast to PagerAnimationViewPrivateVideo below.
            default: {
                RelativeLayout relativeLayout = this.view;
                Object entry = this.photoEntry;
                File targetDir = this.destDir;
                boolean isMove = this.move;
                Intrinsics.checkNotNullParameter((Void[]) voidArr, "voidArr");
                PagerAnimationViewPrivateVideo igvpv = (PagerAnimationViewPrivateVideo) relativeLayout;
                if (isMove) {
                    this.mode = 0;
                    PhotoMedia photoMedia = (PhotoMedia) entry;
                    File sourceFile = new File(photoMedia.path);
                    File targetFile = new File(targetDir + "/" + sourceFile.getName());
                    PhotoMedia currentItem = igvpv.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem);
                    // Private video viewer. The image test uses its static isImageFile on the
                    // current item's path.
                    if (PagerAnimationViewPrivateVideo.isImageFile(currentItem.path)) {
                        // Unlike types 0 to 3, this API 30 branch has no path-equality test and
                        // runs whenever the SDK level allows it.
                        if (Build.VERSION.SDK_INT >= 30) {
                            try {
                                AllFilesFragment.refreshPending = true;
                                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                                byte[] buffer = new byte[1024];
                                while (true) {
                                    int read = fileInputStream.read(buffer);
                                    if (read > 0) {
                                        fileOutputStream.write(buffer, 0, read);
                                        Activity activity = igvpv.getActivity();
                                        Intrinsics.checkNotNull(activity);
                                        // The private viewers report progress through
                                        // CopyProgressRunnable instead of ProgressRunnable. The
                                        // argument only selects which variant runs.
                                        activity.runOnUiThread(new CopyProgressRunnable(11));
                                    } else {
                                        fileOutputStream.close();
                                        Activity activity = igvpv.getActivity();
                                        Intrinsics.checkNotNull(activity);
                                        activity.runOnUiThread(new MediaScanRunnable(igvpv, targetFile, 0));
                                        fileInputStream.close();
                                        // In this image branch the viewer's deleteFile is the only
                                        // removal step. The video branch below also calls
                                        // sourceFile.delete() directly before its helper.
                                        igvpv.deleteFile(sourceFile);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                            if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                                Intrinsics.checkNotNull(igvpv.getActivity());
                                AppUtils.prepareMediaValues(targetFile, "img");
                            } else {
                                Intrinsics.checkNotNull(igvpv.getActivity());
                                AppUtils.prepareMediaValues(targetFile, "vid");
                            }
                            Activity activity = igvpv.getActivity();
                            Intrinsics.checkNotNull(activity);
                            // Below API 30 the private video viewer uses the same conditional scan
                            // as the all-files viewer: the broadcast depends on
                            // deleteMediaFileFromActivity succeeding.
                            if (AppUtils.deleteMediaFileFromActivity(activity, photoMedia)) {
                                Activity activity1 = igvpv.getActivity();
                                Intrinsics.checkNotNull(activity1);
                                AppUtils.broadcastMediaScan(activity1, targetFile);
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= 30) {
                        try {
                            AllFilesFragment.refreshPending = true;
                            FileInputStream fileInputStream = new FileInputStream(sourceFile);
                            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = fileInputStream.read(buffer);
                                if (read > 0) {
                                    fileOutputStream.write(buffer, 0, read);
                                    Activity activity = igvpv.getActivity();
                                    Intrinsics.checkNotNull(activity);
                                    activity.runOnUiThread(new CopyProgressRunnable(12));
                                } else {
                                    fileOutputStream.close();
                                    Activity activity = igvpv.getActivity();
                                    Intrinsics.checkNotNull(activity);
                                    activity.runOnUiThread(new MediaScanRunnable(igvpv, targetFile, 1));
                                    fileInputStream.close();
                                    // The vault file sits in app storage, out of the media store's reach: delete it here.
                                    sourceFile.delete();
                                    // Runs after the direct delete on the same File, so this
                                    // helper receives a path that may no longer exist on disk.
                                    igvpv.deleteVideoFile(sourceFile);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                        if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                            Intrinsics.checkNotNull(igvpv.getActivity());
                            AppUtils.prepareMediaValues(targetFile, "img");
                        } else {
                            Intrinsics.checkNotNull(igvpv.getActivity());
                            AppUtils.prepareMediaValues(targetFile, "vid");
                        }
                        Activity activity = igvpv.getActivity();
                        Intrinsics.checkNotNull(activity);
                        if (AppUtils.deleteMediaFileFromActivity(activity, photoMedia)) {
                            Activity activity1 = igvpv.getActivity();
                            Intrinsics.checkNotNull(activity1);
                            AppUtils.broadcastMediaScan(activity1, targetFile);
                        }
                    }
                } else {
                    // Copy branch for the private video viewer. It has the same structure as the
                    // other copies; nothing is deleted, and the target is handed to
                    // MediaScanHelper.
                    this.mode = 1;
                    PhotoMedia currentItem = igvpv.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem);
                    File sourceFile = new File(currentItem.path);
                    File targetFile = new File(targetDir + "/" + System.currentTimeMillis() + sourceFile.getName());
                    targetDir.mkdirs();
                    PhotoMedia currentItem2 = igvpv.getCurrentItem();
                    Intrinsics.checkNotNull(currentItem2);
                    // The image test again uses the current item's path, read after mkdirs.
                    if (PagerAnimationViewPrivateVideo.isImageFile(currentItem2.path)) {
                        if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                            Log.d("MoveMultiple", "====same as if");
                            if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                                Log.d("MoveMultiple", "====same as copyFileToOther");
                                Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                                if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                                    Intrinsics.checkNotNull(igvpv.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "img");
                                } else {
                                    Intrinsics.checkNotNull(igvpv.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "vid");
                                }
                                int scanMode = MediaScanHelper.scanMode;
                                Activity activity = igvpv.getActivity();
                                Intrinsics.checkNotNull(activity);
                                MediaScanHelper.FolderContentlistener1(activity, targetFile);
                            }
                        }
                    } else {
                        try {
                            if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                                Log.d("MoveMultiple", "====same as if");
                                if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                                    Log.d("MoveMultiple", "====same as copyFileToOther");
                                    Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                                    if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".mkv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".wmv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".3gp", false)) {
                                        Intrinsics.checkNotNull(igvpv.getActivity());
                                        AppUtils.prepareMediaValues(targetFile, "img");
                                        int scanMode = MediaScanHelper.scanMode;
                                        Activity activity = igvpv.getActivity();
                                        Intrinsics.checkNotNull(activity);
                                        MediaScanHelper.FolderContentlistener1(activity, targetFile);
                                        return null;
                                    }
                                    Intrinsics.checkNotNull(igvpv.getActivity());
                                    AppUtils.prepareMediaValues(targetFile, "vid");
                                    int scanMode = MediaScanHelper.scanMode;
                                    Activity activity = igvpv.getActivity();
                                    Intrinsics.checkNotNull(activity);
                                    MediaScanHelper.FolderContentlistener1(activity, targetFile);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.type){
            case 0: {
                super.onPreExecute();
                ProgressDialog dialog = this.progressDialog;
                // The message comes from the viewer's resources even for types 2 and 3, whose
                // dialog was built on BaseActivity.activity.
                dialog.setMessage(((PagerAnimationView) this.view).getResources().getString(R.string.please_wait_1));
                dialog.setProgressStyle(0);
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // show() runs last, so the dialog appears already configured.
                dialog.show();
                return;
            }
            case 1: {
                super.onPreExecute();
                ProgressDialog dialog = this.progressDialog;
                dialog.setMessage(((PagerAnimationViewAllfile) this.view).getResources().getString(R.string.please_wait_1));
                dialog.setProgressStyle(0);
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
            case 2: {
                super.onPreExecute();
                ProgressDialog dialog = this.progressDialog;
                dialog.setMessage(((PagerAnimationViewFavorite) this.view).getResources().getString(R.string.please_wait_1));
                dialog.setProgressStyle(0);
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
            case 3: {
                super.onPreExecute();
                ProgressDialog dialog = this.progressDialog;
                dialog.setMessage(((PagerAnimationViewFavorite_main) this.view).getResources().getString(R.string.please_wait_1));
                dialog.setProgressStyle(0);
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
            case 4: {
                super.onPreExecute();
                ProgressDialog dialog = this.progressDialog;
                dialog.setMessage(((PagerAnimationViewPrivateImage) this.view).getResources().getString(R.string.please_wait_1));
                dialog.setProgressStyle(0);
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
            default: {
                super.onPreExecute();
                ProgressDialog dialog = this.progressDialog;
                dialog.setMessage(((PagerAnimationViewPrivateVideo) this.view).getResources().getString(R.string.please_wait_1));
                dialog.setProgressStyle(0);
                dialog.setIndeterminate(false);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            }
        }
    }

    /**
     * Favorite_main variant (type 3). The activity comes from BaseActivity.activity rather
     * than the view, and the private flag is read from the view's getPhotoEntryDate.
     */
    private final Object runFavoriteMain(Object[] voidArr) {
        RelativeLayout relativeLayout = this.view;
        Object entry = this.photoEntry;
        File targetDir = this.destDir;
        boolean isMove = this.move;
        Intrinsics.checkNotNullParameter((Void[]) voidArr, "voidArr");
        // Favorite_main viewer. The entry is a MediaItem3, and the image test reads isImage from
        // the viewer's getPhotoEntryDate rather than a current-item method.
        PagerAnimationViewFavorite_main favoriteMain = (PagerAnimationViewFavorite_main) relativeLayout;
        if (isMove) {
            this.mode = 0;
            MediaItem3 mediaItem = (MediaItem3) entry;
            File sourceFile = new File(mediaItem.path);
            // The destination is named the same way as the other moves, so destDir equal to the
            // source folder skips the whole move.
            File targetFile = new File(targetDir + "/" + sourceFile.getName());
            MediaItem3 photoEntryDate = favoriteMain.getPhotoEntryDate();
            Intrinsics.checkNotNull(photoEntryDate);
            if (photoEntryDate.isImage) {
                // The API 30 stream copy for this viewer uses CopyProgressRunnable with its own
                // arguments and passes this.view, the same object as favoriteMain, to
                // MediaScanRunnable.
                if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                    try {
                        AllFilesFragment.refreshPending = true;
                        FileInputStream fileInputStream = new FileInputStream(sourceFile);
                        FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read > 0) {
                                fileOutputStream.write(buffer, 0, read);
                                BaseActivity baseActivity = BaseActivity.activity;
                                // BaseActivity.activity is looked up again for every chunk.
                                // Progress goes to whichever activity is current at that moment.
                                BaseActivity.activity.runOnUiThread(new CopyProgressRunnable(2));
                            } else {
                                fileOutputStream.close();
                                BaseActivity baseActivity = BaseActivity.activity;
                                // Flag 4 marks the Favorite_main image completion; the video
                                // branch posts flag 5.
                                BaseActivity.activity.runOnUiThread(new MediaScanRunnable(this.view, targetFile, 4));
                                fileInputStream.close();
                                // The source is removed through the viewer's deleteFile, but only
                                // after the output and input streams are closed.
                                favoriteMain.deleteFile(sourceFile);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
                    if (targetFile.exists()) {
                        if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "img");
                        } else {
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "vid");
                        }
                        // BaseActivity.activity is passed straight to AppUtils without a null
                        // check, unlike the getActivity() paths of the other types.
                        if (AppUtils.deleteMediaEntryFile(BaseActivity.activity, mediaItem)) {
                            AppUtils.broadcastMediaScan(BaseActivity.activity, targetFile);
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                try {
                    AllFilesFragment.refreshPending = true;
                    FileInputStream fileInputStream = new FileInputStream(sourceFile);
                    FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read > 0) {
                            fileOutputStream.write(buffer, 0, read);
                            BaseActivity baseActivity = BaseActivity.activity;
                            BaseActivity.activity.runOnUiThread(new CopyProgressRunnable(3));
                        } else {
                            fileOutputStream.close();
                            BaseActivity baseActivity = BaseActivity.activity;
                            BaseActivity.activity.runOnUiThread(new MediaScanRunnable(this.view, targetFile, 5));
                            fileInputStream.close();
                            favoriteMain.deleteVideoFile(sourceFile);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
                if (targetFile.exists()) {
                    if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                        BaseActivity baseActivity = BaseActivity.activity;
                        AppUtils.prepareMediaValues(targetFile, "img");
                    } else {
                        BaseActivity baseActivity = BaseActivity.activity;
                        AppUtils.prepareMediaValues(targetFile, "vid");
                    }
                    if (AppUtils.deleteMediaEntryFile(BaseActivity.activity, mediaItem)) {
                        AppUtils.broadcastMediaScan(BaseActivity.activity, targetFile);
                    }
                }
            }
        } else {
            // Copy for Favorite_main. Both the source path and the image test come from
            // getPhotoEntryDate, which is called twice.
            this.mode = 1;
            MediaItem3 photoEntryDate = favoriteMain.getPhotoEntryDate();
            Intrinsics.checkNotNull(photoEntryDate);
            File sourceFile = new File(photoEntryDate.path);
            // Example: destDir /d, name y.mp4 and millis 123456 give /d/123456y.mp4.
            File targetFile = new File(targetDir + "/" + System.currentTimeMillis() + sourceFile.getName());
            targetDir.mkdirs();
            MediaItem3 photoEntryDate2 = favoriteMain.getPhotoEntryDate();
            Intrinsics.checkNotNull(photoEntryDate2);
            if (photoEntryDate2.isImage) {
                if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                    Log.d("MoveMultiple", "====same as if");
                    if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                        Log.d("MoveMultiple", "====same as copyFileToOther");
                        Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                        if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "img");
                        } else {
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "vid");
                        }
                        int scanMode = MediaScanHelper.scanMode;
                        // The activity handed to MediaScanHelper is whatever BaseActivity.activity
                        // holds when this line runs on the worker thread.
                        MediaScanHelper.FolderContentlistener1(BaseActivity.activity, targetFile);
                    }
                }
            } else {
                // Only this video copy is inside a try block; in the image copy above, a failure
                // from copyFile or a null activity escapes doInBackground.
                try {
                    if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                        Log.d("MoveMultiple", "====same as if");
                        if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                            Log.d("MoveMultiple", "====same as copyFileToOther");
                            Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                            if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".mkv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".wmv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".3gp", false)) {
                                BaseActivity baseActivity = BaseActivity.activity;
                                AppUtils.prepareMediaValues(targetFile, "img");
                                int scanMode = MediaScanHelper.scanMode;
                                MediaScanHelper.FolderContentlistener1(BaseActivity.activity, targetFile);
                                return null;
                            }
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "vid");
                            int scanMode = MediaScanHelper.scanMode;
                            MediaScanHelper.FolderContentlistener1(BaseActivity.activity, targetFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Type 2 worker for the Favorite viewer, called from doInBackground. It has the same structure
     * as runFavoriteMain: activities come from BaseActivity.activity, and the image test comes
     * from getPhotoEntryDate().isImage. Its progress posts and MediaScanRunnable flags, however,
     * match cases 0 and 1: ProgressRunnable with flags 0 and 1.
     */
    private final Object runFavorite(Object[] voidArr) {
        RelativeLayout relativeLayout = this.view;
        Object entry = this.photoEntry;
        File targetDir = this.destDir;
        boolean isMove = this.move;
        Intrinsics.checkNotNullParameter((Void[]) voidArr, "voidArr");
        PagerAnimationViewFavorite favorite = (PagerAnimationViewFavorite) relativeLayout;
        if (isMove) {
            this.mode = 0;
            MediaItem3 mediaItem = (MediaItem3) entry;
            File sourceFile = new File(mediaItem.path);
            File targetFile = new File(targetDir + "/" + sourceFile.getName());
            MediaItem3 photoEntryDate = favorite.getPhotoEntryDate();
            Intrinsics.checkNotNull(photoEntryDate);
            if (photoEntryDate.isImage) {
                // The stream copy needs API 30 or above and different paths, exactly as in case 0.
                if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                    try {
                        AllFilesFragment.refreshPending = true;
                        FileInputStream fileInputStream = new FileInputStream(sourceFile);
                        FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read > 0) {
                                fileOutputStream.write(buffer, 0, read);
                                BaseActivity baseActivity = BaseActivity.activity;
                                // BaseActivity.activity is read again for each chunk, so progress
                                // for a long copy goes to whichever activity the field holds at
                                // that moment.
                                BaseActivity.activity.runOnUiThread(new ProgressRunnable(28));
                            } else {
                                fileOutputStream.close();
                                BaseActivity baseActivity = BaseActivity.activity;
                                BaseActivity.activity.runOnUiThread(new MediaScanRunnable(this.view, targetFile, 0));
                                fileInputStream.close();
                                // For this viewer, deleteFileByType removes the image source after
                                // a completed stream copy.
                                favorite.deleteFileByType(sourceFile);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
                    if (targetFile.exists()) {
                        if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "img");
                        } else {
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "vid");
                        }
                        // The scan broadcast for the copied file depends on deleteMediaEntryFile
                        // returning true for the original MediaItem3.
                        if (AppUtils.deleteMediaEntryFile(BaseActivity.activity, mediaItem)) {
                            AppUtils.broadcastMediaScan(BaseActivity.activity, targetFile);
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 30 && !Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                try {
                    AllFilesFragment.refreshPending = true;
                    FileInputStream fileInputStream = new FileInputStream(sourceFile);
                    FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read > 0) {
                            fileOutputStream.write(buffer, 0, read);
                            BaseActivity baseActivity = BaseActivity.activity;
                            BaseActivity.activity.runOnUiThread(new ProgressRunnable(29));
                        } else {
                            fileOutputStream.close();
                            BaseActivity baseActivity = BaseActivity.activity;
                            BaseActivity.activity.runOnUiThread(new MediaScanRunnable(this.view, targetFile, 1));
                            fileInputStream.close();
                            // For this viewer, the video source is removed through
                            // deleteMediaFile, not deleteVideoFile.
                            favorite.deleteMediaFile(sourceFile);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath())) {
                if (targetFile.exists()) {
                    if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                        BaseActivity baseActivity = BaseActivity.activity;
                        AppUtils.prepareMediaValues(targetFile, "img");
                    } else {
                        BaseActivity baseActivity = BaseActivity.activity;
                        AppUtils.prepareMediaValues(targetFile, "vid");
                    }
                    if (AppUtils.deleteMediaEntryFile(BaseActivity.activity, mediaItem)) {
                        AppUtils.broadcastMediaScan(BaseActivity.activity, targetFile);
                    }
                }
            }
        } else {
            // Copy for the Favorite viewer. It never deletes anything and ends, on success, with
            // prepareMediaValues followed by FolderContentlistener1.
            this.mode = 1;
            MediaItem3 photoEntryDate = favorite.getPhotoEntryDate();
            Intrinsics.checkNotNull(photoEntryDate);
            File sourceFile = new File(photoEntryDate.path);
            File targetFile = new File(targetDir + "/" + System.currentTimeMillis() + sourceFile.getName());
            targetDir.mkdirs();
            MediaItem3 photoEntryDate2 = favorite.getPhotoEntryDate();
            Intrinsics.checkNotNull(photoEntryDate2);
            // The image flag is read from a second getPhotoEntryDate call, after destDir has been
            // created.
            if (photoEntryDate2.isImage) {
                if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                    Log.d("MoveMultiple", "====same as if");
                    if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                        Log.d("MoveMultiple", "====same as copyFileToOther");
                        Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                        if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "img");
                        } else {
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "vid");
                        }
                        int scanMode = MediaScanHelper.scanMode;
                        MediaScanHelper.FolderContentlistener1(BaseActivity.activity, targetFile);
                    }
                }
            } else {
                // The exception handling matches the other copies: only the video path catches and
                // prints failures.
                try {
                    if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                        Log.d("MoveMultiple", "====same as if");
                        if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                            Log.d("MoveMultiple", "====same as copyFileToOther");
                            Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                            if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".mkv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".wmv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".3gp", false)) {
                                BaseActivity baseActivity = BaseActivity.activity;
                                AppUtils.prepareMediaValues(targetFile, "img");
                                int scanMode = MediaScanHelper.scanMode;
                                MediaScanHelper.FolderContentlistener1(BaseActivity.activity, targetFile);
                                return null;
                            }
                            BaseActivity baseActivity = BaseActivity.activity;
                            AppUtils.prepareMediaValues(targetFile, "vid");
                            int scanMode = MediaScanHelper.scanMode;
                            MediaScanHelper.FolderContentlistener1(BaseActivity.activity, targetFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Type 4 worker for the private image viewer, called from doInBackground. It behaves like the
     * default type 5 branch, except that the image test is the static isImagePath. Neither API 30
     * branch compares target and source paths.
     */
    private final Object runPrivateImage(Object[] voidArr) {
        RelativeLayout relativeLayout = this.view;
        Object entry = this.photoEntry;
        File targetDir = this.destDir;
        boolean isMove = this.move;
        Intrinsics.checkNotNullParameter((Void[]) voidArr, "voidArr");
        PagerAnimationViewPrivateImage igvi = (PagerAnimationViewPrivateImage) relativeLayout;
        if (isMove) {
            this.mode = 0;
            PhotoMedia photoMedia = (PhotoMedia) entry;
            File sourceFile = new File(photoMedia.path);
            // Example: source /v/p.jpg with destDir /g gives /g/p.jpg. The stream copy below runs
            // even when destDir is the source folder.
            File targetFile = new File(targetDir + "/" + sourceFile.getName());
            PhotoMedia currentItem = igvi.getCurrentItem();
            Intrinsics.checkNotNull(currentItem);
            if (PagerAnimationViewPrivateImage.isImagePath(currentItem.path)) {
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        // The flag is raised before the streams open, as in every API 30 move
                        // branch.
                        AllFilesFragment.refreshPending = true;
                        FileInputStream fileInputStream = new FileInputStream(sourceFile);
                        FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(buffer);
                            if (read > 0) {
                                fileOutputStream.write(buffer, 0, read);
                                Activity activity = igvi.getActivity();
                                Intrinsics.checkNotNull(activity);
                                // Progress is posted once per 1024-byte chunk. A 3000-byte image
                                // produces three posts: 1024, 1024 and 952 bytes.
                                activity.runOnUiThread(new CopyProgressRunnable(6));
                            } else {
                                fileOutputStream.close();
                                Activity activity = igvi.getActivity();
                                Intrinsics.checkNotNull(activity);
                                // The completion runnable is queued on the UI thread before the
                                // source is deleted. It may run before or after the deletion steps
                                // below, depending on scheduling.
                                activity.runOnUiThread(new MediaScanRunnable(igvi, targetFile, 0));
                                fileInputStream.close();
                                // The source is deleted only after the full copy and the posted
                                // completion runnable.
                                // The vault file sits in app storage, out of the media store's
                                // reach: it is deleted here; the consent below (111) closes the
                                // viewer and reloads the tab.
                                sourceFile.delete();
                                igvi.deleteMediaFile(sourceFile);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                    if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                        Intrinsics.checkNotNull(igvi.getActivity());
                        AppUtils.prepareMediaValues(targetFile, "img");
                    } else {
                        Intrinsics.checkNotNull(igvi.getActivity());
                        AppUtils.prepareMediaValues(targetFile, "vid");
                    }
                    Activity activity = igvi.getActivity();
                    Intrinsics.checkNotNull(activity);
                    if (AppUtils.deleteMediaFileFromActivity(activity, photoMedia)) {
                        Activity activity1 = igvi.getActivity();
                        Intrinsics.checkNotNull(activity1);
                        AppUtils.broadcastMediaScan(activity1, targetFile);
                    }
                }
            } else if (Build.VERSION.SDK_INT >= 30) {
                try {
                    AllFilesFragment.refreshPending = true;
                    FileInputStream fileInputStream = new FileInputStream(sourceFile);
                    FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read > 0) {
                            fileOutputStream.write(buffer, 0, read);
                            Activity activity = igvi.getActivity();
                            Intrinsics.checkNotNull(activity);
                            activity.runOnUiThread(new CopyProgressRunnable(7));
                        } else {
                            fileOutputStream.close();
                            Activity activity = igvi.getActivity();
                            Intrinsics.checkNotNull(activity);
                            activity.runOnUiThread(new MediaScanRunnable(igvi, targetFile, 1));
                            fileInputStream.close();
                            igvi.deleteVideoFile(sourceFile);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath()) && AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                if (!targetFile.getAbsolutePath().endsWith(".mp4") && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                    Intrinsics.checkNotNull(igvi.getActivity());
                    AppUtils.prepareMediaValues(targetFile, "img");
                } else {
                    Intrinsics.checkNotNull(igvi.getActivity());
                    AppUtils.prepareMediaValues(targetFile, "vid");
                }
                Activity activity = igvi.getActivity();
                Intrinsics.checkNotNull(activity);
                if (AppUtils.deleteMediaFileFromActivity(activity, photoMedia)) {
                    Activity activity1 = igvi.getActivity();
                    Intrinsics.checkNotNull(activity1);
                    AppUtils.broadcastMediaScan(activity1, targetFile);
                }
            }
        } else {
            // Copy for the private image viewer. The source comes from getCurrentItem, and the
            // move-only photoEntry is not read.
            this.mode = 1;
            PhotoMedia currentItem = igvi.getCurrentItem();
            Intrinsics.checkNotNull(currentItem);
            File sourceFile = new File(currentItem.path);
            // Example: destDir /g, name p.jpg and millis 123456 give /g/123456p.jpg.
            File targetFile = new File(targetDir + "/" + System.currentTimeMillis() + sourceFile.getName());
            targetDir.mkdirs();
            PhotoMedia currentItem2 = igvi.getCurrentItem();
            Intrinsics.checkNotNull(currentItem2);
            if (PagerAnimationViewPrivateImage.isImagePath(currentItem2.path)) {
                if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                    Log.d("MoveMultiple", "====same as if");
                    if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                        Log.d("MoveMultiple", "====same as copyFileToOther");
                        Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                        if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !targetFile.getAbsolutePath().endsWith(".mkv") && !targetFile.getAbsolutePath().endsWith(".wmv") && !targetFile.getAbsolutePath().endsWith(".3gp")) {
                            Intrinsics.checkNotNull(igvi.getActivity());
                            AppUtils.prepareMediaValues(targetFile, "img");
                        } else {
                            Intrinsics.checkNotNull(igvi.getActivity());
                            AppUtils.prepareMediaValues(targetFile, "vid");
                        }
                        // The static scanMode value is read, but FolderContentlistener1 receives
                        // only the activity and the target.
                        int scanMode = MediaScanHelper.scanMode;
                        Activity activity = igvi.getActivity();
                        Intrinsics.checkNotNull(activity);
                        MediaScanHelper.FolderContentlistener1(activity, targetFile);
                    }
                }
            } else {
                // The video copy for this viewer catches and prints its exceptions, which leaves
                // onPostExecute to run normally.
                try {
                    if (!Intrinsics.areEqual((Object) targetFile.getAbsolutePath(), (Object) sourceFile.getAbsolutePath())) {
                        Log.d("MoveMultiple", "====same as if");
                        if (AppUtils.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath()) && targetFile.exists()) {
                            Log.d("MoveMultiple", "====same as copyFileToOther");
                            Intrinsics.checkNotNullExpressionValue(targetFile.getAbsolutePath(), "getAbsolutePath(...)");
                            if (!StringsKt.endsWith(targetFile.getAbsolutePath(), ".mp4", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".mkv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".wmv", false) && !StringsKt.endsWith(targetFile.getAbsolutePath(), ".3gp", false)) {
                                Intrinsics.checkNotNull(igvi.getActivity());
                                AppUtils.prepareMediaValues(targetFile, "img");
                                int scanMode = MediaScanHelper.scanMode;
                                Activity activity = igvi.getActivity();
                                Intrinsics.checkNotNull(activity);
                                MediaScanHelper.FolderContentlistener1(activity, targetFile);
                                return null;
                            }
                            Intrinsics.checkNotNull(igvi.getActivity());
                            AppUtils.prepareMediaValues(targetFile, "vid");
                            int scanMode = MediaScanHelper.scanMode;
                            Activity activity = igvi.getActivity();
                            Intrinsics.checkNotNull(activity);
                            MediaScanHelper.FolderContentlistener1(activity, targetFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    @Override
    public final void onPostExecute(Object result) {
        Void voidResult = (Void) result;
        switch (this.type){
            case 0: {
                super.onPostExecute(voidResult);
                PagerAnimationView albumViewer = (PagerAnimationView) this.view;
                Activity activity = albumViewer.getActivity();
                Intrinsics.checkNotNull(activity);
                // Restarts the media services, then hides the popup, then this task's ProgressDialog,
                // then the inside-file dialog, then the album dialog.
                AppUtils.restartMediaServices(activity);
                // mode is 0 or 1, because every path of doInBackground sets it before any file
                // work. Both branches set the popup to 8 (View.GONE), so a move and a copy end the
                // same way.
                int mode = this.mode;
                if (mode == 0) {
                    View rl_popup_menu = albumViewer.getRl_popup_menu();
                    Intrinsics.checkNotNull(rl_popup_menu);
                    rl_popup_menu.setVisibility(8);
                } else if (mode == 1) {
                    View rl_popup_menu2 = albumViewer.getRl_popup_menu();
                    Intrinsics.checkNotNull(rl_popup_menu2);
                    rl_popup_menu2.setVisibility(8);
                }
                // The dialog is dismissed whether or not the transfer worked; failures in
                // doInBackground were only printed, so the user sees no error.
                this.progressDialog.dismiss();
                Dialog insideFileDialog = albumViewer.getInsideFileDialog();
                // If the viewer has no insideFileDialog, checkNotNull throws here, and the
                // albumDialog below is not dismissed.
                Intrinsics.checkNotNull(insideFileDialog);
                insideFileDialog.dismiss();
                Dialog albumDialog = albumViewer.getAlbumDialog();
                Intrinsics.checkNotNull(albumDialog);
                albumDialog.dismiss();
                return;
            }
            case 1: {
                super.onPostExecute(voidResult);
                // The all-files viewer keeps its popup in the static field
                // PagerAnimationViewAllfile.popupMenu rather than behind a getter.
                PagerAnimationViewAllfile allFilesViewer = (PagerAnimationViewAllfile) this.view;
                Activity activity = allFilesViewer.getActivity();
                Intrinsics.checkNotNull(activity);
                AppUtils.restartMediaServices(activity);
                int mode = this.mode;
                if (mode == 0) {
                    View popupMenuLayout = PagerAnimationViewAllfile.popupMenu;
                    Intrinsics.checkNotNull(popupMenuLayout);
                    popupMenuLayout.setVisibility(8);
                } else if (mode == 1) {
                    View popupMenuLayout2 = PagerAnimationViewAllfile.popupMenu;
                    Intrinsics.checkNotNull(popupMenuLayout2);
                    popupMenuLayout2.setVisibility(8);
                }
                this.progressDialog.dismiss();
                Dialog insideFileDialog2 = allFilesViewer.getInsideFileDialog();
                Intrinsics.checkNotNull(insideFileDialog2);
                insideFileDialog2.dismiss();
                Dialog albumDialog2 = allFilesViewer.getAlbumDialog();
                Intrinsics.checkNotNull(albumDialog2);
                albumDialog2.dismiss();
                return;
            }
            case 2: {
                super.onPostExecute(voidResult);
                BaseActivity baseActivity = BaseActivity.activity;
                // The favorite types restart the media services through BaseActivity.activity, to
                // match how their constructors obtained it.
                AppUtils.restartMediaServices(BaseActivity.activity);
                int mode = this.mode;
                // The Favorite viewer exposes its popup through getRl_popup_menu and its dialogs
                // as BottomSheetDialog instances.
                PagerAnimationViewFavorite favorite = (PagerAnimationViewFavorite) this.view;
                if (mode == 0) {
                    View rl_popup_menu3 = favorite.getRl_popup_menu();
                    Intrinsics.checkNotNull(rl_popup_menu3);
                    rl_popup_menu3.setVisibility(8);
                } else if (mode == 1) {
                    View rl_popup_menu4 = favorite.getRl_popup_menu();
                    Intrinsics.checkNotNull(rl_popup_menu4);
                    rl_popup_menu4.setVisibility(8);
                }
                this.progressDialog.dismiss();
                // BottomSheetDialog is the Material library's bottom sheet Dialog, so dismiss
                // closes it just as for the plain Dialog types.
                BottomSheetDialog insideFileDialog3 = favorite.getInsideFileDialog();
                Intrinsics.checkNotNull(insideFileDialog3);
                insideFileDialog3.dismiss();
                BottomSheetDialog albumDialog3 = favorite.getAlbumDialog();
                Intrinsics.checkNotNull(albumDialog3);
                albumDialog3.dismiss();
                return;
            }
            case 3: {
                super.onPostExecute(voidResult);
                BaseActivity baseActivity2 = BaseActivity.activity;
                AppUtils.restartMediaServices(BaseActivity.activity);
                int mode = this.mode;
                if (mode == 0) {
                    // Favorite_main keeps its popup in a static field, so this hides whichever
                    // view that field holds, not necessarily one owned by this.view.
                    View popupMenuLayout3 = PagerAnimationViewFavorite_main.popupMenuLayout;
                    Intrinsics.checkNotNull(popupMenuLayout3);
                    popupMenuLayout3.setVisibility(8);
                } else if (mode == 1) {
                    View popupMenuLayout4 = PagerAnimationViewFavorite_main.popupMenuLayout;
                    Intrinsics.checkNotNull(popupMenuLayout4);
                    popupMenuLayout4.setVisibility(8);
                }
                this.progressDialog.dismiss();
                // The cast happens only after the popup and the ProgressDialog are handled,
                // because this case reads the popup from a static field.
                PagerAnimationViewFavorite_main favoriteMain = (PagerAnimationViewFavorite_main) this.view;
                BottomSheetDialog insideFileDialog4 = favoriteMain.getInsideFileDialog();
                Intrinsics.checkNotNull(insideFileDialog4);
                insideFileDialog4.dismiss();
                BottomSheetDialog albumDialog4 = favoriteMain.getAlbumDialog();
                Intrinsics.checkNotNull(albumDialog4);
                albumDialog4.dismiss();
                return;
            }
            case 4: {
                super.onPostExecute(voidResult);
                // The private image viewer's activity is needed only for restartMediaServices; its
                // popup comes from the static PagerAnimationViewPrivateImage.popupMenuLayout.
                PagerAnimationViewPrivateImage igvi = (PagerAnimationViewPrivateImage) this.view;
                Activity activity = igvi.getActivity();
                Intrinsics.checkNotNull(activity);
                AppUtils.restartMediaServices(activity);
                int mode = this.mode;
                if (mode == 0) {
                    View popupMenuLayout5 = PagerAnimationViewPrivateImage.popupMenuLayout;
                    Intrinsics.checkNotNull(popupMenuLayout5);
                    popupMenuLayout5.setVisibility(8);
                } else if (mode == 1) {
                    View popupMenuLayout6 = PagerAnimationViewPrivateImage.popupMenuLayout;
                    Intrinsics.checkNotNull(popupMenuLayout6);
                    popupMenuLayout6.setVisibility(8);
                }
                this.progressDialog.dismiss();
                Dialog insideFileDialog5 = igvi.getInsideFileDialog();
                Intrinsics.checkNotNull(insideFileDialog5);
                insideFileDialog5.dismiss();
                Dialog albumDialog5 = igvi.getAlbumDialog();
                Intrinsics.checkNotNull(albumDialog5);
                albumDialog5.dismiss();
                return;
            }
            default:
                // Type 5 cleanup. It uses the static PagerAnimationViewPrivateVideo.popupMenu, and
                // the same dismissal order as the other types: ProgressDialog first, then the
                // inside-file dialog, then the album dialog.
                super.onPostExecute(voidResult);
                PagerAnimationViewPrivateVideo igvpv = (PagerAnimationViewPrivateVideo) this.view;
                Activity activity = igvpv.getActivity();
                Intrinsics.checkNotNull(activity);
                AppUtils.restartMediaServices(activity);
                int mode = this.mode;
                if (mode == 0) {
                    View popupMenu3 = PagerAnimationViewPrivateVideo.popupMenu;
                    Intrinsics.checkNotNull(popupMenu3);
                    popupMenu3.setVisibility(8);
                } else if (mode == 1) {
                    View popupMenu4 = PagerAnimationViewPrivateVideo.popupMenu;
                    Intrinsics.checkNotNull(popupMenu4);
                    popupMenu4.setVisibility(8);
                }
                this.progressDialog.dismiss();
                Dialog insideFileDialog6 = igvpv.getInsideFileDialog();
                Intrinsics.checkNotNull(insideFileDialog6);
                insideFileDialog6.dismiss();
                Dialog albumDialog6 = igvpv.getAlbumDialog();
                Intrinsics.checkNotNull(albumDialog6);
                albumDialog6.dismiss();
                return;
        }
    }
}
