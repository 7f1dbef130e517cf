/*
 * Suspends while a block built from viewModel runs, after optionally starting a second job from a
 * progress flow. The finally block runs whether the block returns or throws. It calls a(null) on
 * that job if one was started, then passes observer to the owner's lifecycle.
 */
package com.lanbetec.photovideoalbum

import android.view.View

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun Ah.runFolderCoroutine(fragment: MP, viewModel: aP, lifecycleOwner: TA, observer: a70, btnDelete: View)
{
    var delete: Zy? = null
    try {
        val progressBar = (fragment.d as aG?)
        progressBar?.apply {
            val progressFlow =
                d70.a(btnDelete.context.applicationContext)
            // The flow's current value is read once and converted to Float, so it must hold a
            // Number or the cast throws.
            d.g((progressFlow.value as Number).toFloat())
            delete = Xh.O(this@runFolderCoroutine, null, 0, Y60(progressFlow, this, null), 3)
        }
        val runner = ZO(viewModel, null)
        val parentClock = qT.I(coroutineContext)
        val block = XO(viewModel, runner, parentClock, null)
        // Runs the block in the context held by viewModel and suspends until it returns
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            Xh.p0(continuation, viewModel.a, block)
        }
    } finally {
        delete?.a(null)
        lifecycleOwner.lifecycle.b(observer)
    }
}
