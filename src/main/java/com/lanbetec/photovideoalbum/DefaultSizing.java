/*
 * NodeSpec whose apply ignores the reader and role holder and only joins the slot writer with the
 * binding through TextJoiner.
 */
package com.lanbetec.photovideoalbum;

public final class DefaultSizing extends NodeSpec {
    /**
     * One shared instance, built with the arguments 0, 0 and 3.
     */
    public static final DefaultSizing DEFAULT = new DefaultSizing(0, 0, 3);

    @Override
    public final void apply(ComposeReader composeReader, MultiRoleHolder multiRoleHolder, SlotWriter slotWriter, BottomSheetBinding bottomSheetBinding) {
        TextJoiner.join(slotWriter, bottomSheetBinding);
    }

    public DefaultSizing(int i, int i1, int i2) {
        super(i, i1, i2);
    }
}
