/*
 * Shows the video files in the trash folder as a grid inside TrashActivity and tracks which ones
 * the user has selected. onCreateView loads the folder into the companion list videoItems, sorts
 * it newest first with BucketComparator mode 28, and publishes the adapter in videoListAdapter.
 * The selection helpers and onResume rely on that having run and throw NullPointerException
 * otherwise. Selection lives in each PhotoMedia's selected flag, is counted by selectedCount and
 * is shown in the title of the companion ActionMode refresher. The column count comes from the
 * "dataColumns" preference in portrait and from MainActivity.retryCount otherwise, and is
 * reapplied on creation, on resume and on configuration change.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.view.ActionMode
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.activity.TrashActivity
import java.io.File
import java.util.ArrayList
import java.util.Collections

class VideoDeleteHolder : androidx.fragment.app.Fragment() {

    private var typeface: Typeface? = null
    private var activity: FragmentActivity? = null
    /**
     * Request code that, with an OK result, posts UiTask(this, 3) to the UI thread in
     * onActivityResult.
     */
    private val requestCode = 444
    private val listener = PreferenceUtils(this)
    /**
     * Request code that posts the same UiTask whatever the result code is.
     */
    private val requestCodeAlt = 555
    internal var columnCount = 0
    private var progressDialog: ProgressDialog? = null
    private var columnSetting = 0
    private var hasPendingChanges = false
    var gridView: GridView? = null
    var unlockButton: ImageView? = null
    var hintLayout: RelativeLayout? = null
    var deleteNotice: RelativeLayout? = null
    /**
     * Number of items switched to selected minus those switched back; when it drops to 0,
     * selection mode ends.
     */
    private var selectedCount = 0
    var helper: android.view.Menu? = null
    var selectMode = false
    var adapterWrapper: PreferenceUtils? = null
    var label: String? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Orientation 1 is Configuration.ORIENTATION_PORTRAIT. With "dataColumns" stored as 4,
     * portrait gives 4 columns; with nothing stored, portrait gives 3. In landscape the count
     * becomes MainActivity.retryCount, which is set to 9 when it is 0 or when the preference is
     * unset. gridView must already be assigned, or the !! below throws.
     */
    fun updateGridColumns(orientation: Int) {
        val displayMetrics = DisplayMetrics()
        val windowManager = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The target of commonPreferenceUtils must be a SharedPreferences, or this cast throws.
        val i = (MainActivity.commonPreferenceUtils!!.target as SharedPreferences).getInt("dataColumns", 0)
        if (i != 0) {
            val i2 = (MainActivity.commonPreferenceUtils!!.target as SharedPreferences).getInt("dataColumns", 0)
            if (MainActivity.retryCount == 0) MainActivity.retryCount = 9
            this.columnCount = if (i2 != 0) i2 else {
                MainActivity.retryCount = 9
                3
            }
        } else {
            this.columnCount = 3
            MainActivity.retryCount = 9
        }
        videoListAdapter?.let {
            (displayMetrics.widthPixels / if (orientation == 1) this.columnCount else MainActivity.retryCount)
        }
        val gridView = this.gridView
        // Outside portrait the landscape column count replaces the stored one
        if (orientation != 1) {
            this.columnCount = MainActivity.retryCount
        }
        gridView!!.numColumns = this.columnCount
    }

    companion object {
        var cachedItems: java.util.ArrayList<Any>? = null
        var refresher: ActionMode? = null
        /**
         * Shared by all instances and read by the static getSelectedItems, so every helper sees
         * the list loaded by the latest onCreateView.
         */
        var videoItems: java.util.ArrayList<Any?>? = null
        var videoListAdapter: com.lanbetec.photovideoalbum.VideoListAdapter? = null

        /**
         * Builds a new list of the PhotoMedia entries whose selected flag is set, in list order.
         * Every entry must be a PhotoMedia and videoItems must be non-null.
         */
        @JvmStatic
        fun getSelectedItems(): ArrayList<Any?> {
            val arrayList = ArrayList<Any?>()
            for (i in videoItems!!.indices) {
                if ((videoItems!![i] as PhotoMedia).selected) {
                    arrayList.add((videoItems!![i] as PhotoMedia))
                }
            }
            return arrayList
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
    }

    /**
     * Makes one PhotoMedia per entry of the trash video directory, passing its modification time,
     * parent folder, path and the constant 3. An empty directory yields an empty list. The entries
     * come in whatever order File.listFiles returns, so onCreateView sorts them afterwards.
     */
    fun loadDeletedFiles(fragmentActivity: FragmentActivity?): ArrayList<Any?> {
        adapterWrapper = PreferenceUtils(fragmentActivity)
        val arrayList = ArrayList<Any?>()
        val listFiles: Array<File> = File(StoragePaths.trashVideoPath).listFiles()
        if (listFiles.size > 0) {
            for (file in listFiles) {
                arrayList.add(
                    PhotoMedia(
                        file.lastModified(),
                        file.parent,
                        file.path,
                        3
                    )
                )
            }
        }
        return arrayList
    }

    /**
     * Flips the selected flag of item i and adjusts selectedCount. Selecting two items gives a
     * count and title of 2; unselecting both brings the count to 0, which leaves select mode and
     * finishes the action mode. The title is counted from the companion videoItems, not from the
     * list passed in.
     */
    fun toggleSelection(i: Int, videoItems: java.util.ArrayList<Any>?) {
        hasPendingChanges = true
        (videoItems!![i] as PhotoMedia).selected = !(videoItems!![i] as PhotoMedia).selected
        if ((videoItems.get(i) as PhotoMedia).selected) {
            selectedCount++
        } else {
            selectedCount--
        }
        if (selectedCount <= 0) {
            hasPendingChanges = false
            selectMode = false
            refresher?.finish()
        }
        if (refresher != null && getSelectedItems().size != 0) {
            refresher!!.setTitle(getSelectedItems().size.toString())
        }
        videoListAdapter!!.notifyDataSetChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGridColumns(newConfig.orientation)
    }

    /**
     * Clears every selected flag, resets the counter and mode flags without finishing refresher,
     * then redraws the grid.
     */
    fun clearSelection() {
        for (i in 0 until videoItems!!.size) {
            (videoItems!![i] as PhotoMedia).selected = false
        }
        if (refresher != null && getSelectedItems().size != 0) {
            refresher!!.setTitle(getSelectedItems().size.toString())
        }
        selectedCount = 0
        hasPendingChanges = false
        selectMode = false
        videoListAdapter!!.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.delete_video_fragment_gallery, container, false)
        activity = getActivity()
        // The hosting activity must be a TrashActivity, or this cast throws.
        activity = getActivity() as TrashActivity?
        val fragmentActivity = getActivity()
        adapterWrapper = PreferenceUtils(fragmentActivity)
        typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/Roboto-Medium.ttf")

        deleteNotice = inflate.findViewById<View>(R.id.rlDeleteNotice) as RelativeLayout
        gridView = inflate.findViewById<View>(R.id.grid_view_private_video_album) as GridView
        hintLayout = inflate.findViewById<View>(R.id.hintNoHideVideoLayout_glry) as RelativeLayout
        unlockButton = inflate.findViewById<View>(R.id.btnVideoUnloackButton_glry) as ImageView

        // An empty list is set first, so if loading throws, videoItems is still non-null for the
        // adapter and onResume.
        videoItems = ArrayList()
        try {
            videoItems = loadDeletedFiles(getActivity())
            try {
                // Mode 28 has no branch of its own in BucketComparator, so it orders PhotoMedia
                // newest first. A failure here is logged and leaves the loaded order in place.
                Collections.sort(
                        videoItems,
                        BucketComparator(28)
                )
            } catch (e2: java.lang.Exception) {
                e2.message
                Log.d("TrashListAct", "video sort error--" + e2.message)
            }
        } catch (e3: java.lang.Exception) {
            e3.printStackTrace()
        }
        val listAdapter =
                com.lanbetec.photovideoalbum.VideoListAdapter(requireActivity(), requireContext(),
                    videoItems as ArrayList<Any>?
                )
        // Stored in the companion so toggleSelection, clearSelection and onResume can refresh the
        // grid.
        videoListAdapter = listAdapter
        gridView!!.adapter = listAdapter
        // Runs after the adapter is attached; updateGridColumns needs gridView assigned.
        updateGridColumns(this.resources.configuration.orientation)
        val fragmentPrivateVideoAlbum = this
        PhotoActionCallback(fragmentPrivateVideoAlbum)

        val textView = inflate.findViewById<View>(R.id.txtHintText_glry) as TextView
        textView.typeface = typeface
        return inflate
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                requireActivity().runOnUiThread(
                    UiTask(
                        this,
                        3
                    )
                )
                return
            }
        }
        if (requestCode == this.requestCodeAlt) {
            requireActivity().runOnUiThread(
                UiTask(
                    this,
                    3
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Casts the host to TrashActivity again, then switches between the grid with its delete
        // notice and the empty-folder hint, so the views follow the current list size on every
        // resume.
        this.activity = getActivity() as TrashActivity?
        if (videoItems!!.size > 0) {
            hintLayout!!.visibility = View.GONE
            gridView!!.visibility = View.VISIBLE
            deleteNotice!!.visibility = View.VISIBLE
        } else {
            gridView!!.visibility = View.GONE
            unlockButton!!.visibility = View.GONE
            deleteNotice!!.visibility = View.GONE
            hintLayout!!.visibility = View.VISIBLE
        }
        updateGridColumns(this.resources.configuration.orientation)
        videoListAdapter?.notifyDataSetChanged()
    }

}
