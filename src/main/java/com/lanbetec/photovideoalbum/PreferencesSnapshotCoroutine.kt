/*
 * Suspends for the store's first emitted value, then passes its converted preferences to
 * updatePreferences.
 */
package com.lanbetec.photovideoalbum

import kotlinx.coroutines.flow.first

suspend fun preferencesSnapshotCoroutine(dataStore: PreferencesCache) {
  dataStore.updatePreferences(
      dataStore.preferencesStore.data.first().toPreferences())
}
