/*
 * Value object pairing a Mutex with an optional Subscriber; equality, hashing and toString all
 * cover both fields.
 */
package com.lanbetec.photovideoalbum;

public final class Dependency {
    public final Mutex mutex;
    /**
     * Starts null and is mutable; since hashCode reads it, changing it while the object is a key
     * in a hash collection moves it to another bucket.
     */
    public Subscriber subscriber;

    public Dependency(Mutex mutex) {
        this.mutex = mutex;
        this.subscriber = null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Dependency)) return false;
        Dependency that = (Dependency) other;
        return this.mutex.equals(that.mutex) && AppUtils.areEqual(this.subscriber, that.subscriber);
    }

    @Override
    public int hashCode() {
        int result = mutex.hashCode();
        result = 31 * result + (subscriber == null ? 0 : subscriber.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Dependency(mutex=" + mutex + ", subscriber=" + subscriber + ")";
    }
}
