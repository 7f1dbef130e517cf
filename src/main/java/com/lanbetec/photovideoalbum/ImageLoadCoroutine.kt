/*
 * Runs the loader's fetcher on the IO dispatcher and suspends the caller until fetch returns its
 * result.
 */
package com.lanbetec.photovideoalbum

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImageLoadCoroutine(loader: DataSource, request: Request): Any? {
    return withContext(Dispatchers.IO) {
        return@withContext loader.fetcher.fetch(request)
    }
}
