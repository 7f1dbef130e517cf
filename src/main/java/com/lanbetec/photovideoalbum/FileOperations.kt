/*
 * A thin file helper: the copy goes to AppUtils.copyFile and returns its Boolean result.
 */
package com.lanbetec.photovideoalbum

import java.io.File

/**
 * The file helper the copy and move tasks carry (kind 25): copies one path onto another and makes
 * a missing destination folder.
 */
class FileOperations(val kind: Int) {

    fun copyFile(source: String, destination: String): Boolean = AppUtils.copyFile(source, destination)

    fun createDirectory(path: String) {
        // mkdirs also makes any missing parent folders and leaves an existing folder as it is.
        File(path).mkdirs()
    }
}
