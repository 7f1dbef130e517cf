/*
 * Delivers data to a DataLoader callback in one of two ways, chosen by mode. Mode 0 treats the
 * held object as a File and returns its bytes as a ByteBuffer; any other mode returns the held
 * object itself. getDataClass reports the matching type, and loadData calls the callback before it
 * returns.
 */
package com.lanbetec.photovideoalbum;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferLoader implements DataLoader {
    public final int mode;
    public final Object data;

    public ByteBufferLoader(Object data, int mode) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final Class getDataClass() {
        switch(this.mode) {
            case 0:
                return ByteBuffer.class;
            default:
                return this.data.getClass();
        }
    }

    @Override
    public final void loadData(LoadPriority priority, DataCallback callback) {
        switch(this.mode) {
            case 0:
                try {
                    // In mode 0 the data must be a File; any other type fails this cast with
                    // ClassCastException.
                    ByteBuffer buffer = ByteBufferFiles.fromFile(((File)this.data));
                    callback.onDataReady(buffer);
                }
                catch(IOException e) {
                    // Level 3 is Log.DEBUG, so the message is written only when debug logging is
                    // on for this tag; the failure reaches the callback either way.
                    if(Log.isLoggable("ByteBufferFileLoader", 3)) {
                        Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
                    }
                    callback.onLoadFailed(e);
                }
                return;
            default:
                callback.onDataReady(this.data);
                return;
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void cleanup() {
    }

    @Override
    public final int getDataSource() {
        return 1;
    }
}
