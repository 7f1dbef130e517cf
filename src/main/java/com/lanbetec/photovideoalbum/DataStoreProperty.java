/*
 * Describes the dataStore property, read through getDataStore(Context) and returning a DataStore,
 * as a reflective property reference. getReflected hands back this same object, and invoke runs
 * checkReflectionSupport first.
 */
package com.lanbetec.photovideoalbum;

public final class DataStoreProperty extends PropertyReference implements ReflectiveProperty, SuspendFunction2 {

    public DataStoreProperty(Class owner) {
        super(PropertyOwner.NONE, owner, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
    }

    @Override
    public final KCallable getReflected() {
        ReflectionLibrary.factory.getClass();
        return this;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        checkReflectionSupport();
        throw null;
    }

    /**
     * Synthetic Java properties are rejected outright. If computeReflected yields this same
     * object, no reflection implementation is present and ReflectionError is thrown; otherwise the
     * check repeats on the reflected property.
     */
    public final void checkReflectionSupport() {
        if (isSyntheticJavaProperty) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
        }
        KCallable reflected = computeReflected();
        if (reflected == this) {
            throw new ReflectionError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
        }
        ((DataStoreProperty) (ReflectiveProperty) reflected).checkReflectionSupport();
    }
}
