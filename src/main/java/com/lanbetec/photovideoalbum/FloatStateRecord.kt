/*
 * Holds one float in a StateRecord: assign copies another record's value in, and create returns a
 * new record with the same value.
 */
package com.lanbetec.photovideoalbum

class FloatStateRecord(var value: Float) : StateRecord() {
    override fun assign(record: StateRecord) {
        value = (record as FloatStateRecord).value
    }

    override fun create(): StateRecord {
        return FloatStateRecord(this.value)
    }
}
