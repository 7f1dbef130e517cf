/*
 * Builds the animated outline of a shape at a point between two keyframes. interpolate blends the
 * start point and each curve's three points of the keyframe's start and end shapes into one reused
 * ShapeData, then passes the result through each TrimPathContent in shapeModifiers, which may
 * replace sharp corners with two-curve rounded ones in a shape cached on that modifier. Last, it
 * rebuilds one reused Path from whichever shape came out. Throughout, a curve's vertex and
 * inTangent act as the two cubic control points and outTangent as the end point, where the next
 * curve starts.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class ShapeDataInterpolator extends BaseShapeAnimation {
    /**
     * Optional list whose entries are cast to TrimPathContent; null skips the corner step
     * entirely.
     */
    public ArrayList shapeModifiers;
    /**
     * Output shape reused across calls; its curve list is resized to match the keyframes.
     */
    public final ShapeData interpolatedShape;
    /**
     * The same Path is returned by every call, so a caller holding it sees it rewritten on the
     * next call.
     */
    public final Path path;

    public ShapeDataInterpolator(List list) {
        super(list);
        this.interpolatedShape = new ShapeData();
        this.path = new Path();
    }

    @Override
    public final Object interpolate(ShapeKeyframe keyframe, float fraction) {
        ShapeData startShape = (ShapeData) keyframe.startShape;
        ShapeData endShape = (ShapeData) keyframe.endShape;
        ShapeData shape = this.interpolatedShape;
        if (shape.startPoint == null) {
            shape.startPoint = new PointF();
        }
        // The result is closed when either keyframe shape is closed.
        shape.closed = startShape.closed || endShape.closed;
        ArrayList startCurves = startShape.curves;
        ArrayList endCurves = endShape.curves;
        // Mismatched counts are only logged; the blend below uses the shorter list and ignores the
        // extra curves.
        if (startCurves.size() != endCurves.size()) {
            Logger2.log("Curves must have the same number of control points. Shape 1: " + startCurves.size() + "\tShape 2: " + endCurves.size());
        }
        // For example, 5 start curves and 4 end curves give min 4; a reused list of 6 then loses
        // its last 2 entries, while one of 2 gains 2 new ones.
        int min = Math.min(startCurves.size(), endCurves.size());
        ArrayList curves = shape.curves;
        if (curves.size() < min) {
            for (int size = curves.size(); size < min; size++) {
                curves.add(new CubicCurveData());
            }
        } else if (curves.size() > min) {
            for (int size = curves.size() - 1; size >= min; size--) {
                curves.remove(curves.size() - 1);
            }
        }
        PointF startPoint = startShape.startPoint;
        PointF endPoint = endShape.startPoint;
        float startX = PointConstants.lerp(startPoint.x, endPoint.x, fraction);
        float startY = PointConstants.lerp(startPoint.y, endPoint.y, fraction);
        shape.setPoint(startX, startY);
        // Each index is blended on its own, so walking backwards gives the same result as walking
        // forwards.
        for (int index = curves.size() - 1; index >= 0; index--) {
            CubicCurveData startCurve = (CubicCurveData) startCurves.get(index);
            CubicCurveData endCurve = (CubicCurveData) endCurves.get(index);
            PointF startVertex = startCurve.vertex;
            PointF endVertex = endCurve.vertex;
            CubicCurveData vertexCurve = (CubicCurveData) curves.get(index);
            float vertexX = PointConstants.lerp(startVertex.x, endVertex.x, fraction);
            float vertexY = PointConstants.lerp(startVertex.y, endVertex.y, fraction);
            vertexCurve.vertex.set(vertexX, vertexY);
            CubicCurveData inTangentCurve = (CubicCurveData) curves.get(index);
            PointF startInTangent = startCurve.inTangent;
            PointF endInTangent = endCurve.inTangent;
            float inTangentX = PointConstants.lerp(startInTangent.x, endInTangent.x, fraction);
            float inTangentY = PointConstants.lerp(startInTangent.y, endInTangent.y, fraction);
            inTangentCurve.inTangent.set(inTangentX, inTangentY);
            CubicCurveData outTangentCurve = (CubicCurveData) curves.get(index);
            PointF startOutTangent = startCurve.outTangent;
            PointF endOutTangent = endCurve.outTangent;
            float outTangentX = PointConstants.lerp(startOutTangent.x, endOutTangent.x, fraction);
            float outTangentY = PointConstants.lerp(startOutTangent.y, endOutTangent.y, fraction);
            outTangentCurve.outTangent.set(outTangentX, outTangentY);
        }
        List modifiers = this.shapeModifiers;
        if (modifiers != null) {
            // Modifiers run from last to first, and a modifier running after a rounding sees the
            // rounded shape, because shape is reassigned below.
            for (int modifierIndex = modifiers.size() - 1; modifierIndex >= 0; modifierIndex--) {
                TrimPathContent modifier = (TrimPathContent) this.shapeModifiers.get(modifierIndex);
                ArrayList shapeCurves = shape.curves;
                // Shapes with two curves or fewer, or a zero offset, pass through unchanged.
                if (shapeCurves.size() > 2) {
                    float offset = (Float) modifier.offsetAnimation.getValue();
                    if (offset != 0.0f) {
                        boolean closed = shape.closed;
                        // Every sharp corner is replaced by two curves, other points keep one.
                        int curveCount = 0;
                        for (int i = shapeCurves.size() - 1; i >= 0; i--) {
                            CubicCurveData current = (CubicCurveData) shapeCurves.get(i);
                            CubicCurveData previous = (CubicCurveData) shapeCurves.get(TrimPathContent.wrapIndex(i - 1, shapeCurves.size()));
                            // corner is where curve i starts: the previous curve's end, or the
                            // start point for the first curve of an open shape.
                            PointF corner;
                            if (i == 0 && !closed) {
                                corner = shape.startPoint;
                            } else {
                                corner = previous.outTangent;
                            }
                            PointF inPoint = i == 0 && !closed ? corner : previous.inTangent;
                            PointF outPoint = current.vertex;
                            boolean isEndOfCurve = !shape.closed && (i == 0 || i == shapeCurves.size() - 1);
                            // A corner is sharp when the handles on both sides, previous.inTangent
                            // and current.vertex, sit exactly on it, with exact float comparison;
                            // the first and last curves of an open shape are never rounded.
                            // Example: a closed square with no handles has 4 sharp corners, so
                            // curveCount is 8.
                            if (inPoint.equals(corner) && outPoint.equals(corner) && !isEndOfCurve) {
                                curveCount += 2;
                            } else {
                                curveCount++;
                            }
                        }
                        ShapeData cachedShape = modifier.cachedShape;
                        // The rounded shape is reallocated only when the needed count changes;
                        // otherwise its curves are overwritten in place.
                        if (cachedShape == null || cachedShape.curves.size() != curveCount) {
                            ArrayList list = new ArrayList<>(curveCount);
                            for (int i = 0; i < curveCount; i++) {
                                list.add(new CubicCurveData());
                            }
                            modifier.cachedShape = new ShapeData(new PointF(0.0f, 0.0f), false, list);
                        }
                        ShapeData roundedShape = modifier.cachedShape;
                        roundedShape.closed = closed;
                        PointF shapeStart = shape.startPoint;
                        roundedShape.setPoint(shapeStart.x, shapeStart.y);
                        ArrayList roundedCurves = roundedShape.curves;
                        boolean shapeClosed = shape.closed;
                        int roundedIndex = 0;
                        // roundedIndex advances by 2 per rounded corner and by 1 otherwise, so it
                        // ends at curveCount, the size counted above.
                        for (int i = 0; i < shapeCurves.size(); i++) {
                            CubicCurveData current = (CubicCurveData) shapeCurves.get(i);
                            CubicCurveData previous = (CubicCurveData) shapeCurves.get(TrimPathContent.wrapIndex(i - 1, shapeCurves.size()));
                            CubicCurveData beforePrevious = (CubicCurveData) shapeCurves.get(TrimPathContent.wrapIndex(i - 2, shapeCurves.size()));
                            PointF corner;
                            if (i == 0 && !shapeClosed) {
                                corner = shape.startPoint;
                            } else {
                                corner = previous.outTangent;
                            }
                            PointF inPoint = i == 0 && !shapeClosed ? corner : previous.inTangent;
                            PointF outPoint = current.vertex;
                            // previousVertex is where the previous curve starts, and nextVertex
                            // below is where the current curve ends: the corner's two neighbouring
                            // points.
                            PointF previousVertex = beforePrevious.outTangent;
                            boolean isEndOfCurve = !shape.closed && (i == 0 || i == shapeCurves.size() - 1);
                            if (inPoint.equals(corner) && outPoint.equals(corner) && !isEndOfCurve) {
                                float x = corner.x;
                                float dxToPrevious = x - previousVertex.x;
                                float y = corner.y;
                                float dyToPrevious = y - previousVertex.y;
                                PointF nextVertex = current.outTangent;
                                float dxToNext = nextVertex.x - x;
                                float dyToNext = nextVertex.y - y;
                                float previousDistance = (float) Math.hypot(dxToPrevious, dyToPrevious);
                                float nextDistance = (float) Math.hypot(dxToNext, dyToNext);
                                // Each side's fraction is offset over that side's length, capped
                                // at 0.5. Example: offset 10 on a side 40 long gives 0.25; on a
                                // side 15 long it gives 0.67, capped to 0.5.
                                float previousFraction = Math.min(offset / previousDistance, 0.5f);
                                float nextFraction = Math.min(offset / nextDistance, 0.5f);
                                float cornerX = corner.x;
                                float previousX = QuadraticLerp.lerp(previousVertex.x, cornerX, previousFraction, cornerX);
                                float cornerY = corner.y;
                                float previousY = QuadraticLerp.lerp(previousVertex.y, cornerY, previousFraction, cornerY);
                                float nextX = QuadraticLerp.lerp(nextVertex.x, cornerX, nextFraction, cornerX);
                                float nextY = QuadraticLerp.lerp(nextVertex.y, cornerY, nextFraction, cornerY);
                                // Each control point moves from its cut point 0.5519 of the way
                                // toward the corner: cut x 30 and corner x 40 give 30 + 10 ×
                                // 0.5519 = 35.519.
                                float previousControlX = previousX - (previousX - cornerX) * 0.5519f;
                                float previousControlY = previousY - (previousY - cornerY) * 0.5519f;
                                float nextControlX = nextX - (nextX - cornerX) * 0.5519f;
                                float nextControlY = nextY - (nextY - cornerY) * 0.5519f;
                                CubicCurveData previousRounded = (CubicCurveData) roundedCurves.get(TrimPathContent.wrapIndex(roundedIndex - 1, roundedCurves.size()));
                                CubicCurveData currentRounded = (CubicCurveData) roundedCurves.get(roundedIndex);
                                // The entry before now ends at the first cut, with its second
                                // control on that point too.
                                previousRounded.inTangent.set(previousX, previousY);
                                previousRounded.outTangent.set(previousX, previousY);
                                // For the first curve the shape's start point moves to the first
                                // cut, because the original corner is replaced.
                                if (i == 0) {
                                    roundedShape.setPoint(previousX, previousY);
                                }
                                // The current entry becomes the rounding curve that runs from the
                                // first cut to the second cut, and the next entry's first control
                                // is placed on the second cut.
                                currentRounded.vertex.set(previousControlX, previousControlY);
                                CubicCurveData nextRounded = (CubicCurveData) roundedCurves.get(roundedIndex + 1);
                                currentRounded.inTangent.set(nextControlX, nextControlY);
                                currentRounded.outTangent.set(nextX, nextY);
                                nextRounded.vertex.set(nextX, nextY);
                                roundedIndex += 2;
                            } else {
                                // A kept corner copies the previous curve's second control and end
                                // into the previous entry, and the current curve's first control
                                // into the current entry, so each output curve is filled in over
                                // two iterations.
                                CubicCurveData previousRounded = (CubicCurveData) roundedCurves.get(TrimPathContent.wrapIndex(roundedIndex - 1, roundedCurves.size()));
                                CubicCurveData currentRounded = (CubicCurveData) roundedCurves.get(roundedIndex);
                                PointF previousInTangent = previous.inTangent;
                                previousRounded.inTangent.set(previousInTangent.x, previousInTangent.y);
                                PointF previousOutTangent = previous.outTangent;
                                previousRounded.outTangent.set(previousOutTangent.x, previousOutTangent.y);
                                PointF currentVertex = current.vertex;
                                currentRounded.vertex.set(currentVertex.x, currentVertex.y);
                                roundedIndex++;
                            }
                        }
                        // Later modifiers and the path below use the rounded copy; the blended
                        // shape itself is left as it was.
                        shape = roundedShape;
                    }
                }
            }
        }
        Path path = this.path;
        path.reset();
        PointF pathStart = shape.startPoint;
        path.moveTo(pathStart.x, pathStart.y);
        // lastPoint is a shared static scratch point that tracks the pen position while the path
        // is built.
        PointF lastPoint = PointConstants.tempPoint;
        lastPoint.set(pathStart.x, pathStart.y);
        for (int i = 0; i < shape.curves.size(); i++) {
            CubicCurveData curve = (CubicCurveData) shape.curves.get(i);
            PointF vertex = curve.vertex;
            PointF inTangent = curve.inTangent;
            PointF outTangent = curve.outTangent;
            // When the first control sits on the pen position and the second on the end point, the
            // curve is a straight segment, so lineTo draws the same line.
            if (vertex.equals(lastPoint) && inTangent.equals(outTangent)) {
                path.lineTo(outTangent.x, outTangent.y);
            } else {
                path.cubicTo(vertex.x, vertex.y, inTangent.x, inTangent.y, outTangent.x, outTangent.y);
            }
            lastPoint.set(outTangent.x, outTangent.y);
        }
        // close adds the segment back to the start point; open shapes stay open.
        if (shape.closed) {
            path.close();
        }
        return path;
    }
}
