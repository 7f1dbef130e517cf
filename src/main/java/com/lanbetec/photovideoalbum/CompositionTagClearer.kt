/*
 * Runs a block on owner.state, then, even if that throws, clears the view's composition tag if it
 * still names owner.
 */
package com.lanbetec.photovideoalbum

import android.view.View

suspend fun clearCompositionTag(owner: SharedCache, view: View) {
  try {
    FontCallback.runWith(owner.state, SuspendBlock(2, null))
  } finally {
    if (ViewTags.getCompositionContext(view) === owner) {
      view.setTag(R.id.androidx_compose_ui_view_composition_context, null)
    }
  }
}
