/*
 * Shared stateless node whose apply step only calls finish on the slot editor and ignores the
 * reader, applier and binding.
 */
package com.lanbetec.photovideoalbum;

public final class DefaultSheetState extends NodeSpec {
    public static final DefaultSheetState INSTANCE = new DefaultSheetState(0, 0, 3);

    @Override
    public final void apply(ComposeReader reader, MultiRoleHolder applier, SlotEditor slots, BottomSheetBinding rememberManager) {
        slots.finish();
    }

    public DefaultSheetState(int first, int second, int third) {
        super(first, second, third);
    }
}
