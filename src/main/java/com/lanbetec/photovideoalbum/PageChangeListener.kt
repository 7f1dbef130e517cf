/*
 * Routes ViewPager page-change callbacks to one of several screens, picking a branch by the kind
 * value fixed at construction and casting target to the type that branch needs. Each of the three
 * callbacks switches on kind on its own. onPageScrollStateChanged mostly invalidates the shared
 * action mode, onPageSelected does most of the work, and onPageScrolled acts only for kinds 0 and
 * 1. Many branches read or write class-level fields such as mediaList, viewPager, thumbnailAdapter
 * and AllFilesFragment.actionMode, so these must be set before the pager sends callbacks. For the
 * two preview screens, onPageScrolled and onPageSelected both recompute index, path and media
 * type, and the one that runs last decides the state.
 */
package com.lanbetec.photovideoalbum

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.activity.TrashActivity
import com.lanbetec.photovideoalbum.folder.Activity.FolderAllImageActivity
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo
import com.lanbetec.photovideoalbum.PhotoMedia
import java.io.File

/**
 * One listener class serves many pagers: kind picks which branch runs, and target must be the
 * matching type for that kind or the cast in the branch throws ClassCastException. Kinds 0 and 1
 * expect the two preview activities (kind 2, a library LoadTask, is in left-out/), 3 MainActivity, 4 to 9 the pager animation
 * views, 10 MediaPagerAdapter, 11 ItemPagerAdapter, 12 LockFragment, and any other value
 * TrashActivity.
 */
