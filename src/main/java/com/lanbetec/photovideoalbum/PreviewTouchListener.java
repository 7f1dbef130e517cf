/*
 * Routes touch events on preview screens to one of several targets, with kind deciding both how
 * target is cast and what happens. Kinds 0 and 1 cancel a pending slideshow step held by a static
 * handler on a preview activity; kinds 3 to 8 first run a UI action on a pager view and then
 * cancel its slideshow the same way; any other kind forwards the event to a GestureDetector.
 * Cancelling always removes the slideshow runnable and then clears the handler reference, so later
 * touches find it null and skip the removal.
 */
package com.lanbetec.photovideoalbum;

import kotlin.jvm.internal.Intrinsics;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import com.lanbetec.photovideoalbum.activity.ImagePreviewActivity;
import com.lanbetec.photovideoalbum.activity.ImagePreviewrecoverActivity;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationView;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewFavorite_main;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateImage;
import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewPrivateVideo;

public final class PreviewTouchListener implements View.OnTouchListener {
    public final int kind;
    /**
     * Its type depends on kind: an ImagePreviewActivity, an ImagePreviewrecoverActivity, one of
     * six pager views, or a GestureDetector; a mismatch throws ClassCastException on the first
     * touch.
     */
    public final Object target;

    public PreviewTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Every kind except the default returns false, leaving the event unconsumed so the view's
        // own handling still runs.
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                Handler handler = ImagePreviewActivity.handler;
                // The handler is a static field shared by all instances; the target's
                // utilityHelper runnable must be set whenever the handler is non-null, or
                // checkNotNull throws.
                if (handler != null) {
                    SlideshowRunnable2 slideshowRunnable2 = ((ImagePreviewActivity) this.target).utilityHelper;
                    Intrinsics.checkNotNull(slideshowRunnable2);
                    handler.removeCallbacks(slideshowRunnable2);
                    // Nulling the static field means later touches, from any instance, skip
                    // cancellation.
                    ImagePreviewActivity.handler = null;
                }
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                Handler handler = ImagePreviewrecoverActivity.uiHandler;
                // Same cancellation for the recover screen, using its static uiHandler and the
                // target's moveDialog runnable.
                if (handler != null) {
                    SlideshowRunnable2 slideshowRunnable22 = ((ImagePreviewrecoverActivity) this.target).moveDialog;
                    Intrinsics.checkNotNull(slideshowRunnable22);
                    handler.removeCallbacks(slideshowRunnable22);
                    ImagePreviewrecoverActivity.uiHandler = null;
                }
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                PagerAnimationView pagerView = (PagerAnimationView) this.target;
                // Toggling happens before the cancel, so it still runs when no handler is set.
                pagerView.toggleSlideshow();
                if (pagerView.getHandlernew() != null) {
                    Handler handlernew = pagerView.getHandlernew();
                    Intrinsics.checkNotNull(handlernew);
                    handlernew.removeCallbacks(pagerView.getSlideshowRunnable());
                    // Clearing the reference makes the next touch skip this block until the pager
                    // gets a new handler.
                    pagerView.setHandlernew(null);
                }
                break;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                PagerAnimationViewAllfile pagerView = (PagerAnimationViewAllfile) this.target;
                pagerView.toggleSlideshow();
                if (pagerView.getHandlernew() != null) {
                    Handler handlernew2 = pagerView.getHandlernew();
                    Intrinsics.checkNotNull(handlernew2);
                    handlernew2.removeCallbacks(pagerView.getSlideshowRunnable());
                    pagerView.setHandlernew(null);
                }
                break;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                PagerAnimationViewFavorite pagerView = (PagerAnimationViewFavorite) this.target;
                // The favorite pager shows its bottom bar instead of toggling a slideshow.
                pagerView.showBottomBar();
                if (pagerView.getHandlernew() != null) {
                    Handler handlernew3 = pagerView.getHandlernew();
                    Intrinsics.checkNotNull(handlernew3);
                    handlernew3.removeCallbacks(pagerView.getSlideshowRunnable());
                    pagerView.setHandlernew(null);
                }
                break;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                PagerAnimationViewFavorite_main pagerView = (PagerAnimationViewFavorite_main) this.target;
                // The main favorite pager shows its controls here.
                pagerView.showControls();
                if (pagerView.getHandlernew() != null) {
                    Handler handlernew4 = pagerView.getHandlernew();
                    Intrinsics.checkNotNull(handlernew4);
                    handlernew4.removeCallbacks(pagerView.getSlideshowRunnable());
                    pagerView.setHandlernew(null);
                }
                break;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                // The private image and video pagers repeat the toggle-then-cancel pattern of kind
                // 3.
                PagerAnimationViewPrivateImage pagerView = (PagerAnimationViewPrivateImage) this.target;
                pagerView.toggleSlideshow();
                if (pagerView.getHandlernew() != null) {
                    Handler handlernew5 = pagerView.getHandlernew();
                    Intrinsics.checkNotNull(handlernew5);
                    handlernew5.removeCallbacks(pagerView.getSlideshowRunnable());
                    pagerView.setHandlernew(null);
                }
                break;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(view, "v");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                PagerAnimationViewPrivateVideo pagerView = (PagerAnimationViewPrivateVideo) this.target;
                pagerView.toggleSlideshow();
                if (pagerView.getHandlernew() != null) {
                    Handler handlernew6 = pagerView.getHandlernew();
                    Intrinsics.checkNotNull(handlernew6);
                    handlernew6.removeCallbacks(pagerView.getSlideshowRunnable());
                    pagerView.setHandlernew(null);
                }
                break;
            }
            default:
                // Kind 2 and any other value without its own case land here; view must implement
                // Checkable, and an unchecked view returns false without reaching the detector.
                if (((Checkable) view).isChecked()) {
                    // When the view is checked, the detector's result decides whether the event
                    // counts as consumed.
                    return ((GestureDetector) this.target).onTouchEvent(motionEvent);
                }
                return false;
        }
        return false;
    }
}
