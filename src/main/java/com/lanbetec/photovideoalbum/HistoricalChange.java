/*
 * Immutable record of an uptime, a position and flags, whose toString prints the uptime and the
 * position formatted by TimeUtils.format.
 */
package com.lanbetec.photovideoalbum;

public final class HistoricalChange {
    public final long uptimeMillis;
    public final long position;
    public final long flags;

    public HistoricalChange(long uptimeMillis, long position, long flags) {
        this.uptimeMillis = uptimeMillis;
        this.position = position;
        int defaultValue = TimeUtils.defaultValue;
        this.flags = flags;
    }

    @Override
    public final String toString() {
        // The flags field is left out of the text.
        return "HistoricalChange(uptimeMillis=" + this.uptimeMillis + ", position=" + TimeUtils.format(this.position) + ")";
    }
}
