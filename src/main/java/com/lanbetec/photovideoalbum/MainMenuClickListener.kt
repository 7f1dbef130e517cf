/*
 * Handles clicks on the main screen, where the action number fixed at construction picks one
 * branch of a single when block. Values 0 to 23 each select a branch, and any other value opens
 * the private lock screen. Most branches either start another screen, switch the view pager, or
 * show and hide parts of MainActivity's binding, and many then close the navigation drawer.
 * Branches 4 and 9 build bottom sheets and wire their own views to further listener classes, each
 * given an index in the same way this class uses action.
 */
package com.lanbetec.photovideoalbum

import com.google.android.material.bottomsheet.BottomSheetDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateActivity
import com.lanbetec.photovideoalbum.Lock.PrivateLockActivity
import com.lanbetec.photovideoalbum.activity.MainActivity
import com.lanbetec.photovideoalbum.activity.SettingsActivity
import com.lanbetec.photovideoalbum.activity.TrashActivity
import com.lanbetec.photovideoalbum.folder.Activity.FavoriteMediaActivity

/**
 * Each instance serves one action, so every clicked view needs its own instance. The clicked view
 * v is never read, and all work goes through the stored activity.
 */
class MainMenuClickListener(private val activity: MainActivity , private val action: Int): View.OnClickListener {

