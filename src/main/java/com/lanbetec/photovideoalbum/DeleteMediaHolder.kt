/*
 * Shows the trash contents as a selectable grid and drives restoring and deleting the selected
 * items. onCreateView loads the trash list, sorts it, wraps it in a MediaGridAdapter and sets the
 * column count; onResume then picks between the grid and the empty hint. Taps go through
 * toggleSelection, which keeps selectedCount, the bottom bar and the ActionMode title in step,
 * while clearSelection resets all three. Restore is two steps: unlockSelected opens the folder
 * picker, and its result persists the granted permission before showRestoreDialog opens. The list,
 * adapter and ActionMode live in the companion object, so they are shared with other classes
 * rather than held per instance.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.view.ActionMode
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity

import com.lanbetec.photovideoalbum.activity.MainActivity

import java.util.ArrayList
import java.util.Collections

/**
 * Fragment-style screen; onCreateView must run before onResume, the dialogs or the selection
 * methods, because they dereference the views and the list it sets up.
 */
class DeleteMediaHolder : AppState() {
    @JvmField
    var bottomControlLayout: LinearLayout? = null
    /**
     * Running count of selected items, raised and lowered by toggleSelection and reset to 0 by
     * clearSelection; at 0 or below, selection mode ends.
     */
    var selectedCount = 0


    private var pendingState = 0
    /**
     * Created in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var prefsHolder: PreferenceUtils

    /**
     * Set in onCreateView; onActivityResult reads it with !!, so a result arriving before the view
     * exists would throw.
     */
    var hostActivity: FragmentActivity? = null

    var gridView: GridView? = null
    var currentPath: String? = null
    /**
     * Written only by updateColumns and pushed into gridView.numColumns.
     */
    var columnCount = 0
    var selectionMode = false
    var allSelected = false
    var selectionSource: String? = null
    var currentPosition = 0
    var deleteIcon: ImageView? = null
    var wallpaperIcon: ImageView? = null
    var shareIcon: ImageView? = null
    var multiSelectActive = false

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; 333 comes back from
     * the document-tree picker.
     */
    val pickImageRequest = 333
    val pickVideoRequest = 444
    val restoreRequest=111
    val deleteRequest=555
    var selectionMenu: android.view.Menu? = null
    var deleteNoticeLayout: RelativeLayout? = null
    var emptyHintLayout: RelativeLayout? = null
    var typeface: Typeface? = null

