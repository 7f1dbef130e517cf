/*
 * Builds, once at class load, a one-element array holding a DataStoreProperty created for this
 * class.
 */
package com.lanbetec.photovideoalbum;

public final class ModuleRegistry {

    public static final ReflectiveProperty[] modules;

    static {
        DataStoreProperty property = new DataStoreProperty(ModuleRegistry.class);
        ReflectionLibrary.factory.getClass();
        modules = new ReflectiveProperty[]{property};
    }
}
