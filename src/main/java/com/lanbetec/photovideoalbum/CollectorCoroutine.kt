/*
 * Collects the owner's flow into an OwnerCollector built from the owner and 1.
 */
package com.lanbetec.photovideoalbum

internal suspend fun CollectorCoroutine(owner: CollectorOwner) {
	(owner.flow).collect(OwnerCollector(owner, 1))
}
