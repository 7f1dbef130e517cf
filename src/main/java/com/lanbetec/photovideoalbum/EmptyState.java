/*
 * A pending state with no handlers that holds only an active flag; toString shows it as
 * Empty{Active} or Empty{New}.
 */
package com.lanbetec.photovideoalbum;

public final class EmptyState implements PendingState {

    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final HandlerList getHandlers() {
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Empty{");
        sb.append(this.active ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
