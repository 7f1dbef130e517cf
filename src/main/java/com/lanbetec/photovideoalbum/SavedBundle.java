/*
 * Wraps a Bundle so it can be written to a Parcel and read back; the CREATOR is an IndexedCreator
 * built with 7.
 */
package com.lanbetec.photovideoalbum;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedBundle implements Parcelable {

    public static final Parcelable.Creator<SavedBundle> CREATOR = new IndexedCreator(7);

    public final Bundle bundle;

    public SavedBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(this.bundle);
    }

    /**
     * The bundle is read first. The class loader is applied afterwards, and only when both it and
     * the bundle are non-null, so classes inside the bundle resolve through that loader when they
     * are later unparcelled.
     */
    public SavedBundle(Parcel parcel, ClassLoader classLoader) {
        this(parcel.readBundle());
        if (classLoader != null) {
            Bundle bundle = this.bundle;
            if (bundle != null) {
                bundle.setClassLoader(classLoader);
            }
        }
    }
}
