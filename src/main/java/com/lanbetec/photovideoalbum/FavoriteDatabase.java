/*
 * Stores media entries in an SQLite table and finds them by file base name rather than full path.
 * addMedia checks containsMedia before inserting, loadAll rebuilds MediaItem3 objects newest
 * first, and the delete methods remove rows either by base name or by exact path. Methods that
 * write open the writable database and close it when done. Lookups and loadAll use the readable
 * database and leave it open.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public final class FavoriteDatabase extends SQLiteOpenHelper {

    public FavoriteDatabase(Context context) {
        // Database name "template" at schema version 1; a different version makes SQLiteOpenHelper
        // call onUpgrade.
        super(context, "template", (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        Intrinsics.checkNotNullParameter(sQLiteDatabase, "sQLiteDatabase");
        // loadAll reads columns by position, so the order here matters: 2 is isHeader, 3 bucketId,
        // 4 imageId, 5 dateTaken, 6 path, 7 duration and 8 isImage. The _id column holds the file
        // base name, while id is the row key.
        sQLiteDatabase.execSQL("CREATE TABLE template_table (id INTEGER PRIMARY KEY AUTOINCREMENT, _id TEXT,isHeader TEXT,bucketId TEXT,imageId TEXT,dateTaken TEXT,path TEXT,duration TEXT,isImage TEXT)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(sQLiteDatabase, "sQLiteDatabase");
        // Any version change discards every saved row before the table is recreated.
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS template_table");
        onCreate(sQLiteDatabase);
    }

    public final ArrayList<MediaItem3> loadAll() {
        ArrayList<MediaItem3> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        StringBuilder sb = new StringBuilder();
        // id DESC returns the most recently inserted rows first.
        Cursor cursor = db.rawQuery(sb.append("Select * from template_table ORDER BY ").append("id DESC").toString(), null);
        Intrinsics.checkNotNullExpressionValue(cursor, "rawQuery(...)");
        while (cursor.moveToNext()) {
            try {
                // Each getColumnIndex(getColumnName(n)) resolves back to n. A null isHeader parses
                // as false. The last argument is 3 when isImage is the text "false", which
                // addMedia writes for mediaType 3, and 1 otherwise, including null.
                list.add(new MediaItem3(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2)))), cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(3))), cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(4))), cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(5))), cursor.getString(cursor.getColumnIndex(cursor.getColumnName(6))), cursor.getLong(cursor.getColumnIndex(cursor.getColumnName(7))), Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(8)))), "false".equals(cursor.getString(8)) ? 3 : 1));
            } catch (Exception e) {
                // Conversion failures are caught per row and logged with the exception message.
                String message = e.getMessage();
                Intrinsics.checkNotNull(message);
                Log.e("getTemplate_error", message);
            }
        }
        cursor.close();
        Log.i("arrayList size", "" + list.size());
        return list;
    }

    public final void deleteByFileName(MediaItem3 mediaItem) {
        SQLiteDatabase db = getWritableDatabase();
        Intrinsics.checkNotNullExpressionValue(db, "getWritableDatabase(...)");
        // Matches on the base name, so /sdcard/DCIM/a.jpg becomes a.jpg and any stored entry with
        // that name is deleted, whatever its folder.
        String[] whereArgs = {new File(mediaItem.path).getName()};
        String fileName = whereArgs[0];
        Intrinsics.checkNotNullExpressionValue(fileName, "getName(...)");
        db.delete("template_table", "_id=?", whereArgs);
        db.close();
    }

    public final boolean deleteByPath(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        SQLiteDatabase db = getWritableDatabase();
        Intrinsics.checkNotNullExpressionValue(db, "getWritableDatabase(...)");
        Cursor cursor = db.rawQuery("SELECT * FROM template_table WHERE path=?", new String[]{filePath});
        Intrinsics.checkNotNullExpressionValue(cursor, "rawQuery(...)");
        // With no row for this exact path, nothing is deleted and false is returned. Otherwise the
        // result is true unless delete reports -1. Both branches close the cursor and the
        // database.
        if (cursor.getCount() > 0) {
            long deleted = db.delete("template_table", "path=?", new String[]{filePath});
            cursor.close();
            db.close();
            return deleted != -1;
        }
        cursor.close();
        db.close();
        return false;
    }

    public final void deleteMedia(PhotoMedia photomedia) {
        Intrinsics.checkNotNullParameter(photomedia, "photomedia");
        SQLiteDatabase db = getWritableDatabase();
        Intrinsics.checkNotNullExpressionValue(db, "getWritableDatabase(...)");
        String path = photomedia.path;
        Intrinsics.checkNotNull(path);
        // Uses the same base-name match as deleteByFileName but starts from a PhotoMedia. A null
        // path fails the check above before any delete runs.
        String[] whereArgs = {new File(path).getName()};
        String fileName = whereArgs[0];
        Intrinsics.checkNotNullExpressionValue(fileName, "getName(...)");
        db.delete("template_table", "_id=?", whereArgs);
        db.close();
    }

    public final boolean containsFileName(MediaItem3 photoEntryDate) {
        Intrinsics.checkNotNullParameter(photoEntryDate, "photoEntryDate");
        SQLiteDatabase db = getReadableDatabase();
        Intrinsics.checkNotNullExpressionValue(db, "getReadableDatabase(...)");
        // Only the base name is compared, so /a/x.jpg and /b/x.jpg count as the same entry.
        Cursor cursor = db.query("template_table", new String[]{"_id"}, "_id=?", new String[]{new File(photoEntryDate.path).getName().toString()}, null, null, null, null);
        Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");
        // moveToFirst is true exactly when at least one row matched.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public final boolean containsMedia(PhotoMedia photomedia) {
        Intrinsics.checkNotNullParameter(photomedia, "photomedia");
        SQLiteDatabase db = getReadableDatabase();
        Intrinsics.checkNotNullExpressionValue(db, "getReadableDatabase(...)");
        // Uses the same base-name lookup as containsFileName; addMedia relies on it to skip
        // duplicates.
        Cursor cursor = db.query("template_table", new String[]{"_id"}, "_id=?", new String[]{new File(photomedia.path).getName().toString()}, null, null, null, null);
        Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * Adding a second file with an existing base name does nothing. Only bucketId, _id, imageId,
     * path and isImage are written, and the other columns stay null.
     */
    public final void addMedia(PhotoMedia photomedia) {
        if (containsMedia(photomedia)) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        Intrinsics.checkNotNullExpressionValue(db, "getWritableDatabase(...)");
        ContentValues contentValues = new ContentValues();
        // The columns are cross-filled: the bucketId column gets mediaId and the imageId column
        // gets bucketId. loadAll reads them back by column position.
        contentValues.put("bucketId", Integer.valueOf(photomedia.mediaId));
        String path = photomedia.path;
        Intrinsics.checkNotNull(path);
        contentValues.put("_id", new File(path).getName());
        contentValues.put("imageId", photomedia.bucketId);
        contentValues.put("path", photomedia.path);
        // Stored as the text "true" or "false". mediaType 3 gives "false", which loadAll maps back
        // to 3.
        contentValues.put("isImage", String.valueOf(photomedia.mediaType != 3));
        db.insert("template_table", (String) null, contentValues);
        db.close();
    }
}
