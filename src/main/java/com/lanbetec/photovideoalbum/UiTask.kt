/*
 * Refreshes one of three video screens, chosen by kind, by reloading its static item list from the
 * holder and installing a new adapter on the holder's grid. Each branch first resets the static
 * list, then replaces it with freshly loaded items. It builds an adapter over those items,
 * attaches it, and recomputes grid columns from the current orientation. Kinds 4 and 5 also attach
 * a tap listener to the adapter and switch between the grid and the empty hint. Kind 3
 * additionally replaces the delete frame with a new holder fragment.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.textfield.TextInputLayout

class UiTask(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        // The kind picks the action (3 to 5); any other kind does nothing.
        when (kind) {
            3 -> {
                // Kind 3 requires target to be a VideoDeleteHolder; any other target fails the
                // cast.
                val videoDeleteHolder = target as VideoDeleteHolder
                val fragmentActivity: FragmentActivity = videoDeleteHolder.requireActivity()
                val supportFragmentManager = fragmentActivity.supportFragmentManager
                val fragment = VideoDeleteHolder()
                val backStackEntry = supportFragmentManager.beginTransaction()
                backStackEntry.replace(R.id.delete_frame_layout_glry, fragment)
                // The new VideoDeleteHolder fragment is committed before this holder reloads its
                // deleted files.
                backStackEntry.commit()
                VideoDeleteHolder.videoItems = arrayListOf()
                val activity = videoDeleteHolder.activity
                VideoDeleteHolder.videoItems = videoDeleteHolder.loadDeletedFiles(activity)

                VideoDeleteHolder.videoListAdapter = VideoListAdapter(
                    videoDeleteHolder.requireActivity(),
                    videoDeleteHolder.requireContext(),
                    VideoDeleteHolder.videoItems as ArrayList<Any>?
                )
                // gridView must already exist, so this runs only after the holder's view is
                // created.
                videoDeleteHolder.gridView!!.adapter = VideoDeleteHolder.videoListAdapter

                // Column count follows the current orientation, matching a grid rebuilt after
                // rotation.
                videoDeleteHolder.updateGridColumns(videoDeleteHolder.context!!.resources.configuration.orientation)
            }

            4 -> {
                val refresher = VideoPrivateHolder.actionModeHandler
                VideoPrivateHolder.mediaList = arrayListOf()
                val videoPrivateHolder = target as VideoPrivateHolder
                // The cast fails if loadVideos returns anything other than an ArrayList.
                VideoPrivateHolder.mediaList = videoPrivateHolder.loadVideos(videoPrivateHolder.getActivity()) as ArrayList<PhotoMedia>

                videoPrivateHolder.getActivity()
                val context = videoPrivateHolder.getContext()
                // The adapter gets its own copy, so later reassignments of mediaList do not change
                // what the grid shows.
                val videoItems = ArrayList(VideoPrivateHolder.mediaList)

                VideoPrivateHolder.gridAdapter = AlbumAdapter2(context!!, videoItems)
                videoPrivateHolder.grid!!.adapter = VideoPrivateHolder.gridAdapter
                // The new adapter takes the tab's taps and long presses, as loadMedia's does.
                VideoPrivateHolder.gridAdapter!!.extra = VideoItemListener(videoPrivateHolder, 12)
                // An emptied tab shows its hint again, as onResume does.
                videoPrivateHolder.emptyHintLay!!.visibility = if (videoItems.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                // With zero items the hint becomes VISIBLE and the grid GONE; with any item it is
                // the reverse.
                videoPrivateHolder.grid!!.visibility = if (videoItems.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
                videoPrivateHolder.setupPagerView()

                val pagerVideo = VideoPrivateHolder.pagerAnimationView
                // pagerAnimationView is read after setupPagerView and must be non-null by then; it
                // receives the full media list.
                pagerVideo!!.setPagerItems(VideoPrivateHolder.mediaList as ArrayList<Any?>)

                videoPrivateHolder.updateGridColumns(videoPrivateHolder.requireActivity().resources.configuration.orientation)
            }

            5 -> {
                val videoTrashHolder = target as VideoTrashHolder
                val countCallback = VideoTrashHolder.countCallback
                VideoTrashHolder.videoList = arrayListOf()

                // Kind 5 loads the trash videos and assumes the result is an ArrayList.
                VideoTrashHolder.videoList = videoTrashHolder.loadTrashVideos(videoTrashHolder.getActivity()) as ArrayList<PhotoMedia>

                videoTrashHolder.getActivity()
                val context = videoTrashHolder.getContext()

                // As in kind 4, the adapter works on a copy of the freshly loaded list.
                val videoItems = ArrayList(VideoTrashHolder.videoList)
                VideoTrashHolder.adapter = AlbumAdapter2(context!!, videoItems)
                videoTrashHolder.gridView!!.adapter = VideoTrashHolder.adapter
                // The new adapter takes the tab's taps and long presses, as onCreateView's does.
                VideoTrashHolder.adapter!!.extra = MultiUseHelper(videoTrashHolder, 9)
                // An emptied tab shows its hint again, as onResume does.
                videoTrashHolder.hintLayout!!.visibility = if (videoItems.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                videoTrashHolder.gridView!!.visibility = if (videoItems.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
                // Uses the activity's configuration, so the fragment must still be attached here.
                videoTrashHolder.updateGridColumns(videoTrashHolder.requireActivity().resources.configuration.orientation)
            }
        }
    }
}
