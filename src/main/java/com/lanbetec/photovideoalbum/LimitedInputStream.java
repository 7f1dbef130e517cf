/*
 * Caps how many bytes can be read or skipped after mark. mark stores its readlimit as a countdown,
 * and each read and skip subtracts what it consumed. Reaching zero reports end of stream.
 * Integer.MIN_VALUE, used at the start and after reset, means no cap.
 */
package com.lanbetec.photovideoalbum;

import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {

    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputSource inputSource) {
        super(inputSource);
    }

    /**
     * A limit of 0 yields -1 as an end signal; otherwise the request is cut to the remaining
     * limit, so limit 2 with request 5 gives 2.
     */
    public final long clampToLimit(long requested) {
        long n;
        int i = this.limit;
        if (i == 0) {
            return -1L;
        }
        if (i != Integer.MIN_VALUE && requested > i) {
            n = i;
        } else {
            n = requested;
        }
        return n;
    }

    @Override
    public final int available() throws IOException {
        int i = this.limit;
        int superAvailable = super.available();
        if (i == Integer.MIN_VALUE) {
            return superAvailable;
        }
        return Math.min(i, superAvailable);
    }

    public final void consumeLimit(long consumed) {
        int i = this.limit;
        // A count of -1 means end of stream, not bytes used, so it must not raise the remaining
        // limit.
        if (i == Integer.MIN_VALUE || consumed == -1) {
            return;
        }
        this.limit = (int) (i - consumed);
    }

    @Override
    public final synchronized void mark(int readlimit) {
        super.mark(readlimit);
        this.limit = readlimit;
    }

    @Override
    public final int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int r = super.read();
        consumeLimit(1);
        return r;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long n) throws IOException {
        long clamped = clampToLimit(n);
        if (clamped == -1) {
            return 0L;
        }
        long skipped = super.skip(clamped);
        consumeLimit(skipped);
        return skipped;
    }

    /**
     * After mark(10) and eight single-byte reads the limit is 2, so this reads at most 2 bytes,
     * the limit drops to 0, and the next call returns -1.
     */
    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int clamped = (int) clampToLimit((long) length);
        if (clamped == -1) {
            return -1;
        }
        int count = super.read(buffer, offset, clamped);
        consumeLimit(count);
        return count;
    }
}
