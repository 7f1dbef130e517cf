/*
 * Static wrapper that points a MediaMetadataRetriever at a caller-supplied MediaDataSource instead
 * of a path or URI.
 */
package com.lanbetec.photovideoalbum;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;

public abstract class MediaRetrieverHelper {
    public static void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, MediaDataSource mediaDataSource) {
        mediaMetadataRetriever.setDataSource(mediaDataSource);
    }
}
