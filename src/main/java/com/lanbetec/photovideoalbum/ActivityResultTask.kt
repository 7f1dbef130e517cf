/*
 * Wraps one deferred result delivery as a Runnable, with kind deciding how owner and payload are
 * cast and where the result goes. Kinds 0 and 1 treat owner as an ActivityResultRegistry and
 * dispatch to whatever is registered under requestCode. Any other kind sends the payload, cast to
 * Serializable, through the receiver of a ResultReceiverHolder.
 */
package com.lanbetec.photovideoalbum

import android.app.Activity
import android.content.Intent
import android.content.IntentSender

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

import java.io.Serializable

class ActivityResultTask(
         val owner: Any?,
         val requestCode: Int,
         val kind: Int,
        val payload: Any?
    ): Runnable {
        override fun run() {
            // Casts happen only when run executes, not at construction, so a mismatched kind fails
            // late with ClassCastException. For example, kind 0 with a SendIntentException payload
            // throws at the SynchronousResult cast.
            when (kind) {
                0 -> {
                    // Deliver a result that was available without launching anything
                    val activityResultRegistryImpl = this.owner as ActivityResultRegistry
                    val result = (this.payload as ActivityResultContract.SynchronousResult<*>).value
                    activityResultRegistryImpl.dispatchResult(this.requestCode, result)
                }

                1 -> {
                    // Report a failed IntentSender launch as a cancelled result
                    val activityResultRegistryImpl = this.owner as ActivityResultRegistry
                    val sendIntentException = this.payload as IntentSender.SendIntentException
                    // The exception is attached under EXTRA_SEND_INTENT_EXCEPTION, so the
                    // dispatched cancelled Intent carries the failure cause alongside
                    // RESULT_CANCELED.
                    activityResultRegistryImpl.dispatchResult(
                        this.requestCode,
                        Activity.RESULT_CANCELED,
                        Intent()
                            .setAction(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
                            .putExtra(
                                ActivityResultContracts.StartIntentSenderForResult.EXTRA_SEND_INTENT_EXCEPTION,
                                sendIntentException
                            )
                    )
                }

                else -> (this.owner as ResultReceiverHolder).receiver.send(
                    this.requestCode,
                    this.payload as Serializable?
                )
            }
        }
    }
