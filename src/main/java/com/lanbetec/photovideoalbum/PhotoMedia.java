/*
 * Mutable record for one album entry: id, media type, date, bucket, parent, file path and a
 * selected flag. The two filling constructors store the same kinds of input in different fields,
 * as their notes say.
 */
package com.lanbetec.photovideoalbum;

public final class PhotoMedia {
    public int mediaId;
    public int mediaType;
    public long dateAdded;
    public String dateText;
    public String bucketId;
    public String parent;
    public String path;
    public boolean selected;

    /**
     * The no-argument form leaves every field at its default, so path is null until assigned.
     */
    public PhotoMedia() {
    }

    /**
     * Short form: mediaId is 0, bucketId is "0", and dateText stays null.
     */
    public PhotoMedia(long date, String bucketName, String dataPath, int mediatype) {
        this.mediaId = 0;
        this.mediaType = mediatype;
        this.bucketId = "0";
        this.parent = bucketName;
        this.path = dataPath;
        this.dateAdded = date;
    }

    /**
     * name is stored in bucketId and photoId in parent.
     */
    public PhotoMedia(int id, int type, long date, String imagetitle, String name, String photoId, String dataPath) {
        this.mediaId = id;
        this.mediaType = type;
        this.dateAdded = date;
        this.dateText = imagetitle;
        this.bucketId = name;
        this.parent = photoId;
        this.path = dataPath;
    }

    @Override
    public final String toString() {
        // Only id, parent and path are shown. For example: photomedia{pMediaId=0,
        // pMediaParent='Camera', pMediaPath='/DCIM/a.jpg'}.
        return new StringBuilder("photomedia{pMediaId=").append(this.mediaId).append(", pMediaParent='").append(this.parent)
                .append("', pMediaPath='").append(this.path).append("'}").toString();
    }
}
