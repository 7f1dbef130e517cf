/*
 * Emits START at once while subscribers exist. With none, it waits startDelay, emits STOP and
 * waits stopDelay only when stopDelay is positive, then emits STOP_AND_RESET_REPLAY_CACHE.
 */
package com.lanbetec.photovideoalbum

suspend fun shareLifecycleCoroutine(collector: Collector, subscriptionCount: Int, config: SharingConfig) {
  if (subscriptionCount > 0) {
    collector.emit(ShareCommand.START)
  } else {
    ServiceLocator.delayCoroutine(config.startDelay)
    if (config.stopDelay > 0) {
      collector.emit(ShareCommand.STOP)
      ServiceLocator.delayCoroutine(config.stopDelay)
    }
    collector.emit(ShareCommand.STOP_AND_RESET_REPLAY_CACHE)
  }
}
