/*
 * Wraps an untyped target that is either the default SharedPreferences (from the Context
 * constructor) or a VideoPrivateHolder fragment, and serves both roles. As storage it keeps string
 * lists as one joined string and splits them back on read. As the ActionMode callback for the
 * private video selection bar, onCreateActionMode stores the menu in the fragment's session, and
 * onActionItemClicked later reads that menu to swap the select-all icon. Each method casts target
 * to the type it needs, so preference methods need a SharedPreferences target and callback methods
 * need the fragment.
 */
package com.lanbetec.photovideoalbum

import androidx.appcompat.view.ActionMode
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.FileProvider
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class PreferenceUtils : ActionMode.Callback {
    /**
     * Holds either SharedPreferences or VideoPrivateHolder; a method called on the other kind
     * fails its cast, and a null target fails every cast.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so it must be assigned before any method is used.
     */
    constructor()

    constructor(any: Any?) {
        target = any
    }
    /**
     * Binds to the app's default shared preferences, which the list and int methods below require.
     */
    constructor(context: Context) {
        this.target = PreferenceManager.getDefaultSharedPreferences(context)
    }


    /**
     * A missing key reads as the empty default, and TextUtils.split returns an empty array for
     * empty input, so the result is an empty list. A stored "a‚‗‚b" yields [a, b]. The outer
     * ArrayList makes the fixed-size array view mutable for callers such as addToStringList.
     */
    fun getStringList(key: String): ArrayList<String> {
        return ArrayList(
            Arrays.asList(
                *TextUtils.split(
                    (target as SharedPreferences).getString(
                        key,
                        ""
                    )!!, "‚‗‚"
                )
            )
        )
    }

    /**
     * Returns default when the key has never been written.
     */
    fun getInt(key: String, default: Int): Int = (target as SharedPreferences).getInt(key, default)

    /**
     * Takes the value before the key, the reverse of getInt; apply() commits in memory at once and
     * writes to disk asynchronously.
     */
    fun putInt(int: Int, key: String) {
        (target as SharedPreferences).edit().putInt(key, int).apply()

    }
    /**
     * Entries must not contain the separator, or getStringList returns them as several entries.
     */
    fun putStringList(key: String, list: ArrayList<String>) {
        (target as SharedPreferences).edit()
            .putString(key, TextUtils.join("‚‗‚", list.toTypedArray())).apply()
    }

    /** Appends value to the list stored under key (as "oldPath", where a restore finds a file's folder). */
    fun addToStringList(key: String, value: String) {
        // Read, append, write back as a whole; duplicates are kept, and two interleaved calls can
        // drop one append.
        val list = getStringList(key)
        list.add(value)
        putStringList(key, list)
    }




    /**
     * Clearing the static handler tells other code no action mode is running before the fragment
     * drops its selection.
     */
    override fun onDestroyActionMode(actionMode: ActionMode) {
        VideoPrivateHolder.actionModeHandler = null
        (target as VideoPrivateHolder).clearSelection()
    }
    /**
     * Removes the translucent status flag so the status bar colour can be set. Returning true
     * reports that the menu was updated.
     */
    override fun onPrepareActionMode(r: ActionMode?, menu: Menu): Boolean {
        val fragment = (target as VideoPrivateHolder)
        fragment.requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        fragment.requireActivity().window.statusBarColor = fragment.resources.getColor(R.color.background)
        return true
    }

    /**
     * Returns true for the four handled item ids and false for any other.
     */
    override fun onActionItemClicked(r: ActionMode?, menuItem: MenuItem): Boolean
    {
        val fragment = target as VideoPrivateHolder
        return when (menuItem.itemId) {
            R.id.Delete -> {
                // Nothing selected: only a toast is shown, and the mode stays open.
                if (VideoPrivateHolder.getSelectedItems().size < 1) {
                    Toast.makeText(
                        fragment.activity,
                        "Select Video.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {

                    val selectedPositionList: ArrayList<PhotoMedia> = VideoPrivateHolder.getSelectedItems()
                    val dialog: BottomSheetDialog?
                    dialog = BottomSheetDialog(fragment.requireActivity())
                    dialog.requestWindowFeature(1)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))

                    dialog.setContentView(R.layout.dialog_delete)
                    dialog.setTitle(fragment.resources.getString(R.string.delete_video))
                    // The bottom sheet container's own background is replaced with transparent, so
                    // only the inflated layout's background shows.
                    val bottomSheetDialog =
                        dialog.findViewById<View>(R.id.design_bottom_sheet)
                    bottomSheetDialog?.setBackgroundResource(android.R.color.transparent)
                    (dialog.findViewById<View>(R.id.txt_title1) as TextView).text =
                        fragment.resources.getString(R.string.delete_video)
                    (dialog.findViewById<View>(R.id.txt_title1) as TextView).typeface = androidx.core.content.res.ResourcesCompat.getFont(fragment.requireContext(), R.font.inter_medium)
                    (dialog.findViewById<View>(R.id.txt_title) as TextView).text =
                        fragment.resources.getString(R.string.are_you_sure_you_want_to_delete_file)

                    (dialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(
                        ActionDialogClickListener(fragment, dialog, 2)
                    )
                    (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                        ActionDialogClickListener(fragment, dialog, 1)
                    )
                    // Yes passes 2 to ActionDialogClickListener and no passes 1; the action mode
                    // stays open until the listener acts.
                    dialog.show()
                }

                true
            }
            R.id.Selector -> {
                // Tapping select-all a second time deselects everything, restores the icon and
                // ends the mode, which in turn runs onDestroyActionMode.
                if (fragment.allSelected) {
                    fragment.clearSelection()
                    // session is the menu stored in onCreateActionMode, so this needs that
                    // callback to have run first.
                    fragment.session!!.getItem(0).setIcon(AppCompatResources.getDrawable(fragment.requireActivity(), R.drawable.ic_selected_toolbar))
                    r!!.finish()
                } else {
                    // An empty list leaves the selection flags untouched and only shows a toast.
                    if (VideoPrivateHolder.mediaList.size < 1) {
                        Toast.makeText(
                            fragment.context, "No Videos Found!!",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Every entry must be a PhotoMedia, or the cast throws.
                        for (i in VideoPrivateHolder.mediaList.indices) {
                            (VideoPrivateHolder.mediaList[i] as PhotoMedia).selected = true
                        }
                        // The title is the selected count as text, e.g. 12 videos gives "12".
                        if (VideoPrivateHolder.actionModeHandler != null && VideoPrivateHolder.getSelectedItems().size != 0) {
                            VideoPrivateHolder.actionModeHandler!!.setTitle(VideoPrivateHolder.getSelectedItems().size.toString())
                        }
                        // All entries were just marked, so the count equals the list size.
                        fragment.selectedCount = VideoPrivateHolder.mediaList.size
                        fragment.selectionActive = true
                        fragment.allSelected = true
                        // Rebinds every grid cell so the new selected state is drawn.
                        VideoPrivateHolder.gridAdapter!!.notifyDataSetChanged()
                        fragment.session!!.getItem(0).setIcon(AppCompatResources.getDrawable(fragment.requireActivity(), R.drawable.ic_selected))
                    }
                }

                true
            }
            R.id.Share -> {
                if (VideoPrivateHolder.getSelectedItems().size < 1) {
                    Toast.makeText(
                        fragment.activity,
                        "Select Image.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val selectedPositionList: ArrayList<PhotoMedia> = VideoPrivateHolder.getSelectedItems()
                    // Each selected path becomes a content URI under the authority packageName +
                    // ".provider", e.g. com.lanbetec.photovideoalbum.provider; getUriForFile
                    // throws for a file outside the provider's configured roots, and that call is
                    // outside the try.
                    val uris: ArrayList<Uri> = ArrayList()
                    var j = 0
                    while (j < selectedPositionList.size) {
                        val file = File(
                            (selectedPositionList.get(j) as PhotoMedia).path
                        )
                        uris.add(
                            FileProvider.getUriForFile(
                                fragment.activity!!,
                                fragment.activity!!.packageName + ".provider", file
                            )
                        )
                        j++
                    }
                    try {
                        // Built as ACTION_SEND and then switched to ACTION_SEND_MULTIPLE, so
                        // receivers read the list in EXTRA_STREAM.
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "video/*"
                        shareIntent.action = Intent.ACTION_SEND_MULTIPLE
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                        // Errors from starting the chooser are only printed.
                        fragment.startActivity(Intent.createChooser(shareIntent, "Share Video"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The mode ends after sharing and also after the empty-selection toast.
                r!!.finish()
                true
            }
            R.id.Unlock -> {
                // Both buttons use ActionDialogClickListener and differ only in the last argument, 0
                // for yes and 1 for no.
                if (VideoPrivateHolder.getSelectedItems().size > 0) {
                    // Same bottom sheet setup as the delete dialog, with the restore layout and
                    // texts.
                    val dialog: BottomSheetDialog
                    dialog = BottomSheetDialog(fragment.requireActivity())
                    dialog.requestWindowFeature(1)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                    dialog.setContentView(R.layout.dialog_restore_video)
                    val bottomSheetDialog =
                        dialog.findViewById<View>(R.id.design_bottom_sheet)
                    bottomSheetDialog?.setBackgroundResource(android.R.color.transparent)

                    (dialog.findViewById<View>(R.id.txt_title1) as TextView).typeface = androidx.core.content.res.ResourcesCompat.getFont(fragment.requireContext(), R.font.inter_medium)
                    (dialog.findViewById<View>(R.id.txt_title1) as TextView).text =
                        fragment.resources.getString(R.string.restore_video)
                    (dialog.findViewById<View>(R.id.txt_title) as TextView).text =
                        fragment.resources.getString(R.string.are_you_sure_you_want_to_restore_video)

                    (dialog.findViewById<View>(R.id.btn_yes) as TextView).setOnClickListener(
                        ActionDialogClickListener(fragment, dialog, 0)
                    )
                    (dialog.findViewById<View>(R.id.btn_no) as TextView).setOnClickListener(
                        ActionDialogClickListener(fragment, dialog, 1)
                    )
                    dialog.show()
                } else {
                    // This branch uses a long toast, where Delete and Share use short ones.
                    Toast.makeText(fragment.activity, "Select Video", Toast.LENGTH_LONG).show()
                }

                true
            }

            else -> false
        }
    }

    /**
     * Storing the menu before inflating gives the fragment a handle on it for later icon changes;
     * returning true lets the mode start.
     */
    override fun onCreateActionMode(r: ActionMode?, menu: Menu): Boolean {
        (target as VideoPrivateHolder).session = menu
        r!!.getMenuInflater().inflate(R.menu.menu_delete, menu)
        return true
    }
}
