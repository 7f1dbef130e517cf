/*
 * A singleton node spec with two object slots. Its execute step reads slot 0 as a Transformer and
 * applies it to the CompositionRef in slot 1.
 */
package com.lanbetec.photovideoalbum;

public final class CompositionAnchorNode extends NodeSpec {
    public static final CompositionAnchorNode INSTANCE = new CompositionAnchorNode(0, 2, 1);

    @Override
    public final void execute(ComposeReader reader, MultiRoleHolder holder, SlotWriter writer, BottomSheetBinding binding) {
        ((Transformer)reader.getObject(0)).transform(((CompositionRef)reader.getObject(1)));
    }

    @Override
    public final String describeType(int type) {
        // Labels object slot 0 as anchor and slot 1 as composition; any other index goes to the
        // superclass.
        return Checks.intsEqual(type, 0) ? "anchor" : (Checks.intsEqual(type, 1) ? "composition" : super.describeType(type));
    }

    public CompositionAnchorNode(int intCount, int objectCount, int kind) {
        super(intCount, objectCount, kind);
    }
}
