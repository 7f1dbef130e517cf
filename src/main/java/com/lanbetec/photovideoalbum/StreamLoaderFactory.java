/*
 * Loader factory for InputStream data: it reports InputStream as its data class and wraps each
 * stream, together with the shared byte-array pool, in an ActionDispatcher resource.
 */
package com.lanbetec.photovideoalbum;

import java.io.InputStream;

public final class StreamLoaderFactory implements ResourceLoaderFactory {
    public final ByteArrayPool byteArrayPool;

    public StreamLoaderFactory(ByteArrayPool byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final Resource load(Object stream) {
        InputStream stream2 = (InputStream) stream;
        return new ActionDispatcher(stream2, this.byteArrayPool);
    }
}
