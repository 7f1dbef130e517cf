/*
 * Serves MediaDataSource reads from a SeekableStream. position tracks the stream offset so that
 * reads at consecutive offsets skip seeking, and the size is reported as unknown (-1).
 */
package com.lanbetec.photovideoalbum;

import android.media.MediaDataSource;

import java.io.IOException;

public final class StreamMediaDataSource extends MediaDataSource {

    public long position = 0;

    public final SeekableStream stream;

    public StreamMediaDataSource(SeekableStream stream) {
        this.stream = stream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return -1;
    }

    @Override
    public final int readAt(long offset, byte[] buffer, int start, int length) {
        if (length == 0) {
            return 0;
        }
        if (offset < 0) {
            return -1;
        }
        // A position of -1 marks the offset as unknown after a failure, which forces a seek on the
        // next read.
        long current = this.position;
        SeekableStream source = this.stream;
        try {
            if (current != offset) {
                // Positions beyond the data still available cannot be reached
                if (current >= 0 && offset >= current + ((long) source.input.available())) {
                    return -1;
                }
                source.seek(offset);
                this.position = offset;
            }
            // Clamps the read to the bytes the stream reports as available.
            if (length > source.input.available()) {
                length = source.input.available();
            }
            int read = source.read(buffer, start, length);
            if (read >= 0) {
                this.position += (long) read;
                return read;
            }
            // End of stream or an IOException returns -1 and invalidates position.
            this.position = -1;
            return -1;
        } catch (IOException e) {
            this.position = -1;
            return -1;
        }
    }
}
