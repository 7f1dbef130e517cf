/*
 * Saved view state that adds one Bundle to the superclass data. writeToParcel appends the bundle
 * last, and the parcel constructor reads it back in the same order.
 */
package com.lanbetec.photovideoalbum;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState2 extends SavedState {
    public static final Parcelable.Creator<SavedState2> CREATOR = new SavedStateCreator(9);
    public Bundle bundle;

    /**
     * The bundle starts null here. Parcel writes a null bundle as a marker, and readBundle returns
     * null for it.
     */
    public SavedState2(Parcelable parcelable) {
        super(parcelable);
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeBundle(this.bundle);
    }

    public SavedState2(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.bundle = parcel.readBundle(classLoader);
    }
}
