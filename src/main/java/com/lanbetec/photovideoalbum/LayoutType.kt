/*
 * Single-value enum naming the only list layout offered.
 */
package com.lanbetec.photovideoalbum

/** How the duplicate groups are laid out; the list is a vertical one. */
enum class LayoutType {
    LINEAR_VERTICAL
}
