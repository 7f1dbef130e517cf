/*
 * Plain data for one grid or pager entry; the constructor sets every field once.
 */
package com.lanbetec.photovideoalbum;

/**
 * One grid or pager entry. header marks a date header row; mediaType 3 marks a video.
 */
public final class MediaItem3 {
    public boolean header;
    public int bucketId;
    public int id;
    public long dateMillis;
    public String path;
    public long duration;
    public boolean isVideo;
    public int mediaType;
    public boolean isImage;

    public MediaItem3(boolean header, int bucketId, int id, long dateMillis, String path, long duration, boolean isImage, int mediaType) {
        this.header = header;
        this.bucketId = bucketId;
        this.id = id;
        this.dateMillis = dateMillis;
        this.path = path;
        this.duration = duration;
        // isVideo is only the negation of isImage at construction time. Changing one of them later
        // leaves the other stale, and MediaPagerAdapter picks video pages by isVideo.
        this.isVideo = !isImage;
        this.isImage = isImage;
        this.mediaType = mediaType;
    }
}
