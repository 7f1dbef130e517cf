/*
 * Process-wide holder of shared media lists and a thread pool that is created lazily. The executor
 * getter builds a new queue and pool on first access, or whenever either field has been set back
 * to null. Otherwise it returns the existing pool.
 */
package com.lanbetec.photovideoalbum

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ExecutorHolder {
  var threadPool: ThreadPoolExecutor? = null
  var workQueue: LinkedBlockingQueue<Runnable>? = null
  val items: ArrayList<Any> = ArrayList<Any>()
  val selectedItems: ArrayList<Any> = ArrayList<Any>()
  val recentItems: ArrayList<Any> = ArrayList<Any>()
  val hiddenItems: ArrayList<Any> = ArrayList<Any>()
  val favoriteItems: ArrayList<Any> = ArrayList<Any>()
  val trashItems: ArrayList<Any> = ArrayList<Any>()
  val cachedItems: ArrayList<MediaItem> = ArrayList<MediaItem>()
  val cachedFolders: ArrayList<MediaItem> = ArrayList<MediaItem>()
  val loadedVideos: ArrayList<Any> = ArrayList<Any>()
  val loadedImages: ArrayList<Any> = ArrayList<Any>()
  // Photos tab: date headers and media in grid order, every media row, and the pager's media only
  val mediaList: ArrayList<Any> = ArrayList<Any>()
  val allMedia: ArrayList<Any> = ArrayList<Any>()
  val pagerItems: ArrayList<Any> = ArrayList<Any>()

  val executor: Executor
    get() {
      if (workQueue == null || threadPool == null) {
        workQueue = LinkedBlockingQueue(80)
        // The queue is bounded at 80 and the core size is 60, so threads beyond 60 start only once
        // 80 tasks are waiting, up to 80 threads. Tasks past that are rejected by the default
        // handler, and extra idle threads end after 300 seconds.
        threadPool = ThreadPoolExecutor(60, 80, 300L, TimeUnit.SECONDS, workQueue)
      }
      return threadPool!!
    }
}
