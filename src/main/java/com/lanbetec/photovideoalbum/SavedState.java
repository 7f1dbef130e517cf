package com.lanbetec.photovideoalbum;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedState implements Parcelable {

    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
    public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableCreator(1);
    public final Parcelable superState;

    /**
     * Constructor used when reading from a Parcel using a given class loader.
     * Reads the state of the superclass.
     *
     * @param source the parcel to read this object from
     * @param loader the class loader to use for reading types not defined in
     *               framework
     */
    public SavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        // A missing super state becomes EMPTY_STATE, so superState is never null after reading.
        this.superState = superState == null ? EMPTY_STATE : superState;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }

    /**
     * Constructor called by derived classes when creating their SavedState objects
     *
     * @param superState The state of the superclass of this view
     */
    public SavedState(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // EMPTY_STATE is stored as null; writing then emits null, and reading turns it back into
        // EMPTY_STATE.
        this.superState = superState == EMPTY_STATE ? null : superState;
    }

    public SavedState() {
        // Leaves superState null, as passing EMPTY_STATE would.
        superState = null;
    }
}
