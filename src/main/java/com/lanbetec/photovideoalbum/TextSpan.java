/*
 * Immutable record of a text with start and end offsets and an index; the three-argument
 * constructor sets index to -1, and the four-argument one takes it explicitly.
 */
package com.lanbetec.photovideoalbum;

public final class TextSpan {
    public final int start;
    public final int end;
    public final int index;
    public final String text;

    public TextSpan(String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.index = -1;
    }

    public TextSpan(int start, int end, int index, String text) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.index = index;
    }
}
