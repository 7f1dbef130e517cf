/*
 * A plain record with public mutable fields and no constructor, so every field stays null until it
 * is assigned.
 */
package com.lanbetec.photovideoalbum;

import java.util.ArrayList;

/**
 * One album of the folder picker: bucket id and name, a cover file, the folder's path and the
 * paths of its files.
 */
public final class AlbumInfo {
    public String bucketId;
    public String bucketName;
    public String coverPath;
    public String folderPath;
    public ArrayList<String> paths;
}
