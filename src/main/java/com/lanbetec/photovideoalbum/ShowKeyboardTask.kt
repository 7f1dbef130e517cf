/*
 * Runnable whose taskId picks one of two actions and fixes what first and second must hold. Id 1
 * shows the AdLoader's app open ad on the given Activity. Id 13 asks the input method manager to
 * show the soft keyboard for an edit text in SelectAlbumsActivity. Any other id does nothing.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.util.LongSparseArray
import android.view.Surface
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText

import com.lanbetec.photovideoalbum.folder.Activity.SelectAlbumsActivity
import com.google.android.gms.common.util.BiConsumer

import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

class ShowKeyboardTask(
    val taskId: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskId) {
            1 -> {
                val activity = first as Activity
                val adLoader = second as AdLoader
                // No ad is shown over PermissionActivity, once MainActivity.adShown is set, or
                // while appOpenAd is null.
                if (activity !is PermissionActivity && !com.lanbetec.photovideoalbum.activity.MainActivity.adShown) {
                    val appOpenAd = adLoader.appOpenAd
                    appOpenAd?.show(activity)
                }
            }

            13 -> {
                val activity = first as SelectAlbumsActivity
                val editText = second as AppCompatEditText
                // "input_method" is the system input method service name, so the cast to
                // InputMethodManager holds.
                val systemService = activity.getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(editText, 1)
            }
        }
    }
}
