/*
 * Keeps process-wide state in static fields that every screen reads and writes directly. instance
 * is set in onCreate and serves as the context for showToast. shareMedia turns media paths into
 * FileProvider content URIs and sends them all in one multiple-item share.
 */
package com.lanbetec.photovideoalbum;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Application: app-wide flags shared by the screens, and the toasts and share they all use. */
public class App extends Application {
    public static App instance;
    public static boolean isExiting;
    public static boolean isRated;
    public static int rateDialogCount;
    public static boolean rateExit;
    public static boolean themeChanged;
    /** Follows the "grid" preference, which defaults to true. */
    public static boolean isGridView = true;
    public static boolean isDarkMode;
    public static boolean isAdShowing;
    public static boolean shownOnce;
    public static boolean firstClickDone;
    /** Clicks left before the next interstitial. */
    public static int adCounter;
    public static NativeAd nativeAd;
    /** The MediaStore columns the image and video loaders read. */
    public static final String[] imageProjection = {"_id", "bucket_id", "bucket_display_name", "_data", "date_modified", "orientation", "mime_type"};
    /**
     * Same as imageProjection except that duration takes the column position of orientation.
     */
    public static final String[] videoProjection = {"_id", "bucket_id", "bucket_display_name", "_data", "date_modified", "duration", "mime_type"};

    @Override
    public void onCreate() {
        super.onCreate();
        // showToast depends on instance, so it works only after onCreate has run.
        instance = this;
    }

    public static void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }

    /** Selections stop at 500 items. */
    public static void showSelectionLimitToast(Context context) {
        Toast.makeText(context, "You can select up to 500 items", Toast.LENGTH_SHORT).show();
    }

    /** Shares the files (PhotoMedia or MediaItem3) through the app's FileProvider in one chooser. */
    public static void shareMedia(Activity activity, List<?> items) {
        // An empty list still opens the chooser, with an empty stream list.
        ArrayList<android.net.Uri> uris = new ArrayList<>();
        for (Object item : items) {
            // Items that are not MediaItem3 are cast to PhotoMedia, so any other type throws
            // ClassCastException.
            String path = item instanceof MediaItem3 ? ((MediaItem3) item).path : ((PhotoMedia) item).path;
            // The authority is the package name plus ".provider" and must match the provider
            // declared in the manifest, or getUriForFile throws.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets the receiving app open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
