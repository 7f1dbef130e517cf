/*
 * Drives a two-level RecyclerView of grouped files. An outer adapter shows one section per
 * FileGroup, with a label and a nested three-column grid. An inner adapter of the same class shows
 * each CheckableItem as a thumbnail with its check state. The viewType field is fixed by whichever
 * constructor runs, and it chooses both the layout inflated in onCreateViewHolder and the branch
 * taken in onBindViewHolder. Thumbnails load through Glide, clicks go to ActionClickListener, and
 * openFile opens a file in another app through a VIEW intent.
 */
package com.lanbetec.photovideoalbum

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lanbetec.photovideoalbum.DuplicateFiles.DuplicateDataActivity
import java.io.File
import java.util.ArrayList

class FileListAdapter : FolderAdapter {

    /**
     * 0 means section rows and 1 means file tiles; because it is set once per constructor, one
     * instance never mixes row types.
     */
    val viewType: Int
    var activity: DuplicateDataActivity? = null
    /**
     * Holds FileGroup elements when viewType is 0 and CheckableItem elements when it is 1; it must
     * be non-null before getItemCount or any bind, since both use !!.
     */
    var items: ArrayList<*>? = null

    /**
     * Builds the inner grid adapter; the caller must assign activity and items before the adapter
     * is attached.
     */
    constructor() : super() {
        viewType = 1
    }

