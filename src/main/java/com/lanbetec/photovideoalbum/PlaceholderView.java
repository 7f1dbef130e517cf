/*
 * Final subclass of BaseView that adds no members of its own.
 */
package com.lanbetec.photovideoalbum;

public final class PlaceholderView extends BaseView {
}