     override fun onClick(v: View?) {
         val activity = activity
        when(action){
            0 -> {
                ///on drawer button click
                val drawerLayout: DrawerLayout = activity.getDrawerLayout()
                // Throws IllegalArgumentException when no drawer has the start gravity
                drawerLayout.openDrawer(GravityCompat.START)
            }
            1 -> {
                ////open settings
                activity.startActivity(Intent(activity, SettingsActivity::class.java))
                // The new screen is started before the drawer closes, so the drawer is already
                // shut when the user comes back to the main screen.
                activity.getDrawerLayout().closeDrawers()
            }
            2 -> {
                ///on close search bar click
                activity.binding.content.searchBar.visibility = View.GONE
                // toolbar and viewSeparator are static fields on MainActivity. The !! throws
                // NullPointerException if either is still null when the search bar is closed.
                MainActivity.toolbar!!.visibility = View.VISIBLE
                MainActivity.viewSeparator!!.visibility = View.VISIBLE
                activity.openDrawerButton.visibility = View.VISIBLE
                activity.binding.content.searchInput.visibility = View.GONE
                // Empties the query as well as hiding the field, so reopening the bar with action
                // 7 shows an empty input.
                activity.binding.content.searchInput.getText().clear()
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hide keyboard
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
            }
            3 -> {
                ///share app
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.setType("text/plain")
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                // The body joins a fixed sentence, the app name and a store link whose id is taken
                // from getPackageName(), so the link follows the installed package instead of a
                // hard-coded id.
                val shareBody: String =
                    "Click on below link to download " + activity.getResources().getString(R.string.app_name) + "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                val shareSub: String = activity.getResources().getString(R.string.app_name)
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                // The chooser lets the user pick the target app each time rather than using a
                // default handler.
                activity.startActivity(Intent.createChooser(sharingIntent, "Share Using!"))
                activity.getDrawerLayout().closeDrawers()
            }
            4 -> {
                ///show bottom sheet
                val bsBinding = BottomSheetBinding.inflate(activity.layoutInflater)
                // A plain Dialog with a custom style is used here, while branch 9 uses
                // BottomSheetDialog.
                val bottomSheet = Dialog(activity, R.style.CustomBottomSheetDialog)

                // Set content and cancelable properties
                bottomSheet.setCancelable(true)
                bottomSheet.setCanceledOnTouchOutside(true)

                // Attach the binding root to the bottom sheet
                bottomSheet.setContentView(bsBinding.root)

                // Customize window properties
                bottomSheet.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                bottomSheet.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // findViewById returns null when the content has no view with this id, and the
                // safe call then skips the background change.
                val designBottomSheet = bottomSheet.findViewById<View>(R.id.design_bottom_sheet)
                designBottomSheet?.setBackgroundResource(android.R.color.transparent)
                // Initialize state and show the dialog
                val state = BottomSheetState()
                bottomSheet.show()

                // Set click listeners for the options and actions
                bsBinding.star1.setOnClickListener(
                    BottomSheetClickListener(
                        state,
                       bsBinding,
                        0
                    )
                )
                bsBinding.star2.setOnClickListener(
                    BottomSheetClickListener(
                        state,
                        bsBinding,
                        1
                    )
                )
                bsBinding.star3.setOnClickListener(
                    BottomSheetClickListener(
                        state,
                        bsBinding,
                        2
                    )
                )
                bsBinding.star4.setOnClickListener(
                    BottomSheetClickListener(
                        state,
                        bsBinding,
                        3
                    )
                )
                bsBinding.star5.setOnClickListener(
                    BottomSheetClickListener(
                        state,
                        bsBinding,
                        4
                    )
                )
                // The close button gets only the dialog, with action 5, and no access to the
                // rating state.
                bsBinding.closeButton.setOnClickListener(ActionClickListener2(bottomSheet, 5))
                // Submit receives the shared state, the activity and the dialog, with action 3.
                bsBinding.submitButton.setOnClickListener(
                    DeleteClickListener(
                        state,
                       activity,
                        bottomSheet,
                        3
                    )
                )
                // The drawer closes after show(); the dialog is its own window, so closing the
                // drawer does not hide it.
                activity.getDrawerLayout().closeDrawers()
            }
            5 -> {
                ////close drawer button
                activity.getDrawerLayout().closeDrawers()
            }
            6 -> {
                ////open privacy policy
                val url = "https://privacy-policy.example/privacy-policy.html"
                // With no app able to handle ACTION_VIEW for this address, startActivity throws
                // ActivityNotFoundException. This branch has no try around it, unlike the camera
                // branch.
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                activity.startActivity(i)
                activity.getDrawerLayout().closeDrawers()
            }
            7 -> {
                ///open search bar
                activity.binding.content.searchInput.visibility = View.VISIBLE
                activity.binding.content.searchBar.visibility = View.VISIBLE
                // Hides the drawer button while searching, and action 2 restores it. The toolbar
                // and separator are left as they are here, but action 2 also sets them visible.
                activity.openDrawerButton.visibility = View.GONE
            }
            8 -> {
                ///open camera for capture photo
                try {
                    // The try catches any Exception, including ActivityNotFoundException when no
                    // camera app answers. In that case refreshPending stays unchanged because it
                    // is set after startActivity.
                    val intent1 = Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                    activity.startActivity(intent1)
                    // Reached only if startActivity returned without throwing.
                    AllFilesFragment.refreshPending = true
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            9 -> {
                ///menu button
                val inflater: LayoutInflater = activity.getLayoutInflater()
                // Inflated with a null parent and attachToRoot false, since the dialog, not a view
                // tree, owns the layout.
                val binding = MenuLayoutBinding.inflate(inflater, null, false)
                val bottomSheetDialog = BottomSheetDialog(activity)
                bottomSheetDialog.setContentView(binding.root)
                bottomSheetDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val designBottomSheet =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                designBottomSheet?.setBackgroundResource(android.R.color.transparent)

                // The view option is shown only when the pager is on page 1, which action 15
                // selects; on other pages it keeps its inflated visibility.
                if (activity.binding.content.viewPager.currentItem == 1) {
                    binding.llView.visibility = View.VISIBLE
                }
                // The four options share one listener type and differ by index: 0 for sort, 1 for
                // view, 2 for column and 3 for favorite. Each gets the dialog and the activity.
                binding.llSort.setOnClickListener(ApplyClickListener(bottomSheetDialog, activity, 0))
                binding.llView.setOnClickListener(ApplyClickListener(bottomSheetDialog, activity, 1))
                binding.llColumn.setOnClickListener(
                    ApplyClickListener(
                        bottomSheetDialog,
                        activity,
                        2
                    )
                )
                binding.llFavorite.setOnClickListener(
                    ApplyClickListener(
                        bottomSheetDialog,
                        activity,
                        3
                    )
                )
                bottomSheetDialog.show()
            }
            10 -> {
                ////on photos button click
                activity.binding.content.viewPager.currentItem = 0
                activity.binding.content.optionLayout.visibility = View.GONE
                activity.updateTabStyles(0)
            }
            11 -> {
                // Actions 11 to 14 all hide overlayLayout first, then open the sort dialog, the
                // column dialog, the favorite screen or the trash screen.
                activity.binding.overlayLayout.visibility = View.GONE
                // The dialog receives the current AlbumStore.albumList and the activity's
                // albumSortingListener.
                val dialog = AlbumSortDialog(
                    activity, AlbumStore.albumList,
                    activity.albumSortingListener
                )
                dialog.show()
            }
            12 -> {
                activity.binding.overlayLayout.visibility = View.GONE
                // Column choice is delegated to MainActivity, which owns the dialog and its
                // result.
                activity.showColumnDialog()
            }
            13 -> {
                activity.binding.overlayLayout.visibility = View.GONE
                activity.startActivity(Intent(activity, FavoriteMediaActivity::class.java))
            }
            14 -> {
                activity.binding.overlayLayout.visibility = View.GONE
                activity.startActivity(Intent(activity, TrashActivity::class.java))
            }
            15 -> {
                ////on albums button click
                activity.binding.content.viewPager.currentItem = 1
                activity.binding.content.optionLayout.visibility = View.VISIBLE
                activity.updateTabStyles(1)
            }
            16 -> {
                ///on rate app
                Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.thank_for_rate),
                    Toast.LENGTH_SHORT
                ).show()
                App()
                // rateExit is set on App before finishAffinity, which finishes this activity and
                // those below it in the task that share its affinity.
                App.rateExit = true
                activity.finishAffinity()
            }
            17 -> {
                ////// on folder button click
                activity.binding.content.viewPager.setCurrentItem(2)
                activity.binding.content.optionLayout.visibility = View.GONE
                activity.updateTabStyles(2)
            }
            18 -> {
                activity.getDrawerLayout().closeDrawers()
            }
            19 -> {
                // Install an already downloaded app update
                activity.updateManager?.completeUpdate()
            }
            20 -> {
                ///////open favorite media
                activity.startActivity(Intent(activity, FavoriteMediaActivity::class.java))
                activity.getDrawerLayout().closeDrawers()
            }
            21 -> {
                ////////open duplicate file activity
                val i = Intent(activity, DuplicateActivity::class.java)
                // Actions 21 and 22 differ only in these extras: IMAGE, 1 and Images versus VIDEO,
                // 2 and Videos, under the keys mtype, scanNumber and scanString.
                i.putExtra("mtype", "IMAGE")
                i.putExtra("scanNumber", 1)
                i.putExtra("scanString", "Images")
                activity.startActivity(i)
                activity.getDrawerLayout().closeDrawers()
            }
            22 -> {
                ///////open duplicate file activity
                val i = Intent(activity, DuplicateActivity::class.java)
                i.putExtra("mtype", "VIDEO")
                i.putExtra("scanNumber", 2)
                i.putExtra("scanString", "Videos")
                activity.startActivity(i)
                activity.getDrawerLayout().closeDrawers()
            }
            23 -> {
                ///////open trash activity
                activity.startActivity(Intent(activity, TrashActivity::class.java))
                activity.getDrawerLayout().closeDrawers()
            }
            else -> {
                //////open private lock activity
                activity.startActivity(Intent(activity, PrivateLockActivity::class.java))
                activity.getDrawerLayout().closeDrawers()
            }
        }
    }
}
