package com.lanbetec.photovideoalbum

/**
 * A viewer's pager listener; the viewer only keeps it. kind names the viewer: 1 all files, 3
 * favourites tab, 4 private images, 5 private videos.
 */
class PagerEventHandler(val pagerView: Any, val kind: Int)
