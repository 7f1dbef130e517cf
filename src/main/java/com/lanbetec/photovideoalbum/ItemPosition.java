/*
 * Declares a BaseFunction that also reports an integer position through getPosition.
 */
package com.lanbetec.photovideoalbum;

public interface ItemPosition extends BaseFunction {

    int getPosition();
}
