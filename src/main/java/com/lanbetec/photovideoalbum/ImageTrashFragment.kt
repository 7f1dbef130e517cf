/*
 * Shows the images in the app's trash as a selectable grid and lets the user restore them, delete
 * them for good, share them, or set one as wallpaper. refreshImageList loads the trash into the
 * companion photoList, sorts it, and rebuilds the adapter and grid. Selection lives in the
 * selected flag of each PhotoMedia, and getSelectedItems reads those flags back from photoList.
 * Restore goes from unlockSelected through a folder picker to a confirm dialog in
 * onActivityResult, while delete goes straight to showDeleteDialog. Both dialogs run the companion
 * backgroundTask on an IO coroutine and post the loading dialog and the reload back to the main
 * thread.
 */
package com.lanbetec.photovideoalbum

import androidx.core.content.FileProvider
import androidx.appcompat.view.ActionMode
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.app.Activity
import android.app.PendingIntent
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

/**
 * Handles taps on the delete, wallpaper and share icons through onClick. The unhide icon has its
 * own listener that starts the restore flow.
 */
class ImageTrashFragment : AppState(), View.OnClickListener
{
    // Hidden by toggleSelection when the selection count falls to zero, and by clearSelection.
    // @JvmField exposes it to Java as a plain field.
    @JvmField
    var bottomControlLayout: LinearLayout? = null

    // The empty-trash hint, shown in place of the grid whenever photoList is empty.
    var hintLayout: RelativeLayout? = null

    // Used both for the wallpaper chooser and for the MediaStore delete request. onActivityResult
    // has no branch for it, so those results are ignored.
    private val REQUEST_Delete = 111
    private val REQUEST_Unlock_IMAGE = 333
    // onActivityResult answers this code only when the result is RESULT_OK.
    private val REQUEST_REFRESH_CALLBACK = 444

    private var shareIcon: ImageView? = null

    private var deleteIcon: ImageView? = null

    private var wallpaperIcon: ImageView? = null

    private var editIcon: ImageView? = null

    // Reset to false, together with clickInProgress, whenever the selection empties or is cleared.
    var selectionActive = false

    var clickInProgress = false

    var currentPosition = 0


    // Unlike the refresh code, this one triggers the refresh whatever the result code is,
    // including a cancel.
    private val REQUEST_RESTORE_IMAGE = 555

