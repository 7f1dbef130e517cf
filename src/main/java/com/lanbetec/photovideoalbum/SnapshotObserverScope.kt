/*
 * Per-scope tracking record: owner and a valid dependency together make the scope active, and
 * getChangeKind asks the owner to invalidate it. release detaches the scope by dropping owner and
 * both state maps and marking the owner as having released scopes.
 */
package com.lanbetec.photovideoalbum

class SnapshotObserverScope(var owner: CacheEntry?) {

    var flags: Int = 0

    var dependency: SlotAnchor? = null

    var block: SuspendFunction2? = null

    var index: Int = 0

    var state: TrackedInstances? = null

    var derivedState: DerivedStateMap? = null

    fun isActive(): Boolean {
        // A null dependency counts as inactive even while an owner is set.
        return this.owner != null && (this.dependency?.isValid() ?: false)
    }

    fun getChangeKind(obj: Any?): Int {
        val owner = this.owner
        if (owner != null) {
            val kind = owner.invalidate(this, obj)
            if (kind != 0) {
                return kind
            }
        }
        // With no owner, or when the owner returns 0, the kind falls back to 1.
        return 1
    }

    fun release() {
        val owner = this.owner
        if (owner != null) {
            owner.hasReleasedScopes = true
        }
        this.owner = null
        state = null
        derivedState = null
    }

    fun setSkipped(skipped: Boolean) {
        if (skipped) {
            // Bit 32 of flags is the skipped marker; all other bits are kept.
            this.flags = this.flags or 32
        } else {
            this.flags = this.flags and 32.inv()
        }
    }

    companion object {
        @JvmStatic
        fun isStale(liveItem: DerivedState<*>, values: DerivedStateMap): Boolean {
            return liveItem.currentRecord.currentValue != values.get(liveItem)
        }
    }
}
