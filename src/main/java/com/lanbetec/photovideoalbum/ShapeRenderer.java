/*
 * Prepares a canvas for a linear shape from its RenderSpec: it centres the origin in rect, mirrors
 * if asked, and clips to the shape's band. It also stores the size and radius, scaled by the
 * animation fraction, on the renderer.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class ShapeRenderer {
    public RenderSpec spec;

    public final void prepareCanvas(Canvas canvas, Rect rect, float fraction, boolean showing, boolean hiding) {
        this.spec.validate();
        // The cast means only LinearShapeRenderer subclasses can call this; any other subclass
        // gets ClassCastException.
        LinearShapeRenderer renderer = (LinearShapeRenderer) this;
        renderer.length = rect.width();
        RenderSpec renderSpec = renderer.spec;
        float size = (float) renderSpec.size;
        // For a rect with top 0 and height 100 and a size of 20, the origin lands at y 50 + 40 =
        // 90, so the clip spans 80 to 100.
        canvas.translate((rect.width() / 2.0f) + ((float) rect.left), Math.max(0.0f, (((float) rect.height()) - size) / 2.0f) + (((float) rect.height() / 2.0f) + ((float) rect.top)));
        if (renderSpec.mirrored) {
            canvas.scale(-1.0f, 1.0f);
        }
        float halfLength = renderer.length / 2.0f;
        float halfSize = size / 2.0f;
        canvas.clipRect(-halfLength, -halfSize, halfLength, halfSize);
        renderer.fullyRounded = renderSpec.size / 2 == renderSpec.radius;
        renderer.scaledSize = ((float) renderSpec.size) * fraction;
        renderer.scaledRadius = ((float) Math.min(renderSpec.size / 2, renderSpec.radius)) * fraction;
        if (showing || hiding) {
            // Showing with showMode 2, or hiding with hideMode 1, flips the shape vertically. The
            // translate then shifts it by size times (1 - fraction) / 2.
            if ((showing && renderSpec.showMode == 2) || (hiding && renderSpec.hideMode == 1)) {
                canvas.scale(1.0f, -1.0f);
            }
            if (showing || (hiding && renderSpec.hideMode != 3)) {
                canvas.translate(0.0f, (((float) renderSpec.size) * (1.0f - fraction)) / 2.0f);
            }
        }
        // Only hiding with hideMode 3 keeps the partial fraction; every other case draws at 1.
        if (hiding && renderSpec.hideMode == 3) {
            renderer.fraction = fraction;
        } else {
            renderer.fraction = 1.0f;
        }
    }
}
