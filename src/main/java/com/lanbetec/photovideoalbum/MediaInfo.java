package com.lanbetec.photovideoalbum;

/**
 * The MediaStore details of one file, as shown in the details dialog and used for a rename.
 */
public final class MediaInfo {
    public String id;
    public String path;
    public long dateModified;
    public long size;
    public String bucketId;
    public int width;
    public int height;
    public String displayName;
    public String mimeType;
    public int orientation;
    public long dateTaken;
    public long duration;
    public MediaType mediaType;
    // The name and path a rename gives the file, set once the rename went through.
    public String newName;
    public String newPath;
}
