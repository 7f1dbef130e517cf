/*
 * A data row built by the album scan from one cursor row; it copies its arguments as given and
 * checks nothing.
 */
package com.lanbetec.photovideoalbum;

/**
 * One MediaStore row of an album scan. The long slot holds the orientation for images and the
 * duration for videos; mimeType holds the media type code (3 for videos).
 */
public final class MediaItem2 {
    public int bucketId;
    public int id;
    public long sortKey;
    public String path;
    public long duration;
    public boolean isImage;
    public int mimeType;

    public MediaItem2(int bucketId, int id, long dateModified, String path, long duration, boolean isImage, int mimeType) {
        this.bucketId = bucketId;
        this.id = id;
        // The scan passes date_modified already converted to milliseconds, and the Date sort of
        // albums orders by this key.
        this.sortKey = dateModified;
        this.path = path;
        this.duration = duration;
        this.isImage = isImage;
        this.mimeType = mimeType;
    }
}
