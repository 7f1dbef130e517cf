/*
 * Parcelable saved state that appends a position and an expanded flag after the superclass state.
 * The parcel constructor reads them in the order writeToParcel writes them, so both must change
 * together.
 */
package com.lanbetec.photovideoalbum;

import android.os.Parcel;
import android.os.Parcelable;

public final class PopupSavedState extends SavedState {
    public static final Parcelable.Creator<PopupSavedState> CREATOR = new IndexedCreator(14);

    public boolean expanded;

    public int position;

    public PopupSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.position = parcel.readInt();
        this.expanded = parcel.readInt() != 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.position);
        // The flag is written as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(this.expanded ? 1 : 0);
    }

    public PopupSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
