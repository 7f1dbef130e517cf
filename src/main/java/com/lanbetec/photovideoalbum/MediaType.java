/*
 * The two values of MediaInfo.mediaType. renameMedia picks the video collection only for VIDEO and
 * the image collection for anything else.
 */
package com.lanbetec.photovideoalbum;

/**
 * Whether a MediaInfo row came from the image or the video table.
 */
public enum MediaType {
    PHOTO, VIDEO
}
