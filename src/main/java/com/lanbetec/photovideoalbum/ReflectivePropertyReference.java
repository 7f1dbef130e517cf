/*
 * Property reference that returns itself from getSelf and names its owner by the receiver's simple
 * class name.
 */
package com.lanbetec.photovideoalbum;

public final class ReflectivePropertyReference extends PropertyReference implements Supplier {
    @Override
    public final KCallable getSelf() {
        ReflectionLibrary.INSTANCE.getClass();
        return this;
    }

    @Override
    public final Object getOwnerName() {
        // Throws NullPointerException if the receiver is null.
        return this.receiver.getClass().getSimpleName();
    }

    public ReflectivePropertyReference(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
