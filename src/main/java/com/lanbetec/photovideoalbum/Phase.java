/*
 * Three stages whose ordinal order is Initial, Main, Final.
 */
package com.lanbetec.photovideoalbum;

public enum Phase {
    Initial,
    Main,
    Final;

    Phase() {
    }
}
