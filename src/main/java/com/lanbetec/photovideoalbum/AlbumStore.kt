/*
 * Shows the album folder list inside MainActivity and opens a chosen album in
 * FolderAllImageActivity. onCreateView inflates the layout and puts its views and an AppSettings
 * into companion fields, so other code can reach them without an instance; those lateinit fields
 * stay unset until the first onCreateView. onAttach raises AllFilesFragment.refreshPending, which
 * the next onResume consumes by reapplying the theme. App.themeChanged causes the same reapply
 * along with a toast.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity

class AlbumStore : androidx.fragment.app.Fragment(), OnAlbumSelectedListener {

    /**
     * Index must be a valid position in the list and its element an AlbumItem, or the lookup or
     * cast throws. The album name and cover path travel as extras, and the launch goes through
     * BannerAdLoader.showInterstitial rather than startActivity.
     */
    override fun onAlbumSelected(index: Int, filteralbumsSorted: ArrayList<*>) {
        val intent = Intent(requireActivity(), FolderAllImageActivity::class.java)
        intent.putExtra("photos", (filteralbumsSorted[index] as AlbumItem).name)
        intent.putExtra("isAlbums", true)
        intent.putExtra("colorPhoto", (filteralbumsSorted[index] as AlbumItem).cover.path)
        BannerAdLoader.showInterstitial(requireActivity(), intent)
    }

    companion object {
        lateinit var folderAdapter: FolderListAdapter
        @JvmField
        var folderMap: HashMap<*, *>? = null
        lateinit var emptyText: TextView
        lateinit var dataLayout: RelativeLayout
        @JvmField
        var albumList: ArrayList<*>? = null
        @JvmField
        var selectedPath: String? = null
        lateinit var swipeRefresh: SwipeRefreshLayout
        @JvmField
        var themeChanged = false
        lateinit var progressHelper: AppSettings
        @JvmField
        var folderRecyclerView : RecyclerView? = null
        @JvmField
        var position: Int? = null

    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast fails when the host is not MainActivity, so the flag below is then left
        // untouched and the exception is swallowed.
        try {

            (requireActivity() as MainActivity).foldersFragment= this
            AllFilesFragment.refreshPending =true
        } catch (e: ClassCastException) {
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogHelper.applyTheme(requireActivity(), requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Inflate the layout for this fragment
        val view2 = inflater.inflate(R.layout.fragment_folders, container, false)
        progressHelper = AppSettings(requireActivity())
        emptyText = view2.findViewById(R.id.txt_empty)
        dataLayout = view2.findViewById(R.id.rl_data)

        swipeRefresh = view2.findViewById(R.id.swipeRefresh)
        folderRecyclerView = view2.findViewById(R.id.folder_recyclerview)
        LogHelper.setupList()
        LogHelper.getSwipeRefresh().setOnRefreshListener {
            // On Xiaomi devices with API 23 to 28 a pull only stops the spinner. For example,
            // Xiaomi on API 26 reloads nothing, while Xiaomi on API 29 or any other maker on API
            // 26 calls getFiles.
            if (
                !Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) ||
                Build.VERSION.SDK_INT < 23 ||
                Build.VERSION.SDK_INT > 28
            ) {
                LogHelper.getFiles(requireActivity())
            } else {
                LogHelper.getSwipeRefresh().isRefreshing = false
            }
        }
        // The list shows as refreshing from the start; the only place this class clears it is the
        // Xiaomi branch above.
        LogHelper.getSwipeRefresh().isRefreshing = true
        LogHelper.applyTheme(requireActivity(), requireContext())
        return view2
    }


    override fun onResume() {
        super.onResume()
        if (AllFilesFragment.refreshPending) {
            AllFilesFragment.refreshPending = false
            LogHelper.applyTheme(requireActivity(), requireContext())
        }
        if (App.themeChanged) {
            Toast.makeText(requireActivity(), "Theme Changed", Toast.LENGTH_SHORT).show()
            App.themeChanged = false
            val context: Context? = this.context
            // The theme is reapplied only when the fragment's context is an Activity that is
            // neither destroyed nor finishing; otherwise the flag is still cleared and only the
            // toast appears.
            if (context is Activity) {
                if (!(context as Activity).isDestroyed() && !(context as Activity).isFinishing()) {
                    LogHelper.applyTheme(requireActivity(), requireContext())
                }
            }
        }
    }

}
