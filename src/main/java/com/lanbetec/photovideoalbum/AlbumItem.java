/*
 * The constructor sets only name and cover. items starts empty and does not contain the cover
 * until it is added.
 */
package com.lanbetec.photovideoalbum;

import java.util.ArrayList;

/**
 * One album of a scan: its name, the row that first opened it (the cover) and all its rows.
 */
public final class AlbumItem {
    public String name;
    public MediaItem2 cover;
    public ArrayList<MediaItem2> items = new ArrayList<>();

    public AlbumItem(String name, MediaItem2 cover) {
        this.name = name;
        this.cover = cover;
    }
}
