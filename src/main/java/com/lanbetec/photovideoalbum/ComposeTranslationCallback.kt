/*
 * Implements the platform's view translation callback for an AndroidComposeView. Each method first
 * sets the translation view's state, 2 for show and 1 for hide or clear, then walks its recorded
 * translation states and acts only on nodes whose props hold a value under
 * TextTranslationKeys.ENABLED. Show and hide call the node's transformer to flip that flag, clear
 * calls its supplier, and every method returns true.
 */
package com.lanbetec.photovideoalbum

import android.view.View
import android.view.translation.ViewTranslationCallback

internal class ComposeTranslationCallback : ViewTranslationCallback {
    override fun onShowTranslation(view: View): Boolean {
        // The cast throws ClassCastException if the callback is attached to any other view type.
        val androidComposeView = view as AndroidComposeView
        val translationView = androidComposeView.translationView
        translationView.translationState = 2
        for (value in translationView.translationStates().values) {
            val data = value.node.config.props
            val isEnabled =
                (data[TextTranslationKeys.ENABLED] as? Boolean) ?: continue
            if (!isEnabled) {
                (data[TranslationKeys.TRANSFORMER] as TranslationValue<TranslationTransformer<Boolean, Boolean>>?)
                    ?.value
                    ?.transform(true)
            }
        }
        return true
    }

    override fun onHideTranslation(view: View): Boolean {
        val androidComposeView = view as AndroidComposeView
        val translationView = androidComposeView.translationView
        translationView.translationState = 1
        for (value in translationView.translationStates().values) {
            val data = value.node.config.props
            val isEnabled =
                (data[TextTranslationKeys.ENABLED] as? Boolean) ?: continue

            // Mirror of show: only entries currently marked true are transformed back to false.
            if (isEnabled) {
                (data[TranslationKeys.TRANSFORMER]
                        as TranslationValue<TranslationTransformer<Boolean, Boolean>>?)
                    ?.value
                    ?.transform(false)
            }
        }
        return true
    }

    override fun onClearTranslation(view: View): Boolean {
        val androidComposeView = view as AndroidComposeView
        val translationView = androidComposeView.translationView
        translationView.translationState = 1
        for (value in translationView.translationStates().values) {
            val data = value.node.config.props
            // Any recorded state, shown or not, is cleared
            if (data[TextTranslationKeys.ENABLED] != null) {
                (data[TranslationKeys.SUPPLIER]
                        as TranslationValue<TranslationSupplier<Boolean>>?)
                    ?.value
                    ?.get()
            }
        }
        return true
    }
}
