/*
 * Builds one Handler on the main looper when the class is first used and keeps it wrapped in a
 * MainHandlerContext. Any failure while building it leaves the stored handler null rather than
 * throwing out of class initialisation. createMainHandler picks an asynchronous handler by
 * reflection, choosing the route from the API level.
 */
package com.lanbetec.photovideoalbum

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainHandlerHolder {
    companion object {
        @JvmField
        val DEFAULT_FLAG = 0

        /**
         * The try catches every Throwable, so reflection errors from createMainHandler end here as
         * a failure result and become null.
         */
        private val mainHandler = (try {
                MainHandlerContext(createMainHandler(Looper.getMainLooper()))
            } catch (e: Throwable) {
                ResultUtils.failureOf(e)
            }).let { if (it is FailureResult) null else it as MainHandlerContext }

        // Prefers an asynchronous handler, falling back to a plain one where unavailable
        @JvmStatic
        fun createMainHandler(looper: Looper): Handler = if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the static createAsync factory is called reflectively; its errors are
            // not caught here.
            Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java,
            ).invoke(null, looper) as Handler
        } else {
            try {
                // Below API 28 the constructor taking an async flag is looked up and called with
                // true; only its absence falls back to a plain handler.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                ).newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                Handler(looper)
            }
        }

        /**
         * Volatile so a value written from one thread is seen by reads on any other thread.
         */
        @Volatile
        private var choreographer: Choreographer? = null
    }
}
