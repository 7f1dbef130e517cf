/*
 * Subclasses turn an input list into one WorkResult via merge.
 */
package com.lanbetec.photovideoalbum;

import java.util.ArrayList;

public abstract class InputMergerBase {
    public static final String TAG = Logger.createTag("InputMerger");

    public abstract WorkResult merge(ArrayList input);
}
