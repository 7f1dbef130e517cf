/*
 * A mutable box, so lambdas and listeners built for one dialog can read and change the same flag.
 */
package com.lanbetec.photovideoalbum;

/**
 * One boolean shared between a dialog's listeners until it is confirmed: a rating of four or five
 * stars, the grid view chosen, the dark theme chosen, a player muted or playing.
 */
public final class BottomSheetState {
    public boolean value;
}
