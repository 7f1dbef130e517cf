/*
 * Keeps one target object whose type the constructor picks, and each method casts that target to
 * the single type it needs: a key-to-scope scatter map, a list to spread into, a time source, a
 * task continuation, a fragment record or a value holder. add, remove and removeScope share the
 * map, where each key holds either a bare scope or a HashScatterSet of scopes. Calling a method on
 * an instance built for another target type fails at its cast. So the constructor argument decides
 * which methods may be called afterwards.
 */
package com.lanbetec.photovideoalbum

// Left out of MultiUseHelper.kt: its library roles, which no app code constructs (Compose scope maps and Kotlin spread builder: the (mode) constructor, add/addSpread/remove/removeScope; Firebase Crashlytics settings parsing; Play tasks await onComplete; fragment record toString; coroutines value provide); the real libraries serve them.
    constructor(mode: Int) {
        // mode is kept because toString reads it later to choose its output.
        this.mode = mode
        // Mode 5 gives a list for addSpread and mode 8 a WeakHashMap. Mode 10 leaves target null,
        // and every other mode gives a HashScatterMap for add and remove.
        when (mode) {
            5 -> target = ArrayList<Any?>(3)
            8 -> target = WeakHashMap<Any?, Any?>()
            10 -> {}
            else -> target = HashScatterMap()
        }
    }
    constructor(source: TimeSource) {
        // Recording mode 0 sends toString down its plain branch.
        mode = 0
        // Any TimeSource that is not a SystemTimeSource makes this cast throw.
        target = source as SystemTimeSource
    }
    /** Registers [scope] under [key]; several scopes of one key are kept in a set. */
    fun add(key: Any?, scope: Any?) {
        // This cast throws ClassCastException unless the constructor stored a HashScatterMap as
        // the target.
        val map = target as HashScatterMap
        // A negative index means the key is absent, and its inverse is the free slot. Example: -4
        // becomes 3.
        val index = map.findInsertIndex(key)
        val isNew = index < 0
        // For a key that is already present, the value is read from the same slot that is written
        // back below.
        val current = if (isNew) null else map.values[index]
        var value = scope
        // A single scope is stored bare. A second, different scope turns the value into a set, and
        // adding the same scope again changes nothing.
        if (current != null) {
            if (current is HashScatterSet) {
                current.add(scope)
                value = current
            } else if (current !== scope) {
                val set = HashScatterSet()
                set.add(current)
                set.add(scope)
                value = set
            } else {
                value = current
            }
        }
        if (isNew) {
            // Undoing the encoding gives the free slot, so the new key and its value land together
            // in one slot.
            val insertIndex = index.inv()
            map.keys[insertIndex] = key
            map.values[insertIndex] = value
        } else {
            // When the value is a set, this writes back the same set object that was just updated.
            map.values[index] = value
        }
    }

    /** Appends the elements of an array, collection, iterable or iterator to the target list. */
    fun addSpread(spreadArgument: Any?) {
        if (spreadArgument == null) {
            return
        }
        // This cast succeeds only for mode 5, which is the only mode that builds the list.
        val list = target as ArrayList<Any?>
        if (spreadArgument is Array<*>) {
            // Empty arrays are skipped, and the list grows once before copying.
            if (spreadArgument.size > 0) {
                list.ensureCapacity(list.size + spreadArgument.size)
                Collections.addAll(list, *spreadArgument)
            }
        } else if (spreadArgument is Collection<*>) {
            // A collection is added in one call, so the list can size itself once.
            list.addAll(spreadArgument)
        } else if (spreadArgument is Iterable<*>) {
            // A plain iterable has no known size, so its elements are appended one at a time.
            for (element in spreadArgument) {
                list.add(element)
            }
        } else {
            // Any other type throws; null was already ignored above.
            if (spreadArgument !is Iterator<*>) {
                throw UnsupportedOperationException("Don't know how to spread " + spreadArgument.javaClass.toString())
            }
            while (spreadArgument.hasNext()) {
                list.add(spreadArgument.next())
            }
        }
    }

    fun parseSettings(json: JSONObject): Settings {
        // getInt throws JSONException when settings_version is absent or cannot be read as an int.
        val version = json.getInt("settings_version")
        val transform: SettingsTransform
        // Only version 3 gets the versioned transform. Every other version is logged and falls
        // back to defaults.
        if (version != 3) {
            Log.e("FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version
                        + ". Using default settings values.", null)
            transform = DefaultSettingsTransform(28)
        } else {
            transform = VersionedSettingsTransform(23)
        }
        // This method only chooses the transform, and the transform parses every other field.
        return transform.buildFromJson(target as CurrentTimeSource, json)
    }

    /** Removes [scope] from [key]; the key is dropped once no scope is left. */
    fun remove(key: Any?, scope: Any?): Boolean {
        val map = target as HashScatterMap
        // A missing key or null value reports false.
        val value = map.get(key) ?: return false
        // For a set, the result reports whether scope was actually in the set.
        if (value is HashScatterSet) {
            val removed = value.remove(scope)
            // The key is dropped when its set empties, so an empty set is never kept.
            if (removed && value.isEmpty()) {
                map.remove(key)
            }
            return removed
        }
        // A bare value is compared with equals here.
        if (value == scope) {
            map.remove(key)
            return true
        }
        return false
    }

    /** Removes [scope] from every key of the map. */
    fun removeScope(scope: Any?) {
        val map = target as HashScatterMap
        val metadata = map.metadata
        // Fewer than two metadata words leaves nothing to scan.
        val lastIndex = metadata.size - 2
        if (lastIndex < 0) {
            return
        }
        // i walks the metadata words from 0 through lastIndex, and each word holds eight control
        // bytes.
        var i = 0
        while (true) {
            var slot = metadata[i]
            // skip groups of eight control bytes in which no entry is occupied
            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                // This gives 8 for every word except the last, which gives 7. Example: i below
                // lastIndex gives a negative difference and shifts to 0, while i equal to
                // lastIndex shifts -1 to 1.
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    // a control byte below 0x80 marks an occupied entry
                    if ((slot and 0xffL) < 0x80L) {
                        // Eight entries per metadata word: word 2, byte 3 is entry 19.
                        val index = (i shl 3) + j
                        // values uses the same slot numbering as the metadata bytes.
                        val value = map.values[index]
                        val isEmpty: Boolean
                        if (value is HashScatterSet) {
                            value.remove(scope)
                            isEmpty = value.isEmpty()
                        } else {
                            // A bare value counts as emptied only when it is the very same object
                            // as scope.
                            isEmpty = value === scope
                        }
                        if (isEmpty) {
                            map.removeValueAt(index)
                        }
                    }
                    // Shifting moves the next slot's control byte into the low eight bits.
                    slot = slot shr 8
                }
                // Only the last word is short, so the scan ends there.
                if (bitCount != 8) {
                    return
                }
            }
            // This stop is still needed when the last word had no occupied entry and was skipped
            // by the group test.
            if (i == lastIndex) {
                return
            }
            i++
        }
    }
    /**
     * Passes a finished task's outcome to the continuation held as target: the result, the
     * exception, or a cancellation. Each call resumes it once.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        @Suppress("UNCHECKED_CAST")
        val continuation = target as CancellableContinuation<Any?>
        if (exception == null) {
            // A cancelled task without an exception cancels the continuation. A failed task
            // resumes it with the exception.
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resume(task.result)
            }
        } else {
            continuation.resumeWithException(exception)
        }
    }
    /**
     * Only mode 2 appends the fragment; every other mode prints the default object form.
     */
    override fun toString(): String {
        return when (mode) {
            // In mode 2, target must be a FragmentRecord.
            2 -> super.toString() + "{fragment=" + (target as FragmentRecord) + "}"
            else -> super.toString()
        }
    }
    override fun provide(): Any? {
        // Target must be a ValueHolder, or this cast throws.
        return (target as ValueHolder).value
    }
