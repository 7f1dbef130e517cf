/*
 * Abstract class with no members, usable only as a supertype.
 */
package com.lanbetec.photovideoalbum;

public abstract class BaseRecord {
}