    val actionModeCallback = FragmentAction(this, 20)


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful folder pick leads to the restore dialog; a cancelled picker falls
        // through every branch and does nothing.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_Unlock_IMAGE))
        {
            val contentResolver = requireActivity().contentResolver

            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            val uri: Uri = data!!.data!!

            // Take persistable URI permission using ContentResolver
            contentResolver.takePersistableUriPermission(uri, data.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // Kept here because onResume reloads the list and clears the flags before the tap.
            val selected = getSelectedItems()

            // An empty selection shows the "Select photo" toast instead of the dialog.
            if (getSelectedItems().size > 0)
            {
                val builder = BottomSheetDialog(requireActivity())
                // The Rect from prepareDialog is filled with the visible window frame on the next
                // line, and its width sizes the dialog below.
                val screen: Rect = DialogUtils.prepareDialog(builder, 1)
                requireActivity().window.decorView.getWindowVisibleDisplayFrame(screen)

                val windowRef: Window = builder.getWindow()!!
                val viewA = DialogUtils.setContent(0, windowRef, builder, R.layout.dialog_unlock_image, R.id.design_bottom_sheet)
                if (viewA != null)
                {
                    viewA.setBackgroundResource(android.R.color.transparent)
                }
                // The dialog takes 80% of the visible width; for a 1080 px frame that is (1080 *
                // 0.8).toInt() = 864 px, with height wrapping the content.
                DialogUtils.styleWindow(builder, 2, R.color.transperent).setLayout((screen.width() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

                // The restore work runs on Dispatchers.IO so that copying files does not block the
                // UI thread.
                builder.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener({ _ ->

                    CoroutineScope(Dispatchers.IO).launch {

                        // Checked again on the kept selection; with nothing selected the dialog just closes.
                        if (selected.size > 0)
                        {
                            // The coroutine is on an IO thread, so the loading dialog is posted to
                            // the main looper, where views must be touched.
                            Handler(Looper.getMainLooper()).post {
                                alert_dialog_loading_show(this@ImageTrashFragment.context, "Restore Image From Trash")
                            }
                            // Restores the kept selection: each file is copied back, scanned, and
                            // then removed from the trash.
                            backgroundTask(requireActivity(), selected, true)
                            Handler(Looper.getMainLooper()).post {
                                // Reloads from storage before clearing the selection, so that
                                // clearSelection resets the flags on the fresh list and refreshes
                                // the new adapter.
                                refreshImageList()
                                clearSelection()
                                alert_dialog_loading_hide()
                                Toast.makeText(this@ImageTrashFragment.context, " Image Restored successfully", Toast.LENGTH_SHORT).show()

                            }

                        }
                        // Reached whether or not anything was restored, so the confirm dialog
                        // always closes after a tap on Yes.
                        builder.dismiss()
                    }
                })


                builder.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener({ _ -> builder.dismiss() })

                builder.show()

            }
            else
            {
                Toast.makeText(activity, "Select photo", Toast.LENGTH_SHORT).show()
            }
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_REFRESH_CALLBACK)
        {
            // ActivityRefreshRunnable is run on the UI thread because the refresh touches views.
            requireActivity().runOnUiThread(ActivityRefreshRunnable(this, 20))
        }
        else if (requestCode == REQUEST_RESTORE_IMAGE)
        {
            requireActivity().runOnUiThread(ActivityRefreshRunnable(this, 20))

        }
    }


    // Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var preferenceUtils: PreferenceUtils

    var helper: android.view.Menu? = null


    var recyclerView: RecyclerView? = null

    // Grid span count: taken from the "dataColumns" preference in portrait, and replaced by
    // MainActivity.retryCount in landscape.
    var columnCount: Int = 0

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
    }

    override fun onClick(v: View)
    {
        when (v.id)
        {

            R.id.delete_ic_glry ->
            {
                // Delete needs at least one flagged item; otherwise only a toast is shown.
                if (getSelectedItems().size >= 1)
                {
                    showDeleteDialog()
                }
                else
                {
                    Toast.makeText(activity, "Select Image.", Toast.LENGTH_SHORT).show()
                }
            }


            R.id.setWallpaper_ic_glry ->
            {

                // Wallpaper works on exactly one image. It shares a FileProvider content URI for
                // the image's path with read permission through an ACTION_ATTACH_DATA chooser.
                if (getSelectedItems().size == 1)
                {
                    val intent = Intent(Intent.ACTION_ATTACH_DATA)
                    // path!! throws if the selected item has no path.
                    intent.setDataAndType(FileProvider.getUriForFile(requireActivity(), "com.lanbetec.photovideoalbum.provider", File(getSelectedItems().get(0).path!!)), "image/*")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    intent.putExtra("jpg", "image/*")
                    intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true)
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), REQUEST_Delete)
                }
                else
                {
                    Toast.makeText(activity, "Select only one image", Toast.LENGTH_SHORT).show()
                }
            }

            R.id.share_ic_glry ->
            {
                // Sharing accepts any number of selected images, passed as the whole selection
                // list.
                if (getSelectedItems().size >= 1)
                {
                    shareImages(getSelectedItems())
                }
                else
                {
                    Toast.makeText(activity, "Select Image.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        // Recomputes the span for the new orientation without reloading the trash list.
        updateGridColumns(newConfig.orientation)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view: View = inflater.inflate(R.layout.galleryfragprivate_image, container, false)

        preferenceUtils = PreferenceUtils(requireActivity())
        // Starts from an empty shared list so the visibility check below has a value;
        // refreshImageList at the end replaces it with the loaded trash.
        photoList = ArrayList()
        recyclerView = view.findViewById(R.id.grid_view_private_photo_album)

        hintLayout = view.findViewById(R.id.hintNoHideImageLayout_glry55)

        bottomControlLayout = view.findViewById(R.id.bottomControlLayout_glry)

        // The unhide icon starts the restore flow through unlockSelected instead of going through
        // onClick.
        var unhideIcon = view.findViewById<ImageView>(R.id.btnImageUnloackButton_glry)
        unhideIcon.setOnClickListener { unlockSelected() }
        editIcon = view.findViewById(R.id.edit_ic_glry)
        deleteIcon = view.findViewById(R.id.delete_ic_glry)
        wallpaperIcon = view.findViewById(R.id.setWallpaper_ic_glry)
        shareIcon = view.findViewById(R.id.share_ic_glry)

        editIcon!!.setOnClickListener(this)
        deleteIcon!!.setOnClickListener(this)
        wallpaperIcon!!.setOnClickListener(this)
        shareIcon!!.setOnClickListener(this)


        // With the list just emptied, the hint is shown here until refreshImageList sets the real
        // state.
        if (photoList!!.size == 0)
        {
            hintLayout!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        }
        else
        {
            hintLayout!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        }


        // On API 30 and above, the restore folder is built under the public DCIM directory; below
        // that, the path comes from StoragePaths. mkdirs runs only when the folder is missing.
        if (Build.VERSION.SDK_INT >= 30)
        {
            var restoreFolder = File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +
                            File.separator +
                            "restore" +
                            File.separator +
                            "Restore" + " Image")
            if (!restoreFolder.exists()) restoreFolder.mkdirs()

        }
        else
        {
            var restoreFolder = File(StoragePaths.restoreImageDir)
            if (!restoreFolder.exists()) restoreFolder.mkdirs()
        }



        // Same split for the hide folder: a DCIM-based path on API 30 and above,
        // StoragePaths.hideImagePath below.
        if (Build.VERSION.SDK_INT >= 30)
        {
            var hideFolder = File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() +
                            File.separator +
                            "photo_Gallery" +
                            File.separator +
                            "Hide" + " Image")
            if (!hideFolder.exists()) hideFolder.mkdirs()
        }
        else
        {
            var hideFolder = File(StoragePaths.hideImagePath)
            if (!hideFolder.exists()) hideFolder.mkdirs()
        }

        // Must run after hintLayout and recyclerView are assigned, because refreshImageList
        // dereferences both with !!.
        refreshImageList()



        return view
    }