    val actionModeCallback = ActionDispatcher(this, 19)
    /**
     * Branches on request code: the tree picker leads to the restore dialog, while the other two
     * codes only refresh the screen on the UI thread.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == pickImageRequest) {
            // A successful tree-picker result is expected to carry an intent; a null one would
            // throw here.
            val treeUri: Uri? = data!!.data

            val flags = data.flags
            // The grant is persisted only if the returned intent has the read or write bit, and
            // the mask passes just those two bits, the only modes takePersistableUriPermission
            // accepts.
            if (treeUri != null && (flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0
                        || flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION != 0)) {
                hostActivity!!.contentResolver.takePersistableUriPermission(
                    treeUri,
                    flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                )
            } else {
                android.util.Log.e("TAG", "No permission flags found in intent.")
            }


            // The restore dialog opens only when at least one item is still selected; otherwise a
            // toast asks the user to pick one.
            if (getSelectedItems().isNotEmpty()){
                showRestoreDialog()
            }else{
                Toast.makeText(activity,"Select photo",Toast.LENGTH_SHORT).show()
            }

        }
        else if (resultCode == Activity.RESULT_OK && requestCode == pickVideoRequest) {
            requireActivity().runOnUiThread(ActivityRefreshRunnable(this, 18))

        }else if (requestCode == deleteRequest ) {
            // This branch has no resultCode check, so a cancelled delete request also triggers the
            // refresh.
            requireActivity().runOnUiThread(ActivityRefreshRunnable(this, 18))

        }

    }
    /**
     * Recomputes the columns on rotation, since landscape uses a separate count.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        updateColumns(configuration.orientation)
    }
    /**
     * Order matters: views are bound first, the list is loaded and sorted before the adapter wraps
     * it, and updateColumns runs only after gridView exists.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.delete_image_fragment_gallery, container, false)


        hostActivity = activity
        prefsHolder= PreferenceUtils(activity)

        typeface = AndroidCompat.loadMediumFont(requireActivity().resources)

        gridView = view.findViewById<View>(R.id.grid_view_private_photo_album) as GridView
        emptyHintLayout = view.findViewById<View>(R.id.hintNoHideImageLayout_glry) as RelativeLayout
        bottomControlLayout = view.findViewById<View>(R.id.bottomControlLayout_glry) as LinearLayout

        view.findViewById<View>(R.id.btnImageUnloackButton_glry) as ImageView


        deleteNoticeLayout = view.findViewById<View>(R.id.rlDeleteNotice) as RelativeLayout
        view.findViewById<View>(R.id.edit_ic_glry) as ImageView
        deleteIcon = view.findViewById<View>(R.id.delete_ic_glry) as ImageView
        wallpaperIcon = view.findViewById<View>(R.id.setWallpaper_ic_glry) as ImageView
        shareIcon = view.findViewById<View>(R.id.share_ic_glry) as ImageView
        // All three icons get the same listener class, told apart by the index 0, 1 or 2.
        deleteIcon!!.setOnClickListener(ActionClickListener3(this, 0))
        wallpaperIcon!!.setOnClickListener(ActionClickListener3(this, 1))
        shareIcon!!.setOnClickListener(ActionClickListener3(this, 2))

        mediaList = ArrayList()
        val trash_mediaList: MutableList<Any?> = loadTrashImages(requireActivity())

        // The cast needs loadTrashImages to return an ArrayList; any other MutableList type would
        // throw ClassCastException.
        mediaList= trash_mediaList as ArrayList<Any?>
        // sort the data
        try {
            // A sort failure is only logged; the grid is still built, with the items in the order
            // they were loaded.
            Collections.sort(mediaList!!,BucketComparator(21))

        } catch (e: Exception) {
            e.message
            Log.d("TrashListAct", "sort error--" + e.message)
        }
        // Stored in the companion object, so later code elsewhere that reads adapter sees this
        // instance.
        adapter = MediaGridAdapter(activity,
            context, this, mediaList!!
        )
        gridView!!.adapter = adapter


        updateColumns(resources.configuration.orientation)

        adapter!!.setListener(CopyResultListener(this, 16))


        (view.findViewById<View>(R.id.txtHintText_glry) as TextView).typeface = typeface

        return view
    }




    /**
     * mediaList!! throws if onCreateView has not filled the list yet.
     */
    override fun onResume() {
        super.onResume()


        // Show/hide no items text
        if (mediaList!!.size> 0) {
            // A non-empty list shows the grid and the delete notice; an empty one hides both and
            // shows the hint instead.
            emptyHintLayout!!.visibility =View.GONE
            gridView!!.visibility=View.VISIBLE
            deleteNoticeLayout!!.visibility=View.VISIBLE
        } else {
            gridView!!.visibility=View.GONE
            emptyHintLayout!!.visibility = View.VISIBLE
            deleteNoticeLayout!!.visibility=View.GONE
        }
        updateColumns(resources.configuration.orientation)
        // Update adapter
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Portrait uses the saved "dataColumns" value, or 3 if none is saved; landscape uses
     * MainActivity.retryCount, which defaults to 9 when it is 0. Example: saved 4 in portrait
     * gives 4 columns; in landscape with retryCount 0 it gives 9.
     */
    private fun updateColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            displayMetrics
        )
        val screenWidth = displayMetrics.widthPixels



