/*
 * Static helpers for a photo and video gallery: duration text, theme colours and status bar
 * styling, deleting media files, chunked file copying, and MediaStore id lookups by path. Each
 * delete helper removes the file, then its MediaStore row by id, then asks the scanner to rescan
 * the path. If the file survives, it retries through the canonical path and then the app's private
 * storage. copyFile and prepareMediaValues keep their working state in public static fields that
 * every call overwrites. restartMediaServices starts each of four background services, or stops
 * and restarts it when its isRunning flag says it is already running.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.lanbetec.photovideoalbum.Service.GetAlbumBucketService;
import com.lanbetec.photovideoalbum.Service.GetAllfilesDataService;
import com.lanbetec.photovideoalbum.Service.GetNewDataService;
import com.lanbetec.photovideoalbum.Service.GetVideoBucketService;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Declared abstract so it is never instantiated; every member is static.
 */
public abstract class AppUtils {

    /**
     * A media length in milliseconds as "mm:ss"; anything under a second gives "00:00".
     */
    public static String formatDuration(long millis) {
        // Integer division drops the remainder, so 59999 ms gives 59 s, shown as "00:59", and
        // 125000 ms gives "02:05". Minutes are not capped at 59: 3600000 ms gives "60:00".
        // Locale.US keeps the digits ASCII whatever the device locale.
        long seconds = millis / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    public static volatile boolean sTryToUseVectorCompat = true;

    /**
     * Parses each R.array.themeColors entry with Color.parseColor into a boxed ARGB int, keeping
     * resource order. A malformed colour string throws IllegalArgumentException, so the whole call
     * fails.
     */
    public static ArrayList getThemeColors(BaseActivity baseActivity){
        ArrayList colorsList = new ArrayList();
        for(String removeString :baseActivity.getResources().getStringArray(R.array.themeColors)){
            colorsList.add(Color.parseColor(removeString));
        }
        return colorsList;
    }
    /**
     * setSystemUiVisibility replaces the decor view's whole flag set, so any other system UI flags
     * set earlier are cleared. Only the light status bar flag, which asks for dark icons over the
     * light background colour, remains.
     */
    public static void applyLightStatusBar(BaseActivity baseActivity) {
        baseActivity.getWindow().setStatusBarColor(baseActivity.getResources().getColor(R.color.background));
        baseActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    /**
     * A fraction of 0 returns start and 1 returns stop; lerp(10, 20, 0.25) = 5 + 7.5 = 12.5. The
     * fraction is not clamped, so values outside 0..1 extrapolate past the ends.
     */
    public static float lerp(float start, float stop, float fraction) {
        return fraction * stop + (1.0f - fraction) * start;
    }
    /**
     * Attribute id arrays in the form obtainStyledAttributes takes; index 0 is the platform
     * android:theme and index 1 the app's own theme attribute.
     */
    public static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
    public static final int[] THEME_OVERLAY_ATTRS = new int[] { R.attr.materialThemeOverlay};
    /**
     * Working state of copyFile: bytes returned by the last read, the chunk buffer, the requested
     * chunk length and the open source stream.
     */
    public static int copyBytesRead;
    public static byte[] copyBuffer;
    public static int copyChunkSize;
    public static FileInputStream copySource;
    public static FavoriteDatabase favoriteDatabase;
    /**
     * Rebuilt from scratch by each prepareMediaValues call.
     */
    public static ContentValues mediaValues;
    public static void broadcastMediaScan(Context context, File file) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread.
     */
    public static void restartMediaServices(android.app.Activity context ) {
        Intrinsics.checkNotNullParameter(context, "activity");
        // GetAllfilesDataService is stopped and not restarted here. An ActivityRunnable tagged 1
        // is posted to run 200 ms later.
        if (!GetAllfilesDataService.isRunning) {
            context.startService(new Intent(context, GetAllfilesDataService.class));
        }
        else {
            context.stopService(new Intent(context, GetAllfilesDataService.class));
            new Handler().postDelayed(new ActivityRunnable(context,1), 200L);
        }

        // GetNewDataService is stopped and started again immediately.
        if (!GetNewDataService.isRunning) {
                Log.e("seattsccst","3");
                context.startService(new Intent(context, GetNewDataService.class));
        }
        else {
                Log.e("seattsccst","4");
                context.stopService(new Intent(context, GetNewDataService.class));
                context.startService(new Intent(context, GetNewDataService.class));
        }
        // As with the first service, a stop is followed by an ActivityRunnable tagged 2 posted
        // after 500 ms.
        if (!GetAlbumBucketService.isRunning) {
            Log.e("seattsccst","5");
            context.startService(new Intent(context, GetAlbumBucketService.class));
        }
        else {
            context.stopService(new Intent(context, GetAlbumBucketService.class));
            new Handler().postDelayed(new ActivityRunnable(context,2), 500L);
        }


        if (!GetVideoBucketService.isRunning) {
            Log.e("seattsccst","7");
            context.startService(new Intent(context, GetVideoBucketService.class));
        }
        else {
            Log.e("seattsccst","8");
            context.stopService(new Intent(context, GetVideoBucketService.class));
            context.startService(new Intent(context, GetVideoBucketService.class));
        }
    }
    /**
     * Returns false only when the file is missing on entry; otherwise it returns true, even if
     * every deletion attempt leaves the file in place.
     */
    public static boolean deleteMediaFile(Context context, PhotoMedia photomedia) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(photomedia, "photomedia");
        String str = photomedia.path;
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        file.delete();
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
        // A provider failure is caught and logged, so the rescan and the retry below still run.
        try {
            contentResolver.delete(contentUri, "_id=" + photomedia.mediaId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        broadcastMediaScan(context, file);
        // Each scanFile call site in this class passes its own integer tag, from 11 to 16, to
        // ScanCompletedListener.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new ScanCompletedListener(11));

        // getCanonicalFile resolves symbolic links, so this deletes the real target when the path
        // was a link. Context.deleteFile then removes a file with the same name from the app's
        // private files directory.
        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            if (file.exists()) {
                context.deleteFile(file.getName());
                broadcastMediaScan(context, file);
                MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new ScanCompletedListener(12));
            }
        }
        return true;
    }
    /**
     * Only the media argument is null-checked. Unlike deleteMediaFile, the provider delete below
     * is not wrapped, so any exception it throws propagates before the rescan runs.
     */
    public static boolean deleteMediaFileFromActivity(android.app.Activity context, PhotoMedia photoEntryDate) {
        Intrinsics.checkNotNullParameter(photoEntryDate, "photoEntryDate");
        String str = photoEntryDate.path;
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        file.delete();
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
        contentResolver.delete(contentUri, "_id=" + photoEntryDate.mediaId, null);
        broadcastMediaScan(context, file);
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new ScanCompletedListener(15));

        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            if (file.exists()) {
                context.deleteFile(file.getName());
                broadcastMediaScan(context, file);
                MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new ScanCompletedListener(16));
            }
        }
        return true;
    }

    /**
     * Keys the MediaStore row by mediaItem.id. The null-check message reuses the name
     * "photoEntryDate".
     */
    public static boolean deleteMediaEntryFile(Context context, MediaItem3 mediaItem) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mediaItem, "photoEntryDate");
        String str = mediaItem.path;
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        file.delete();
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
        contentResolver.delete(contentUri, "_id=" + mediaItem.id, null);
        broadcastMediaScan(context, file);
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new ScanCompletedListener(13));

        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            if (file.exists()) {
                context.deleteFile(file.getName());
                broadcastMediaScan(context, file);
                MediaScannerConnection.scanFile(context, new String[]{file.toString()}, null, new ScanCompletedListener(14));

            }
        }
        return true;
    }
    public static final boolean intsEqual(int i, int i3) {
        return i == i3;
    }

    public static final boolean intsEqualStrict(int i, int i3) {
        return i == i3;
    }
    /**
     * The destination is created or truncated before the source is opened. If the source is
     * missing, an empty destination is left behind and false is returned.
     */
    public static boolean copyFile(String str, String dest_file_name) {
        String source_file_name = str;
        try {
            File file = new File(source_file_name);
            DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(new File(dest_file_name)));
            FileInputStream fileInputStream = new FileInputStream(file);
            copySource = fileInputStream;
            // copy in chunks of at most 1 MiB
            copyChunkSize = (int) Math.min(fileInputStream.available(), 1048576.0);
            copyBuffer = new byte[copyChunkSize];
            FileInputStream fileInputStream2 = copySource;
            Intrinsics.checkNotNull(fileInputStream2);
            copyBytesRead = fileInputStream2.read(copyBuffer, 0, copyChunkSize);
            // Ends when a read returns 0, after available() reaches 0 and a zero-length read is
            // requested, or -1. An empty source allocates a zero-length buffer, skips the loop and
            // leaves an empty destination.
            while (copyBytesRead > 0) {

                // DataOutputStream.write with an offset and length writes the raw bytes without
                // framing, so the destination is a byte-for-byte copy.
                dataOutputStream.write(copyBuffer, 0, copyBytesRead);

                FileInputStream fileInputStream3 = copySource;
                Intrinsics.checkNotNull(fileInputStream3);
                copyChunkSize = (int) Math.min(fileInputStream3.available(), 1048576.0);
                FileInputStream fileInputStream4 = copySource;
                Intrinsics.checkNotNull(fileInputStream4);
                copyBytesRead = fileInputStream4.read(copyBuffer, 0, copyChunkSize);
            }

            FileInputStream fileInputStream5 = copySource;
            Intrinsics.checkNotNull(fileInputStream5);
            fileInputStream5.close();
            dataOutputStream.close();
            Log.d("CopyMultiple", "copy done--");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("CopyMultiple", "copy--Exception--" + e.getMessage());
            return false;
        }
    }
    /**
     * Falls back to the backtick-quoted column name when the plain name is absent (-1).
     * getColumnIndexOrThrow throws IllegalArgumentException if that name is missing too.
     */
    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? index : cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }
    /**
     * Queries the external Files table for rows whose _data equals the given path. Each matching
     * row overwrites fileId, so the last row's id wins. Returns 0 when there is no match or the
     * cursor is null. A null _id value fails the checkNotNull call below.
     */
    public static long findMediaId(FragmentActivity context, String str) {
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
        Cursor query = contentResolver.query(contentUri, new String[]{"_id"}, "_data=?", new String[]{str}, null);

        long fileId = 0L;
        if (query != null) {
            while (query.moveToNext()) {
                String string = query.getString(query.getColumnIndex("_id"));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                fileId = Long.parseLong(string);
            }
            query.close();
        }
        return fileId;
    }

    /**
     * A null type throws inside the try and is only logged, leaving mediaValues as a new, empty
     * ContentValues. Any type other than "img" or "vid" also leaves it empty.
     */
    public static void prepareMediaValues(File file, String str) {
        try {
            mediaValues = new ContentValues();
            if (str.equals("img")) {
                ContentValues contentValues = mediaValues;
                Intrinsics.checkNotNull(contentValues);
                contentValues.put("_data", file.getAbsolutePath());
            } else if (str.equals("vid")) {
                ContentValues contentValues2 = mediaValues;
                Intrinsics.checkNotNull(contentValues2);
                contentValues2.put("_data", file.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.d("MoveMultiple", "broadcastUri: " + e.getMessage());
        }
    }

    /**
     * Same lookup as findMediaId, but null-checks the context before the query.
     */
    public static long findMediaIdByPath(FragmentActivity context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
        Cursor query = contentResolver.query(contentUri, new String[]{"_id"}, "_data=?", new String[]{str}, null);

        long fileId = 0L;
        if (query != null) {
            while (query.moveToNext()) {
                String string = query.getString(query.getColumnIndex("_id"));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                fileId = Long.parseLong(string);
            }
            query.close();
        }
        return fileId;
    }

    /**
     * Same path-to-id query as findMediaIdByPath: returns the last matching _id, or 0 when nothing
     * matches or the cursor is null.
     */
    public static long lookupMediaId(FragmentActivity context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        ContentResolver contentResolver = context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
        Cursor query = contentResolver.query(contentUri, new String[]{"_id"}, "_data=?", new String[]{str}, null);

        long fileId = 0L;
        if (query != null) {
            while (query.moveToNext()) {
                String string = query.getString(query.getColumnIndex("_id"));
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                fileId = Long.parseLong(string);
            }
            query.close();
        }
        return fileId;
    }
}
