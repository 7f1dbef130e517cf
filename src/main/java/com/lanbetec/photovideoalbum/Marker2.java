/*
 * Declares no members, so implementing it adds only the type itself.
 */
package com.lanbetec.photovideoalbum;

public interface Marker2 {
}