    /**
     * qs is accepted but not read.
     */
    constructor(activity: DuplicateDataActivity?, qs: LayoutType, items: ArrayList<*>) : super() {
        viewType = 0
        this.activity = activity
        this.items = items
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val sectionHolder = holder as SectionViewHolder
                val fileGroup = items!![position] as FileGroup
                sectionHolder.sectionLabel.text = fileGroup.title
                val recyclerView = sectionHolder.recyclerView
                // A new GridLayoutManager and inner adapter are attached on every bind, so a
                // recycled section row drops the previous group's grid and shows only this group's
                // files.
                recyclerView.setHasFixedSize(true)
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.layoutManager = GridLayoutManager(activity, 3)
                val files = fileGroup.items!!
                // activity must be non-null here; it is handed to the inner adapter so its Glide
                // calls and openFile have a context.
                val context = activity!!
                val itemAdapter = FileListAdapter()
                itemAdapter.activity = context
                itemAdapter.items = files
                recyclerView.adapter = itemAdapter
            }
            else -> {
                val fileHolder = holder as FileViewHolder
                val checkableItem = items!![position] as CheckableItem
                // Both icons and the border are set in each branch because the holder may be
                // recycled from a tile in the opposite state.
                if (checkableItem.isChecked) {
                    fileHolder.checkedIcon.visibility = View.VISIBLE
                    fileHolder.uncheckedIcon.visibility = View.GONE
                    fileHolder.borderView.setBackgroundResource(R.drawable.duplicate_border)
                } else {
                    fileHolder.checkedIcon.visibility = View.GONE
                    fileHolder.uncheckedIcon.visibility = View.VISIBLE
                    fileHolder.borderView.setBackgroundResource(0)
                }
                val type = checkableItem.fileType
                val priority = Priority.HIGH
                val crossFadeFactory = DiskCacheStrategy.AUTOMATIC
                val context = activity!!
                val imageView = fileHolder.imageView
                // Example: fileType 3 gives the document drawable and an unlisted value such as 9
                // gives unknown; types 0 and 2 are loaded from the file instead.
                val resId: Int? = when (type) {
                    1 -> R.drawable.audio
                    2 -> null // video thumbnails load from the file itself
                    3 -> R.drawable.document
                    4 -> R.drawable.android
                    5 -> R.drawable.vcf
                    6 -> R.drawable.zip
                    7 -> R.drawable.ic_pdf
                    else -> R.drawable.unknown
                }
                if (type == 2) { // VIDEO
                    fileHolder.playIcon.visibility = View.VISIBLE
                }
                try {
                    if (type == 0 || type == 2) { // IMAGE or VIDEO
                        val requests = Glide.with(context)
                        val file = checkableItem.file!!
                        requests.load("file://" + file.path)
                            .diskCacheStrategy(crossFadeFactory)
                            .priority(priority)
                            .centerCrop()
                            .dontAnimate()
                            .into(imageView)
                    } else {
                        Glide.with(context)
                            .load(resId!!)
                            .diskCacheStrategy(crossFadeFactory)
                            .priority(priority)
                            .centerCrop()
                            .dontAnimate()
                            .into(imageView)
                    }
                } catch (e: Exception) {
                    // A failing load request shows its message in a short toast instead of
                    // aborting the bind.
                    Toast.makeText(context, "Exception: " + e.message, Toast.LENGTH_SHORT).show()
                }
                // Code 14 is paired with the holder for the check area, and code 15 is paired with
                // this adapter for the tile itself.
                val selectListener = ActionClickListener(14, fileHolder, checkableItem)
                fileHolder.checkLayout.setOnClickListener(selectListener)
                val previewListener = ActionClickListener(15, this, checkableItem)
                fileHolder.albumItem.setOnClickListener(previewListener)
            }
        }
    }

    /**
     * The requested view type i is ignored; the layout comes from this adapter's viewType.
     */
    override fun onCreateViewHolder(group: ViewGroup, i: Int): BaseViewHolder {
        when (viewType) {
            0 -> {
                val inflate = LayoutInflater.from(group.context).inflate(R.layout.section_dupicate_item, group, false)
                val sectionHolder = SectionViewHolder(inflate)
                // Each view field of the holder is filled here and must be set before
                // onBindViewHolder reads it.
                sectionHolder.recyclerView = inflate!!.findViewById(R.id.item_recycler_view)
                sectionHolder.sectionLabel = inflate.findViewById(R.id.section_label)
                return sectionHolder
            }
        }
        val inflate = LayoutInflater.from(group.context).inflate(R.layout.duplicate_scan_item, group, false)
        val fileHolder = FileViewHolder(inflate)
        fileHolder.albumItem = inflate!!.findViewById(R.id.fl_album_item)
        fileHolder.playIcon = inflate.findViewById(R.id.rel_play)
        fileHolder.imageView = inflate.findViewById(R.id.image_view_album_image)
        fileHolder.checkedIcon = inflate.findViewById(R.id.view_alpha_selected)
        fileHolder.uncheckedIcon = inflate.findViewById(R.id.view_alpha_unselected)
        fileHolder.borderView = inflate.findViewById(R.id.rl_border)
        fileHolder.checkLayout = inflate.findViewById(R.id.rl_check)
        return fileHolder
    }

    /**
     * Builds a VIEW intent chosen by fileType and API level, then starts it. Any exception while
     * reading the item or launching ends the method silently, and a null activity makes it return
     * without doing anything.
     */
    fun openFile(item: CheckableItem) {
        var file: File?
        var action: Int
        try {
            file = item.file
            action = item.fileType
        } catch (e: Exception) {
            return
        }

        val context: Context = activity ?: return
        try {
            var intent: Intent
            if (action == 1) { // AUDIO
                val audioIntent = Intent()
                audioIntent.action = "android.intent.action.VIEW"
                // A missing audio file returns without any feedback.
                if (file!!.exists()) {
                    // Below API 24 a raw file URI is used. From API 24 on, the file is exposed
                    // through the package's ".provider" FileProvider authority, and mode 1 and
                    // flag 1 both grant read permission.
                    if (Build.VERSION.SDK_INT < 24) {
                        audioIntent.setDataAndType(Uri.fromFile(file), "audio/*")
                    } else {
                        val uriForFile = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                        context.grantUriPermission(context.packageName, uriForFile, 1)
                        audioIntent.setDataAndType(uriForFile, "audio/*")
                        audioIntent.flags = 1
                    }
                    context.startActivity(Intent.createChooser(audioIntent, "Complete action using"))
                }
                // Audio returns here because it has already started its own chooser.
                return
            } else if (action == 2) { // VIDEO
                if (Build.VERSION.SDK_INT < 24) {
                    intent = Intent("android.intent.action.VIEW")
                    intent.setDataAndType(Uri.fromFile(item.file), "video/*")
                    intent = Intent.createChooser(intent, "Complete action using")
                } else {
                    intent = Intent("android.intent.action.VIEW")
                    val str = context.getPackageName() + ".provider"
                    val f = file!!
                    val uriForFile = FileProvider.getUriForFile(context, str, f)
                    context.grantUriPermission(context.getPackageName(), uriForFile, 1)
                    intent.type = "*/*"
                    // Inside this branch the SDK check always picks uriForFile, since the API
                    // level is already at least 24.
                    intent.data = if (Build.VERSION.SDK_INT < 24) Uri.fromFile(f) else uriForFile
                    intent.flags = 1
                    intent = Intent.createChooser(intent, "Complete action using")
                }
            } else if (Build.VERSION.SDK_INT < 24) {
                val fromFile = Uri.fromFile(file)
                val intent2 = Intent("android.intent.action.VIEW")
                val singleton = MimeTypeMap.getSingleton()
                val extension = MimeTypeMap.getFileExtensionFromUrl(fromFile.toString())
                var mimetype = "*/*"
                if (singleton.hasExtension(extension)) {
                    mimetype = singleton.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fromFile.toString()))!!
                }
                intent2.setDataAndType(fromFile, mimetype)
                context.startActivity(intent2)
                return
            } else {
                // Android 7.0 and above
                intent = Intent("android.intent.action.VIEW")
                val str3 = context.getPackageName() + ".provider"
                val f2 = file!!
                val uriForFile2 = FileProvider.getUriForFile(context, str3, f2)
                context.grantUriPermission(context.getPackageName(), uriForFile2, 1)
                intent.type = "*/*"
                intent.data = if (Build.VERSION.SDK_INT < 24) Uri.fromFile(f2) else uriForFile2
                intent.flags = 1
                intent = Intent.createChooser(intent, "Complete action using")
            }
            // Reached only from the video branch and the API 24+ branch for other types, both of
            // which have already wrapped the intent in a chooser.
            context.startActivity(intent)
        } catch (e2: Exception) {
            return
        }
    }
}
