package com.lanbetec.photovideoalbum

/** One video of the preview's media list, gathered when the play button is tapped. */
class VideoItem
