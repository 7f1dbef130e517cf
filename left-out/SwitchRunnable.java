/*
 * Runs one of several actions chosen by the kind field, each case casting the shared first and
 * second fields to the types that action needs. Kind 0 stores an owner's snapshot into an MP
 * holder, and kind 2 walks a node chain to build NodeConfig values in that holder's d field. Kind
 * 3 places a placeable, kind 4 applies a layer spec, and kind 5 returns a preferences File. The
 * default case feeds each element of a hashed set to a sink. The shown constructor sets kind 2
 * with the node as second and the MP as first.
 */
package com.lanbetec.photovideoalbum;

// Left out of SwitchRunnable.java: the Compose (kinds 0, 2-4, the (node, ref) constructor), DataStore file (kind 5) and scatter-set (default) producers, which no app code constructs; the real libraries serve them.
            case 0: {
                // Overwrites whatever the MP's d field held before.
                StateSnapshot snapshot = ((StateOwner) second).snapshot();
                ((MP) first).d = snapshot;
                return unitResult;
            }
            case 2: {
                BottomSheetBinding chain = ((androidx.compose.ui.node.a) second).x;
                // The walk runs only when the root's childFlags has bit 8 set; otherwise nothing
                // is visited.
                if ((((ChainNode) chain.rootNode).childFlags & 8) != 0) {
                    // Climbs from the tail through parentNode links, handling each node whose
                    // flags carry bit 8.
                    for (ChainNode node = (TailNode) chain.tailNode; node != null; node = node.parentNode) {
                        if ((node.flags & 8) != 0) {
                            NodeStack stack = null;
                            ChainNode current = node;
                            // Depth-first walk: current is the node being handled, and stack holds
                            // flagged siblings still to visit.
                            while (current != null) {
                                if (current instanceof ConfigNode) {
                                    ConfigNode configNode = (ConfigNode) current;
                                    boolean startsNew = configNode.startsNewConfig();
                                    MP ref = (MP) first;
                                    // A node that starts a new config puts a fresh NodeConfig,
                                    // with merging set, into ref.d. Any other config node writes
                                    // into the NodeConfig that ref.d already holds.
                                    if (startsNew) {
                                        NodeConfig config = new NodeConfig();
                                        ref.d = config;
                                        config.merging = true;
                                    }
                                    if (configNode.clearsChildren()) {
                                        ((NodeConfig) ref.d).cleared = true;
                                    }
                                    configNode.applyTo((NodeConfig) ref.d);
                                } else if ((current.flags & 8) != 0 && (current instanceof DelegatingNode)) {
                                    DelegatingNode delegating = (DelegatingNode) current;
                                    int count = 0;
                                    // Walks the node's delegates, from its first one, for flagged
                                    // children.
                                    for (ChainNode child = delegating.delegate; child != null; child = child.childNode) {
                                        if ((child.flags & 8) != 0) {
                                            count++;
                                            // Example with delegates A (flagged), B (not) and C
                                            // (flagged): A becomes current, then at C a stack is
                                            // made, A is pushed, current is cleared and C is
                                            // pushed.
                                            if (count == 1) {
                                                current = child;
                                            } else {
                                                if (stack == null) {
                                                    // The stack is made only when a second flagged child
                                                    // appears.
                                                    stack = new NodeStack(new ChainNode[16]);
                                                }
                                                if (current != null) {
                                                    stack.push(current);
                                                    current = null;
                                                }
                                                stack.push(child);
                                            }
                                        }
                                    }
                                    // With exactly one flagged child the loop goes on with that
                                    // child and skips the pop; with none or several, the next node
                                    // comes from the stack.
                                    if (count == 1) {
                                        continue;
                                    }
                                }
                                current = CloseableUtils.popNode(stack);
                            }
                        }
                    }
                }
                return unitResult;
            }
            case 3: {
                PlacementAction action = (PlacementAction) first;
                ScopeHolder holder = action.getPlaceable().parentScope;
                PlacingScope scope;
                // Falls back to the owner's placement scope when the placeable's parent has no
                // holder or the holder has no scope.
                if (holder == null || (scope = holder.placementScope) == null) {
                    scope = ((OwnerView) LogHelper.requireOwner(action.layoutNode)).getPlacementScope();
                }
                PlacementParams params = (PlacementParams) second;
                Transformer transformer = params.transformer;
                if (transformer == null) {
                    LayoutPlaceable placeable = action.getPlaceable();
                    long offset = params.offset;
                    float depth = params.depth;
                    // Throws NullPointerException here if no scope was found.
                    scope.getClass();
                    PlacingScope.place(placeable, offset, depth);
                } else {
                    PlaceableBase placeable = action.getPlaceable();
                    long offset = params.offset;
                    float depth = params.depth;
                    scope.getClass();
                    // Example: offset (10, 5) and position (100, 20) are placed at (110, 25).
                    long position = placeable.position;
                    int origin = OffsetConstants.origin;
                    // Adds the packed x/y halves of the offset to the current position
                    placeable.placeAt(AppUtils.packInts(((int) (offset >> 32)) + ((int) (position >> 32)), ((int) (offset & 4294967295L)) + ((int) (position & 4294967295L))), depth, transformer);
                }
                return unitResult;
            }
            case 4: {
                LayerDefaults defaults = LayoutPlaceable.DEFAULT_LAYER;
                ((LayoutPlaceable) first).applyLayer((LayerSpec) second);
                return unitResult;
            }
            case 5: {
                // Unlike the other cases, this one returns a File instead of unitResult.
                Context context = (Context) first;
                Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
                String name = ((PreferenceStoreName) second).name;
                Intrinsics.checkNotNullParameter(name, "name");
                String fileName = zy.R(".preferences_pb", name);
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                // The File is rooted at the application context's files directory.
                return new File(context.getApplicationContext().getFilesDir(), zy.R(fileName, "datastore/"));
            }
            default: {
                HashedSet set = (HashedSet) first;
                Object[] elements = set.elements;
                long[] metadata = set.metadata;
                // With fewer than two metadata words, lastIndex is negative and nothing is
                // visited.
                int lastIndex = metadata.length - 2;
                if (lastIndex >= 0) {
                    int groupIndex = 0;
                    while (true) {
                        long group = metadata[groupIndex];
                        // Skip groups whose slots are all empty or deleted
                        if ((((~group) << 7) & group & (-9187201950435737472L)) != -9187201950435737472L) {
                            // Gives 8 slots for every group before lastIndex and 7 for the group
                            // at lastIndex: for groupIndex 2 and lastIndex 2 the difference is 0,
                            // ~0 is -1, and -1 >>> 31 is 1.
                            int slots = 8 - ((~(groupIndex - lastIndex)) >>> 31);
                            for (int slot = 0; slot < slots; slot++) {
                                // Only slots whose low metadata byte is below 128 are passed to
                                // the sink, and the shift moves on to the next slot's byte.
                                if ((group & 255) < 128) {
                                    ((ValueSink) second).accept(elements[(groupIndex << 3) + slot]);
                                }
                                group >>= 8;
                            }
                            // A group with fewer than 8 slots is the last one, so the walk ends
                            // there.
                            if (slots != 8) {
                                return unitResult;
                            }
                        }
                        if (groupIndex == lastIndex) {
                            return unitResult;
                        }
                        groupIndex++;
                    }
                }
                return unitResult;
            }
    /**
     * Kind 2 reads the chain from node.x and writes its configs into ref.d.
     */
    public SwitchRunnable(androidx.compose.ui.node.a node, MP ref) {
        super(0);
        this.kind = 2;
        this.second = node;
        this.first = ref;
    }
