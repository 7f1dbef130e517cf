/*
 * Pairs a public ItemTarget with a public HashSet of items; neither field is set when the object
 * is constructed.
 */
package com.lanbetec.photovideoalbum;

import java.util.HashSet;

public final class ItemSet {
    public ItemTarget target;
    public HashSet items;
}
