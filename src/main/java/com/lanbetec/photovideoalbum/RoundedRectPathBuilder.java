/*
 * Builds the outline of a rectangle whose four corners are shaped by per-corner builders. Each
 * corner is built in local coordinates, rotated by a multiple of 90 degrees and moved to its
 * rectangle corner. Straight edges then join the end of each corner to the start of the next.
 * Corner and edge shadow operations can also be copied onto a ShadowShapeDrawable. The paths,
 * points, builders and matrices in fields are scratch state that each buildPath call resets and
 * reuses.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.BitSet;

public final class RoundedRectPathBuilder {
    public final float[] tempPoints;
    /**
     * Always true here, so edges that overlap a neighbouring corner are routed through cornerPath.
     */
    public final boolean clipInterior;
    public final PathBuilder[] cornerEdges;
    public final Path cornerPath;
    public final Path cornerPathTemp;
    /**
     * Indexed by corner: places the straight edge that follows corner v, starting at that corner's
     * end point.
     */
    public final Matrix[] cornerTransforms;
    public final PathBuilder edge;
    public final Path edgePath;
    /**
     * Indexed by corner: maps corner v's local coordinates onto the rectangle.
     */
    public final Matrix[] edgeTransforms;
    public final Path intersectPath;
    public final PointF tempPoint;
    public final float[] tempPointsB;

    public RoundedRectPathBuilder() {
        this.cornerEdges = new PathBuilder[4];
        this.edgeTransforms = new Matrix[4];
        this.cornerTransforms = new Matrix[4];
        this.tempPoint = new PointF();
        this.cornerPath = new Path();
        this.edgePath = new Path();
        this.edge = new PathBuilder();
        this.tempPoints = new float[2];
        this.tempPointsB = new float[2];
        this.cornerPathTemp = new Path();
        this.intersectPath = new Path();
        this.clipInterior = true;
        for(int v = 0; v < 4; ++v) {
            this.cornerEdges[v] = new PathBuilder();
            this.edgeTransforms[v] = new Matrix();
            this.cornerTransforms[v] = new Matrix();
        }
    }

    public final void buildPath(CloseableUtils shape, float elevation, RectF dstRect, ActivityResultValue listener, Path path) {
        // Each call clears the caller's path and rebuilds it; the rectangle outline kept in
        // edgePath is used later to clip overlapping edges.
        path.rewind();
        this.cornerPath.rewind();
        Path boundsPath = this.edgePath;
        boundsPath.rewind();
        boundsPath.addRect(dstRect, Path.Direction.CW);
        // corners: 0 top right, 1 bottom right, 2 bottom left, 3 top left
        for(int v = 0; v < 4; ++v) {
            CornerMeasure size = v == 1 ? shape.bottomRightSize : (v == 2 ? shape.bottomLeftSize : (v == 3 ? shape.topLeftSize : shape.topRightSize));
            BuilderArgument corner = v == 1 ? shape.bottomRightCorner : (v == 2 ? shape.bottomLeftCorner : (v == 3 ? shape.topLeftCorner : shape.topRightCorner));
            corner.buildCorner(this.cornerEdges[v], elevation, size.getSize(dstRect));
            int next = v + 1;
            // Rotation is (v + 1) % 4 times 90 degrees: 90 for top right, 180 bottom right, 270
            // bottom left and 0 for top left.
            float angle = (float)(next % 4 * 90);
            this.edgeTransforms[v].reset();
            PointF point = this.tempPoint;
            if(v != 1) {
                if(v == 2) {
                    point.set(dstRect.left, dstRect.bottom);
                }
                else if(v == 3) {
                    point.set(dstRect.left, dstRect.top);
                }
                else {
                    point.set(dstRect.right, dstRect.top);
                }
            }
            else {
                point.set(dstRect.right, dstRect.bottom);
            }
            // setTranslate then preRotate means local points are rotated first and moved to the
            // corner afterwards.
            this.edgeTransforms[v].setTranslate(point.x, point.y);
            this.edgeTransforms[v].preRotate(angle);
            PathBuilder cornerEdge = this.cornerEdges[v];
            float[] points = this.tempPoints;
            points[0] = cornerEdge.endX;
            points[1] = cornerEdge.endY;
            // The corner's mapped end point becomes the origin of the edge that follows it, with
            // the same rotation.
            this.edgeTransforms[v].mapPoints(points);
            this.cornerTransforms[v].reset();
            this.cornerTransforms[v].setTranslate(points[0], points[1]);
            this.cornerTransforms[v].preRotate(angle);
        }
        // This second loop needs every corner built first, because each edge reaches to the start
        // of the next corner, and corner 3 wraps to corner 0.
        for(int v = 0; v < 4; ++v) {
            float[] points = this.tempPoints;
            points[0] = 0.0f;
            points[1] = this.cornerEdges[v].startY;
            this.edgeTransforms[v].mapPoints(points);
            if(v == 0) {
                // The first corner's start opens the outline; each later corner is joined to the
                // current point by a straight line.
                path.moveTo(points[0], points[1]);
            }
            else {
                path.lineTo(points[0], points[1]);
            }
            this.cornerEdges[v].applyTo(this.edgeTransforms[v], path);
            if(listener != null) {
                PathBuilder cornerEdge = this.cornerEdges[v];
                Matrix matrix = this.edgeTransforms[v];
                ShadowShapeDrawable drawable = (ShadowShapeDrawable)listener.target;
                BitSet incompatible = drawable.incompatibleShadowOps;
                incompatible.set(v, false);
                cornerEdge.addConnectingShadow(cornerEdge.currentShadowAngle);
                // The matrix and operation list are copied because the builders and matrices are
                // reused on the next call.
                Matrix transform = new Matrix(matrix);
                ArrayList operations = new ArrayList<>((ArrayList)cornerEdge.shadowOperations);
                drawable.cornerShadowOps[v] = new DrawableGroup(operations, transform);
            }
            int next = v + 1;
            int nextIndex = next % 4;
            PathBuilder current = this.cornerEdges[v];
            points[0] = current.endX;
            points[1] = current.endY;
            this.edgeTransforms[v].mapPoints(points);
            PathBuilder following = this.cornerEdges[nextIndex];
            float[] nextPoints = this.tempPointsB;
            nextPoints[0] = 0.0f;
            nextPoints[1] = following.startY;
            this.edgeTransforms[nextIndex].mapPoints(nextPoints);
            // Edge length is the gap between this corner's end and the next corner's start,
            // shortened by 0.001 and never negative; a gap of 80 gives 79.999.
            float edgeLength = Math.max(((float)Math.hypot(points[0] - nextPoints[0], points[1] - nextPoints[1])) - 0.001f, 0.0f);
            PathBuilder again = this.cornerEdges[v];
            points[0] = again.endX;
            points[1] = again.endY;
            this.edgeTransforms[v].mapPoints(points);
            if(v == 1 || v == 3) {
                Math.abs(dstRect.centerX() - points[0]);
            }
            else {
                Math.abs(dstRect.centerY() - points[1]);
            }
            PathBuilder edgeBuilder = this.edge;
            // The edge is one straight segment along the local x axis, placed by
            // cornerTransforms[v].
            edgeBuilder.reset(0.0f, 270.0f, 0.0f);
            (v == 1 ? shape.bottomEdge : (v == 2 ? shape.leftEdge : (v == 3 ? shape.topEdge : shape.rightEdge))).getClass();
            edgeBuilder.lineTo(edgeLength, 0.0f);
            Path edgeShape = this.cornerPathTemp;
            edgeShape.reset();
            edgeBuilder.applyTo(this.cornerTransforms[v], edgeShape);
            // Edges whose shape overlaps either neighbouring corner go into cornerPath, which is
            // merged by union at the end; other edges extend the main path directly.
            if(this.clipInterior && (this.isEdgeVisible(edgeShape, v) || this.isEdgeVisible(edgeShape, nextIndex))) {
                edgeShape.op(edgeShape, boundsPath, Path.Op.DIFFERENCE);
                points[0] = 0.0f;
                points[1] = edgeBuilder.startY;
                this.cornerTransforms[v].mapPoints(points);
                this.cornerPath.moveTo(points[0], points[1]);
                edgeBuilder.applyTo(this.cornerTransforms[v], this.cornerPath);
            }
            else {
                edgeBuilder.applyTo(this.cornerTransforms[v], path);
            }
            if(listener != null) {
                Matrix matrix = this.cornerTransforms[v];
                ShadowShapeDrawable drawable = (ShadowShapeDrawable)listener.target;
                // Bits 4 to 7 cover the four edges, after bits 0 to 3 for the corners.
                drawable.incompatibleShadowOps.set(v + 4, false);
                edgeBuilder.addConnectingShadow(edgeBuilder.currentShadowAngle);
                Matrix transform = new Matrix(matrix);
                ArrayList operations = new ArrayList<>((ArrayList)edgeBuilder.shadowOperations);
                drawable.edgeShadowOps[v] = new DrawableGroup(operations, transform);
            }
        }
        path.close();
        this.cornerPath.close();
        // The union runs only when some edge was routed into cornerPath.
        if(!this.cornerPath.isEmpty()) {
            path.op(this.cornerPath, Path.Op.UNION);
        }
    }

    /**
     * Replaces the given path with its intersection with corner v's outline and reports whether
     * anything remains.
     */
    public final boolean isEdgeVisible(Path path, int v) {
        Path intersect = this.intersectPath;
        intersect.reset();
        this.cornerEdges[v].applyTo(this.edgeTransforms[v], intersect);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        intersect.computeBounds(bounds, true);
        path.op(intersect, Path.Op.INTERSECT);
        path.computeBounds(bounds, true);
        // An empty RectF cannot have both sides above 1, so the result is true exactly when the
        // intersection bounds are non-empty.
        return !bounds.isEmpty() || bounds.width() > 1.0f && bounds.height() > 1.0f;
    }
}
