/*
 * Stateless MediaStore helpers for the viewers. renameMedia renames the file on disk first and
 * updates its row only after that succeeds. When the rename fails on API 30 or later, the caller
 * has to repeat the call after the user gives consent.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.File

/**
 * MediaStore helpers of the viewers: the path behind a Uri, the video orientation column, and
 * the rename of one media file.
 */
object MediaUtils {

    /**
     * A file Uri gives its path; a content Uri gives the DATA column of its MediaStore row.
     */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri): String? {
        // A Uri with no scheme is treated as a plain file path.
        if (uri.scheme == null || uri.scheme == "file") {
            return uri.path
        }
        // Returns null when the query gives no cursor or the cursor has no row.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) {
                return it.getString(0)
            }
        }
        return null
    }

    /**
     * The video table has an orientation column from API 29.
     */
    @JvmStatic
    fun isOrientationSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Renames info's file to newTitle plus its old extension in the same folder and records the
     * new name and path in its MediaStore row. When the file can't be renamed from API 30 (a file
     * the app doesn't own), the user's write consent is asked under request code 10 and false is
     * returned; the screen calls this again from onActivityResult once it is given. An info with no
     * id stands for a file with no MediaStore row.
     */
    @JvmStatic
    fun renameMedia(activity: Activity, info: MediaInfo, newTitle: String): Boolean {
        val oldFile = File(info.path)
        // Example: displayName clip.mp4 with newTitle trip gives trip.mp4 in the same folder; a
        // name without a dot gets no extension.
        val dot = info.displayName.lastIndexOf(".")
        val newFile = File(oldFile.parent, newTitle + if (dot != -1) info.displayName.substring(dot) else "")
        // The case-insensitive compare lets a case-only rename, such as Pic.jpg to pic.jpg, go
        // ahead even where the target already counts as existing.
        if (newFile.exists() && !newFile.path.equals(oldFile.path, true)) return false
        // With no id, only the file is renamed, and that result is returned.
        if (info.id == null) return oldFile.renameTo(newFile)
        val collection = if (info.mediaType == MediaType.VIDEO) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // info.id must be a decimal number, or toLong throws.
        val uri = ContentUris.withAppendedId(collection, info.id.toLong())
        if (!oldFile.renameTo(newFile)) {
            // Below API 30, a failed rename returns false without asking the user for anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val request = MediaStore.createWriteRequest(activity.contentResolver, listOf(uri))
                activity.startIntentSenderForResult(request.intentSender, 10, null, 0, 0, 0)
            }
            return false
        }
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFile.name)
        values.put(MediaStore.MediaColumns.DATA, newFile.path)
        // Both the display name and DATA are written, so later queries by name or by path find the
        // renamed file.
        activity.contentResolver.update(uri, values, null, null)
        return true
    }
}
