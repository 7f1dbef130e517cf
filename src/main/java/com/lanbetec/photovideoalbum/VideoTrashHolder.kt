/*
 * Shows videos from the trash in a grid with multi-selection. onCreateView creates the storage
 * folder if it is missing, loads and sorts the trash videos into the companion videoList, and
 * builds an AlbumAdapter2 over a copy of that list. onResume and updateGridColumns then set view
 * visibility and the column count. Selection is stored as the selected flag on each PhotoMedia
 * plus the running total, and countCallback's title shows the count. Because the list, adapter and
 * action mode are companion fields, every instance of the fragment shares them.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.view.ActionMode
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.utils.WrapperGridlayoutManager

import java.io.File
import java.util.ArrayList
import java.util.Collections

class VideoTrashHolder : AppState() {
    var toolbarHolder: android.view.Menu? = null
    var pendingIndex = 0
    /**
     * Running count of selected items; toggleSelection raises and lowers it, and clearSelection
     * resets it to 0.
     */
    var total = 0
    /**
     * Column count chosen by updateGridColumns and passed to the grid layout manager.
     */
    var gridColumns = 0
    var isSelectionActive = false
    var isSelectionTouched = false
    var unlockButton: ImageView? = null
    var dataHelper: PreferenceUtils? = null
    var gridView: RecyclerView? = null
    var hintLayout: RelativeLayout? = null
    /**
     * Request codes checked in onActivityResult; both lead to the same UI task.
     */
    val deleteRequestCode = 444
    val refreshRequestCode = 555
    val actionModeCallback = PhotoActionCallback(this)

    companion object {
        var countCallback: ActionMode? = null
        var adapter: AlbumAdapter2? = null
        // Shared by all instances; each onCreateView replaces it with freshly loaded trash videos.
        var videoList: ArrayList<PhotoMedia> = ArrayList()
        var pendingList: ArrayList<PhotoMedia> = ArrayList()
        val selectedItems: ArrayList<PhotoMedia>
            get() {
                // Rebuilt on every read by scanning videoList for selected items, so each access
                // costs a full pass and returns a new list.
                val finalList = ArrayList<PhotoMedia>()
                var i = 0
                val size = videoList.size
                while (i < size) {
                    if ((videoList[i] as PhotoMedia).selected
                    ) {
                        videoList[i].let { finalList.add(it) }
                    }
                    i++
                }
                return finalList
            }

        // Clears every selected flag in videoList, resets the given instance's counter and flags,
        // and redraws the list. The adapter must already exist, or the !! throws.
        fun clearSelection(viewHolder: VideoTrashHolder) {
            var i = 0
            val size = videoList.size
            while (i < size) {
                (videoList[i] as PhotoMedia).selected = false
                i++
            }

            if (selectedItems.size != 0) {
                countCallback!!.setTitle(
                    selectedItems.size.toString()
                )
            }
            viewHolder.total = 0
            viewHolder.isSelectionTouched = false
            viewHolder.isSelectionActive = false
            adapter!!.notifyDataSetChanged()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A delete result runs the task only when it is RESULT_OK; the refresh code runs it
        // whatever the result.
        if (resultCode == Activity.RESULT_OK && requestCode == deleteRequestCode) {
            requireActivity().runOnUiThread(UiTask(this, 5))
        } else if (requestCode == refreshRequestCode) {
            requireActivity().runOnUiThread(UiTask(this, 5))
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGridColumns(newConfig.orientation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
// Inflate the layout for this fragment
        val rootview =inflater.inflate(R.layout.galleryfragprivate_video, container, false)

        val mActivity = requireActivity()
        dataHelper = PreferenceUtils(mActivity)

        gridView = rootview.findViewById(R.id.grid_view_private_video_album)

        hintLayout = rootview.findViewById(R.id.hintNoHideVideoLayout_glry11)

        unlockButton = rootview.findViewById(R.id.btnVideoUnloackButton_glry)


        videoList = ArrayList()


        // On Android 11 and later the folder sits under the public DCIM directory; older versions
        // use StoragePaths.hideVideoPath. mkdirs also creates any missing parent folders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val saveDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator + "photo_Gallery" + File.separator + "Hide Video")
            if (!saveDir.exists()) {
                saveDir.mkdirs()
            }
        }else{
            val saveDir =
                File(StoragePaths.hideVideoPath)
            if (!saveDir.exists()) {
                saveDir.mkdirs()
            }
        }

        if (videoList.size == 0) {
            hintLayout!!.visibility = View.VISIBLE

            gridView!!.visibility = View.GONE

        } else {
            hintLayout!!.visibility = View.GONE

            gridView!!.visibility = View.VISIBLE

        }

        // The cast assumes loadTrashVideos returns an ArrayList.
        videoList = loadTrashVideos(requireActivity()) as ArrayList<PhotoMedia>

        val storage = videoList

        try {
            // Sorts in place with MediaDateSizeComparator(0). If sorting throws, the error is
            // logged and the loaded order is kept.
            Collections.sort(storage, MediaDateSizeComparator(0))
        } catch (e: Exception) {
            Log.d("PrivateListAct", "sort error--" + e.message)
        }

        val context = getContext()
        // The adapter gets its own list, so reassigning videoList later does not change what it
        // shows. The PhotoMedia objects, and so their selected flags, are still shared.
        val items = ArrayList<PhotoMedia>(videoList.size)
        for (media in videoList) {
            items.add(media)
        }
        adapter = AlbumAdapter2(
            context!!,
            items
        )
        gridView!!.adapter = adapter
        updateGridColumns(resources.configuration.orientation)
        adapter!!.extra = MultiUseHelper(this, 9)

        return rootview

    }

    override fun onResume() {
        super.onResume()
        // Any open selection action mode is finished when the fragment comes back to the
        // foreground.
        if (countCallback != null) {
            VideoTrashHolder.countCallback!!.finish()
        }

        // Visibility is decided from the shared videoList. With no videos, the unlock button is
        // hidden as well.
        if (videoList.size > 0) {

            hintLayout!!.visibility = View.GONE

            gridView!!.visibility = View.VISIBLE

        } else {

            gridView!!.visibility = View.GONE
            unlockButton!!.visibility = View.GONE

            hintLayout!!.visibility = View.VISIBLE


        }

        updateGridColumns(resources.configuration.orientation)
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }

        if (adapter == null) {
            return
        }
        if (videoList.size >= 1) {
            Log.d("asasasa", "Shorting Icon Visible---")

        } else {
            Log.d("asasasa", "Shorting Icon Gone---")

        }

    }

    fun updateGridColumns(orientation: Int) {
        val metrics = DisplayMetrics()
        (requireActivity().getSystemService("window") as WindowManager).defaultDisplay.getMetrics(
            metrics
        )
        val preferenceUtils = MainActivity.commonPreferenceUtils
        // The column count comes from the "dataColumns" preference when it is non-zero, otherwise
        // 3. For example, 4 gives four columns, while a missing value or 0 gives three.
        // MainActivity.retryCount is forced to 9 unless a stored non-zero value is used and
        // retryCount is already set.
        if (preferenceUtils != null && (preferenceUtils.target as SharedPreferences).getInt("dataColumns", 0) != 0) {
            val local = (MainActivity.commonPreferenceUtils!!.target as SharedPreferences)
                .getInt("dataColumns", 0)
            if (local != 0) {
                gridColumns = local
                if (MainActivity.retryCount == 0) MainActivity.retryCount = 9
            } else {
                gridColumns = 3
                MainActivity.retryCount = 9
            }
        } else {
            gridColumns = 3
            MainActivity.retryCount = 9
        }
        if (adapter != null) {
            // Column width for the current orientation; not applied to the layout
            val columnWidth =
                metrics.widthPixels / if (orientation == 1) gridColumns else MainActivity.retryCount
        }

        // A new layout manager is installed on every call, which includes each onResume and each
        // configuration change.
        val gridLayoutManager: GridLayoutManager = WrapperGridlayoutManager(gridColumns)
        gridLayoutManager.spanSizeLookup = FavoriteSpanSizeLookup(this, 6)
        gridView!!.layoutManager = gridLayoutManager
    }


    /*
Toggles the selection of one item during multi-selection
 */
    fun toggleSelection(position: Int, parsedImages: ArrayList<PhotoMedia>) {
        // Example: with total at 1, deselecting the only selected item drops total to 0. That
        // clears both selection flags and finishes the action mode.
        isSelectionTouched = true

        (parsedImages[position] as PhotoMedia).selected =
            !(parsedImages[position] as PhotoMedia).selected
        if ((parsedImages[position] as PhotoMedia).selected) {
            total++
        } else {
            total--
        }

        if (total <= 0) {
            isSelectionTouched = false
            isSelectionActive = false
            countCallback?.finish()
        }

        // The title uses a fresh count from selectedItems rather than total. countCallback must be
        // non-null whenever any item is still selected, or the !! throws.
        if (selectedItems.size != 0)
            countCallback!!.setTitle(selectedItems.size.toString())

        adapter!!.notifyDataSetChanged()


    }



}
