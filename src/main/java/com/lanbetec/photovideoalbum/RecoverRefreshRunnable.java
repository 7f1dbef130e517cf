/*
 * Runs one file action for the recovered-media preview, picked by kind. Every kind except 4 and 6
 * broadcasts MEDIA_SCANNER_SCAN_FILE for the file's Uri. Kinds 4 and 6 delete the file: first the
 * MediaStore Files row whose _data column matches its absolute path, then the file on disk. They
 * then remove the entry at the activity's currentPosition from the static mediaList and update the
 * static pagerAdapter and viewPager. Kind 4 refreshes GlobalHolder.imageAdapter and kind 6
 * refreshes VideoPrivateHolder.gridAdapter.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity;

import java.io.File;
import java.util.ArrayList;

public final class RecoverRefreshRunnable implements Runnable {
    /**
     * Selects the branch in run; any value not handled by a case falls to the media-scan default.
     */
    public final int kind;
    public final ImagePreviewrecoverActivity activity;
    public final File file;

    public RecoverRefreshRunnable(ImagePreviewrecoverActivity imagePreviewrecoverActivity, File file, int i) {
        this.kind = i;
        this.activity = imagePreviewrecoverActivity;
        this.file = file;
    }

    @Override
    public final void run() {
        ImagePreviewrecoverActivity imagePreviewrecoverActivity = this.activity;
        File file = this.file;
        switch (this.kind) {
            case 0:
                // Asks the media scanner to index the file so it shows up in the gallery; kinds 1,
                // 2, 3 and 5 do the same.
                imagePreviewrecoverActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                return;
            case 1:
                imagePreviewrecoverActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                return;
            case 2:
                imagePreviewrecoverActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                return;
            case 3:
                imagePreviewrecoverActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                return;
            case 4:
                // Deletes the file, drops it from the list and moves the pager to a valid page
                ArrayList arrayList = ImagePreviewrecoverActivity.mediaList;
                imagePreviewrecoverActivity.getClass();
                try {
                    String[] strArr = {file.getAbsolutePath()};
                    ContentResolver contentResolver = imagePreviewrecoverActivity.getContentResolver();
                    Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
                    // Deletes by path through the external Files table, so one call covers images
                    // and videos alike.
                    Uri contentUri = MediaStore.Files.getContentUri("external");
                    Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
                    contentResolver.delete(contentUri, "_data=?", strArr);
                    // The on-disk delete runs only if the file is still present after the
                    // MediaStore delete.
                    if (file.exists()) {
                        file.delete();
                    }
                    int i2 = imagePreviewrecoverActivity.currentPosition;
                    // The list is edited only when the position is in range. Otherwise the method
                    // returns after the deletion, leaving the list, grid and pager as they were.
                    if (i2 >= 0 && i2 < ImagePreviewrecoverActivity.mediaList.size()) {
                        ImagePreviewrecoverActivity.mediaList.remove(imagePreviewrecoverActivity.currentPosition);
                        FolderAdapter folderAdapter = GlobalHolder.imageAdapter;
                        if (folderAdapter != null) {
                            folderAdapter.refresh();
                        }
                        // With nothing left to show, the preview closes and the pager is not
                        // touched.
                        if (ImagePreviewrecoverActivity.mediaList.isEmpty()) {
                            imagePreviewrecoverActivity.onBackPressed();
                            return;
                        }
                        ImagePagerAdapter basePagerAdapter = ImagePreviewrecoverActivity.pagerAdapter;
                        if (basePagerAdapter != null) {
                            basePagerAdapter.notifyDataSetChanged();
                        }
                        // Removal can leave the position past the end. For example, with 3 items
                        // and position 2, the list drops to 2 items and the pager moves to index
                        // 1; at position 0 it stays at 0, which now shows the former second item.
                        if (imagePreviewrecoverActivity.currentPosition >= ImagePreviewrecoverActivity.mediaList.size()) {
                            ViewPager viewPager = ImagePreviewrecoverActivity.viewPager;
                            if (viewPager != null) {
                                viewPager.setCurrentItem(ImagePreviewrecoverActivity.mediaList.size() - 1, true);
                            }
                            return;
                        }
                        ViewPager viewPager2 = ImagePreviewrecoverActivity.viewPager;
                        if (viewPager2 != null) {
                            viewPager2.setCurrentItem(imagePreviewrecoverActivity.currentPosition, true);
                        }
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures are printed and logged under the tag "DeleteError", and the list is
                    // left as it was at the point of failure.
                    Log.e("DeleteError", "Error while deleting file: " + e.getMessage());
                    return;
                }
            case 5:
                imagePreviewrecoverActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                return;
            // As kind 4, the list and grid are updated whether or not the first MediaStore delete
            // already took the file. Any exception ends the action without logging.
            case 6:
                ArrayList arrayList2 = ImagePreviewrecoverActivity.mediaList;
                imagePreviewrecoverActivity.getClass();
                try {
                    String[] strArr2 = {file.getAbsolutePath()};
                    ContentResolver contentResolver2 = imagePreviewrecoverActivity.getContentResolver();
                    Intrinsics.checkNotNullExpressionValue(contentResolver2, "getContentResolver(...)");
                    Uri contentUri2 = MediaStore.Files.getContentUri("external");
                    Intrinsics.checkNotNullExpressionValue(contentUri2, "getContentUri(...)");
                    contentResolver2.delete(contentUri2, "_data=?", strArr2);
                    // If the file survives the first delete, the row delete is repeated before the
                    // file is removed directly.
                    if (file.exists()) {
                        contentResolver2.delete(contentUri2, "_data=?", strArr2);
                        file.delete();
                    }
                    // There is no range check here, so an out-of-range position goes to the catch
                    // after the file has already been deleted.
                    ImagePreviewrecoverActivity.mediaList.remove(imagePreviewrecoverActivity.currentPosition);
                    // As kind 4: the preview closes once nothing is left; otherwise the pager is
                    // told and shows the video now at this place (the new last one after the end).
                    if (ImagePreviewrecoverActivity.mediaList.isEmpty()) {
                        imagePreviewrecoverActivity.onBackPressed();
                    } else {
                        ImagePreviewrecoverActivity.pagerAdapter.notifyDataSetChanged();
                        // Worked case: 3 items at position 2 leave 2 items, and min(2, 1) moves
                        // the pager to index 1.
                        ImagePreviewrecoverActivity.viewPager.setCurrentItem(Math.min(imagePreviewrecoverActivity.currentPosition, ImagePreviewrecoverActivity.mediaList.size() - 1), true);
                    }
                    // Runs after the pager update in both branches, including after the preview
                    // closes; checkNotNull throws if the grid adapter is unset, and the catch then
                    // ends the action.
                    FolderAdapter folderAdapter2 = VideoPrivateHolder.gridAdapter;
                    Intrinsics.checkNotNull(folderAdapter2);
                    folderAdapter2.refresh();
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                imagePreviewrecoverActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                return;
        }
    }
}
