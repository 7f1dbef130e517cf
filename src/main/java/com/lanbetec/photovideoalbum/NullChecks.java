/*
 * Abstract subclass of zy that declares nothing of its own.
 */
package com.lanbetec.photovideoalbum;

public abstract class NullChecks extends zy {
}
