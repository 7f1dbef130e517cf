/*
 * A screen for picking an album and handing its folder back to the activity that started it.
 * onCreate binds the views and reads the "file_action" extra. It creates empty album containers,
 * then starts LoadAlbumsTask on a background thread, passing it this activity. When
 * onAlbumSelected fires, the activity returns the chosen album's directory plus fileAction through
 * setResult and finishes. createfolder builds a separate dialog with a text field whose confirm
 * button starts disabled.
 */
package com.lanbetec.photovideoalbum.folder.Activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.lanbetec.photovideoalbum.ActionClickListener
import com.lanbetec.photovideoalbum.ActionClickListener2
import com.lanbetec.photovideoalbum.ActivityClickListener
import com.lanbetec.photovideoalbum.AlbumAdapter2
import com.lanbetec.photovideoalbum.AlbumItem
import androidx.appcompat.app.AlertDialog
import com.lanbetec.photovideoalbum.BaseActivity
import com.lanbetec.photovideoalbum.ButtonEnableWatcher
import com.lanbetec.photovideoalbum.LoadAlbumsTask
import com.lanbetec.photovideoalbum.OnAlbumSelectedListener
import com.lanbetec.photovideoalbum.R
import com.lanbetec.photovideoalbum.ShowKeyboardTask
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File

class SelectAlbumsActivity : BaseActivity(), OnAlbumSelectedListener {
    /**
     * Assigned in onCreate; because it is lateinit, reading it before onCreate runs throws.
     */
    lateinit var cameraPath: String

    var albumAdapter: AlbumAdapter2? = null
    var albumMap: HashMap<*, *>? = null
    var albums: ArrayList<AlbumItem>? = null
    var createFolderButton: FloatingActionButton? = null
    var emptyView: LinearLayout? = null
    /**
     * Taken from the "file_action" extra, or DEFAULT_FILE_ACTION when absent, and sent back
     * unchanged in the result intent.
     */
    var fileAction = 0
    var lastPosition: Int? = null
    var loadingLayout: LinearLayout? = null
    var mediaRecyclerView: RecyclerView? = null
    var toolbarTitle: TextView? = null


    /**
     * Builds the create-folder dialog and shows it before wiring its buttons, since the views are
     * looked up from the inflated layout that is already attached to the dialog.
     */
    @SuppressLint("ResourceType")
    fun createfolder(view: View) {

        val builder = AlertDialog.Builder(this)
        val dialogLayout = LayoutInflater.from(this).inflate(R.layout.create_folder_dialog, findViewById(android.R.id.content), false)
        builder.setView(dialogLayout)
        val create = builder.create()
        // Styling and the cancel flags are applied between create() and show(), so the dialog
        // appears with a transparent background and can be dismissed only through its own buttons.
        create.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        create.setCancelable(false)
        create.setCanceledOnTouchOutside(false)
        create.show()

        // The confirm button uses the btn_delete id; it is disabled below, and a
        // ButtonEnableWatcher on the text field receives it.
        val btnFinish = dialogLayout.findViewById<View>(R.id.btn_delete) as TextView
        val editEnquiry = dialogLayout.findViewById<View>(R.id.ed_enter_answer) as AppCompatEditText
        editEnquiry.requestFocus()
        // Posted on a Handler with a 1000 ms delay, after focus is requested on the field.
        Handler().postDelayed(
            ShowKeyboardTask(
                13,
                this,
                editEnquiry
            ), 1000
        )
        (dialogLayout.findViewById<View>(R.id.btn_cancel) as TextView).setOnClickListener(
            ActionClickListener2(
                create,
                13
            )
        )

        btnFinish.setOnClickListener(ActionClickListener(16, editEnquiry, this))
        btnFinish.setEnabled(false)
        editEnquiry.addTextChangedListener(
            ButtonEnableWatcher(
                btnFinish,
                1
            )
        )
    }

    /**
     * Indexes the activity's own albums list, not the list passed in, so position must be valid
     * there. For example, a cover at /a/b/c.jpg returns "/a/b" as the directory.
     */
    override fun onAlbumSelected(position: Int, filteralbumsSorted: ArrayList<*>) {
        val resultIntent = Intent()
        resultIntent.putExtra("directory", File(albums!![position]!!.cover.path).parent)
        resultIntent.putExtra("fileAction", fileAction)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_albums)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(
            ActivityClickListener(
                this, 0
            )
        )
        mediaRecyclerView = findViewById(R.id.all_media_rv)
        toolbarTitle = findViewById(R.id.toolbar_title)
        emptyView = findViewById(R.id.empty_view)
        loadingLayout = findViewById(R.id.ll_loading)
        createFolderButton = findViewById(R.id.create_folder)
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Absent extra gives 0.
        fileAction = intent.getIntExtra("file_action", DEFAULT_FILE_ACTION)
        toolbarTitle!!.text = getString(R.string.select_album)
        try {
            val selectedMedia = intent.getSerializableExtra("selected_media") as ArrayList<*>?
        } catch (e: Exception) {
        }
        createFolderButton!!.setOnClickListener(
            ActivityClickListener(
                this,
                1
            )
        )
        // Both containers are created before the loading thread starts.
        albums = ArrayList()
        albumMap = HashMap<Any, Any>()
        // Cache directory path with "/Camera/" appended, for example /data/cache/Camera/.
        cameraPath = (cacheDir.absolutePath + "/Camera/")
        // Album loading runs on a plain Thread, off the UI thread.
        Thread(
            LoadAlbumsTask(
                this,
                0
            )
        ).start()
    }

    companion object {
        /**
         * Used when the caller supplies no "file_action" extra.
         */
        const val DEFAULT_FILE_ACTION = 0
    }
}
