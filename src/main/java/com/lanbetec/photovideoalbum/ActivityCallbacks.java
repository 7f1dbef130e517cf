package com.lanbetec.photovideoalbum;

/** Marks the main screen as the receiver of the album sort dialog's choice. */
public interface ActivityCallbacks {
}
