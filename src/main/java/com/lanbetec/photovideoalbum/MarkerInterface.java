/*
 * Declares no members, so implementing it adds a type but no obligations.
 */
package com.lanbetec.photovideoalbum;

public interface MarkerInterface {
}
