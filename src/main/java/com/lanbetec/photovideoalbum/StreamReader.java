/*
 * Contract for sequential binary reads: skipping bytes, reading a short or an int, and filling a
 * byte buffer, each able to fail with IOException.
 */
package com.lanbetec.photovideoalbum;

import java.io.IOException;

public interface StreamReader {
    long skipBytes(long count) throws IOException;

    short readShort() throws IOException;

    int readInt() throws IOException;

    int readBytes(int length, byte[] buffer) throws IOException;
}
