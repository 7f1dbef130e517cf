/*
 * Declares a bitmap pool contract: bitmaps go back with put, and the pool can be cleared or
 * trimmed by level.
 */
package com.lanbetec.photovideoalbum;

import android.graphics.Bitmap;

public interface BitmapPool {
    void clearMemory();

    Bitmap d(int width, int height, Bitmap.Config config);

    Bitmap e(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void trimMemory(int level);
}
