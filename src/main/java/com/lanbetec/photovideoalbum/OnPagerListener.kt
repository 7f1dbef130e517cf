package com.lanbetec.photovideoalbum

/** The screen that hosts a pager viewer; the viewer keeps it as onPagerListenerListener. */
interface OnPagerListener
