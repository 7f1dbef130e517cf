/*
 * Empty abstract class with no members, adding nothing beyond Object behaviour.
 */
package com.lanbetec.photovideoalbum;

public abstract class AbstractBase {

}
