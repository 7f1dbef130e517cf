/*
 * Empty abstract base type with no members or behaviour.
 */
package com.lanbetec.photovideoalbum;

public abstract class ContentBase {
}
