/*
 * Both callbacks branch on kind and handle only 12, so other kinds do nothing. The selection is
 * reached through the target fragment, but the list, the pager view and the action mode handler
 * are static fields of VideoPrivateHolder and PagerAnimationViewPrivateVideo read with !!, so they
 * must be set before a tap arrives.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo

/**
 * The item callback of a video grid (AlbumAdapter2's extra), chosen by kind. Kind 12, the private
 * video grid (VideoPrivateHolder): a tap opens the private video viewer at that item, or toggles it
 * while a selection is running; a long press starts the selection mode and toggles the item.
 */
class VideoItemListener(val target: Any, val kind: Int) : ItemActionCallback {
    override fun onItemClick(arrayList: ArrayList<Any?>, position: Int?, view: View) {
        when (kind) {
            12 -> {
                val fragment = target as VideoPrivateHolder
                if (fragment.selectionActive) {
                    fragment.toggleSelection(position!!, VideoPrivateHolder.mediaList)
                    return
                }
                val pagerView = VideoPrivateHolder.pagerAnimationView!!
                // Set before the try, so it still holds when the steps below fail.
                pagerView.first = true
                // Errors while showing the page are ignored so the thumbnail strip is still built.
                try {
                    pagerView.lastPage = 0
                    PagerAnimationViewPrivateVideo.pagerData!!.setAttached(true)
                    // enter and bindPage get the same position, so the animation and the bound
                    // page refer to the same item.
                    PagerAnimationViewPrivateVideo.listAnimator!!.enter(position!!, true)
                    pagerView.bindPage(position)
                } catch (e: Exception) {
                }
                // A new strip adapter is made on every opening, and it starts with its highlight
                // at 0 whatever page was opened.
                PagerAnimationViewPrivateVideo.thumbnailAdapter = ThumbnailAdapter(VideoPrivateHolder.mediaList, SortMode.PAGER_SELECT_PRIVATE_VIDEO, 1)
                pagerView.fastview!!.adapter = PagerAnimationViewPrivateVideo.thumbnailAdapter
                pagerView.fastview!!.layoutManager = LinearLayoutManager(pagerView.context, 0, false)
            }
        }
    }

    override fun onItemLongClick(arrayList: ArrayList<Any?>, position: Int?, view: View) {
        when (kind) {
            12 -> {
                val fragment = target as VideoPrivateHolder
                // The action mode starts only when none is held, so a later long press just
                // toggles another item.
                if (VideoPrivateHolder.actionModeHandler == null) {
                    VideoPrivateHolder.actionModeHandler =
                        (fragment.requireActivity() as AppCompatActivity).startSupportActionMode(fragment.modeCallback)
                }
                fragment.toggleSelection(position!!, VideoPrivateHolder.mediaList)
            }
        }
    }
}
