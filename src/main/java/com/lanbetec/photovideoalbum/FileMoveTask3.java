/*
 * Moves a list of media files into hidden vault folders on a background thread, for one of three
 * hosts chosen by the constructor used: a favorites fragment, the favorites screen or a lock
 * fragment. Each constructor creates a ProgressDialog on its host, and onPreExecute configures and
 * shows it. doInBackground tries to copy each item into the vault folder for its type, removes the
 * original and appends the original path to the "oldPath" preference list. onPostExecute then runs
 * on the UI thread to update the host and dismiss the dialog. The mode field picks the branch in
 * all three callbacks.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanbetec.photovideoalbum.activity.MainActivity;
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class FileMoveTask3 extends AsyncTask {
    /**
     * The screen that started the task. Each callback casts it to FavoriteFragment,
     * FavoriteMediaActivity or LockFragment according to mode, so host and mode must always come
     * from the same constructor.
     */
    public final Object host;
    // 0: FavoriteFragment, 1: FavoriteMediaActivity, 2: LockFragment
    public final int mode;
    /**
     * Items to move: MediaItem3 objects in modes 0 and 1 and FileEntry objects in mode 2, read by
     * index in doInBackground. Each constructor replaces the empty list it first assigns with the
     * caller's list.
     */
    public ArrayList items;

    /**
     * Mode 0 constructor. The dialog must exist before execute, because onPreExecute reads it back
     * through getProgressDelete. A null list fails the Kotlin null check before the fragment is
     * touched.
     */
    public FileMoveTask3(FavoriteFragment favoriteFragment, ArrayList arrayList) {
        mode = 0;
        this.items = new ArrayList();
        Intrinsics.checkNotNullParameter(arrayList, "arrayList");
        this.host = favoriteFragment;
        favoriteFragment.progressDelete = new ProgressDialog(favoriteFragment.requireActivity());
        this.items = arrayList;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Object[] voidArr = objArr;
        // Each case reads the "oldPath" preference list, moves its items, adds each moved
        // original's path and writes the grown list back.
        switch (mode) {
            case 0:
                Fragment fragment = (FavoriteFragment) this.host;
                Intrinsics.checkNotNullParameter(voidArr, "params");
                PreferenceUtils fragmentHelper = FavoriteMediaActivity.prefHelper;
                Intrinsics.checkNotNull(fragmentHelper);
                ArrayList stringList = fragmentHelper.getStringList("oldPath");
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    MediaItem3 item = (MediaItem3) items.get(i);
                    Intrinsics.checkNotNull(item);
                    MediaItem3 item2 = item;
                    String str = item2.path;
                    Intrinsics.checkNotNull(str);
                    File file = new File(str);
                    // The target folder for every item comes from the item's own type.
                    Object obj = item2;
                    Intrinsics.checkNotNull(obj);
                    // For example, a video at /sdcard/DCIM/clip.mp4 targets
                    // hiddenVideoPath/clip.mp4, so two sources with the same file name map to one
                    // target. Unlike mode 1, this mode creates no folder before copying.
                    String str2 = new File((!((MediaItem3) obj).isVideo) ? StoragePaths.hiddenImagePath : StoragePaths.hiddenVideoPath, file.getName()).getPath();
                    File file2 = new File(str2);
                    try {
                        // The three tests run left to right and stop at the first false. An item
                        // already at its target path is skipped, and the original is recorded and
                        // removed only once copyFile reports success and the copy is found on
                        // disk.
                        if (!Intrinsics.areEqual(file2.getAbsolutePath(), file.getAbsolutePath()) && AppUtils.copyFile(file.getAbsolutePath(), file2.getAbsolutePath()) && file2.exists()) {
                            stringList.add(str);

                            FragmentActivity mActivity = fragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(mActivity, "requireActivity(...)");
                            // The copy is announced to the media scanner only when removal of the
                            // original succeeds. The original path was already added to the list
                            // either way.
                            if (AppUtils.deleteMediaEntryFile(mActivity, item2)) {
                                FragmentActivity mActivity2 = fragment.requireActivity();
                                Intrinsics.checkNotNullExpressionValue(mActivity2, "requireActivity(...)");
                                AppUtils.broadcastMediaScan(mActivity2, file2);
                            }


                        }
                    } catch (Exception e) {
                        // An exception while moving one item is logged, and the loop goes on with
                        // the next item.
                        e.printStackTrace();
                    }
                }
                PreferenceUtils fragmentHelper2 = FavoriteMediaActivity.prefHelper;
                Intrinsics.checkNotNull(fragmentHelper2);
                // Written once, after every item has been tried.
                fragmentHelper2.putStringList("oldPath", stringList);
                break;

            case 1:

                FavoriteMediaActivity favoriteMediaActivity = (FavoriteMediaActivity) this.host;
                Intrinsics.checkNotNullParameter(voidArr, "params");
                // As the screen's Delete (ActionClickListener 1): the tabs reload on return.
                AllFilesFragment.refreshPending = true;
                PreferenceUtils fragmentHelper1 = FavoriteMediaActivity.prefHelper;
                Intrinsics.checkNotNull(fragmentHelper1);
                ArrayList stringList1 = fragmentHelper1.getStringList("oldPath");
                int size1 = items.size();
                for (int i1 = 0; i1 < size1; i1++) {
                    MediaItem3 item3 = (MediaItem3) items.get(i1);
                    Intrinsics.checkNotNull(item3);
                    MediaItem3 item4 = item3;
                    String str3 = item4.path;
                    Intrinsics.checkNotNull(str3);
                    File file3 = new File(str3);
                    // Each item goes to the vault folder of its own type; from API 30 the vault
                    // lives under filesDir, where the vault tabs read it (as in mode 2).
                    String str4 = new File(Build.VERSION.SDK_INT >= 30 ? favoriteMediaActivity.getFilesDir() + (item4.isVideo ? "/.PhotoGallery/Video" : "/.PhotoGallery/Image") : (!item4.isVideo) ? StoragePaths.hiddenImagePath : StoragePaths.hiddenVideoPath, file3.getName()).getPath();
                    File file4 = new File(str4);
                    // Creates the type's vault folder before copying. Mode 0 has no such step.
                    file4.getParentFile().mkdirs();
                    try {
                        // Same move rule as mode 0: skip items already in place, and record and
                        // remove the original only after a confirmed copy.
                        if (!Intrinsics.areEqual(file4.getAbsolutePath(), file3.getAbsolutePath()) && AppUtils.copyFile(file3.getAbsolutePath(), file4.getAbsolutePath()) && file4.exists()) {
                            stringList1.add(str3);
                            if (AppUtils.deleteMediaEntryFile(favoriteMediaActivity, item4)) {
                                AppUtils.broadcastMediaScan(favoriteMediaActivity, file4);
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                PreferenceUtils fragmentHelper3 = FavoriteMediaActivity.prefHelper;
                Intrinsics.checkNotNull(fragmentHelper3);
                fragmentHelper3.putStringList("oldPath", stringList1);
                break;

            case 2:
                LockFragment lockFragment = (LockFragment) this.host;
                Intrinsics.checkNotNullParameter(voidArr, "voidArr");
                ArrayList arrayList = new ArrayList();
                PreferenceUtils fragmentHelper5 = lockFragment.helper;
                Intrinsics.checkNotNull(fragmentHelper5);
                // Unlike modes 0 and 1, this mode reads and writes the list through the fragment's
                // own helper rather than FavoriteMediaActivity.prefHelper.
                ArrayList stringList2 = fragmentHelper5.getStringList("oldPath");
                // Creates both target folders up front; mkdirs does nothing if they already exist.
                // From API 30 the vault lives under filesDir, where the vault tabs read it.
                String imageDir = Build.VERSION.SDK_INT >= 30 ? lockFragment.requireActivity().getFilesDir() + "/.PhotoGallery/Image" : StoragePaths.hiddenImagePath;
                String videoDir = Build.VERSION.SDK_INT >= 30 ? lockFragment.requireActivity().getFilesDir() + "/.PhotoGallery/Video" : StoragePaths.hiddenVideoPath;
                new File(imageDir).mkdirs();
                new File(videoDir).mkdirs();
                ArrayList<FileEntry> arly = items;
                int size2 = arly.size();
                String str5 = null;
                for (int i2 = 0; i2 < size2; i2++) {
                    String str6 = arly.get(i2).path;
                    File file5 = new File(str6);
                    // The numeric type picks the folder: "1" sends the item to imageDir and "3" to
                    // videoDir. Any other value leaves str5 unchanged, so the item follows the
                    // previous item's folder. Before any match str5 is a null parent, which makes
                    // the target a bare file name.
                    String type = String.valueOf(arly.get(i2).type);
                    Intrinsics.checkNotNullExpressionValue(type, "valueOf(...)");
                    if (type.equals("1")) {
                        str5 = imageDir;
                    } else if (type.equals("3")) {
                        str5 = videoDir;
                    }
                    File file6 = new File(str5, file5.getName());
                    // There is no same-path check here, unlike modes 0 and 1. The original is
                    // recorded only after copyFile succeeds and the copy exists.
                    if (AppUtils.copyFile(file5.getAbsolutePath(), file6.getAbsolutePath()) && file6.exists()) {
                        Log.d("LockFilesExecute", "====same copyFileToOther");
                        stringList2.add(file5.getAbsoluteFile().toString());
                        Context mActivity = lockFragment.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(mActivity, "requireActivity(...)");
                        Object obj33 = arly.get(i2);
                        Intrinsics.checkNotNullExpressionValue(obj33, "get(...)");
                        FileEntry fileEntry = (FileEntry) obj33;
                        File file7 = new File(fileEntry.path);
                        // If the original is already gone, both its removal and the scan broadcast
                        // for the new copy are skipped, although its path was recorded above.
                        if (file7.exists()) {
                            file7.delete();
                            ContentResolver contentResolver = mActivity.getContentResolver();
                            Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                            Uri contentUri = MediaStore.Files.getContentUri("external");
                            Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
                            try {

                                // Removes the MediaStore row with this entry's id from the
                                // external Files table, so the index stops listing it. A failure
                                // here is logged and removal carries on.
                                contentResolver.delete(contentUri, "_id=?", new String[]{String.valueOf(fileEntry.id)});
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            // The old path is rescanned both through the broadcast helper and
                            // through MediaScannerConnection.
                            AppUtils.broadcastMediaScan(mActivity, file7);
                            String[] paths = new String[1];
                            // The assignment inside the null check is what fills paths[0].
                            Intrinsics.checkNotNullExpressionValue(paths[0] = file7.getAbsolutePath(), "getAbsolutePath(...)");
                            MediaScannerConnection.scanFile(mActivity, paths, null, new ScanCompletedListener(17));
                            // These are fallbacks for when the plain delete left the file. First
                            // the file is deleted through its canonical path, which resolves
                            // symbolic links. Then Context.deleteFile is tried, which only removes
                            // a file of that name in the app's private files folder, and the old
                            // path is rescanned once more.
                            if (file7.exists()) {
                                try {
                                    file7.getCanonicalFile().delete();
                                } catch (IOException e4) {
                                    e4.printStackTrace();
                                }
                                if (file7.exists()) {
                                    mActivity.deleteFile(file7.getName());
                                    AppUtils.broadcastMediaScan(mActivity, file7);
                                    String[] paths2 = new String[1];
                                    Intrinsics.checkNotNullExpressionValue(paths2[0] = file7.toString(), "toString(...)");
                                    MediaScannerConnection.scanFile(mActivity, paths2, null, new ScanCompletedListener(18));
                                }
                            }
                            // Finally, the new copy in the vault is announced with the legacy
                            // scan-file broadcast.
                            Context context1 = lockFragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(context1, "requireActivity(...)");
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(file6));
                            context1.sendBroadcast(intent);
                        }
                    }
                    PreferenceUtils fragmentHelper6 = lockFragment.helper;
                    Intrinsics.checkNotNull(fragmentHelper6);
                    // This call is inside the loop, so the list is saved after each item rather
                    // than once at the end.
                    fragmentHelper6.putStringList("oldPath", stringList2);
                }

        }
        // There is no result: onPostExecute receives null and only uses the mode.
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Void voidResult = (Void) result;
        switch (mode) {
            case 0:
                FavoriteFragment favoriteFragment = (FavoriteFragment) this.host;
                super.onPostExecute(voidResult);
                FolderSelector folderSelector = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNull(folderSelector);
                int size = folderSelector.filteredItems.size();
                // For each selected item, removes from the shared mediaList the first entry whose
                // path matches exactly, with case counted. For example, with selected [a, b] and
                // mediaList [x, a, b], a is found at index 1, leaving [x, b]; b is then found at
                // index 1, leaving [x]. The size is read again for each selected item and the
                // inner loop breaks after a removal, so no index passes the end of the shrunk
                // list.
                for (int i = 0; i < size; i++) {
                    ArrayList arrayList = FavoriteMediaActivity.mediaList;
                    Intrinsics.checkNotNull(arrayList);
                    int size2 = arrayList.size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        ArrayList arrayList2 = FavoriteMediaActivity.mediaList;
                        Intrinsics.checkNotNull(arrayList2);
                        Object obj = arrayList2.get(i2);
                        String str = ((MediaItem3) obj).path;
                        FolderSelector folderSelector2 = FavoriteMediaActivity.folderSelector;
                        Intrinsics.checkNotNull(folderSelector2);
                        Object obj2 = folderSelector2.filteredItems.get(i);
                        Intrinsics.checkNotNull(obj2);
                        if (kotlin.text.StringsKt.equals(str, ((MediaItem3) obj2).path, false)) {
                            ArrayList arrayList3 = FavoriteMediaActivity.mediaList;
                            Intrinsics.checkNotNull(arrayList3);
                            arrayList3.remove(i2);
                            // The list is one shorter now: the next selected item is looked up afresh.
                            break;


                        }
                    }
                }
                favoriteFragment.getClass();
                FolderSelector folderSelector3 = FavoriteFragment.selectionState;
                Intrinsics.checkNotNull(folderSelector3);
                // Clears the selection by giving selectionState a new empty list and refreshing
                // it. refreshSelectionUi and loadMediaList then redraw the fragment.
                folderSelector3.filteredItems = new ArrayList<>();
                folderSelector3.refresh();
                favoriteFragment.refreshSelectionUi();
                favoriteFragment.loadMediaList();
                // The dialog is dismissed only after the lists are rebuilt, and
                // restartMediaServices and the toast follow it.
                favoriteFragment.getProgressDelete().dismiss();
                FragmentActivity activity = favoriteFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                AppUtils.restartMediaServices(activity);

                Toast.makeText(favoriteFragment.requireActivity(), "Files deleted successfully.", Toast.LENGTH_LONG).show();

                // The activity-wide folderSelector, which the removal loop above iterated, is
                // refreshed last.
                FolderAdapter refreshable = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNull(refreshable);
                refreshable.refresh();
                return;

            case 1:
                FavoriteMediaActivity favoriteMediaActivity = (FavoriteMediaActivity) this.host;
                super.onPostExecute(voidResult);
                FolderSelector constructFolderContents = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNull(constructFolderContents);
                // Same removal loop as mode 0, run against the same static lists.
                int size3 = constructFolderContents.filteredItems.size();
                for (int i3 = 0; i3 < size3; i3++) {
                    ArrayList arrayList7 = FavoriteMediaActivity.mediaList;
                    Intrinsics.checkNotNull(arrayList7);
                    int someMethod2 = arrayList7.size();
                    for (int i4 = 0; i4 < someMethod2; i4++) {
                        ArrayList arrayList8 = FavoriteMediaActivity.mediaList;
                        Intrinsics.checkNotNull(arrayList8);
                        Object obj6 = arrayList8.get(i4);
                        String str4 = ((MediaItem3) obj6).path;
                        FolderSelector constructFolderContents3 = FavoriteMediaActivity.folderSelector;
                        Intrinsics.checkNotNull(constructFolderContents3);
                        Object obj7 = constructFolderContents3.filteredItems.get(i3);
                        Intrinsics.checkNotNull(obj7);
                        if (kotlin.text.StringsKt.equals(str4, ((MediaItem3) obj7).path, false)) {
                            ArrayList arrayList9 = FavoriteMediaActivity.mediaList;
                            Intrinsics.checkNotNull(arrayList9);
                            arrayList9.remove(i4);
                            // The list is one shorter now: the next selected item is looked up afresh.
                            break;
                        }


                    }
                }
                favoriteMediaActivity.getClass();
                FolderSelector constructFolderContents2 = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNull(constructFolderContents2);
                // Here the folderSelector whose items were just removed is itself cleared. The
                // screen's selection state and media list are then rebuilt before the dialog
                // closes.
                constructFolderContents2.filteredItems = new ArrayList<>();
                constructFolderContents2.refresh();
                favoriteMediaActivity.updateSelectionState();
                favoriteMediaActivity.refreshMediaList();
                favoriteMediaActivity.getProgressDialog().dismiss();
                AppUtils.restartMediaServices(favoriteMediaActivity);
                Toast.makeText(favoriteMediaActivity, "Files deleted successfully.", Toast.LENGTH_LONG).show();
                FolderAdapter refreshable1 = FavoriteMediaActivity.folderSelector;
                Intrinsics.checkNotNull(refreshable1);
                refreshable1.refresh();
                return;
            case 2:
                LockFragment lockFragment = (LockFragment) this.host;
                super.onPostExecute(voidResult);
                // Mode 2 closes the dialog, resets adShown and lets the fragment show the vault tabs,
                // which list the moved files.
                lockFragment.getProgressDialog().dismiss();
                lockFragment.showVault();
                MainActivity.adShown = false;

        }
    }

    @Override
    public final void onPreExecute() {
        // Configures the dialog that the constructor put on the host: a spinner, the please-wait
        // text and no cancelling, so it stays up while files move.
        switch (mode) {
            case 0:
                FavoriteFragment favoriteFragment = (FavoriteFragment) this.host;
                super.onPreExecute();
                favoriteFragment.getProgressDelete().setMessage(favoriteFragment.getResources().getString(R.string.please_wait_1));
                favoriteFragment.getProgressDelete().setProgressStyle(ProgressDialog.STYLE_SPINNER);
                favoriteFragment.getProgressDelete().setIndeterminate(false);
                favoriteFragment.getProgressDelete().setCancelable(false);
                favoriteFragment.getProgressDelete().setCanceledOnTouchOutside(false);
                favoriteFragment.getProgressDelete().show();
                return;
            case 1:
                FavoriteMediaActivity favoriteMediaActivity = (FavoriteMediaActivity) this.host;
                super.onPreExecute();
                favoriteMediaActivity.getProgressDialog().setMessage(favoriteMediaActivity.getResources().getString(R.string.please_wait_1));
                favoriteMediaActivity.getProgressDialog().setProgressStyle(ProgressDialog.STYLE_SPINNER);
                favoriteMediaActivity.getProgressDialog().setIndeterminate(false);
                favoriteMediaActivity.getProgressDialog().setCancelable(false);
                favoriteMediaActivity.getProgressDialog().setCanceledOnTouchOutside(false);
                favoriteMediaActivity.getProgressDialog().show();
                return;
            case 2:
                LockFragment lockFragment = (LockFragment) this.host;
                super.onPreExecute();
                lockFragment.getProgressDialog().setMessage(lockFragment.getResources().getString(R.string.please_wait_1));
                lockFragment.getProgressDialog().setProgressStyle(ProgressDialog.STYLE_SPINNER);
                lockFragment.getProgressDialog().setIndeterminate(false);
                lockFragment.getProgressDialog().setCancelable(false);
                // Mode 2 does not call setCanceledOnTouchOutside and relies on
                // setCancelable(false) alone.
                lockFragment.getProgressDialog().show();
        }
    }

    /**
     * Mode 1 constructor. The dialog is stored in the activity's progressDialog field, which
     * onPreExecute and onPostExecute read back through getProgressDialog.
     */
    public FileMoveTask3(FavoriteMediaActivity favoriteMediaActivity, ArrayList arrayList) {
        this.mode = 1;
        this.items = new ArrayList();
        Intrinsics.checkNotNullParameter(arrayList, "arrayList");
        this.host = favoriteMediaActivity;
        ProgressDialog progressDialog = new ProgressDialog(favoriteMediaActivity);

        favoriteMediaActivity.getClass();
        favoriteMediaActivity.progressDialog = progressDialog;
        this.items = arrayList;
    }

    /**
     * Mode 2 constructor. The dialog is built on the fragment's current activity and stored in its
     * progressDialog field for the later callbacks.
     */
    public FileMoveTask3(LockFragment lockFragment, ArrayList arrayList) {
        this.mode = 2;
        this.items = new ArrayList();
        Intrinsics.checkNotNullParameter(arrayList, "arrayList");
        this.host = lockFragment;
        lockFragment.progressDialog = new ProgressDialog(lockFragment.getActivity());
        this.items = arrayList;
    }
}
