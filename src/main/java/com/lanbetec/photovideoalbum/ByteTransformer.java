/*
 * Contract for turning a byte array into another, given two integer arguments.
 */
package com.lanbetec.photovideoalbum;

public interface ByteTransformer {
    byte[] transform(int first, byte[] data, int second);
}
