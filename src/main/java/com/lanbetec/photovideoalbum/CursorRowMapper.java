/*
 * Maps a Cursor to a MediaItemRow by advancing one row and pairing the long in column 0 with the
 * timestamp fixed at construction.
 */
package com.lanbetec.photovideoalbum;

import android.database.Cursor;

public final class CursorRowMapper implements ValueMapper {
    public final long timestamp;
    public CursorRowMapper(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final Object apply(Object obj) {
        var cursor = (Cursor)obj;
        // The cursor must have a row after its current position, since column 0 is read straight
        // after advancing.
        cursor.moveToNext();
        long id = cursor.getLong(0);
        return new MediaItemRow(id, this.timestamp);
    }
}
