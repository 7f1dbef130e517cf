/*
 * Lets an image loader fetch MediaStore Uris on API level 29 and later, and handles declines every
 * other Uri and every older device. For an accepted Uri, buildLoadData keys the load by the Uri
 * and leaves the fetching to a MediaStoreFetcher. That fetcher receives both delegate loaders, the
 * requested size, the options and the target data class.
 */
package com.lanbetec.photovideoalbum;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class UriModelLoader implements ModelLoader {
    public final Class dataClass;
    public final ModelLoader fileLoader;
    public final Context context;
    public final ModelLoader contentLoader;
    public UriModelLoader(Context context, ModelLoader fileLoader, ModelLoader contentLoader, Class dataClass) {
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.contentLoader = contentLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri)obj;
        return Build.VERSION.SDK_INT >= 29 && ResultUnwrapper.isMediaStoreUri(uri);
    }

    @Override
    public final LoadData buildLoadData(Object obj, int width, int height, Options options) {
        Uri uri = (Uri)obj;
        return new LoadData(new UriKey(uri),
                new MediaStoreFetcher(this.context, this.fileLoader, this.contentLoader, uri, width, height, options, this.dataClass));
    }
}
