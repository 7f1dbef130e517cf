/*
 * Holds one float as a chain of FloatStateRecord objects that starts at firstRecord. Every read
 * and write is resolved through SnapshotManager. A write compares the new value with the current
 * record first. It then obtains and sets a writable record under SnapshotManager.lock, and
 * notifies only after leaving the lock. mergeRecords resolves a conflicting apply by keeping the
 * current record only when the two values match. Parcelling stores just the readable value.
 */
package com.lanbetec.photovideoalbum

import android.os.Parcel
import android.os.Parcelable

class ParcelableFloatState(value: Float) : StateObjectBase(), Parcelable, ValueState, RecordedState, PolicyProvider {

    @JvmField
    var firstRecord: FloatStateRecord

    init {
        val record = FloatStateRecord(value)
        // A snapshot is active on this thread: link a second record
        if (SnapshotManager.threadSnapshot.get() != null) {
            val nextRecord = FloatStateRecord(value)
            nextRecord.id = 1
            record.next = nextRecord
        }
        this.firstRecord = record
    }

    override fun provide(): StatePolicy {
        return StatePolicies.DEFAULT
    }

    override fun getFirstRecord(): StateRecord {
        return this.firstRecord
    }

    override fun mergeRecords(
        previous: StateRecord,
        current: StateRecord,
        applied: StateRecord
    ): StateRecord? {
        val currentRecord = current as FloatStateRecord
        // For example, current 1.5 with applied 1.5 keeps current, while 1.5 against 2.0 returns
        // null.
        return if (currentRecord.value == (applied as FloatStateRecord).value) current else null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun setFirstRecord(record: StateRecord) {
        // Any record type other than FloatStateRecord throws ClassCastException.
        this.firstRecord = record as FloatStateRecord
    }

    fun setFloatValue(f: Float) {
        val current = SnapshotManager.current(this.firstRecord) as FloatStateRecord
        // Writing an equal value does nothing, so no record is made writable and no notification
        // is sent.
        if (current.value != f) {
            val record = this.firstRecord
            val snapshot: SnapshotHandle
            synchronized(SnapshotManager.lock) {
                snapshot = SnapshotManager.currentSnapshot()
                (SnapshotManager.writableRecord(record, this, snapshot, current) as FloatStateRecord).value = f
            }
            // The snapshot captured inside the lock is the one notified.
            SnapshotManager.notifyWrite(snapshot, this)
        }
    }

    override fun getValue(): Any {
        return (SnapshotManager.readable(this.firstRecord, this) as FloatStateRecord).value
    }

    override fun setValue(value: Any) {
        // Any Number is accepted, so Int 3 is stored as 3.0f; a non-number throws
        // ClassCastException.
        setFloatValue((value as Number).toFloat())
    }

    override fun toString(): String {
        return "MutableFloatState(value=" + (SnapshotManager.current(
            this.firstRecord
        ) as FloatStateRecord).value + ")@" + hashCode()
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeFloat((SnapshotManager.readable(this.firstRecord, this) as FloatStateRecord).value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableFloatState> = ParcelCreator(23)
    }
}
