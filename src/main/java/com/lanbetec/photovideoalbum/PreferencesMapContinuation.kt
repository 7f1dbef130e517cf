/*
 * Copies prefs' map into a new mutable map, wraps it in a new EditablePreferences, runs upstream
 * on it, and returns it.
 */
package com.lanbetec.photovideoalbum

import java.util.Collections

suspend fun preferencesMap(
    upstream: suspend (EditablePreferences) -> Unit,
    prefs: EditablePreferences
): EditablePreferences {
    val mutableMap = Collections.unmodifiableMap(prefs.preferencesMap).toMutableMap()
    val m = EditablePreferences(mutableMap, false)
    upstream(m)
    return m
}
