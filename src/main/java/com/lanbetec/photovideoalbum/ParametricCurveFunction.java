/*
 * Evaluates a two-piece curve, chosen by curveType, from the coefficients a to g in CurveParams: a
 * straight line below a threshold and a power segment at or above it. Type 2 and the default are
 * forward curves: d*x below e and (b*x+c)^a otherwise, with the default also adding the offsets f
 * and g. Types 0 and 1 invert those two and switch at e*d.
 */
package com.lanbetec.photovideoalbum;

public final class ParametricCurveFunction implements DoubleFunction {
    public final int curveType;
    public final CurveParams params;

    public ParametricCurveFunction(CurveParams curveParams, int curveType) {
        this.curveType = curveType;
        this.params = curveParams;
    }

    @Override
    public final double apply(double x) {
        switch (this.curveType) {
            case 0:
                CurveParams curveParams = this.params;
                double inverseLimit = curveParams.e;
                double inverseSlope = curveParams.d;
                // Worked inverse with a=2, b=1, c=0, d=0.5, e=0.2: the threshold is 0.1, so x=0.25
                // gives sqrt(0.25)=0.5, and x=0.05 gives 0.05/0.5=0.1.
                if (x >= inverseLimit * inverseSlope) {
                    return (Math.pow(x, 1.0d / curveParams.a) - curveParams.c) / curveParams.b;
                } else {
                    return x / inverseSlope;
                }
            case 1:
                CurveParams curveParams2 = this.params;
                double offsetScale = curveParams2.b;
                double offsetLimit = curveParams2.e;
                double offsetSlope = curveParams2.d;
                // Undoes the default branch: subtract f or g first, then invert the power or the
                // linear part.
                return x >= offsetLimit * offsetSlope ? (Math.pow(x - curveParams2.f, 1.0d / curveParams2.a) - curveParams2.c) / offsetScale : (x - curveParams2.g) / offsetSlope;
            case 2:
                CurveParams curveParams3 = this.params;
                // Forward form of case 0; with the same numbers, x=0.5 gives 0.25 and x=0.1 gives
                // 0.05.
                return x >= curveParams3.e ? Math.pow((curveParams3.b * x) + curveParams3.c, curveParams3.a) : curveParams3.d * x;
            default:
                CurveParams curveParams4 = this.params;
                double forwardScale = curveParams4.b;
                return x >= curveParams4.e ? Math.pow((forwardScale * x) + curveParams4.c, curveParams4.a) + curveParams4.f : (curveParams4.d * x) + curveParams4.g;
        }
    }
}
