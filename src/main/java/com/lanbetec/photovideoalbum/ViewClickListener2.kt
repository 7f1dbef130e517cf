/*
 * Handles the taps on the duplicate-files screen, with the action number given at construction
 * deciding what a tap does. Action 0 goes back. Action 1 gathers the ticked files from
 * DuplicateActivity.resultFiles into activity.selectedFiles and, if any are found, shows a
 * confirmation bottom sheet whose yes and no buttons get new listeners with actions 2 and 3.
 * Action 2 moves each selected file into a trash folder, calls requestDelete and dismisses the
 * sheet, while any other action only dismisses it. Actions 2 and 3 use activity.helper with !!, so
 * they need the sheet that action 1 stored there.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateActivity
import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateDataActivity
import java.io.File

internal class ViewClickListener2(private val activity: DuplicateDataActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> activity.onBackPressed()
            1 -> {
                // When resultFiles is null nothing is gathered, and the empty list leads to the
                // toast below.
                val resultFiles = DuplicateActivity.resultFiles
                val arrayList: ArrayList<File> = activity.selectedFiles
                // A tap after a cancelled confirmation gathers the ticked files afresh.
                arrayList.clear()
                resultFiles?.let {
                    var i2 = 0
                    val it = resultFiles
                    val size = it.size
                    while (i2 < size) {
                        // Every group must have a non-null item list, or the !! throws.
                        val arrayList2: ArrayList<CheckableItem> = resultFiles[i2].items!!
                        // Walks each group from the end; the groups stay as they are until the
                        // delete is confirmed.
                        var i3 = arrayList2.size - 1
                        if (i3 >= 0) {
                            while (true) {
                                // The next index is taken first, and the loop stops
                                // after index 0.
                                val i4 = i3 - 1
                                if (arrayList2[i3].isChecked) {
                                    // A group holding a, b and c with a and c ticked adds c first
                                    // and then a; every ticked item must carry a file.
                                    arrayList.add(arrayList2[i3].file!!)
                                }
                                if (i4 < 0) {
                                    break
                                }
                                i3 = i4
                            }
                        }
                        i2++
                    }
                }

                // With nothing ticked only the toast is shown, and activity.helper keeps whatever
                // it held before.
                if(arrayList.size == 0){
                    Toast.makeText(activity,"Cannot delete, all items are unchecked!",Toast.LENGTH_LONG).show()
                }else{
                    // A new sheet is created on each confirmed tap and replaces the one held in
                    // activity.helper, which this code does not dismiss.
                    activity.helper = BottomSheetDialog(activity)
                    val rect: Rect = DialogUtils.prepareDialog(activity.helper, 1)
                    // Writes the visible area of the activity's window into the rect returned by
                    // prepareDialog.
                    activity.window.decorView.getWindowVisibleDisplayFrame(rect)
                    activity.helper!!.window!!.setBackgroundDrawable(ColorDrawable(0))
                    activity.helper!!.setContentView(R.layout.dialog_delete_file)
                    activity.helper!!.setTitle("Confirm Delete")
                    // Not cancelable and not closed by outside touches, so the sheet only goes
                    // away through its yes or no button.
                    activity.helper!!.setCancelable(false)
                    activity.helper!!.setCanceledOnTouchOutside(false)
                    activity.helper!!.window!!.addFlags(2)
                    activity.helper!!.window!!.setBackgroundDrawableResource(R.color.transperent)
                    val view5: View? = activity.helper!!.findViewById(R.id.design_bottom_sheet)
                    view5?.setBackgroundResource(17170445)
                    activity.helper!!.findViewById<TextView>(R.id.txt_title1)!!.setText("Confirm Delete")
                    activity.helper!!.findViewById<TextView>(R.id.txt_title)!!
                        .setText("Are you sure , You want to delete the files?")
                    activity.helper!!.findViewById<TextView>(R.id.btn_yes)!!
                        .setOnClickListener(ViewClickListener2(activity, 2))
                    activity.helper!!.findViewById<TextView>(R.id.btn_no)!!
                        .setOnClickListener(ViewClickListener2(activity, 3))
                    activity.helper!!.show()
                    return
                }
            }
            2 -> {
                val arrayList3: ArrayList<File> = activity.selectedFiles
                // Emptied before any move, so entries left from an earlier confirmation are
                // dropped.
                activity.deleteUris.clear()
                if (!arrayList3.isEmpty()) {
                    for (file2 in arrayList3) {
                        val file3 = File(file2.path)
                        // From API 30, files go to a .Trash/Image (videos .Trash/Video) folder under
                        // the app's private files directory; older versions use StoragePaths. The
                        // file name is kept in both cases.
                        val video = DuplicateActivity.mediaType == "VIDEO"
                        if (Build.VERSION.SDK_INT >= 30) {
                            val file4 = File("${activity.filesDir}${File.separator}.Trash${File.separator}${if (video) "Video" else "Image"}")
                                                       activity.moveFile(file3, File(file4, file3.name))
                        } else {
                            activity.moveFile(file3, File(if (video) StoragePaths.trashVideoPath else StoragePaths.trashImagePath, file3.name))
                        }
                    }
                }
                // One delete request for every moved file, then the screen finishes.
                activity.requestDelete()
                // Relies on the sheet stored by action 1; requestDelete and this dismiss run even
                // when selectedFiles is empty.
                activity.helper!!.dismiss()
            }
            else -> activity.helper!!.dismiss()
        }
    }
}
