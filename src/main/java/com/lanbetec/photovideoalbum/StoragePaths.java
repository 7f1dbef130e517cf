/*
 * All paths are built once, when the class is first loaded, from the external storage root and the
 * public DCIM folder; later storage changes are not picked up. The vault and trash folders sit
 * under the storage root, and the rest sit under DCIM's photo_Gallery folder.
 */
package com.lanbetec.photovideoalbum;

import android.os.Environment;

/**
 * The folders used below API 30, in shared storage. From API 30 on the callers build the vault
 * and trash folders under filesDir instead; the hide and restore folders stay under DCIM.
 */
public final class StoragePaths {
    private static final String storage = Environment.getExternalStorageDirectory().getPath();
    private static final String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/photo_Gallery";

    /** The app's root folder, which also holds the vault folders. */
    public static final String basePath = storage + "/.PhotoGallery";
    public static final String hiddenImagePath = basePath + "/Image";
    public static final String hiddenVideoPath = basePath + "/Video";
    public static final String trashImagePath = storage + "/.Trash/Image";
    public static final String trashVideoPath = storage + "/.Trash/Video";
    /**
     * For example, this path is the DCIM folder followed by /photo_Gallery/Hide Image.
     */
    public static final String hideImagePath = dcim + "/Hide Image";
    public static final String hideVideoPath = dcim + "/Hide Video";
    public static final String restoreImageDir = dcim + "/Restore Image";
    public static final String restoreVideoDir = dcim + "/Restore Video";
    public static final String savedStatusPath = dcim + "/Saved Status";
}