    override fun onResume()
    {
        super.onResume()

        // Reloads on every resume, so trash changes made by other screens appear when the user
        // returns.
        refreshImageList()

        if (actionModeListener != null)
        {
            // Makes the action mode rebuild its menu against the reloaded list.
            actionModeListener!!.invalidate()
        }


        if (photoList!!.size > 0)
        {
            hintLayout!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE

        }
        else
        {
            hintLayout!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE

        }


        updateGridColumns(resources.configuration.orientation)

        // Safe call, because adapter is a companion field that may still be null.
        adapter?.refresh()
        if (adapter == null)
        {
        }
        else if (photoList!!.size >= 1)
        {
            Log.d("asasasa", "Shorting Icon Visible---")
        }
        else
        {
            Log.d("asasasa", "Shorting Icon Gone---")

        }
    }

    // Picks the span count from the stored preference and orientation, then installs a new grid
    // layout manager on the RecyclerView.
    fun updateGridColumns(orientation: Int)
    {
        val displayMetrics = DisplayMetrics()
        (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)


        // A missing or zero "dataColumns" value falls back to 3 columns and forces the landscape
        // count MainActivity.retryCount to 9.
        if ((setCommonPreferenceUtils.target as SharedPreferences).getInt("dataColumns", 0) != 0)
        {
            val preferences = (setCommonPreferenceUtils.target as SharedPreferences).getInt("dataColumns", 0)
            if (preferences != 0)
            {
                columnCount = preferences
                // A stored value keeps any nonzero landscape count. For example, a preference of 4
                // with retryCount 0 gives 4 columns in portrait and 9 in landscape.
                if (MainActivity.retryCount == 0) MainActivity.retryCount = 9
            }
            else
            {
                columnCount = 3
                MainActivity.retryCount = 9
            }

        }
        else
        {
            columnCount = 3
            MainActivity.retryCount = 9

        }


        if (adapter != null)
        {
            val width = displayMetrics.widthPixels
            val value: Int = if (orientation == Configuration.ORIENTATION_PORTRAIT) columnCount else MainActivity.retryCount
            val columnWidth = width / value
        }
        // In landscape, the landscape count overrides the preference value for this layout.
        if (orientation != Configuration.ORIENTATION_PORTRAIT)
        {
            val value: Int = MainActivity.retryCount

            columnCount = value
        }

        // A new WrapperGridlayoutManager with the FavoriteSpanSizeLookup replaces the previous
        // manager each time this runs.
        val layoutManager: GridLayoutManager = WrapperGridlayoutManager(activity, columnCount).apply {
            spanSizeLookup = FavoriteSpanSizeLookup(this@ImageTrashFragment, 4)
        }
        recyclerView!!.layoutManager = layoutManager
    }


