package com.lanbetec.photovideoalbum

/**
 * Only argument index 0 has a name of its own; other indices use the base naming.
 */
object NodeListSpec : NodeSpec(0, 1, 1) {
    override fun getNameOf(i: Int): String {
        return if (CommonUtils.intsEqual(i, 0)) {
            "nodes"
        } else super.getNameOf(i)
    }

    override fun applyChanges(
        args: OperationArgs,
        applier: NodeApplier,
        slotWriter: SlotTableWriter,
        rememberTracker: RememberTracker
    ) {
        // Descend into each node in turn, pushing the previous current node onto the stack
        for (node in args.getObject(0) as Array<*>) {
            applier.stack.add(applier.current)
            applier.current = node
        }
    }
}
