/*
 * Plain holder of eight OptionSlot fields, two SortMode fields and an enabled flag; isReady
 * reports only that flag and reads no slot.
 */
package com.lanbetec.photovideoalbum;

public final class SelectionState implements Checkable2 {
    public boolean enabled;
    public OptionSlot firstSlot;
    public OptionSlot secondSlot;
    public OptionSlot thirdSlot;
    public OptionSlot fourthSlot;
    public OptionSlot fifthSlot;
    public OptionSlot sixthSlot;
    public OptionSlot seventhSlot;
    public OptionSlot eighthSlot;
    public SortMode firstLink;
    public SortMode secondLink;

    @Override
    public final boolean isReady() {
        return enabled;
    }
}