    // Confirms permanent deletion of the current selection with the same bottom-sheet setup and
    // 80% width as the restore dialog.
    fun showDeleteDialog()
    {
        val builder = BottomSheetDialog(requireActivity())
        val screen: Rect = DialogUtils.prepareDialog(builder, 1)
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(screen)

        val windowRef: Window = builder.getWindow()!!
        val viewA = DialogUtils.setContent(0, windowRef, builder, R.layout.dialog_delete_file, R.id.design_bottom_sheet)
        if (viewA != null)
        {
            viewA.setBackgroundResource(android.R.color.transparent)
        }
        DialogUtils.styleWindow(builder, 2, R.color.transperent).setLayout((screen.width() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)


        builder.findViewById<TextView>(R.id.btn_yes)!!.setOnClickListener({ _ ->

            CoroutineScope(Dispatchers.IO).launch {

                // Unlike the restore dialog, this reads the selection from the live photoList at
                // the moment Yes is tapped.
                if (getSelectedItems().size > 0)
                {
                    Handler(Looper.getMainLooper()).post {
                        alert_dialog_loading_show(this@ImageTrashFragment.context, "Deleting Image From Trash")

                    }

                    // The instance overload passes requireActivity() and the current selection,
                    // with restore false, so each file and its MediaStore row are deleted.
                    backgroundTask(false)


                    // Back on the main thread: reload the list, clear the flags and counters, hide
                    // the loader, then report.
                    Handler(Looper.getMainLooper()).post {
                        refreshImageList()
                        clearSelection()
                        alert_dialog_loading_hide()
                        Toast.makeText(this@ImageTrashFragment.context, " Image Deleted successfully", Toast.LENGTH_SHORT).show()
                    }
                }
                // Closes the sheet even when nothing was selected.
                builder.dismiss()
            }

        })

        builder.findViewById<TextView>(R.id.btn_no)!!.setOnClickListener({ _ -> builder.dismiss() })

        builder.show()


    }

    /** Restore of the selection: asks for the folder access first; the result (333) opens the restore dialog. */
    fun unlockSelected() {
        // The tree URI that the picker returns is only used to take a persistable read permission;
        // backgroundTask copies to paths of its own choosing.
        if (getSelectedItems().isEmpty()) Toast.makeText(activity, "Select photo", Toast.LENGTH_SHORT).show()
        else startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_Unlock_IMAGE)
    }

    /**
     * The work behind the restore and delete dialogs, on an IO thread. restore: each selected image
     * goes back to the "oldPath" entry with its file name (else to "Gallery Backup"); otherwise the
     * selection is deleted forever. Either way the trash file and its MediaStore row go.
     */
    fun backgroundTask(restore: Boolean) = backgroundTask(requireActivity(), getSelectedItems(), restore)

    // Holds only the latest loader; a second show replaces the reference without dismissing the
    // earlier dialog.
    private var loadingDialog: android.app.ProgressDialog? = null

    fun alert_dialog_loading_show(context: Context?, message: String) {
        // Not cancelable, so only alert_dialog_loading_hide closes it.
        loadingDialog = android.app.ProgressDialog(context)
        loadingDialog!!.setMessage(message)
        loadingDialog!!.setCancelable(false)
        loadingDialog!!.show()
    }

    fun alert_dialog_loading_hide() {
        // Does nothing if no loader was ever shown.
        loadingDialog?.dismiss()
    }

    // Running count kept by toggleSelection and reset to 0 by clearSelection; zero or less ends
    // selection mode.
    var selectedCount = 0

    // Flips the flag of the item at pos. The adapter holds a shallow copy of photoList, so its
    // PhotoMedia objects are the same ones and getSelectedItems sees the change.
    fun toggleSelection(pos: Int, photosList: ArrayList<PhotoMedia>)
    {
        Log.d("privateImagefrag", "----single click return-----")
        clickInProgress = true
        (photosList[pos] as PhotoMedia).selected = !(photosList[pos] as PhotoMedia).selected

        if ((photosList[pos] as PhotoMedia).selected)
        {
            selectedCount++
        }
        else
        {
            selectedCount--
        }

        // When the last item is deselected, the bottom bar is hidden and the action mode is
        // invalidated.
        if (selectedCount <= 0)
        {
            clickInProgress = false
            selectionActive = false
            bottomControlLayout!!.setVisibility(View.GONE)
            if (actionModeListener != null)
            {
                actionModeListener!!.invalidate()
            }

        }
        if (getSelectedItems().size != 0)
        {
            // The title shows the number of flagged items; actionModeListener!! throws if no
            // action mode exists while items are selected.
            actionModeListener!!.setTitle(getSelectedItems().size.toString())

        }

        // Redraws the grid so the checked state shows.
        adapter!!.refresh()
    }

