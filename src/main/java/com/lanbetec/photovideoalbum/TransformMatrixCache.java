/*
 * Caches the transform matrix produced by a source function, along with its inverse, as float
 * arrays. Both are recomputed lazily once invalidate() sets their flags. getInverseValues pulls
 * fresh forward values before it inverts them.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Matrix;

public final class TransformMatrixCache {
    public final AbstractFunction source;
    public Matrix matrix;
    /**
     * True means stale: it is set at construction and by invalidate(), and cleared after a
     * recompute.
     */
    public boolean matrixValid;
    public Matrix previousMatrix;
    public float[] matrixValues;
    /**
     * Has the same stale meaning for the inverse; inverseAvailable records whether the last
     * inversion succeeded.
     */
    public boolean inverseValid;
    public boolean inverseAvailable;
    public float[] inverseValues;

    public TransformMatrixCache(SuspendFunction2 function2) {
        this.source = (AbstractFunction) function2;
        this.matrixValid = true;
        this.inverseValid = true;
        this.inverseAvailable = true;
    }

    public final float[] getInverseValues(Object target) {
        float[] values = this.inverseValues;
        if (values == null) {
            values = Intrinsics.createMatrixValues();
            this.inverseValues = values;
        }
        if (this.inverseValid) {
            // Inversion reads the forward values through getMatrixValues, which recomputes them
            // first if they are stale.
            this.inverseAvailable = FontCallback.invert(getMatrixValues(target), values);
            this.inverseValid = false;
        }
        // Returns null when the matrix could not be inverted; the array is kept for the next try.
        return !this.inverseAvailable ? null : values;
    }

    public final float[] getMatrixValues(Object target) {
        float[] values = this.matrixValues;
        if (values == null) {
            values = Intrinsics.createMatrixValues();
            this.matrixValues = values;
        }
        if (!this.matrixValid) {
            return values;
        }
        Matrix matrix = this.matrix;
        if (matrix == null) {
            matrix = new Matrix();
            this.matrix = matrix;
        }
        ((SuspendFunction2) this.source).invoke(target, matrix);
        Matrix previousMatrix = this.previousMatrix;
        // The copy and buffer swap happen only for the first matrix or one that differs from the
        // last; otherwise the values already hold it.
        if (previousMatrix == null || !matrix.equals(previousMatrix)) {
            ListFactory.copyMatrixValues(matrix, values);
            // swap the two buffers so the latest matrix is kept for comparison
            this.matrix = previousMatrix;
            this.previousMatrix = matrix;
        }
        this.matrixValid = false;
        return values;
    }

    public final void invalidate() {
        this.matrixValid = true;
        this.inverseValid = true;
    }
}
