/*
 * Moves a list of media files into one destination directory as a background task and shows a
 * progress dialog while it runs. onPreExecute builds the dialog, opens the favourites database in
 * AppUtils and sizes the progress bar from files. doInBackground then copies each existing file,
 * deletes the source, removes it from favourites and the media store, and asks the media scanner
 * to index the copy. onProgressUpdate shows the count and percentage, and onPostExecute hands the
 * dialog to the callback. The constructor's mode decides whether items are PhotoMedia or
 * MediaItem3 and which shared lists and adapters are pruned.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.app.AlertDialog
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.IntentSender
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.google.android.material.progressindicator.LinearProgressIndicator

import java.io.File
import org.apache.commons.io.FileUtils
import java.util.ArrayList

/**
 * All three generic types are Any?, so values are cast where they are used. files holds PhotoMedia
 * in mode 0 and MediaItem3 in mode 1, and progress values must be Int.
 */
class FileMoveTask2 : AsyncTask<Any?, Any?, Any?> {
    /**
     * The dialog, bar and text views are all set in onPreExecute and read later on the UI thread,
     * so they stay null until the task is executed.
     */
    var progressDialog: AlertDialog? = null
    /**
     * Copied from files.size in onPreExecute; it is the divisor for the percentage shown in
     * onProgressUpdate.
     */
    var totalCount = 0
    var progressBar: LinearProgressIndicator? = null
    var totalFileText: TextView? = null
    var progressText: TextView? = null
    var activity: FragmentActivity? = null
    var files: ArrayList<Any?>? = null
    /**
     * Target directory. Destination paths are built by joining it to the file name with
     * File.separator.
     */
    var destDir: String? = null
    var callback: CopyTaskListener? = null
    var cleaner: FileOperations? = null

    /**
     * Chosen by the constructor: 0 for the no-arg form, 1 for the listing form. It picks the item
     * cast and the media-store cleanup for the whole task.
     */
    val mode: Int

    /**
     * Mode 0 sets no fields here, so files, destDir, activity and callback must be assigned before
     * execute().
     */
    constructor() {
        mode = 0
    }

    /**
     * Stores the activity for dialogs, scanning and media-store calls, and sets mode 1 so that
     * each item is treated as a MediaItem3.
     */
    constructor(activity: BaseActivity?, source: ArrayList<Any?>, destDir: String?, callback: CopyTaskListener?) {
        mode = 1
        this.activity = activity
        this.files = source
        this.destDir = destDir
        this.callback = callback
        cleaner = FileOperations(25)
    }

