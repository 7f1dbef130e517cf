/*
 * Memberless annotation; lacking @Retention, it gets the default class-file retention.
 */
package com.lanbetec.photovideoalbum;

public @interface Marker {
}
