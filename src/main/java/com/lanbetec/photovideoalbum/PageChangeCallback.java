package com.lanbetec.photovideoalbum;

/**
 * Receives page selection, scroll state and scroll offset events.
 */
public interface PageChangeCallback {
    void onPageSelected(int p0);

    void onPageScrollStateChanged(int p0);

    void onPageScrolled(int p0, float p1);
}
