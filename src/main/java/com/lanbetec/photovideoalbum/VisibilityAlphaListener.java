package com.lanbetec.photovideoalbum;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;

/**
 * Shows or hides a holder's overlay from page progress; index selects which holder type target is
 * cast to.
 */
public final class VisibilityAlphaListener implements ViewPositionAnimator.PositionUpdateListener {
  public final int index;

  public final PagerViewHolder target;

  public VisibilityAlphaListener(PagerViewHolder target, int i) {
    this.index = i;
    this.target = target;
  }
  
  // the overlay is shown only once the page has fully settled
  @Override
  public final void onPositionUpdate(float progress, boolean swiping) {
    switch(this.index) {
      case 0: {
        int i = 0;
        if(progress != 1.0f) {
          // 4 is View.INVISIBLE, so the overlay keeps its layout space while hidden.
          i = 4;
        }
        // Only a video page has the controls the overlay holds; a photo page keeps it gone.
        if(((ImageViewHolder)this.target).videoView.getVisibility() != 0) i = 8;
        ((ImageViewHolder)this.target).overlayView.setVisibility(i);
        return;
      }
      default: {
        int i1 = 0;
        if(progress != 1.0f) {
          i1 = 4;
        }
        if(((AudioPlayerHolder)this.target).videoView.getVisibility() != 0) i1 = 8;
        ((AudioPlayerHolder)this.target).overlayView.setVisibility(i1);
        return;
      }
    }
  }
}
