package com.lanbetec.photovideoalbum

import com.lanbetec.photovideoalbum.folder.PagerAnimation.PagerAnimationViewAllfile

/** The all-files viewer's pager listener (kind 1); the viewer only keeps it. */
class PagerEventHandler(val pagerView: PagerAnimationViewAllfile, val kind: Int)
