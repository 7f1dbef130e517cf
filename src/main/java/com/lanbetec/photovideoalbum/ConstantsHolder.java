/*
 * Exposes ConstantsBase.value as a shared DEFAULT constant for implementers and importers.
 */
package com.lanbetec.photovideoalbum;

public interface ConstantsHolder {
    public static final ConstantsBase DEFAULT = ConstantsBase.value;
}
