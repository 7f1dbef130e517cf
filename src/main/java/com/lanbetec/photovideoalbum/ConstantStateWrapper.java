/*
 * Drawable constant state whose behaviour is chosen by kind. Kind 0 delegates to a wrapped
 * ConstantState and puts each new drawable inside a fresh WrappedDrawable. Kind 1 hands back one
 * shared DrawableHolder. Kind 2 builds an AnimatedFrameDrawable around this state. Only kind 0
 * takes changing configurations and theme support from its wrapped object; the other kinds report
 * 0 and the base class answer.
 */
package com.lanbetec.photovideoalbum;

import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;

public final class ConstantStateWrapper extends ConstantState {
    public final int kind;
    /**
     * A ConstantState for kind 0 and a DrawableHolder for kind 1; the casts below throw
     * ClassCastException if kind and object disagree.
     */
    public final Object wrapped;

    public ConstantStateWrapper(Object obj, int i) {
        this.kind = i;
        this.wrapped = obj;
    }

    @Override
    public final int getChangingConfigurations() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                return 0;
            }
            return 0;
        }
        return ((ConstantState) this.wrapped).getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable() {
        int i = this.kind;
        if (i == 0) {
            WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
            wrappedDrawable.drawable = ((ConstantState) this.wrapped).newDrawable();
            // Hooks the new inner drawable to the wrapper's callback field before it is returned.
            wrappedDrawable.drawable.setCallback(wrappedDrawable.callback);
            return wrappedDrawable;
        } else if (i != 1) {
            return new AnimatedFrameDrawable(this);
        } else {
            // Every call returns this same instance, so all users share one drawable object.
            return (DrawableHolder) this.wrapped;
        }
    }

    public ConstantStateWrapper(DrawableHolder drawableHolder) {
        this.kind = 1;
        this.wrapped = drawableHolder;
    }

    @Override
    public boolean canApplyTheme() {
        if (this.kind != 0) {
            return super.canApplyTheme();
        }
        return ((ConstantState) this.wrapped).canApplyTheme();
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        int i2 = this.kind;
        if (i2 != 0) {
            if (i2 != 2) {
                // For kind 1 the base ConstantState forwards to newDrawable(), which returns the
                // held DrawableHolder.
                return super.newDrawable(resources);
            }
            return new AnimatedFrameDrawable(this);
        }
        WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
        wrappedDrawable.drawable = ((ConstantState) this.wrapped).newDrawable(resources);
        wrappedDrawable.drawable.setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }

    @Override
    public Drawable newDrawable(Resources resources, Theme theme) {
        if (this.kind != 0) {
            // The base version forwards to newDrawable(resources), so kind 2 still gets an
            // AnimatedFrameDrawable and the theme is not used.
            return super.newDrawable(resources, theme);
        }
        WrappedDrawable wrappedDrawable = new WrappedDrawable(null);
        wrappedDrawable.drawable = ((ConstantState) this.wrapped).newDrawable(resources, theme);
        wrappedDrawable.drawable.setCallback(wrappedDrawable.callback);
        return wrappedDrawable;
    }
}
