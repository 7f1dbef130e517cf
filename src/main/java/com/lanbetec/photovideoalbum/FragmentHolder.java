/*
 * Stores one androidx.fragment.app.p reference in a final field set once by the constructor.
 */
package com.lanbetec.photovideoalbum;

public final class FragmentHolder {

    public final androidx.fragment.app.p fragmentActivity;

    public FragmentHolder(androidx.fragment.app.p fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }
}
