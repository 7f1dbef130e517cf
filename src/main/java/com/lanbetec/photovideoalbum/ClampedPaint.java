/*
 * A Paint whose mode, fixed at construction, decides two overrides: in mode 0 alpha is clamped to
 * 0..255 and text locale changes are dropped, while other modes defer to Paint unchanged.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class ClampedPaint extends Paint {
    public final int mode;

    public ClampedPaint() {
        super();
        this.mode = 0;
    }

    @Override
    public final void setAlpha(int alpha) {
        switch (this.mode) {
            case 0 -> {
                if (Build.VERSION.SDK_INT >= 30) {
                    PointF colorRef = PointConstants.ORIGIN;
                    super.setAlpha(Math.max(0, Math.min(255, alpha)));
                } else {
                    int color = getColor();
                    PointF colorRef = PointConstants.ORIGIN;
                    int clampedAlpha = Math.max(0, Math.min(255, alpha));
                    // Below API 30 alpha is written into the color's top byte: alpha 300 clamps to
                    // 255, so color 0x80FF0000 becomes 0xFFFF0000.
                    setColor((clampedAlpha << 24) | (color & 16777215));
                }
            }
            default -> super.setAlpha(alpha);
        }
    }
    private void applyLocales(LocaleList locales) {
    }
    @Override
    public final void setTextLocales(LocaleList localeList) {
        switch (this.mode) {
            case 0 -> { }
            default -> {
                super.setTextLocales(localeList);
            }
        }
    }

    public ClampedPaint(int flags, int mode) {
        super(flags);
        this.mode = mode;
    }
   

    public ClampedPaint(PorterDuff.Mode mode) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; this constructor always uses mode 0 and installs a
        // Porter-Duff transfer mode.
        super(1);
        this.mode = 0;
        setXfermode(new PorterDuffXfermode(mode));
    }
}
