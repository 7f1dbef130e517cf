/*
 * Wraps a SQLiteStatement, passing it with 2 to SqlBinder, and runs it as an update or delete,
 * discarding the row count.
 */
package com.lanbetec.photovideoalbum;

import android.database.sqlite.SQLiteStatement;

public final class SqlStatementWrapper extends SqlBinder {
    public final SQLiteStatement statement;

    public SqlStatementWrapper(SQLiteStatement statement) {
        super(statement, 2);
        this.statement = statement;
    }

    public final void runUpdateDelete() {
        this.statement.executeUpdateDelete();
    }
}
