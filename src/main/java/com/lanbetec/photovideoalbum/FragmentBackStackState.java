/*
 * Holds two lists that go through a Parcel together: a list of names stored as strings, and a
 * typed list of entries rebuilt with androidx.fragment.app.b.CREATOR.
 */
package com.lanbetec.photovideoalbum;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class FragmentBackStackState implements Parcelable {
    public static final Parcelable.Creator<FragmentBackStackState> CREATOR = new IndexedParcelCreator(5);
    public final ArrayList names;
    public final ArrayList entries;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, strings first and then typed
     * entries; if either side changed that order, the parcel would be misread.
     */
    public FragmentBackStackState(Parcel parcel) {
        this.names = parcel.createStringArrayList();
        this.entries = parcel.createTypedArrayList(androidx.fragment.app.b.CREATOR);
    }


    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.names);
        parcel.writeTypedList(this.entries);
    }
}
