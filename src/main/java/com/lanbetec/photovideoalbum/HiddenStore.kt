package com.lanbetec.photovideoalbum

/**
 * Files chosen for hiding before a PIN exists. LockFragment moves them into the vault with
 * FileMoveTask3 once the vault is set up, then empties the list.
 */
object HiddenStore {
    @JvmField
    val entries = ArrayList<FileEntry>()
}
