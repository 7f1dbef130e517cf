/*
 * Copies a list of media files into one destination directory on a background thread while a
 * progress dialog shows the count and percentage. onPreExecute builds the dialog on the UI thread
 * and records the total. doInBackground copies each item in order, picks a new name when one is
 * taken, asks the media scanner to index each copy, and publishes the running count.
 * onProgressUpdate turns that count into bar position, percent and "n/total" text, and
 * onPostExecute hands the dialog to the listener. The mode field picks which item type each entry
 * is cast to: PhotoMedia for 0, MediaItem3 otherwise.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.io.File

class FileCopyTask : AsyncTask<Void, Int, Void> {

    lateinit var listener: CopyTaskListener
    lateinit var activity: androidx.fragment.app.FragmentActivity
    lateinit var fileOps: FileOperations
    /**
     * Entries are cast per mode in doInBackground, so every entry must be the type that mode
     * expects, or a ClassCastException stops the copy partway through.
     */
    lateinit var items: ArrayList<Any>
    /**
     * The full constructor ends this with a separator and doInBackground adds another, giving a
     * doubled separator that java.io.File collapses when it builds the path.
     */
    lateinit var destDir: String

    var progressDialog: AlertDialog? = null
    /**
     * Set from items.size in onPreExecute and used as the divisor for the percentage, so it must
     * be filled before any progress arrives.
     */
    var totalCount = 0
    var progressBar: LinearProgressIndicator? = null
    var titleView: TextView? = null
    var totalFileView: TextView? = null
    var progressTextView: TextView? = null
    /**
     * Fixed by the constructor used, 0 or 1, and every override branches on it.
     */
    private val mode: Int

    /**
     * Sets only mode, so activity, items, destDir, fileOps and listener must all be assigned
     * before execute, or the first read throws UninitializedPropertyAccessException.
     */
    constructor() {
        mode = 0
    }

    constructor(activity: BaseActivity, source: ArrayList<Any>, destDir: String?, listener: CopyTaskListener) {
        mode = 1
        this.activity = activity
        this.items = source
        this.listener = listener
        // For example "/sdcard/Album" becomes "/sdcard/Album/".
        this.destDir = "$destDir${File.separator}"
        fileOps = FileOperations(25)
    }

    override fun onPreExecute() {
        when (mode) {
            0 -> {
                super.onPreExecute()
                val activityBase = activity
                val alertDialogBuilder = AlertDialog.Builder(activityBase)
                val layoutInflater: LayoutInflater = LayoutInflater.from(activityBase)
                // Passing the content view as parent with attachToRoot false gives the layout its
                // params without adding it to that view.
                val dialogLayout: View = layoutInflater.inflate(R.layout.progress_dialog, activityBase.findViewById<View>(android.R.id.content) as ViewGroup, false)
                alertDialogBuilder.setView(dialogLayout)
                progressDialog = alertDialogBuilder.create()
                progressDialog!!.requestWindowFeature(1)
                progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
                // Back or an outside touch dismisses only the dialog; nothing here cancels the
                // task, so copying goes on.
                progressDialog!!.setCancelable(true)
                progressDialog!!.setCanceledOnTouchOutside(true)
                progressDialog!!.show()
                val btnCancel = dialogLayout.findViewById<View>(R.id.btn_cancel) as TextView
                titleView = dialogLayout.findViewById<View>(R.id.title) as TextView
                totalFileView = dialogLayout.findViewById<View>(R.id.totle_file) as TextView
                progressTextView = dialogLayout.findViewById<View>(R.id.tv_progress) as TextView
                progressBar = dialogLayout.findViewById<View>(R.id.progressBar) as LinearProgressIndicator
                // Bar max and totalCount both equal items.size, so the last published count fills
                // the bar and reads 100%.
                totalCount = items.size
                titleView!!.text = activityBase.resources.getString(R.string.copying_items)
                progressBar!!.max = items.size
            }
            else -> {
                super.onPreExecute()
                // This cast needs activity to be a BaseActivity, which the full constructor
                // ensures.
                val activity2: BaseActivity = activity as BaseActivity
                val alertDialogBuilder2 = AlertDialog.Builder(activity2)
                val layoutInflater2: LayoutInflater = LayoutInflater.from(activity2)
                val dialogLayout2: View = layoutInflater2.inflate(R.layout.progress_dialog, activity2.findViewById<View>(android.R.id.content) as ViewGroup, false)
                alertDialogBuilder2.setView(dialogLayout2)
                progressDialog = alertDialogBuilder2.create()
                progressDialog!!.requestWindowFeature(1)
                progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
                progressDialog!!.setCancelable(true)
                progressDialog!!.setCanceledOnTouchOutside(true)
                progressDialog!!.show()
                val btnCancel2 = dialogLayout2.findViewById<View>(R.id.btn_cancel) as TextView
                titleView = dialogLayout2.findViewById<View>(R.id.title) as TextView
                totalFileView = dialogLayout2.findViewById<View>(R.id.totle_file) as TextView
                progressTextView = dialogLayout2.findViewById<View>(R.id.tv_progress) as TextView
                progressBar = dialogLayout2.findViewById<View>(R.id.progressBar) as LinearProgressIndicator
                totalCount = items.size
                titleView!!.text = activity2.resources.getString(R.string.copying_items)
                progressBar!!.max = items.size
            }
        }
    }

    override fun doInBackground(vararg params: Void?): Void? {
        when (mode) {
            0 -> {
                if (!File(destDir).exists()) {
                    fileOps.createDirectory(destDir)
                }
                var count = 0
                while (items.size > count) {
                    val photoInfo = items[count] as PhotoMedia
                    val mediaFile = File(photoInfo.path)
                    // Despite its name this is the target path in destDir, not the source.
                    var sourceFile = File(destDir + File.separator + mediaFile.name)
                    // Name already taken: insert a timestamp before the extension
                    if (sourceFile.exists()) {
                        // For "IMG_1.jpg" the extension is ".jpg" and the new name is "IMG_1" +
                        // millis + ".jpg"; replace removes every match, so "a.jpg.jpg" gives "a" +
                        // millis + ".jpg"; with no dot the extension is empty and millis is simply
                        // appended.
                        val fileName = if (mediaFile.name.contains(".")) mediaFile.name.substring(mediaFile.name.lastIndexOf(".")) else ""
                        val sourceFilePath = "$destDir" + File.separator + mediaFile.name.replace(
                                fileName, "") + System.currentTimeMillis() + fileName
                        sourceFile = File(sourceFilePath)
                    }
                    fileOps.copyFile(mediaFile.absolutePath, sourceFile.absolutePath)
                    // A copy that left no file is not scanned but is still counted below, so
                    // progress always reaches items.size.
                    if (sourceFile.exists()) {
                        try {
                            MediaScannerConnection.scanFile(activity, arrayOf(sourceFile.absolutePath), null,
                                    ScanCompletedListener(0))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Incremented before publishing, so published values run from 1 to items.size;
                    // an empty list publishes nothing.
                    count++
                    publishProgress(count)
                }
            }
            else -> {
                if (!File(destDir).exists()) {
                    fileOps.createDirectory(destDir)
                }
                var count = 0
                while (items.size > count) {
                    val photoInfo = items[count] as MediaItem3
                    val mediaFile = File(photoInfo.path)
                    // The holder carries the final destination file while a free name is chosen.
                    val fileHolder = FileHolder()
                    // Starts with the source's own name in destDir; replaced below only on a
                    // clash.
                    fileHolder.file = File(destDir + File.separator + mediaFile.name)
                    // Name already taken: insert a timestamp before the extension
                    if (fileHolder.file!!.exists()) {
                        // Same rename rule as mode 0: the timestamp goes before the last
                        // extension, e.g. "clip.mp4" becomes "clip" + millis + ".mp4".
                        val fileName = if (mediaFile.name.contains(".")) mediaFile.name.substring(mediaFile.name.lastIndexOf(".")) else ""
                        val sourceFilePath = "$destDir" + File.separator + mediaFile.name.replace(
                                fileName, "") + System.currentTimeMillis() + fileName
                        fileHolder.file = File(sourceFilePath)
                    }
                    fileOps.copyFile(mediaFile.absolutePath, fileHolder.file!!.absolutePath)

// Scan the copied file to update MediaStore
                    if (fileHolder.file!!.exists()) {
                        Log.e("FileError", "File does not exist: ${fileHolder.file!!.absolutePath}")
                        MediaScannerConnection.scanFile(activity, arrayOf(fileHolder.file!!.absolutePath), null,
                                ScanCompletedListener(1))

                    }
                    count++
                    publishProgress(count)
                }
            }
        }
        // The result type is Void, so null is the only value returned; all output goes to the
        // files and to publishProgress.
        return null
    }

    override fun onProgressUpdate(vararg values: Int?) {
        when (mode) {
            0 -> {
                super.onProgressUpdate(*values)
                progressBar!!.progress = values[0]!!
                // Integer division truncates: 1 of 3 shows 33%, 2 of 3 shows 66%, 3 of 3 shows
                // 100%; totalCount is never zero here because an empty list publishes no progress.
                progressTextView!!.text = (values[0]!! * 100 / totalCount).toString() + "%"
                totalFileView!!.text = "${values[0]}/$totalCount"
            }
            else -> {
                super.onProgressUpdate(*values)
                progressBar!!.progress = values[0]!!
                progressTextView!!.text = (values[0]!! * 100 / totalCount).toString() + "%"
                totalFileView!!.text = "${values[0]}/$totalCount"
            }
        }
    }

    /**
     * Runs on the UI thread after the loop ends; the dialog is passed to the listener still
     * showing, since this method does not dismiss it, and only the bar is hidden.
     */
    override fun onPostExecute(result: Void?) {
        when (mode) {
            0 -> {
                super.onPostExecute(result)
                listener.onDialogShown(progressDialog)
                progressBar!!.visibility = View.GONE
            }
            else -> {
                super.onPostExecute(result)
                listener.onDialogShown(progressDialog)
                progressBar!!.visibility = View.GONE
            }
        }
    }
}
