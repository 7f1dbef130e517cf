package com.lanbetec.photovideoalbum;

import java.io.File;

/** Disk cache entry with its value files and their lengths.
 */
public final class CacheEntry {
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public final long[] lengths;
    public final DiskCache cache;
    public Editor currentEditor;
    public boolean readable;
    public final String key;

    /**
     * The three arrays share index i for value i, and all have length valueCount.
     */
    public CacheEntry(DiskCache cache, String key) {
        this.key = key;
        this.cache = cache;
        lengths = new long[cache.valueCount];
        cleanFiles = new File[cache.valueCount];
        dirtyFiles = new File[cache.valueCount];

        // Value i lives in "key.i"; its pending write goes to "key.i.tmp".
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        // Each pass cuts back to "key." before appending. Key "a" with two values gives a.0,
        // a.0.tmp, a.1 and a.1.tmp.
        int truncateTo = fileBuilder.length();
        for (int i = 0; i < cache.valueCount; i++) {
            fileBuilder.append(i);
            cleanFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.append(".tmp");
            dirtyFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.setLength(truncateTo);
        }
    }

    /** Returns the lengths, each preceded by a space. */
    public final String formatLengths() {
        // Lengths {3, 10} give " 3 10". With no values the result is an empty string.
        StringBuilder result = new StringBuilder();
        for (long length : lengths) {
            result.append(' ').append(length);
        }
        return result.toString();
    }
}
