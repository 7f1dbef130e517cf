/*
 * Builds a path one step at a time while recording shadow operations beside it. Each lineTo adds a
 * path segment and a line shadow. Before the line shadow it may add an arc shadow that turns the
 * current heading to the line's direction. applyTo replays only the path segments, not the shadow
 * list in operations. reset clears both lists and sets the start point and heading.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public final class PathBuilder {
    public float angleOffset;
    public float currentAngle;
    public float currentX;
    public float currentY;
    public float startX;
    public Object segments;
    public Object operations;

    public PathBuilder() {
        this.segments = new ArrayList();
        this.operations = new ArrayList();
        reset(0.0f, 270.0f, 0.0f);
    }

    /**
     * Both lists stay null with this constructor, so they must be assigned before reset, lineTo or
     * applyTo is called.
     */
    public PathBuilder(int i) {
    }

    public void applyTo(Matrix matrix, Path path) {
        List<PathOperation> segments = (ArrayList) this.segments;
        for (PathOperation segment : segments) {
            segment.applyToPath(matrix, path);
        }
    }

    public void lineTo(float x, float y) {
        PathLineOperation line = new PathLineOperation();
        line.x = x;
        line.y = y;
        ((ArrayList) this.segments).add(line);
        LineShadowOperation shadow = new LineShadowOperation(line, this.currentX, this.currentY);
        // The heading is the shadow's angle plus 270. An angle of 0 gives 270, and 90 gives 360,
        // which rotateTo's modulo treats like 0. Start and end headings are the same value.
        float startAngle = shadow.getAngle() + 270.0f;
        float endAngle = shadow.getAngle() + 270.0f;
        rotateTo(startAngle);
        ((ArrayList) this.operations).add(shadow);
        this.currentAngle = endAngle;
        this.currentX = x;
        this.currentY = y;
    }

    public void reset(float start, float angle, float offset) {
        this.startX = start;
        this.currentX = 0.0f;
        // The start value is stored as the y coordinate, while x always restarts at 0.
        this.currentY = start;
        this.currentAngle = angle;
        // For example, an angle of 270 with an offset of 180 gives 450 % 360 = 90.
        this.angleOffset = (angle + offset) % 360.0f;
        ((ArrayList) this.segments).clear();
        ((ArrayList) this.operations).clear();
    }

    public void rotateTo(float angle) {
        if (this.currentAngle == angle) {
            return;
        }
        // From 270 to 90 the sweep is (90 - 270 + 360) % 360 = 180, and an arc is still added.
        // From 270 to 100 it is 190.
        float sweep = ((angle - this.currentAngle) + 360.0f) % 360.0f;
        if (sweep > 180.0f) {
            // Turns wider than 180 degrees add no arc and leave currentAngle as it was, though
            // lineTo then sets it to the new heading anyway.
            return;
        }
        // The arc's bounds collapse to the current point, so it records only a turn in place.
        PathArcOperation arc = new PathArcOperation(this.currentX, this.currentY, this.currentX, this.currentY);
        arc.startAngle = this.currentAngle;
        arc.sweepAngle = sweep;
        ((ArrayList) this.operations).add(new ArcShadowOperation(arc));
        this.currentAngle = angle;
    }
}
