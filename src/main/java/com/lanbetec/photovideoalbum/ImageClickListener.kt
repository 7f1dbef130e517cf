package com.lanbetec.photovideoalbum

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView
import java.io.File

/**
 * The share button of the folder screen's viewer (kind 0): sends the item at position.
 */
class ImageClickListener(val pagerView: PagerAnimationView, val position: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = pagerView.activity!!
        val item = PagerAnimationView.getPagerItem(position)!!
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(item.path))
        val intent = Intent(Intent.ACTION_SEND).setType(if (item.isVideo) "video/*" else "image/*")
            .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
