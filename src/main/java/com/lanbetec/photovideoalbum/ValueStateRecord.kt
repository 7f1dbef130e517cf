/*
 * Holds one value: create makes a new record with it, and assign copies another ValueStateRecord's
 * value.
 */
package com.lanbetec.photovideoalbum

class ValueStateRecord<T>(var value: T) : StateRecord() {

    override fun create(): StateRecord {
        return ValueStateRecord(this.value)
    }

    override fun assign(state: StateRecord) {
        this.value = (state as ValueStateRecord<T>).value
    }
}
