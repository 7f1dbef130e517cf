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
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.common.util.BiConsumer

import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * One Runnable for many small jobs, chosen by taskId; first and second are cast per branch, so
 * mismatched types throw ClassCastException.
 */
class ShowKeyboardTask(
    val taskId: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    /**
     * Under target's lock, providers are queued in a until b exists; after that, the provided
     * value goes straight into b.
     */
    private fun addProvider() {
        val target = first as xA
        val provider = second as bO
        synchronized(target) {
            if (target.b == null) {
                target.a.add(provider)
            } else {
                target.b.add(provider.get())
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskId) {
            0 -> a3.a(first as g3, second as LongSparseArray<*>)

            1 -> {
                val activity = first as Activity
                val adLoader = second as AdLoader
                // No app-open ad on PermissionActivity or when skipAppOpenAd is set; a null ad
                // does nothing.
                if (activity !is PermissionActivity && !com.lanbetec.photovideoalbum.activity.MainActivity.adShown) {
                    val appOpenAd = adLoader.appOpenAd
                    appOpenAd?.show(activity)
                }
            }

            2 -> {
                val task = second as Runnable
                val executor = first as L4
                // finally makes executor.a() run even when the task throws.
                try {
                    task.run()
                } finally {
                    executor.a()
                }
            }

            3 -> {
                val worker = first as De
                val callback = second as DI
                val runnable = ve(callback, worker)
                worker.d.a(runnable)
            }

            4 -> {
                val holder = first as yJ
                val provider = second as bO
                // b still equal to the yJ.d sentinel means nothing has been provided yet; a second
                // call throws.
                if (holder.b !== yJ.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is swapped out under the lock but called outside it.
                val handler: Fk = synchronized(holder) {
                    val pending = holder.a
                    holder.a = null
                    holder.b = provider
                    pending
                }
                handler.a(provider)
            }

            5 -> addProvider()

            6 -> {
                val update = second as yf
                (first as BiConsumer<String, yf>).accept("auto_update", update)
            }

            7 -> {
                val config = first as Qi
                // Priority and StrictMode policy apply to the current thread, so they are set
                // before the runnable starts.
                android.os.Process.setThreadPriority(config.c)
                val policy = config.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (second as Runnable).run()
            }

            8 -> {
                val callable = first as Callable<*>
                val future: H = (second as zw).e as Sk
                try {
                    // The call's result or exception completes the future; either way it is
                    // completed exactly once.
                    future.i(callable.call())
                } catch (e: Exception) {
                    future.j(e)
                }
            }

            9 -> (first as JobInfoSchedulerService).jobFinished(second as JobParameters, false)

            10 -> {
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    JN.a(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // Math.max(1000, 1) is 1000, so the delay is 0-999 ms; with the 5000 added the
                // post lands 5000-5999 ms later.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(I4(second as Context, 1), (delay + 5000).toLong())
            }

            11 -> {
                val uploader = first as DQ
                try {
                    val holder = uploader.h
                    val priority = qN.HIGHEST
                    val context = (holder.e as X8).b(priority)
                    G10.a().d.a(context, 1)
                } catch (e: Exception) {
                    // Scheduling failures are ignored; the latch is released either way
                }
                (second as CountDownLatch).countDown()
            }

            12 -> (first as RE).B(second as Typeface)

            13 -> {
                val activity = first as SelectAlbumsActivity
                val editText = second as AppCompatEditText
                // "input_method" is Context.INPUT_METHOD_SERVICE, and flag 1 is
                // InputMethodManager.SHOW_IMPLICIT.
                val systemService = activity.getSystemService("input_method")
                (systemService as InputMethodManager).showSoftInput(editText, 1)
            }

            else -> {
                val target = first as jX
                // The old texture and surface are captured before the swap so they can be released
                // afterwards.
                val oldTexture = target.j
                val oldSurface = target.k
                val texture = second as SurfaceTexture
                val surface = Surface(texture)
                target.j = texture
                target.k = surface
                val iterator = target.d.iterator()
                if (iterator.hasNext()) {
                    // Any registered listener fails the cast
                    iterator.next()
                    throw ClassCastException()
                }
                oldTexture?.release()
                oldSurface?.release()
            }
        }
    }
}
