/*
 * Scans shared storage and removable volumes on a background thread for files with matching
 * contents, and turns each set into a numbered group of checkable items. The activity's
 * categorizeFiles sorts listed files into activity.filesByType under per-extension keys registered
 * here, and scanType then picks which of those lists to compare. Within each list, files are
 * bucketed by byte length, and only files of equal length are compared with
 * DuplicateActivity.isDuplicateFile. Groups are appended to the shared
 * DuplicateActivity.resultFiles, each one is reported through publishProgress, and onPostExecute
 * reads that list on the UI thread to show either an empty state or DuplicateDataActivity.
 */
package com.lanbetec.photovideoalbum

import android.content.Intent
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import android.view.View
import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateActivity
import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateDataActivity
import java.io.File

/**
 * AsyncTask and Environment.getExternalStorageDirectory are deprecated platform APIs; this
 * silences those warnings for the whole class.
 */
@Suppress("DEPRECATION")
/**
 * Scans the device's storage for duplicate files based on the provided scan type.
 *
 * @param activity The DuplicateActivity context.
 * @param scanType The type of files to scan for: 1 for images, 2 for videos, 5 for archives,
 * contacts and other data files; any other value scans every known file type.
 */
class DuplicateScanTask2(
    val activity: DuplicateActivity,
    val scanType: Int
) :
    AsyncTask<String?, Int, ArrayList<*>>() {

    /**
     * Background task to perform the duplicate file scanning operation.
     * Scans the device's storage, categorizes files, and identifies duplicate files based on content.
     */
    override fun doInBackground(vararg params: String?): ArrayList<*>? {
        // -------------------- Getting the External storage directory ----------------------
        val extStorageDirectory = Environment.getExternalStorageDirectory().absolutePath

        // ------------------Registering an empty entry for every known file type-------------------
        val categoryMap = activity.filesByType!!
        // The map belongs to the activity and is cleared first, so a repeated scan does not keep
        // lists from an earlier run. Each addCategory call then maps one extension label to a
        // fresh empty list.
        categoryMap.clear()
        categoryMap.addCategory(activity.getString(R.string.apk))
        categoryMap.addCategory(activity.getString(R.string.zip))
        categoryMap.addCategory(activity.getString(R.string.vcf))
        categoryMap.addCategory(activity.getString(R.string.mp3))
        categoryMap.addCategory(activity.getString(R.string.aac))
        categoryMap.addCategory(activity.getString(R.string.amr))
        categoryMap.addCategory(activity.getString(R.string.m4a))
        categoryMap.addCategory(activity.getString(R.string.ogg))
        categoryMap.addCategory(activity.getString(R.string.wav))
        categoryMap.addCategory(activity.getString(R.string.flac))
        categoryMap.addCategory(activity.getString(R.string._3gp))
        categoryMap.addCategory(activity.getString(R.string.mp4))
        categoryMap.addCategory(activity.getString(R.string.mkv))
        categoryMap.addCategory(activity.getString(R.string.webm))
        categoryMap.addCategory(activity.getString(R.string.jpg))
        categoryMap.addCategory(activity.getString(R.string.jpeg))
        categoryMap.addCategory(activity.getString(R.string.png))
        categoryMap.addCategory(activity.getString(R.string.bmp))
        categoryMap.addCategory(activity.getString(R.string.gif))
        categoryMap.addCategory(activity.getString(R.string.doc))
        categoryMap.addCategory(activity.getString(R.string.docx))
        categoryMap.addCategory(activity.getString(R.string.html))
        categoryMap.addCategory(activity.getString(R.string.pdf))
        categoryMap.addCategory(activity.getString(R.string.txt))
        categoryMap.addCategory(activity.getString(R.string.xml))
        categoryMap.addCategory(activity.getString(R.string.xlsx))
        categoryMap.addCategory(activity.getString(R.string.js))
        categoryMap.addCategory(activity.getString(R.string.css))
        categoryMap.addCategory(activity.getString(R.string.dat))
        categoryMap.addCategory(activity.getString(R.string.cache))
        categoryMap.addCategory(activity.getString(R.string.nomedia))

        // The emptyshow label gets its own empty list in the same map, so it is among the keys the
        // default scan type walks.
        val emptyShowList = ArrayList<File>()
        categoryMap[activity.getString(R.string.emptyshow)] = emptyShowList

        val externalStorageDir = File(extStorageDirectory)
        // listFiles() returns null on an I/O error, so both that case and a missing directory fall
        // back to an empty array.
        val rootFiles =
            if (externalStorageDir.isDirectory) externalStorageDir.listFiles() ?: arrayOf() else arrayOf()

        // -------------------- Looping through root files and categorizing them ----------------------
        activity.categorizeFiles(rootFiles)

        // ------------------Looping through mountedDirs and categorizing them ----------------------

        val mountedDirStrings = activity.getExternalFilesDirs(null)
        // Only removable volumes are kept, each cut back to the part before "/Android". For
        // example, /storage/CARD/Android/data/pkg/files becomes /storage/CARD.
        val mountedDirList = ArrayList<String>()
        if (mountedDirStrings.isNotEmpty()) {
            for (mountedDirFile in mountedDirStrings) {
                if (mountedDirFile != null) {
                    val fullPath = mountedDirFile.path
                    val splitPathParts = fullPath.split("/Android")
                    if (splitPathParts.isNotEmpty()) {
                        val basePath = splitPathParts[0]
                        if (Environment.isExternalStorageRemovable(mountedDirFile)) {
                            mountedDirList.add(basePath)
                        }
                    }
                }
            }
        }

        val mountedPathsArray: Array<String>

        // If no removable volume was found, the mount table is read from a shell instead, keeping
        // only lines that mention /dev/block/vold.
        if (mountedDirList.isEmpty()) {
            val commandOutputBuilder = StringBuilder()
            try {
                val commandAndArgs = arrayOf("sh", "-c", "mount | grep /dev/block/vold")
                val commandResult = ProcessBuilder(*commandAndArgs).redirectErrorStream(true).start()
                // The process is waited for before its output is read, and stderr is merged into
                // that same stream.
                commandResult.waitFor()
                commandResult.inputStream.use { commandInputStream ->
                    val buffer = ByteArray(1024)
                    var readCount = commandInputStream.read(buffer)
                    while (readCount != -1) {
                        // Each 1024-byte chunk is decoded as UTF-8 on its own and appended in
                        // order.
                        commandOutputBuilder.append(String(buffer, 0, readCount, Charsets.UTF_8))
                        readCount = commandInputStream.read(buffer)
                    }
                }
            } catch (ex: Exception) {
                // On failure the builder keeps whatever was read, possibly nothing. An empty
                // result yields no mount paths, and the scan continues with the root listing only.
                ex.printStackTrace()
            }

            // The output is trimmed and split into lines, and blank lines are skipped.
            val commandOutputTrimmed = commandOutputBuilder.toString().trim()
            val lines = commandOutputTrimmed.split("\n")

            for (line in lines.filter {
                it.isNotEmpty()
            }) {
                // Splitting on single spaces and dropping empty pieces collapses repeated spaces,
                // so tokens are counted correctly.
                val lineParts = line.split(" ").filter {
                    it.isNotEmpty()
                }
                // The third token is taken as the path; in the usual "device on mountpoint type
                // ..." layout that is the mount point. Lines with fewer than three tokens are
                // ignored.
                if (2 < lineParts.size) {

                    mountedDirList.add(lineParts[2])
                }
            }

            mountedPathsArray = mountedDirList.toTypedArray()
        } else {

            mountedPathsArray = mountedDirList.toTypedArray()
        }

        // Each path that exists is listed and its entries are handed to categorizeFiles, adding to
        // the same lists as the root scan.
        if (mountedPathsArray.isNotEmpty()) {

            for (mountedPath in mountedPathsArray) {
                val mountedDirFile = File(mountedPath)
                if (mountedDirFile.exists()) {
                    activity.categorizeFiles(mountedDirFile.listFiles())
                }
            }
        }

        // Type 1 copies the five image lists into activity.pendingFiles, 2 copies four video lists
        // into duplicateGroups, and 5 copies seven archive and data lists into hashGroups. Any
        // other value uses categoryMap itself, including audio, documents, emptyshow and nomedia.
        // The not-null assertions depend on each key having been registered above.
        val filesToProcess: HashMap<String, ArrayList<File>> = when (scanType) {
            1 -> {
                val imageFiles = activity.pendingFiles

                imageFiles[activity.getString(R.string.jpg)] =
                    categoryMap[activity.getString(R.string.jpg)]!!
                imageFiles[activity.getString(R.string.jpeg)] =
                    categoryMap[activity.getString(R.string.jpeg)]!!
                imageFiles[activity.getString(R.string.png)] =
                    categoryMap[activity.getString(R.string.png)]!!
                imageFiles[activity.getString(R.string.bmp)] =
                    categoryMap[activity.getString(R.string.bmp)]!!
                imageFiles[activity.getString(R.string.gif)] =
                    categoryMap[activity.getString(R.string.gif)]!!
                imageFiles
            }

            2 -> {
                val videoFiles = activity.duplicateGroups
                videoFiles[activity.getString(R.string._3gp)] =
                    categoryMap[activity.getString(R.string._3gp)]!!
                videoFiles[activity.getString(R.string.mp4)] =
                    categoryMap[activity.getString(R.string.mp4)]!!
                videoFiles[activity.getString(R.string.mkv)] =
                    categoryMap[activity.getString(R.string.mkv)]!!
                videoFiles[activity.getString(R.string.webm)] =
                    categoryMap[activity.getString(R.string.webm)]!!
                videoFiles
            }

            5 -> {
                val fileGroups = activity.hashGroups

                fileGroups[activity.getString(R.string.zip)] =
                    categoryMap[activity.getString(R.string.zip)]!!
                fileGroups[activity.getString(R.string.apk)] =
                    categoryMap[activity.getString(R.string.apk)]!!
                fileGroups[activity.getString(R.string.vcf)] =
                    categoryMap[activity.getString(R.string.vcf)]!!
                fileGroups[activity.getString(R.string.js)] =
                    categoryMap[activity.getString(R.string.js)]!!
                fileGroups[activity.getString(R.string.css)] =
                    categoryMap[activity.getString(R.string.css)]!!
                fileGroups[activity.getString(R.string.dat)] =
                    categoryMap[activity.getString(R.string.dat)]!!
                fileGroups[activity.getString(R.string.cache)] =
                    categoryMap[activity.getString(R.string.cache)]!!
                fileGroups
            }

            else -> {
                categoryMap
            }
        }

        // Keys come out in HashMap order, so that order decides which type's groups get the lower
        // group numbers. groupCounter runs across all types and starts at 1.
        val fileTypes = ArrayList(filesToProcess.keys)
        var groupCounter = 1
        for (typeIndex in fileTypes.indices) {

            val fileList = filesToProcess[fileTypes[typeIndex]]

            // Inner HashMap to store duplicate groups
            val finalDuplicates = HashMap<File, ArrayList<File>>()
            // finalDuplicates maps the first file seen of each identical set to the list of that
            // set's files.
            if (fileList != null) {
                // Create a HashMap to store files by their size
                val filesBySize = HashMap<Long, ArrayList<File>>()

                // Group files by size in the HashMap
                for (file1 in fileList) {
                    // File.length() returns 0 for a missing file, so unreadable entries all share
                    // the 0 bucket.
                    val fileSize = file1.length()
                    if (filesBySize.containsKey(fileSize)) {
                        val group = filesBySize[fileSize]
                        group!!.add(file1)
                    } else {
                        val newGroup = ArrayList<File>()
                        newGroup.add(file1)
                        filesBySize[fileSize] = newGroup
                    }
                }
                // Sizes with a single file cannot contain duplicates
                val sizeKeys = ArrayList(filesBySize.keys)
                // The key set is copied before the loop, so removing single-file sizes does not
                // disturb the iteration. A size with only one file cannot match anything.
                for (sizeIndex in sizeKeys.indices) {
                    try {
                        if (filesBySize[sizeKeys[sizeIndex]]!!.size == 1) {
                            filesBySize.remove(sizeKeys[sizeIndex])
                        }
                    } catch (e: Exception) {
                        Log.e("fdgfdg ", "unused.1111---. " + e.message)
                    }
                }
                val sizeKeys2 = ArrayList(filesBySize.keys)
                // Every ordered pair within a bucket is compared, so a bucket of n files makes
                // n*(n-1) isDuplicateFile calls; for example, 4 files make 12.
                for (keyIndex in sizeKeys2.indices) {
                    val fileBuckets = filesBySize[sizeKeys2[keyIndex]]
                    val fileBucketCount = fileBuckets!!.size

                    for (bucketIndex1 in 0 until fileBucketCount) {
                        for (bucketIndex2 in 0 until fileBucketCount) {
                            if (bucketIndex1 != bucketIndex2 && bucketIndex1 < fileBucketCount && bucketIndex2 < fileBucketCount) {
                                try {
                                    if (DuplicateActivity.isDuplicateFile(
                                            fileBuckets[bucketIndex1],
                                            fileBuckets[bucketIndex2]
                                        )
                                    ) {
                                        // Groups are keyed by the first file of each set of
                                        // identical content: a file joins the group holding its
                                        // match, so separate sets of one size stay separate groups.
                                        val duplicateList =
                                            finalDuplicates.values.firstOrNull { it.contains(fileBuckets[bucketIndex2]) }

                                        // Worked case for A, B, C of one size, where only A and B
                                        // match. At (0,1) no list holds B or A, so a group keyed A
                                        // becomes [A]. At (1,0) B's match A is in that list, so B
                                        // is added, giving [A,B]. C never matches, so it is never
                                        // added.
                                        if (duplicateList != null) {
                                            if (!duplicateList.contains(fileBuckets[bucketIndex1])) {
                                                duplicateList.add(fileBuckets[bucketIndex1])
                                            }
                                        } else if (finalDuplicates.values.none { it.contains(fileBuckets[bucketIndex1]) }) {
                                            finalDuplicates[fileBuckets[bucketIndex1]] =
                                                arrayListOf(fileBuckets[bucketIndex1])
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.e("kokoko ", "unused.. " + e.message)
                                }
                            }
                        }
                    }
                }
            }

            // Each group becomes a FileGroup titled "Group: n" with one CheckableItem per file.
            // Items start checked, and fileType is set from the extension.
            if (finalDuplicates.size > 0) {
                val duplicateKeys = ArrayList(finalDuplicates.keys)

                for (keyIndex in duplicateKeys.indices) {

                    // The item is appended to resultFiles even if the list lookup fails, and then
                    // its title and items stay null.
                    val dataItem = FileGroup()

                    dataItem.items = null // files of this duplicate group
                    dataItem.title = null // group title shown in the list
                    val arrayList3 = finalDuplicates[duplicateKeys[keyIndex]]
                    if (arrayList3 != null) {
                        if (arrayList3.size > 0) {
                            dataItem.title = "Group: " + groupCounter
                            // The list is built here and is attached to dataItem only after
                            // progress is published.
                            val duplicateGroupFiles: ArrayList<CheckableItem>? = ArrayList()
                            for (groupIndex in 0 until arrayList3.size) {

                                val innerDataItem =
                                    CheckableItem()
                                innerDataItem.file = null
                                innerDataItem.isChecked = true
                                innerDataItem.fileType = 8
                                innerDataItem.file =
                                    arrayList3[groupIndex]

                                val filePath = arrayList3[groupIndex].path
                                // Matching is by case-sensitive suffix on the path, so ".JPG"
                                // falls to 8. Codes: 0 image, 1 audio, 2 video, 3 document, 4 apk,
                                // 5 vcf, 6 zip, 7 pdf, 8 other.
                                val extensionCode = when {
                                    filePath.endsWith(".apk") -> 4
                                    filePath.endsWith(".zip") -> 6
                                    filePath.endsWith(".vcf") -> 5
                                    filePath.endsWith(".mp3") ||
                                            filePath.endsWith(".aac") ||
                                            filePath.endsWith(".amr") ||
                                            filePath.endsWith(".m4a") ||
                                            filePath.endsWith(".ogg") ||
                                            filePath.endsWith(".wav") ||
                                            filePath.endsWith(".flac") -> 1

                                    filePath.endsWith(".3gp") ||
                                            filePath.endsWith(".mp4") ||
                                            filePath.endsWith(".mkv") ||
                                            filePath.endsWith(".webm") -> 2

                                    filePath.endsWith(".doc") ||
                                            filePath.endsWith(".docx") ||
                                            filePath.endsWith(".html") ||
                                            filePath.endsWith(".txt") ||
                                            filePath.endsWith(".xml") ||
                                            filePath.endsWith(".xlsx") -> 3

                                    filePath.endsWith(".jpg") ||
                                            filePath.endsWith(".jpeg") ||
                                            filePath.endsWith(".png") ||
                                            filePath.endsWith(".bmp") ||
                                            filePath.endsWith(".gif") -> 0

                                    filePath.endsWith(".pdf") -> 7
                                    else -> 8
                                }
                                // This replaces the placeholder 8 set just above.
                                innerDataItem.fileType = extensionCode

                                // The first file of each group stays unchecked
                                if (0 == groupIndex) {
                                    innerDataItem.isChecked = false
                                }
                                Log.d("kokoko", "arrayList3-----")

                                duplicateGroupFiles?.add(
                                    innerDataItem
                                )
                            }
                            Log.d("kokoko", "adaddsdsds-----$groupCounter")

                            try {
                                // Each finished group is delayed by 200 ms before its number is
                                // published, so a scan with 10 groups takes at least 2 seconds
                                // longer.
                                Thread.sleep(200)
                            } catch (e: Exception) {
                                Log.d("Error: ", e.toString())
                            }
                            // The running group number goes to onProgressUpdate on the UI thread,
                            // and the counter is then advanced for the next group.
                            publishProgress(groupCounter)
                            groupCounter++
                            dataItem.items = duplicateGroupFiles
                        }
                    }
                    // resultFiles is shared through DuplicateActivity; this task only appends to
                    // it, so earlier contents stay unless cleared elsewhere.
                    DuplicateActivity.resultFiles.add(dataItem)
                }
            }
            Log.d("kokoko", "fdfdfdfdfdfd-----")
        }
        Log.d("kokoko", "fdfdfdfdfdfd-----")

        // The result is always null, and onPostExecute reads DuplicateActivity.resultFiles instead
        // of its argument.
        return null
    }

    override fun onPostExecute(
        allCategorizedFiles: ArrayList<*>?
    ) {
        // ----------------------Updating the user interface with the scan results--------------------
        super.onPostExecute(allCategorizedFiles)
        // An empty result list hides the animation and the counters and shows the empty view.
        if (DuplicateActivity.resultFiles.size == 0) {
            activity.lottie!!.visibility = View.GONE
            activity.empty_view!!.visibility = View.VISIBLE
            activity.tvNumber!!.visibility = View.INVISIBLE
            activity.lottie!!.adjustViewBounds = true
            // Only IMAGE and VIDEO set a message; any other mediaType leaves scanText as
            // it was.
            if (DuplicateActivity.mediaType == "IMAGE") {
                activity.scanText!!.text = activity.resources.getString(R.string.no_duplicate_images_found)
            } else if (DuplicateActivity.mediaType == "VIDEO") {
                activity.scanText!!.text = activity.resources.getString(R.string.no_duplicate_videos_found)
            }
            activity.tvScanning!!.visibility = View.INVISIBLE
            activity.scanTextView!!.visibility = View.INVISIBLE
        } else {
            // When there are groups, DuplicateDataActivity is opened with a toolbar title chosen
            // by scanType. Types 1 and 2 get their own strings, 5 gets scan_all_file, and any
            // other value gets app_name.
            val intent1 = Intent(
                activity,
                DuplicateDataActivity::class.java
            )
            when(scanType) {
                1 -> {

                    intent1.putExtra(
                        "title_tool_bar",
                        activity.getString(R.string.scan_image_file)
                    )
                }
                2 ->{
                    intent1.putExtra(
                        "title_tool_bar",
                        activity.getString(R.string.scan_video_file)
                    )
                }
                5 -> {
                    intent1.putExtra(
                        "title_tool_bar",
                        activity.getString(R.string.scan_all_file)
                    )
                }
                else -> {
                    intent1.putExtra(
                        "title_tool_bar",
                        activity.getString(R.string.app_name)
                    )
                }
            }
            activity.startActivity(intent1)
            // The scanning activity is finished right after the next screen starts, so it is
            // removed from the back stack.
            activity.finish()
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun onProgressUpdate(vararg values: Int?) {
        // Shows the latest group number as text; a null value would be shown as "null".
        activity.tvScanning!!.text = values[0].toString()
        super.onProgressUpdate(*values)
    }
}

/** Registers an empty list of files under the label key, for categorizeFiles to fill. */
private fun HashMap<String, ArrayList<File>>.addCategory(key: String) {
    // Assigning replaces any list already under the key with a new empty one.
    this[key] = ArrayList()
}