    // Unflags every item in photoList, zeroes the counters, leaves selection mode and redraws the
    // grid.
    fun clearSelection()
    {
        for (i in photoList!!.indices)
        {
            (photoList!![i] as PhotoMedia).selected = false
        }

        if (getSelectedItems().size != 0)
        {
            actionModeListener!!.setTitle(getSelectedItems().size.toString())

        }
        selectedCount = 0
        clickInProgress = false
        selectionActive = false
        bottomControlLayout!!.setVisibility(View.GONE)
        adapter!!.refresh()
    }

    // Removes a media file through MediaStore, choosing the Images, Video or Files collection by
    // MIME type.
    fun deleteFile(file: File)
    {
        val resolver = requireActivity().contentResolver
        var mimeType = resolver.getType(Uri.fromFile(file))
        if (mimeType == null)
        {
            val extension = file.extension.lowercase(Locale.getDefault())
            when (extension)
            {
                "jpg", "jpeg" -> mimeType = "image/*"
                "png" -> mimeType = "image/*"
                "mp4" -> mimeType = "video/*"
                "avi" -> mimeType = "video/*"
                "mkv" -> mimeType = "video/*"
                "mov" -> mimeType = "video/*"
                "flv" -> mimeType = "video/*"
                "webm" -> mimeType = "video/*"
                "bmp" -> mimeType = "image/*"
                "gif" -> mimeType = "image/*"
                "webp" -> mimeType = "image/*"
            }
        }

        val contentUri =
                        if (mimeType != null && mimeType.contains("image"))
                        {
                            MediaStore.Images.Media.getContentUri("external")
                        }
                        else if (mimeType != null && mimeType.contains("video"))
                        {
                            MediaStore.Video.Media.getContentUri("external")
                        }
                        else
                        {
                            MediaStore.Files.getContentUri("external")
                        }


        //First Check Build Version


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {

            var filePath = file.absolutePath
            // Builds the row URI from the chosen collection and the id that AppUtils.findMediaId
            // returns for the absolute path.
            var uri = ContentUris.withAppendedId(contentUri, AppUtils.findMediaId(requireActivity(), filePath))

            // On Android 11 and above, createDeleteRequest makes the system ask the user; the row
            // and file go only after the user confirms.
            var editPendingIntent: PendingIntent = MediaStore.createDeleteRequest(resolver, listOf(uri))

            try
            {
                // The outcome returns with REQUEST_Delete, for which onActivityResult has no
                // branch.
                startIntentSenderForResult(editPendingIntent.intentSender, REQUEST_Delete, null, 0, 0, 0, null)
            }
            catch (e: IntentSender.SendIntentException)
            {
                e.printStackTrace()
            }


        }
        else
        {
            try
            {

                // Below Android 11, the row is deleted by its _data path and the file is then
                // removed directly if it is still there.
                resolver.delete(contentUri, "_data=?", arrayOf(file.absolutePath))
                if (file.exists()) file.delete()
            }
            catch (e: java.lang.Exception)
            {

                // Any failure is shown as a long toast with the exception message.
                Toast.makeText(requireActivity(), e.message, Toast.LENGTH_LONG).show()
            }

        }

    }

    // Copies source to destination in 1024-byte chunks, then deletes the source through
    // deleteFile.
    fun moveFile(sourceAddress: File, destinationAddress: File)
    {
        try
        {
            val inputStream = FileInputStream(sourceAddress)
            val outputStream = FileOutputStream(destinationAddress)
            val buffer = ByteArray(1024)
            var length: Int

            // Copy the file content in bytes
            while (inputStream.read(buffer).also { length = it } > 0)
            {
                outputStream.write(buffer, 0, length)
                // Posts one progress runnable per chunk; a 3 MB file (3,145,728 bytes) makes 3072
                // posts.
                requireActivity().runOnUiThread(ProgressRunnable(17))
            }

            outputStream.close()
            // Posted once the output is closed, with the destination file.
            requireActivity().runOnUiThread(DispatchRunnable(20, this, destinationAddress))


            inputStream.close()

            // Reached only after a complete copy; any exception before this point leaves the
            // source in place.
            deleteFile(sourceAddress)

        }
        catch (e: java.lang.Exception)
        {
            e.printStackTrace()
        }
    }


