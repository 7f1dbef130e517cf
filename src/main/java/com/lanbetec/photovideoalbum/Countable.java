/*
 * Single-method contract for anything that reports an int count.
 */
package com.lanbetec.photovideoalbum;

public interface Countable {
    int getCount();
}