class PageChangeListener(
    val target: Any,
    val kind: Int
) : ViewPager.OnPageChangeListener {

    private fun dismissDialog(pos: Int) {
    }

    private fun closeMenu(pos: Int) {
    }

    private fun openMenu(pos: Int) {
    }

    private fun showDialog(pos: Int) {
    }

    private fun refreshTabs(pos: Int) {
    }

    private fun saveScroll(pos: Int) {
    }

    private fun playTransition(pos: Int) {
    }

    private fun scrollToEnd(pos: Int) {
    }

    private fun updateTitle(pos: Int) {
    }

    private fun setTabState(pos: Int) {
    }

    private fun showHint(pos: Int) {
    }

    private fun clearSelection(pos: Int) {
    }

    private fun toggleEmpty(pos: Int) {
    }

    private fun reloadGrid(pos: Int) {
    }

    private fun resetPage(pos: Int) {
    }

    private fun restoreScroll(pos: Int) {
    }

    private fun scrollToStart(pos: Int) {
    }

    private fun hideHint(pos: Int) {
    }

    private fun bindHeader(pos: Int) {
    }

    private fun notifyData(pos: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
        // The state value is never read. Kinds 3 and 12 and every kind not listed, including 2,
        // invalidate the shared action mode on each drag, settle or idle change so its menu is
        // rebuilt. The safe call makes this do nothing when no action mode is active. Kinds 4 to
        // 11 do nothing here.
        when (kind) {


            // Kinds 0 and 1 only write a log entry here and leave the preview screen unchanged.
            0 -> {
                Log.e("jghjffjjj ", "ssssssssss")
            }

            1 -> {
                Log.e("jghjffjjj ", "ssssssssss")
            }

            3 -> {
                AllFilesFragment.recyclerView
                AllFilesFragment.actionMode?.invalidate()
            }

            4, 5, 6, 7, 8, 9, 10, 11 -> {
            }

            12 -> {
                AllFilesFragment.recyclerView
                AllFilesFragment.actionMode?.invalidate()
            }

            else -> {
                AllFilesFragment.recyclerView
                AllFilesFragment.actionMode?.invalidate()
            }
        }
    }

    /**
     * Runs once the pager settles on a new page. Each branch uses position to index a list, mark a
     * thumbnail or pick a tab, so it must lie within the range of what the target shows.
     */
    override fun onPageSelected(position: Int) {
        when (kind) {


            0 -> {
                Log.e("jghjffjjj ", "ddddddddd")
                (target as ImagePreviewActivity).apply {
                    // currentIndex is set first because the path and type lookups below index
                    // mediaList with currentIndex rather than with position.
                    currentIndex = position
                    Log.e("position", position.toString())
                    // The favorite lookup reads the item through the class-level viewPager's
                    // currentItem, not through position. It only matches the selected page when
                    // that viewPager is the pager firing this callback.
                    val modelx = favoriteManager!!.containsMedia(ImagePreviewActivity.mediaList[ImagePreviewActivity.viewPager!!.currentItem] as PhotoMedia)
                    // The two heart icons switch as a pair, so exactly one is visible: the on icon
                    // for a favorite and the off icon otherwise.
                    if (modelx) {
                        favOffIcon!!.visibility =  View.GONE
                        favOnIcon!!.visibility =  View.VISIBLE
                    } else {
                        favOffIcon!!.visibility =  View.VISIBLE
                        favOnIcon!!.visibility =  View.GONE
                    }

                    mediaPath = (ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).path

                    // For a path ending in photo.JPG, lastIndexOf finds the last dot and substring
                    // gives .JPG. A missing file leaves the extension empty. A name with no dot
                    // makes lastIndexOf return -1, substring throws, and the catch also leaves it
                    // empty. Both cases end up as type 3.
                    val file: File = File((ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).path)
                    var fileExtension: String = ""
                    try {
                        if (file.exists()) {
                            fileExtension = file.name.substring(file.name.lastIndexOf("."))
                        }
                    } catch (e: Exception) {
                    }
                    // Only the listed all-lower and all-upper spellings match, so a file ending in
                    // .Jpg falls into type 3. Type 1 later shows the edit and print controls, and
                    // type 3 shows the video editing layout.
                    if (fileExtension.endsWith(".jpg") || fileExtension.endsWith(".JPG") ||
                        fileExtension.endsWith(".jpeg") || fileExtension.endsWith(".JPEG") ||
                        fileExtension.endsWith(".png") || fileExtension.endsWith(".PNG") ||
                        fileExtension.endsWith(".gif") || fileExtension.endsWith(".GIF")
                    ) {
                        mediaType = "1"
                    } else {
                        mediaType = "3"
                    }
                    // a non-zero type code overrides the extension check
                    if ((ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).mediaType!=0){
                        // Example: a stored code of 3 on a .png file changes the type from 1 to 3,
                        // whatever the extension said.
                        mediaType = (ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).mediaType.toString()
                    }


                    // A type string other than 1 or 3, which the stored code can produce, matches
                    // neither branch. The controls then stay as they were for the previous page.
                    if (mediaType == "1") {
                        editButton!!.visibility=View.VISIBLE
                        (binding.rlVideoEditing as RelativeLayout).visibility=View.GONE
                        printButton!!.visibility=View.VISIBLE
                    } else if (mediaType == "3") {
                        (binding.rlVideoEditing as RelativeLayout).visibility=View.VISIBLE
                        editButton!!.visibility=View.GONE
                        printButton!!.visibility=View.GONE
                    }


                    // Keeps the thumbnail strip in step with the pager: the adapter marks the
                    // selected thumbnail, then the recycler scrolls so it is on screen.
                    thumbnailAdapter!!.setSelectedPosition(position)
                    thumbnailRecycler!!.scrollToPosition(position)

                }
            }

            1 -> {
                // Follows the same steps as kind 0 for the recover preview. The field names
                // differ, the favorite buttons use INVISIBLE rather than GONE so they keep their
                // layout space, and no thumbnail strip is updated.
                Log.e("jghjffjjj ", "ddddddddd")
                (target as ImagePreviewrecoverActivity).apply {
                    // currentPosition holds the selected page before the list lookups below.
                    currentPosition = position
                    Log.e("position", position.toString())
                    val modelx = favoriteManager.containsMedia(ImagePreviewrecoverActivity.mediaList[ImagePreviewrecoverActivity.viewPager!!.currentItem] as PhotoMedia)
                    if (modelx) {
                        favOffButton.visibility =  View.INVISIBLE
                        favOnButton.visibility =  View.VISIBLE
                    } else {
                        favOffButton.visibility =  View.VISIBLE
                        favOnButton.visibility =  View.INVISIBLE
                    }

                    imagePath = (ImagePreviewrecoverActivity.mediaList[currentPosition] as PhotoMedia).path

                    val file: File = File((ImagePreviewrecoverActivity.mediaList[currentPosition] as PhotoMedia).path)
                    var fileExtension: String = ""
                    try {
                        if (file.exists()) {
                            fileExtension = file.name.substring(file.name.lastIndexOf("."))
                        }
                    } catch (e: Exception) {
                    }
                    if (fileExtension.endsWith(".jpg") || fileExtension.endsWith(".JPG") ||
                        fileExtension.endsWith(".jpeg") || fileExtension.endsWith(".JPEG") ||
                        fileExtension.endsWith(".png") || fileExtension.endsWith(".PNG") ||
                        fileExtension.endsWith(".gif") || fileExtension.endsWith(".GIF")
                    ) {
                        mediaType = "1"
                    } else {
                        mediaType = "3"
                    }
                    // a non-zero type code overrides the extension check
                    if ((ImagePreviewrecoverActivity.mediaList[currentPosition] as PhotoMedia).mediaType!=0){
                        mediaType = (ImagePreviewrecoverActivity.mediaList[currentPosition] as PhotoMedia).mediaType.toString()
                    }


                    if (mediaType == "1") {
                        editLayout.visibility=View.VISIBLE
                        (binding.rlVideoEditing as RelativeLayout).visibility=View.GONE
                        printLayout.visibility=View.VISIBLE
                    } else if (mediaType == "3") {
                        (binding.rlVideoEditing as RelativeLayout).visibility=View.VISIBLE
                        editLayout.visibility=View.GONE
                        printLayout.visibility=View.GONE
                    }
                }
            }

            3 -> {
                // The action mode is invalidated before the target is cast, so it still runs if
                // the cast to MainActivity throws.
                AllFilesFragment.actionMode?.invalidate()
                (target as MainActivity).apply {
                    // Saves the selected tab index under viewpageritemview, then restyles the tab
                    // bar. Positions above 3 match no case, so nothing is saved or restyled for
                    // them.
                    when (position) {
                        0 -> {
                            appPreferences!!.editor.apply {
                                putInt("viewpageritemview", 0)
                                // Inside the scope function, apply() resolves to the editor's own
                                // asynchronous write. updateTabStyles and the binding and toolbar
                                // calls fall through to the activity because the editor has no
                                // such members.
                                apply()
                                updateTabStyles(0)

                                // Only position 1 shows optionLayout; positions 0, 2 and 3 hide
                                // it. Position 3 marks foldersTab as selected, the same tab as
                                // position 1.
                                MainActivity.toolbar!!.visibility = View.VISIBLE
                                (binding.content as MainContentBinding).allPhotosTab.isSelected = true
                                (binding.content as MainContentBinding).optionLayout.visibility = View.GONE
                            }
                        }

                        1 -> {
                            appPreferences!!.editor.apply {
                                putInt("viewpageritemview", 1)
                                apply()
                                updateTabStyles(1)

                                MainActivity.toolbar!!.visibility = View.VISIBLE
                                (binding.content as MainContentBinding).foldersTab.isSelected = true
                                (binding.content as MainContentBinding).optionLayout.visibility = View.VISIBLE
                            }
                        }

                        2 -> {
                            appPreferences!!.editor.apply {
                                putInt("viewpageritemview", 2)
                                apply()
                                updateTabStyles(2)

                                MainActivity.toolbar!!.visibility = View.VISIBLE
                                (binding.content as MainContentBinding).favoriteTab.isSelected = true
                                (binding.content as MainContentBinding).optionLayout.visibility = View.GONE
                            }
                        }

                        3 -> {
                            appPreferences!!.editor.apply {
                                putInt("viewpageritemview", 3)
                                apply()
                                updateTabStyles(3)

                                MainActivity.toolbar!!.visibility = View.VISIBLE
                                (binding.content as MainContentBinding).foldersTab.isSelected = true
                                (binding.content as MainContentBinding).optionLayout.visibility = View.GONE
                            }
                        }
                    }
                }
            }

            // The cast of onPagerListenerListener throws unless that listener is a
            // FolderAllImageActivity. After the icons refresh and the page is bound, the fast list
            // stops any fling in progress, the thumbnail is marked, and the list jumps to the new
            // position.
            4 -> {
                (target as PagerAnimationView).apply {
                    (onPagerListenerListener!! as FolderAllImageActivity).updatePagerIcons()
                    bindPageItem(position)

                    fastview!!.stopScroll()
                    PagerAnimationView.thumbnailAdapter!!.setSelectedPosition(position)
                    fastview!!.scrollToPosition(position)
                }
            }

            5 -> {
                (target as PagerAnimationViewAllfile).apply {
                    // This bare non-null assertion has no other effect, but it throws if no pager
                    // listener was set, before the page is shown. Kinds 6 to 9 start with the same
                    // check.
                    onPagerListenerListener!!

                    showPage(position)
                    // Unlike kind 4, the thumbnail is marked before the fast list's fling is
                    // stopped and the list is scrolled.
                    PagerAnimationViewAllfile.thumbnailAdapter!!.setSelectedPosition(position)

                    fastview!!.stopScroll()
                    fastview!!.scrollToPosition(position)
                }
            }

            6 -> {
                (target as PagerAnimationViewFavorite).apply {
                    onPagerListenerListener!!

                    // The favorites view only updates its controls; no thumbnail strip is marked
                    // or scrolled.
                    updateControlsForPosition(position)
                }
            }

            7 -> {
                (target as PagerAnimationViewFavorite_main).apply {
                    onPagerListenerListener!!

                    // The explicit receiver makes this call the PagerAnimationViewFavorite_main's
                    // own onPageSelected, not this listener's, so it does not recurse into this
                    // method.
                    this.onPageSelected(position)

                    fastview!!.stopScroll()
                    // Here the thumbnail selection goes through the class-level eventHandler
                    // rather than a thumbnailAdapter, and it is set between stopping and scrolling
                    // the fast list.
                    PagerAnimationViewFavorite_main.eventHandler!!.setSelectedPosition(position)
                    fastview!!.scrollToPosition(position)

                }
            }

            8 -> {
                (target as PagerAnimationViewPrivateImage).apply {
                    onPagerListenerListener!!

                    // Kinds 8 and 9 bind the page and mark the thumbnail, then scroll the fast
                    // list without stopping a running fling first.
                    bindPagerItem(position)
                    PagerAnimationViewPrivateImage.albumItemProvider!!.setSelectedPosition(position)
                    fastview!!.scrollToPosition(position)
                }
            }

            9 -> {
                (target as PagerAnimationViewPrivateVideo).apply {
                    onPagerListenerListener!!

                    bindPage(position)
                    PagerAnimationViewPrivateVideo.thumbnailAdapter!!.setSelectedPosition(position)
                    fastview!!.scrollToPosition(position)
                }
            }

            10 -> {
                (target as MediaPagerAdapter).apply {
                    // playingPosition uses -1 to mean no page. Pages are found by a tag equal to
                    // their position written as a string. Moving from page 2 to page 3 looks up
                    // tag 2, then tag 3. Selecting page 3 again looks up only tag 3.
                    val prevPosition = playingPosition
                    if (prevPosition != -1 && prevPosition != position) {
                        // the looked-up page views are not used further
                        viewPager.findViewWithTag<View>(prevPosition.toString())
                    }

                    // playingPosition is updated only after the previous page's tag has been read,
                    // so the old value is still available for that lookup.
                    playingPosition = position

                    viewPager.findViewWithTag<View>(position.toString())
                }
            }

            11 -> {
                (target as PagerAdapter).apply {
                    // Same as kind 10, but it reads playingPosition directly instead of through a
                    // local. This gives the same result because the field is only reassigned after
                    // the check.
                    if (playingPosition != -1 && playingPosition != position) {
                        viewPager.findViewWithTag<View>(playingPosition.toString())
                    }

                    playingPosition = position

                    viewPager.findViewWithTag<View>(position.toString())
                }
            }

            12 -> {
                // The action mode is invalidated before the LockFragment cast, as in kind 3.
                AllFilesFragment.recyclerView
                AllFilesFragment.actionMode?.invalidate()
                Log.e("View Pager", "onPageSelected: $position")
                (target as LockFragment).apply {
                    // The selected tab gets isSelected, a visible indicator and the theme colour.
                    // The other tab's indicator is hidden and its text is set to the plain colour.
                    // Positions other than 0 and 1 change nothing.
                    when (position) {
                        0 -> {
                            tabOneText!!.isSelected = true
                            indicatorOne!!.visibility = View.VISIBLE
                            indicatorTwo!!.visibility = View.GONE
                            tabOneText!!.setTextColor(resources.getColor(R.color.theme))
                            tabTwoText!!.setTextColor(resources.getColor(R.color.txt_colour))
                        }

                        1 -> {
                            tabTwoText!!.isSelected = true
                            indicatorOne!!.visibility = View.GONE
                            indicatorTwo!!.visibility = View.VISIBLE
                            tabTwoText!!.setTextColor(resources.getColor(R.color.theme))
                            tabOneText!!.setTextColor(resources.getColor(R.color.txt_colour))
                        }
                    }
                }
            }

            else -> {
                // Kind 2 and every unlisted kind land here, so target must be a TrashActivity in
                // those cases. Tab views come from binding and are cast to TextView or View before
                // use.
                AllFilesFragment.actionMode?.invalidate()
                Log.e("View Pager", "onPageSelected: $position")
                (target as TrashActivity).apply {
                    // Same two-tab switch as kind 12, with the theme colour fetched into a local
                    // for tab one.
                    when (position) {
                        0 -> {
                            (binding.tabOneText as TextView).isSelected = true
                            (binding.indicatorOne as View).visibility = View.VISIBLE
                            (binding.indicatorTwo as View).visibility = View.GONE
                            val color = resources.getColor(R.color.theme)
                            (binding.tabOneText as TextView).setTextColor(color)
                            (binding.tabTwoText as TextView).setTextColor(resources.getColor(R.color.txt_colour))
                        }

                        1 -> {
                            (binding.tabTwoText as TextView).isSelected = true
                            (binding.indicatorOne as View).visibility = View.GONE
                            (binding.indicatorTwo as View).visibility = View.VISIBLE
                            (binding.tabTwoText as TextView).setTextColor(resources.getColor(R.color.theme))
                            (binding.tabOneText as TextView).setTextColor(resources.getColor(R.color.txt_colour))
                        }
                    }
                }
            }
        }
    }

    /**
     * Fires repeatedly during a swipe, with position being the left of the two visible pages.
     * Kinds 0 and 1 therefore move index, path, shown name and type to that page while the finger
     * is still moving. Favorite icons and buttons are not changed here.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (kind) {


            0 -> {
                Log.e("jghjffjjj ", "kkkkkkkk")
                (target as ImagePreviewActivity).apply {
                    currentIndex = position
                    // mediaPath is re-read from the list with position itself, then the name below
                    // is derived from it.
                    mediaPath = (ImagePreviewActivity.mediaList[position] as PhotoMedia).path
                    (binding.txtName as TextView).text = mediaPath!!.substring(mediaPath!!.lastIndexOf("/") + 1)

                    // This repeats the extension and type logic of onPageSelected but only assigns
                    // mediaType. Button visibility is left until the page is selected.
                    val file: File = File((ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).path)
                    var fileExtension: String = ""
                    try {
                        if (file.exists()) {
                            fileExtension = file.name.substring(file.name.lastIndexOf("."))
                        }
                    } catch (e: Exception) {
                    }
                    if (fileExtension.endsWith(".jpg") || fileExtension.endsWith(".JPG") ||
                        fileExtension.endsWith(".jpeg") || fileExtension.endsWith(".JPEG") ||
                        fileExtension.endsWith(".png") || fileExtension.endsWith(".PNG") ||
                        fileExtension.endsWith(".gif") || fileExtension.endsWith(".GIF")
                    ) {
                        mediaType = "1"
                    } else {
                        mediaType = "3"
                    }
                    // a non-zero type code overrides the extension check
                    if ((ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).mediaType!=0){
                        mediaType = (ImagePreviewActivity.mediaList[currentIndex] as PhotoMedia).mediaType.toString()
                    }



                }

            }

            1 -> {
                // Same steps as kind 0 for the recover preview, writing currentPosition and
                // imagePath instead.
                Log.e("jghjffjjj ", "kkkkkkkk")
                (target as ImagePreviewrecoverActivity).apply {
                    currentPosition = position
                    // The shown name is everything after the last slash. For /storage/a/b.jpg that
                    // gives b.jpg. A path with no slash is shown whole, because lastIndexOf
                    // returns -1 and substring then starts at 0.
                    imagePath = (ImagePreviewrecoverActivity.mediaList[position] as PhotoMedia).path
                    (binding.txtName as TextView).text = imagePath!!.substring(imagePath!!.lastIndexOf("/") + 1)

                    val file: File = File((ImagePreviewrecoverActivity.mediaList[currentPosition] as PhotoMedia).path)
                    var fileExtension: String = ""
                    try {
                        if (file.exists()) {
                            fileExtension = file.name.substring(file.name.lastIndexOf("."))
                        }
                    } catch (e: Exception) {
                    }
                    if (fileExtension.endsWith(".jpg") || fileExtension.endsWith(".JPG") ||
                        fileExtension.endsWith(".jpeg") || fileExtension.endsWith(".JPEG") ||
                        fileExtension.endsWith(".png") || fileExtension.endsWith(".PNG") ||
                        fileExtension.endsWith(".gif") || fileExtension.endsWith(".GIF")
                    ) {
                        mediaType = "1"
                    } else {
                        mediaType = "3"
                    }
                    // a non-zero type code overrides the extension check
                    if ((ImagePreviewrecoverActivity.mediaList[currentPosition] as PhotoMedia).mediaType!=0){
                        mediaType = (ImagePreviewrecoverActivity.mediaList[currentPosition] as PhotoMedia).mediaType.toString()
                    }



                }

            }
            else -> {

            }
        }

    }
}