    @SuppressLint("SetTextI18n")
    override fun doInBackground(vararg params: Any?): Any? {
        when (mode) {
            0 -> {

                // mkdirs also creates any missing parent directories, and its result is not
                // checked.
                var dest = destDir
                if (!File(dest).exists()) {
                    File(dest).mkdirs()
                }

                val fileObjects = files
                for (i in fileObjects!!.indices) {
                    val src = (fileObjects[i] as PhotoMedia).path
                    val sourceFile = File(src)

                    try {
                        // Favourites are cleared before the file is touched. Any failure is
                        // swallowed so the move still goes ahead, including a null database
                        // hitting the !!.
                        var favoriteDatabase = AppUtils.favoriteDatabase!!

                        if (favoriteDatabase.containsMedia(fileObjects[i] as PhotoMedia)) {
                            favoriteDatabase.deleteMedia(fileObjects[i] as PhotoMedia)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                    // A missing source is skipped without a progress update, so the counter can
                    // end below totalCount.
                    if (sourceFile.exists()) {
                        var destFile = File(dest + File.separator + sourceFile.name)
                        if (destFile.exists()) {
                            // On a name clash the copy gets a millisecond timestamp before its
                            // extension. For IMG_1.jpg the extension is .jpg and the base is
                            // IMG_1, so the new name is IMG_1, then the current time, then .jpg. A
                            // name with no dot has no extension part, so the timestamp goes at the
                            // end.
                            var sourceFileExt = sourceFile.name
                                .substring(sourceFile.name.lastIndexOf(".").let { if (it < 0) sourceFile.name.length else it })
                            val newName = sourceFile.name.replace(sourceFileExt, "")
                            destFile =
                                File(dest + File.separator + newName + System.currentTimeMillis() + sourceFileExt)
                        }
                        try {
                            // The file is copied and then the source deleted. If copyFile throws
                            // IOException, the source is kept and the cleanup and scan are
                            // skipped, but progress is still published.
                            FileUtils.copyFile(sourceFile, destFile)
                            sourceFile.delete()
                            deleteFromMediaList(sourceFile)
                            if (destFile.exists()) {
                                try {
                                    // Scanning adds the copy at its new path to the media store;
                                    // the listener receives the outcome asynchronously.
                                    MediaScannerConnection.scanFile(
                                        activity!!,
                                        arrayOf(destFile.absolutePath),
                                        null,
                                        ScanCompletedListener(2)
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: java.io.IOException) {
                            e.printStackTrace()
                        }
                        // Progress is the 1-based index, not a count of successful moves. If item
                        // 2 of 4 is skipped, the values go 1, 3, 4.
                        publishProgress(i + 1)
                    }

                }
                return null
            }
            else -> {

                var dest = destDir
                if (!File(dest).exists()) {
                    File(dest).mkdirs()
                }

                val fileObjects = files
                for (i in fileObjects!!.indices) {
                    // Mode 1 repeats mode 0 with MediaItem3 items and favourites matched by file
                    // name. The media-store cleanup runs only when the activity is a
                    // FolderAllImageActivity.
                    val src = (fileObjects[i] as MediaItem3).path!!
                    val sourceFile = File(src)

                    try {
                        var favoriteDatabase = AppUtils.favoriteDatabase!!

                        if (favoriteDatabase.containsFileName(fileObjects[i] as MediaItem3)) {
                            favoriteDatabase.deleteByFileName(fileObjects[i] as MediaItem3)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                    if (sourceFile.exists()) {
                        var destFile = File(dest + File.separator + sourceFile.name)
                        if (destFile.exists()) {
                            var sourceFileExt = sourceFile.name
                                .substring(sourceFile.name.lastIndexOf(".").let { if (it < 0) sourceFile.name.length else it })
                            val newName = sourceFile.name.replace(sourceFileExt, "")
                            destFile =
                                File(dest + File.separator + newName + System.currentTimeMillis() + sourceFileExt)
                        }
                        try {
                            FileUtils.copyFile(sourceFile, destFile)
                            sourceFile.delete()
                            if (activity is FolderAllImageActivity) deleteFromStore(sourceFile)
                            if (destFile.exists()) {
                                try {
                                    MediaScannerConnection.scanFile(
                                        activity as BaseActivity,
                                        arrayOf(destFile.absolutePath),
                                        null,
                                        ScanCompletedListener(1)
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: java.io.IOException) {
                            e.printStackTrace()
                        }
                        publishProgress(i + 1)

                    }

                }
                return null
            }
        }
    }

    /**
     * Runs on the UI thread after the loop. Both branches pass the same dialog to the callback,
     * which must be non-null by now.
     */
    override fun onPostExecute(obj: Any?) {
        super.onPostExecute(obj)
        when (mode) {
            0 -> {
                callback!!.onDialogShown(progressDialog)
            }
            else -> {
                var callback = callback
                callback!!.onDialogShown(progressDialog)
            }
        }
        // Only the progress bar is hidden here; anything else done with the dialog is left to
        // onDialogShown.
        progressBar!!.visibility = View.GONE
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // activity must be an Activity. The layout is inflated against the content view so its
        // layout params resolve, but it is not attached there.
        val dialogBuilder = AlertDialog.Builder(activity as Activity)
        val inflater = LayoutInflater.from(activity as Activity)
        val view =
            (activity as Activity).findViewById<View>(android.R.id.content) as ViewGroup
        val dialogView: View = inflater.inflate(
            R.layout.progress_dialog,
            view,
            false
        )
        dialogBuilder.setView(dialogView)
        progressDialog = dialogBuilder.create()
        // This must run before doInBackground, which reads AppUtils.favoriteDatabase on the worker
        // thread. Each execute replaces any earlier instance.
        AppUtils.favoriteDatabase = FavoriteDatabase(activity as Activity)
        progressDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog!!.setCancelable(true)
        progressDialog!!.setCanceledOnTouchOutside(true)
        progressDialog!!.show()
        val openRateDialog: TextView =
            dialogView.findViewById<TextView>(R.id.btn_cancel) as TextView
        val title = dialogView.findViewById<TextView>(R.id.title) as TextView
        totalFileText = dialogView.findViewById<View>(R.id.totle_file) as TextView
        progressText = dialogView.findViewById<View>(R.id.tv_progress) as TextView
        progressBar = dialogView.findViewById<View>(R.id.progressBar) as LinearProgressIndicator
        // The bar's max equals the list size, so progress i + 1 fills it on the last item.
        totalCount = files!!.size
        progressBar!!.max = files!!.size
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        progressBar!!.progress = values[0] as Int
        // Uses integer division: item 3 of 8 gives 300 / 8 = 37, shown as 37% beside 3/8.
        progressText!!.text = (values[0] as Int * 100 / totalCount).toString() + "%"
        totalFileText!!.text = "${values[0]}/$totalCount"

    }

    /**
     * Removes a moved MediaItem3 file from the media store. Below API 30 it also removes the file
     * from FolderAllImageActivity's list and adapter.
     */
    fun deleteFromStore(f: File) {

        // Both hidden directories are made to exist before any deletion.
        if (!File(StoragePaths.hiddenImagePath).exists()) {
            File(StoragePaths.hiddenImagePath).mkdir()
            File(StoragePaths.hiddenImagePath).mkdirs()
        }
        if (!File(StoragePaths.hiddenVideoPath).exists()) {
            File(StoragePaths.hiddenVideoPath).mkdir()
            File(StoragePaths.hiddenVideoPath).mkdirs()
        }
        val j = activity as BaseActivity?

        if (Build.VERSION.SDK_INT >= 30) {

            // The URI is only f's, found among the folder adapter's items. Items with
            // mediaType 3 go to the video collection and all others to the images collection.
            val f0 = ArrayList<Uri>()
            // Every adapter item whose path matches f adds one URI. If none match, the request is
            // built from an empty list.
            for (i1 in FolderAllImageActivity.mediaAdapter!!.items.indices) if ((FolderAllImageActivity.mediaAdapter!!.items[i1] as MediaItem3).path == f.path) {
                if ((FolderAllImageActivity.mediaAdapter!!.items[i1] as MediaItem3).mediaType == 3) {
                    val filep = File((FolderAllImageActivity.mediaAdapter!!.items[i1] as MediaItem3).path).absolutePath

                    // The id from AppUtils.findMediaId for the absolute path is appended to the
                    // collection URI to form the row's content URI.
                    val id = AppUtils.findMediaId(j, filep)
                    val deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"),id)
                    f0.add(deleteUri)
                }

                else {
                    val filep = File((FolderAllImageActivity.mediaAdapter!!.items[i1] as MediaItem3).path).absolutePath

                    val id = AppUtils.findMediaId(j, filep)
                    val deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"),id)
                    f0.add(deleteUri)
                }
            }

            try {

                // From API 30 the system shows a consent dialog before deleting these rows. The
                // outcome returns to the activity's result callback with request code 125.
                val deleteRequest = MediaStore.createDeleteRequest(j!!.contentResolver, f0)
                try {
                    (activity as BaseActivity).startIntentSenderForResult(
                        deleteRequest.intentSender,125,null,0,0,0,null)


                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            try {
                // Below API 30 the row is deleted directly by matching the DATA column to the
                // file's absolute path.
                val f_2 = arrayOf(f.absolutePath)
                j!!.contentResolver.delete(
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.DATA + "=?",
                    f_2
                )
                // Drops from mediaList (the adapter's own items) every entry whose path is the
                // moved file's. Matching is case-sensitive. This runs in doInBackground, so the
                // list and its adapter are changed on the UI thread.
                j.runOnUiThread {
                    FolderAllImageActivity.mediaList!!.removeAll { it.path.equals(f.path, false) }

                    FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged()
                }
                MediaScanHelper.scanMedia(j)
                // After the rescan, if the file is still on disk, its row is deleted again, the
                // file is removed and the adapter is refreshed.
                if (f.exists()) {
                    j.contentResolver.delete(
                        MediaStore.Files.getContentUri("external"),
                        MediaStore.Files.FileColumns.DATA + "=?",
                        f_2
                    )
                    f.delete()
                    j.runOnUiThread { FolderAllImageActivity.mediaAdapter!!.notifyDataSetChanged() }

                }
            } catch (localException1: Exception) {
            }
        }
    }

    /**
     * Mode 0 counterpart of deleteFromStore for PhotoMedia items. Below API 30 it prunes
     * ExecutorHolder.pagerItems and refreshes the ServiceLocator adapter instead.
     */
    fun deleteFromMediaList(f: File) {

        if (!File(StoragePaths.hiddenImagePath).exists()) {
            File(StoragePaths.hiddenImagePath).mkdir()
            File(StoragePaths.hiddenImagePath).mkdirs()
        }
        if (!File(StoragePaths.hiddenVideoPath).exists()) {
            File(StoragePaths.hiddenVideoPath).mkdir()
            File(StoragePaths.hiddenVideoPath).mkdirs()
        }
        val j = activity

        if (Build.VERSION.SDK_INT >= 30) {

            val f0 = ArrayList<Uri>()
            // The URIs come from every entry in ServiceLocator.selectedItems(), not only those
            // matching f. Each call sends its own request with code 123.
            for (i1 in ServiceLocator.selectedItems().indices) {
                if ((ServiceLocator.selectedItems()[i1] as PhotoMedia).mediaType == 3) {
                    val filep = File((ServiceLocator.selectedItems()[i1] as PhotoMedia).path).absolutePath

                    val id = AppUtils.findMediaId(j, filep)
                    val deleteUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.getContentUri("external"),
                        id
                    )
                    f0.add(deleteUri)
                } else {
                    val filep = File((ServiceLocator.selectedItems()[i1] as PhotoMedia).path).absolutePath

                    val id = AppUtils.findMediaId(j, filep)
                    val deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.getContentUri("external"),
                        id
                    )
                    f0.add(deleteUri)
                }
            }

            try {

                val deleteRequest = MediaStore.createDeleteRequest(j!!.contentResolver, f0)
                try {
                    activity!!.startIntentSenderForResult(
                        deleteRequest.intentSender,123,null,0,0,0,null
                    )


                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            try {
                val f_2 = arrayOf(f.absolutePath)
                j!!.contentResolver.delete(
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.DATA + "=?",
                    f_2
                )
                // As in deleteFromStore, the shared lists and adapters change on the UI thread.
                j.runOnUiThread {
                    for (i in 0 until (ServiceLocator.selectedItems().size)) {
                        // Walking indices from the end means removeAt cannot shift items that are
                        // still to be checked. Every pager item matching a selected path is
                        // removed, compared case-sensitively.
                        for (i1 in (ExecutorHolder.pagerItems).indices.reversed()) {
                            if ((ExecutorHolder.pagerItems[i1] as PhotoMedia).path.equals(
                                    (ServiceLocator.selectedItems()[i] as PhotoMedia).path,
                                    false
                                )
                            ) {

                                // removes by index
                                (ExecutorHolder.pagerItems).removeAt(i1)
                            }
                        }
                    }

                    ServiceLocator.adapter().notifyDataSetChanged()
                }
                MediaScanHelper.scanMedia(j)
                // Same recheck as deleteFromStore, but the refresh goes to
                // PagerAnimationViewAllfile.mediaPagerAdapter.
                if (f.exists()) {
                    j.contentResolver.delete(
                        MediaStore.Files.getContentUri("external"),
                        MediaStore.Files.FileColumns.DATA + "=?",
                        f_2
                    )
                    f.delete()
                    j.runOnUiThread { PagerAnimationViewAllfile.mediaPagerAdapter!!.notifyDataSetChanged() }

                }
            } catch (localException1: Exception) {
            }
        }
    }
}
