/*
 * Wraps an animation for a child view and calls endViewTransition on the parent once the animation
 * is over or frames stop arriving. Drawing calls set pending, and run, reposted to the parent,
 * ends the transition when no frame was drawn since its previous pass.
 */
package com.lanbetec.photovideoalbum;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class ViewTransitionAnimation extends AnimationSet implements Runnable {
    public final View child;
    public boolean ended;
    public final ViewGroup parent;
    public boolean pending;
    public boolean removed;

    public ViewTransitionAnimation(Animation animation, ViewGroup parent, View child) {
        // false means each added animation keeps its own interpolator.
        super(false);
        this.pending = true;
        this.parent = parent;
        this.child = child;
        addAnimation(animation);
        parent.post(this);
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        this.pending = true;
        if (this.ended) {
            return !this.removed;
        } else if (!super.getTransformation(currentTime, outTransformation)) {
            this.ended = true;
            OneShotPreDraw.add(this.parent, this);
            // Keeps reporting true after finishing so the parent goes on drawing until run sets
            // removed.
            return true;
        }
        return true;
    }

    @Override
    public void run() {
        // Example: the first run sees pending true from construction, clears it and reposts; if no
        // getTransformation call comes before the next run, pending stays false and the transition
        // ends.
        if (this.ended || !this.pending) {
            this.parent.endViewTransition(this.child);
            this.removed = true;
        } else {
            this.pending = false;
            this.parent.post(this);
        }
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation, float f) {
        this.pending = true;
        if (this.ended) {
            return !this.removed;
        } else if (!super.getTransformation(currentTime, outTransformation, f)) {
            this.ended = true;
            OneShotPreDraw.add(this.parent, this);
            return true;
        }
        return true;
    }
}
