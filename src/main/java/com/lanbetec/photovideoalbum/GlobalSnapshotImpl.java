/*
 * Global snapshot variant of SnapshotBase. Its constructor takes read observers from
 * SnapshotManager.snapshots. Read and writable observers are built by wrapping transformers in
 * DeferredAction and passing them to SnapshotManager.register. Direct apply is refused, and
 * advancing goes through SnapshotManager.advance instead. dispose and the observer lookup both run
 * under SnapshotManager.lock.
 */
package com.lanbetec.photovideoalbum;

import java.util.List;

public final class GlobalSnapshotImpl extends SnapshotBase {

    @Override
    public final SnapshotBase createWritableObserver(Transformer transformer, Transformer transformer1) {
        SnapshotApplyObserver observer = new SnapshotApplyObserver(transformer, transformer1, 0);
        return (SnapshotBase) (SnapshotResult) SnapshotManager.register(new DeferredAction(observer));
    }

    @Override
    public final void dispose() {
        synchronized (SnapshotManager.lock) {
            int currentId = id;
            // A negative id marks a disposed snapshot. Setting -1 under the lock means repeated or
            // concurrent dispose calls release the id only once.
            if (currentId >= 0) {
                SnapshotManager.release(currentId);
                id = -1;
            }
        }
    }

    @Override
    public final void unsupportedRead() {
        MediaUtils.throwUnsupported();
        throw null;
    }

    @Override
    public final void unsupportedWrite() {
        MediaUtils.throwUnsupported();
        throw null;
    }

    @Override
    public final void advanceGlobal() {
        SnapshotManager.advance();
    }

    @Override
    public final SnapshotResult createReadObserver(Transformer transformer) {
        return (SnapshotResult) SnapshotManager.register(
                new DeferredAction(new DeferredAction(transformer, 9)));
    }

    @Override
    public final ActivityProvider mutableSnapshotUnsupported() {
        throw new IllegalStateException("Cannot apply the global snapshot directly. Call Snapshot.advanceGlobalSnapshot");
    }

    public GlobalSnapshotImpl(int id, StateObserver writeObserver) {
        // The read observers are computed in a static helper because they are needed as a super
        // argument, before any instance state exists.
        super(id, writeObserver, null, currentReadObservers());
    }

    private static Transformer currentReadObservers() {
        Transformer readObservers;
        synchronized (SnapshotManager.lock) {
            Object transparentObservers = SnapshotManager.snapshots;
            NullChecks.checkParameter(transparentObservers, "<this>");
            // a single observer is used directly, otherwise all are combined
            readObservers = (Transformer) (((List<?>) transparentObservers).size() == 1 ? ((List<?>) transparentObservers).get(0) : null);
            // A single entry that is null also ends up here, so the whole list gets wrapped, just
            // as with an empty list.
            if (readObservers == null) {
                readObservers = new DeferredAction(transparentObservers, 8);
            }
        }

        return readObservers;
    }
}
