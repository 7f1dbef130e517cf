/*
 * Single-method interface for types that supply default ViewModelExtras.
 */
package com.lanbetec.photovideoalbum;

public interface ViewModelExtrasOwner {

    public ViewModelExtras getDefaultViewModelCreationExtras();
}
