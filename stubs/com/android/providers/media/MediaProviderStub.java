// Stands in for the device's media provider (authority "media", the MediaProvider behind
// android.provider.MediaStore), which no package serves under Robolectric. It indexes the image and
// video files in the device's storage into a SQLite table, syncing it with the files before each
// access as the media scanner would, and runs the app's queries and deletes on it. It also answers
// MediaStore.createDeleteRequest: the change is made when the user allows it (see allow).
package com.android.providers.media;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import androidx.exifinterface.media.ExifInterface;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaProviderStub extends ContentProvider {

    /** Extension, then MIME type: the files the scanner takes as images and videos. */
    private static final String TYPES = "jpg image/jpeg jpeg image/jpeg png image/png gif image/gif webp image/webp"
            + " bmp image/x-ms-bmp heic image/heic heif image/heif mp4 video/mp4 m4v video/mp4 3gp video/3gpp"
            + " mkv video/x-matroska webm video/webm avi video/avi mov video/quicktime wmv video/x-ms-wmv ts video/mp2ts";
    private static final Map<String, String> MIME = new HashMap<>();

    static {
        String[] pairs = TYPES.split(" ");
        for (int i = 0; i < pairs.length; i += 2) MIME.put(pairs[i], pairs[i + 1]);
    }

    /** The delete request the system dialog is showing, until the user answers it. */
    private static Intent shownRequest;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // AUTOINCREMENT: an id is never given again after its row is deleted, as on a device.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, mime_type TEXT,"
                + " media_type INTEGER, bucket_id INTEGER, bucket_display_name TEXT, width INTEGER, height INTEGER,"
                + " orientation INTEGER, duration INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = select(uri, projection, selection, selectionArgs, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Deletes the rows the uri and selection name, and their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // Every matching row and its file are removed here, whichever app made them. The device's
        // provider, from Android 10 on, instead throws RecoverableSecurityException for media the
        // caller does not own.
        try (Cursor rows = select(uri, new String[]{"_id", "_data"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(1)).delete();
                count += db.delete("files", "_id=?", new String[]{rows.getString(0)});
            }
        }
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** MediaStore.createDeleteRequest: a PendingIntent for the system's consent dialog, as the device's provider makes. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) return super.call(method, arg, extras);
        shownRequest = new Intent(method).putExtras(extras);
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, shownRequest,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /**
     * The user taps "Allow" in the delete dialog that caller started with startIntentSenderForResult:
     * the files are deleted, then caller gets RESULT_OK under its request code. Delivering the result
     * is the system's part, which Robolectric plays here (ShadowActivity.receiveResult).
     */
    public static void allow(Activity caller) throws ReflectiveOperationException {
        Intent request = shownRequest;
        shownRequest = null;
        ClipData uris = request.getParcelableExtra("clip_data");
        for (int i = 0; i < uris.getItemCount(); i++) caller.getContentResolver().delete(uris.getItemAt(i).getUri(), null, null);
        Object system = Class.forName("org.robolectric.Shadows").getMethod("shadowOf", Activity.class).invoke(null, caller);
        system.getClass().getMethod("receiveResult", Intent.class, int.class, Intent.class)
                .invoke(system, request, Activity.RESULT_OK, null);
    }

    /**
     * The rows a uri names (content://media/external/file, .../images/media, .../video/media, each
     * with or without an id) that match the caller's selection.
     */
    private Cursor select(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        List<String> path = uri.getPathSegments();
        if (path.contains("images") || path.contains("video")) {
            where.add("media_type=?");
            args.add(path.contains("images") ? "1" : "3");
        }
        if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
            where.add("_id=?");
            args.add(uri.getLastPathSegment());
        }
        if (!TextUtils.isEmpty(selection)) {
            where.add("(" + selection + ")");
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        }
        return db.query("files", columns, where.isEmpty() ? null : TextUtils.join(" AND ", where),
                args.toArray(new String[0]), null, null, sortOrder);
    }

    /** Brings the table in line with the storage: new files get rows, changed ones are read again, gone ones go. */
    private synchronized void scan() {
        Map<String, String> known = new HashMap<>();
        try (Cursor rows = db.rawQuery("SELECT _data, _size, date_modified FROM files", null)) {
            while (rows.moveToNext()) known.put(rows.getString(0), rows.getLong(1) + "/" + rows.getLong(2));
        }
        db.beginTransaction();
        try {
            scanFolder(Environment.getExternalStorageDirectory(), known);
            for (String gone : known.keySet()) db.delete("files", "_data=?", new String[]{gone});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Like the device's scanner, skips hidden files and folders and folders holding a .nomedia file. */
    private void scanFolder(File folder, Map<String, String> known) {
        File[] files = folder.listFiles();
        if (files == null || new File(folder, ".nomedia").exists()) return;
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) continue;
            if (file.isDirectory()) {
                scanFolder(file, known);
                continue;
            }
            String mime = MIME.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            if (mime == null || name.indexOf('.') < 0) continue;
            String seen = known.remove(file.getPath());
            if ((file.length() + "/" + file.lastModified() / 1000).equals(seen)) continue;
            ContentValues values = describe(file, mime);
            if (seen == null) {
                values.put("date_added", System.currentTimeMillis() / 1000);
                db.insert("files", null, values);
            } else {
                db.update("files", values, "_data=?", new String[]{file.getPath()});
            }
        }
    }

    /** The columns the scanner reads from a file; bucket = its folder, dates in seconds but datetaken in ms. */
    private static ContentValues describe(File file, String mime) {
        String name = file.getName();
        File folder = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", file.lastModified());
        values.put("mime_type", mime);
        values.put("bucket_id", folder.getPath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", folder.getName());
        if (mime.startsWith("image/")) {
            values.put("media_type", 1);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            values.put("width", bounds.outWidth);
            values.put("height", bounds.outHeight);
            try {
                ExifInterface exif = new ExifInterface(file.getPath());
                values.put("orientation", exif.getRotationDegrees());
                // A photo's own date, where its EXIF has one, rather than the file's.
                if (exif.getDateTimeOriginal() != null) values.put("datetaken", exif.getDateTimeOriginal());
            } catch (Exception e) {
                values.put("orientation", 0);
            }
        } else {
            values.put("media_type", 3);
            try (MediaMetadataRetriever video = new MediaMetadataRetriever()) {
                video.setDataSource(file.getPath());
                values.put("duration", video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                values.put("width", video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                values.put("height", video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                values.put("orientation", video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } catch (Exception e) {
                // An unreadable video keeps its file columns; its metadata stays empty.
            }
        }
        return values;
    }

    /** The app asks for no MIME type of a media uri. */
    @Override
    public String getType(Uri uri) {
        // This stub always gives null, while the device's MediaProvider gives a MIME type for its
        // media uris.
        return null;
    }

    /** The app inserts no rows: files come in through the scan. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This stub adds nothing and gives null, while the device's provider creates a row and
        // returns that row's uri.
        return null;
    }

    /** The app updates no rows. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This stub changes no row and gives 0, while the device's provider applies the values and
        // returns how many rows it changed.
        return 0;
    }
}
