/*
 * An AsyncTask that carries the duplicate screen, the chosen files and a copy-result listener.
 * execute() runs doInBackground on a worker thread with string arguments, and the task yields no
 * result.
 */
package com.lanbetec.photovideoalbum

import android.os.AsyncTask
import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateDataActivity
import java.io.File

/**
 * The SD-card step of the duplicate delete, started once a card tree is granted (request 100).
 * Nothing in the app asks for request 100, so it never runs; it holds only what its caller names.
 */
@Suppress("DEPRECATION")
class DuplicateScanTask(
    val activity: DuplicateDataActivity,
    val files: ArrayList<File>,
    val listener: CopyResultListener
) : AsyncTask<String, Int, Unit>() {
    override fun doInBackground(vararg params: String) {
    }

    companion object {
        const val PERMISSION_REQUEST_CODE = 786
    }
}