        // Throws if MainActivity.commonPreferenceUtils has not been set.
        if ((MainActivity.commonPreferenceUtils!!.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
            val savedColumns = (MainActivity.commonPreferenceUtils!!.target as SharedPreferences).getInt("dataColumns", 0)
            if (savedColumns != 0) {
                columnCount = savedColumns
                if (MainActivity.retryCount == 0) MainActivity.retryCount = 9
            } else {
                columnCount = 3
                MainActivity.retryCount = 9
            }
        } else {
            columnCount = 3
            MainActivity.retryCount = 9
        }
        if (adapter != null) {
            val itemSize = screenWidth / if (orientation == Configuration.ORIENTATION_PORTRAIT) columnCount else MainActivity.retryCount
        }
        // In landscape this overrides the portrait value picked above.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            columnCount = MainActivity.retryCount
        }
        gridView!!.numColumns = columnCount
    }


    /**
     * Builds a borderless bottom sheet; its yes and no buttons get DialogButtonListener3 with
     * indexes 0 and 1 on the same dialog, so the listener can dismiss it.
     */
    internal fun showRestoreDialog() {
        val dialoguplode = BottomSheetDialog(requireActivity())
        dialoguplode.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialoguplode.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialoguplode.setContentView(R.layout.dialog_restore_image)
        // design_bottom_sheet is the Material bottom-sheet container; clearing its background lets
        // the inflated layout's own background show.
        dialoguplode.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        dialoguplode.findViewById<TextView>(R.id.txt_title1)!!.typeface = typeface
        (dialoguplode.findViewById<View>(R.id.txt_title1) as TextView).text =resources.getString(R.string.restore_image)
        (dialoguplode.findViewById<View>(R.id.txt_title) as TextView).text =
            resources.getString(R.string.are_you_sure_you_want_to_restore_image)

        (dialoguplode.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(DialogButtonListener3(this, dialoguplode, 0))
        (dialoguplode.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(DialogButtonListener3(this, dialoguplode, 1))



        dialoguplode.show()
    }

    /**
     * Flips the item's selected flag and moves the counter to match. Example: selecting two items
     * gives count 2 and title "2"; deselecting both brings the count to 0, hides the bar and
     * finishes the ActionMode. The entry at position must be a PhotoMedia or the cast throws.
     */
    internal fun toggleSelection(position: Int,photomediaList:ArrayList<Any?>) {
        selectionMode=true
        (photomediaList[position] as PhotoMedia).selected = !(photomediaList[position] as PhotoMedia).selected

        if ((photomediaList[position] as PhotoMedia).selected) selectedCount++ else selectedCount--

        if (selectedCount <= 0) {
            selectionMode=false
            multiSelectActive=false
            bottomControlLayout!!.visibility=View.GONE
            selectionCallback?.finish()
        }
        if (selectionCallback != null) {

               // The title is rebuilt from a fresh scan of mediaList, not from selectedCount, and
               // is left unchanged when nothing is selected.
               if (getSelectedItems().size != 0) {
                   selectionCallback!!.setTitle(getSelectedItems().size.toString())
               }
        }
        adapter!!.notifyDataSetChanged()
    }
    /**
     * Scans mediaList in order and copies the selected PhotoMedia entries into a new list; other
     * types are skipped, and a null list gives an empty result.
     */
    fun getSelectedItems(): ArrayList<Any?>{
        val selectedList = ArrayList<Any?>()
        for (x in 0 until (mediaList?.size ?: 0)) {
            val photoMedia = mediaList?.get(x)
            if (photoMedia is PhotoMedia) {
                if (photoMedia.selected) {
                    selectedList.add(photoMedia)
                }
            }
        }
    return selectedList
    }

    /** Menu "Restore": asks for the folder access first; the result (333) opens the restore dialog. */
    fun unlockSelected() {
        startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), pickImageRequest)
    }

    /**
     * Unlike getSelectedItems, this casts every entry, so a non-PhotoMedia item throws; afterwards
     * the counter, both mode flags and the bottom bar are reset.
     */
    internal fun clearSelection() {
        for ( i in mediaList!!.indices){
        (mediaList!![i] as PhotoMedia).selected = false
        }
        if (selectionCallback != null) {
            if (getSelectedItems().size != 0) {
                selectionCallback!!.setTitle(getSelectedItems().size.toString())
            }
        }
        selectedCount=0
        selectionMode=false
        multiSelectActive=false
        bottomControlLayout!!.visibility=View.GONE

        adapter!!.notifyDataSetChanged()
    }
    /**
     * Same borderless sheet as the restore dialog; yes goes to DialogButtonListener3 with index 2,
     * and no to ConfirmClickListener2 with index 5.
     */
    internal fun showDeleteDialog() {
        val dialog = BottomSheetDialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(R.layout.dialog_delete)
        dialog.setTitle(resources.getString(R.string.delete_image))
        val view = dialog.findViewById<View?>(R.id.design_bottom_sheet)
        view?.setBackgroundResource(android.R.color.transparent)

        dialog.findViewById<TextView>(R.id.txt_title)!!.typeface = typeface


        (dialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(DialogButtonListener3(this, dialog, 2))
        (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(ConfirmClickListener2(5, this, dialog))


        // show dialog on screen
        dialog.show()
    }


    /**
     * Process-wide state shared by all instances; each onCreateView replaces mediaList and
     * adapter.
     */
    companion object{
        @JvmField
        var selectionCallback: ActionMode? = null
        var mediaList: ArrayList<Any?>?=null
        var adapter: MediaGridAdapter? = null
        var cachedMedia: ArrayList<Any?>? = null
    }
}
