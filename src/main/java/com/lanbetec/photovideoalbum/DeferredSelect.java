/*
 * Task that asks the owner's selector to select, on the target, the position one past the stored
 * index, with false as the flag; index 4 selects position 5. It returns null.
 */
package com.lanbetec.photovideoalbum;

public final class DeferredSelect implements Task {

    public final SelectionOwner owner;

    public final int index;

    public final SelectionTarget target;

    public DeferredSelect(SelectionOwner owner, SelectionTarget target, int index) {
        this.owner = owner;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object call() {
        int i = this.index + 1;
        this.owner.selector.select(this.target, i, false);
        return null;
    }
}