    // Loads the trash list, updates the hint and grid visibility, sorts the list, and installs a
    // new adapter, span count and item callback.
    fun refreshImageList()
    {
        // Replaces the shared companion list, so any flags set on the previous list objects are no
        // longer what getSelectedItems reads.
        photoList = loadTrashImages(getActivity()) as ArrayList<PhotoMedia>

        if (photoList!!.size > 0)
        {
            hintLayout!!.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE

        }
        else
        {
            hintLayout!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE

        }

        if (photoList != null || photoList!!.size >= 0)
        {
            try
            {
                // A sort that throws is only logged, and the list keeps its load order.
                Collections.sort(photoList, BucketComparator(23))
            }
            catch (e: java.lang.Exception)
            {

                e.message
                Log.d("PrivateListAct", "sort error--" + e.message)
            }
        }

        Log.d("imageprivateactivity", "setdapter----" + photoList!!.size)


        // The adapter receives a new ArrayList holding the same PhotoMedia objects as photoList.
        adapter = PrivateImageAdapter(requireActivity(), requireContext(), ArrayList<Any>(photoList!!))
        recyclerView!!.adapter = adapter

        // The grid layout is rebuilt after every load, because each call installs a new adapter.
        updateGridColumns(resources.configuration.orientation)

        // Item events from the new adapter go to a DismissListener bound to this fragment.
        adapter!!.itemCallback = DismissListener(this, 17)
    }


    companion object
    {
        // Static, so code outside this fragment can reach the current action mode; toggleSelection
        // and onResume update it here.
        @JvmField
        var actionModeListener: ActionMode? = null

        // Static, and replaced on every refreshImageList.
        @JvmField
        var adapter: PrivateImageAdapter? = null

        var unusedList: ArrayList<PhotoMedia>? = null

        // The source that getSelectedItems reads; it is shared by every instance and replaced on
        // every load.
        var photoList: ArrayList<PhotoMedia>? = null

        /** The work of backgroundTask on any bin tab's selection (the video tab's too). */
        @JvmStatic
        fun backgroundTask(activity: Activity, items: List<PhotoMedia>, restore: Boolean) {
            val preferenceUtils = PreferenceUtils(activity)
            // Stored full paths; each trash file is matched to one by file name only.
            val oldPaths = preferenceUtils.getStringList("oldPath")
            for (media in items) {
                val file = File(media.path!!)
                if (restore) {
                    // The first entry with the same name wins. With entries ".../DCIM/IMG_1.jpg"
                    // and ".../Pictures/IMG_1.jpg", IMG_1.jpg is restored to the DCIM path.
                    val old = oldPaths.firstOrNull { File(it as String).name == file.name } as String?
                    val target = File(old ?: StoragePaths.basePath + "/Gallery Backup/" + file.name)
                    // Creates the target's parent folders, either the stored folder or the
                    // "Gallery Backup" fallback.
                    target.parentFile!!.mkdirs()
                    // A failed copy skips this item, so it stays in the trash and its stored path
                    // is kept.
                    if (!AppUtils.copyFile(file.absolutePath, target.absolutePath)) continue
                    // With the fallback path, old is null and nothing is removed from the list.
                    oldPaths.remove(old)
                    // Scans the restored file so the media store lists it again.
                    AppUtils.broadcastMediaScan(activity, target)
                }
                // Runs for both modes, so after a restore the trash copy and its row are gone too.
                AppUtils.deleteMediaFile(activity, media)
            }
            // The list is written back once, after the loop, so only the restored entries drop out
            // of the preference.
            preferenceUtils.putStringList("oldPath", oldPaths)
            // The photos and albums tabs reload on return (MainActivity.onResume), as after the other restores.
            if (restore) AllFilesFragment.refreshPending = true
        }

        // Walks photoList in order and returns a new list of the flagged items; it throws if
        // photoList is still null.
        fun getSelectedItems(): ArrayList<PhotoMedia>
        {
            var selectedList = ArrayList<PhotoMedia>()
            val size = photoList!!.size
            var i = 0
            while (true)
            {
                // The only exit: returns once every index has been checked, so an empty photoList
                // gives an empty result.
                if (i >= size) return selectedList
                if ((photoList!![i] as PhotoMedia).selected)
                {
                    selectedList.add(photoList!!.get(i) as PhotoMedia)
                }
                ++i
            }
        }
    }


}
