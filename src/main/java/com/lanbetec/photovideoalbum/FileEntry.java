/*
 * A plain mutable record of one queued file, built either field by field or all at once.
 */
package com.lanbetec.photovideoalbum;

/**
 * A file queued for the vault: its path, its media type (1 image, 3 video) and its MediaStore id.
 */
public final class FileEntry {
    public String path;
    public int type;
    /**
     * The MediaStore row id, held as an int.
     */
    public int id;

    public FileEntry() {
    }

    public FileEntry(String path, int type, int id) {
        this.path = path;
        this.type = type;
        this.id = id;
    }
}
