/*
 * A plain holder that callers fill field by field. Only ofFile sets anything itself, and it leaves
 * id null, which renameMedia checks to skip the MediaStore update.
 */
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

    /**
     * A file with no MediaStore row: the file's own name, and no id, so a rename touches the file
     * alone.
     */
    public static MediaInfo ofFile(String path) {
        MediaInfo info = new MediaInfo();
        info.path = path;
        // The display name keeps the extension: /a/b/pic.jpg gives pic.jpg, and renameMedia reuses
        // that extension for the new name.
        info.displayName = new java.io.File(path).getName();
        return info;
    }
}
