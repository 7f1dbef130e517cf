package com.lanbetec.photovideoalbum;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSavedState extends SavedState {
    public static final Parcelable.Creator<ParcelableSavedState> CREATOR = new ParcelableCreator(11);

    public Parcelable parcelableState;

    public ParcelableSavedState(Parcelable source) {
        super(source);
    }

    /**
     * Create ParcelableSavedState from a Parcel
     *
     * @param in The parcel to restore from
     * @param loader ClassLoader to use for reading saved state
     */
    @SuppressWarnings("deprecation")
    public ParcelableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);

        // With no loader given, LayoutHelper's class loader is used so readParcelable can still
        // resolve app classes.
        if (loader == null) {
            loader = LayoutHelper.class.getClassLoader();
        }

        parcelableState = in.readParcelable(loader);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: superclass state first, then
        // parcelableState.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(parcelableState, 0);
    }
}
