/*
 * Two ways to trigger a media rescan: a MediaScannerConnection scan of the external storage root,
 * or a scan-file broadcast for a single file.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import java.io.File

/**
 * Tells the device's media provider about changed files, so media queries see copies, moves and
 * deletions.
 */
object MediaScanHelper {
    @JvmField
    var scanMode = 0

    /**
     * Rescans the shared storage of the device.
     */
    @JvmStatic
    fun scanMedia(context: Context) {
        // No MIME types and no callback are passed, so the caller is never told when the scan
        // finishes.
        MediaScannerConnection.scanFile(context, arrayOf(Environment.getExternalStorageDirectory().absolutePath), null, null)
    }

    /**
     * Scans one file so its media row follows it: a new copy gets one, a deleted file loses it.
     */
    @JvmStatic
    fun FolderContentlistener1(context: Context, file: File) {
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
}
