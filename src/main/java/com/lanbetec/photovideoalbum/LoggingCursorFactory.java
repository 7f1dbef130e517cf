/*
 * SQLite cursor factory that, for every query, first hands the tracker a SqlBinder wrapping the
 * compiled query, then returns a plain SQLiteCursor.
 */
package com.lanbetec.photovideoalbum;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class LoggingCursorFactory implements SQLiteDatabase.CursorFactory {
    public final SqlStatement tracker;

    public LoggingCursorFactory(SqlStatement tracker) {
        this.tracker = tracker;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
        // Runs before the cursor is built, so the tracker sees each query before any rows are
        // read.
        this.tracker.bindTo(new SqlBinder(query, 2));
        return new SQLiteCursor(masterQuery, editTable, query);
    }
}
