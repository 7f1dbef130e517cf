package com.lanbetec.photovideoalbum

/**
 * The screen behind a private or all-files viewer (GlobalHolder, VideoPrivateHolder), kept by the
 * viewer as onPagerListenerListener.
 */
interface OnPagerListener
