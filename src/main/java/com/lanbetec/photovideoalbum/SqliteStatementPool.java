/*
 * Collects bind arguments for one SQL string and replays them onto a SqlBinder. Instances are
 * drawn from, and returned to, a static pool keyed by capacity. obtain reuses the smallest pooled
 * instance whose capacity fits the argument count. Callers then fill slots with the bind methods,
 * bindTo applies them, and release puts the instance back.
 */
package com.lanbetec.photovideoalbum;

import android.database.sqlite.SQLiteProgram;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class SqliteStatementPool implements SqlStatement, Closeable {

    public final int capacity;
    public final double[] doubleValues;
    public final long[] longValues;
    public final byte[][] blobValues;
    public final int[] bindTypes;
    public final String[] stringValues;
    public volatile String sql;

    public int bindCount;

    public static final TreeMap pool = new TreeMap();

    /**
     * The arrays get one extra slot because bind indices start at 1, as in SQLite, leaving slot 0
     * unused.
     */
    public SqliteStatementPool(int i) {
        this.capacity = i;
        int size = i + 1;
        this.bindTypes = new int[size];
        this.longValues = new long[size];
        this.doubleValues = new double[size];
        this.stringValues = new String[size];
        this.blobValues = new byte[size][];
    }

    public static SqliteStatementPool obtain(int i, String str) {
        synchronized (pool) {
            // ceilingEntry picks the smallest capacity of at least i. With pooled capacities 3 and
            // 8, a request for 5 takes the 8 and removes it from the pool; it keeps capacity 8
            // while bindCount becomes 5.
            Map.Entry ceilingEntry = pool.ceilingEntry(i);
            if (ceilingEntry != null) {
                pool.remove(ceilingEntry.getKey());
                SqliteStatementPool pooled = (SqliteStatementPool) ceilingEntry.getValue();
                pooled.sql = str;
                pooled.bindCount = i;
                return pooled;
            }
        }
        SqliteStatementPool created = new SqliteStatementPool(i);
        created.sql = str;
        created.bindCount = i;
        return created;
    }

    @Override
    public final String getSql() {
        return sql;
    }

    @Override
    public final void bindTo(SqlBinder binding) {
        for (int i = 1; i <= this.bindCount; i++) {
            // Type codes are 1 null, 2 long, 3 double, 4 string and 5 blob; any other code, such
            // as the 0 of a slot never set, binds nothing.
            int type = this.bindTypes[i];
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            if (type == 5) {
                                binding.bindBlob(i, this.blobValues[i]);
                            }
                        } else {
                            binding.bindString(i, this.stringValues[i]);
                        }
                    } else {
                        double value = this.doubleValues[i];
                        ((SQLiteProgram) binding.program).bindDouble(i, value);
                    }
                } else {
                    binding.bindLong(i, this.longValues[i]);
                }
            } else {
                binding.bindNull(i);
            }
        }
    }

    @Override
    public final void close() {
    }


    public final void bindLong(int index, long value) {
        bindTypes[index] = 2;
        longValues[index] = value;
    }

    public final void bindNull(int index) {
        bindTypes[index] = 1;
    }

    public final void bindString(int index, String value) {
        bindTypes[index] = 4;
        stringValues[index] = value;
    }

    public final void release() {
        synchronized (pool) {
            // An instance with the same capacity already in the pool is replaced by this one.
            pool.put(capacity, this);
            // Past 15 entries the largest capacities are evicted until 10 remain, so 16 entries
            // lose their 6 biggest.
            if (pool.size() > 15) {
                int unusedCount = pool.size() - 10;
                Iterator iterator = pool.descendingKeySet().iterator();

                while (unusedCount-- > 0) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }
}
