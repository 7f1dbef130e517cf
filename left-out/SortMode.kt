/*
 * Chooses, by a numeric kind, what a one-argument function object does with its argument o. Each
 * branch casts o to the type its kind expects and returns Unit, a boolean, a shared default or a
 * derived value. Most kinds act only through side effects on layout, focus or scope objects, so
 * the result matters mainly for the boolean kinds 1, 12 and 28. Companion constants hold one
 * instance per kind, each built with the value 1 and that kind number. An argument of the wrong
 * type for its kind throws ClassCastException at that branch's cast.
 */
package com.lanbetec.photovideoalbum

// Left out of SortMode.kt: the Jetpack Compose one-argument lambdas (kinds 0-19 and 24-28, and their companion constants with IS_NULL), which no app code constructs; Compose serves them.
            0 -> Unit.INSTANCE
            /**
             * Kind 1 ignores its argument and always returns false.
             */
            1 -> false
            2 -> {
                (o as CallbackTarget).trigger()
                Unit.INSTANCE
            }
            3 -> {
                // An argument that is not a ContextElement throws here, before the safe cast below
                // is reached.
                val element = o as ContextElement
                // The safe cast yields null when the element is not a TypedContextElement.
                element as? TypedContextElement
            }
            4 -> ValueWrappers.wrap(o)
            /**
             * Kinds 5 and 6 ignore o and return the same SizeDefaults.DEFAULT value.
             */
            5 -> SizeDefaults.DEFAULT
            6 -> SizeDefaults.DEFAULT
            7 -> FocusHelpers.resolveFocus(o as FocusTarget)
            8 -> {
                // Each entry becomes one indented line: a key named width with value 12 yields "
                // width = 12". The key must be a PropertyKey, and a null value prints as null
                // through string concatenation.
                val entry = o as Map.Entry<*, *>
                "  " + (entry.key as PropertyKey).name + " = " + entry.value
            }
            9 -> {
                // When the layer is null, nothing is invalidated and Unit is still returned.
                val layer = (o as LayoutCoordinator).layer
                layer?.invalidate()
                Unit.INSTANCE
            }
            10 -> {
                val coordinator = o as LayoutCoordinator
                // Work happens only while the coordinator's owner scope is valid. Otherwise the
                // branch just returns Unit.
                if (coordinator.isValidOwnerScope()) {
                    val properties = coordinator.positionalProperties
                    // Without stored properties there is nothing to compare, so the layer is
                    // updated without change detection.
                    if (properties == null) {
                        coordinator.updateLayerParameters(true)
                    } else {
                        // Snapshot the old values to detect whether the layer update moved the node
                        val snapshot = LayoutCoordinator.tmpPositionalProperties
                        snapshot.scaleX = properties.scaleX
                        snapshot.scaleY = properties.scaleY
                        snapshot.translationX = properties.translationX
                        snapshot.translationY = properties.translationY
                        snapshot.rotationX = properties.rotationX
                        snapshot.rotationY = properties.rotationY
                        snapshot.rotationZ = properties.rotationZ
                        snapshot.cameraDistance = properties.cameraDistance
                        snapshot.transformOrigin = properties.transformOrigin
                        coordinator.updateLayerParameters(true)
                        // Downstream work runs only when the layer update actually changed a
                        // positional property.
                        if (snapshot.scaleX != properties.scaleX || snapshot.scaleY != properties.scaleY
                            || snapshot.translationX != properties.translationX
                            || snapshot.translationY != properties.translationY
                            || snapshot.rotationX != properties.rotationX
                            || snapshot.rotationY != properties.rotationY
                            || snapshot.rotationZ != properties.rotationZ
                            || snapshot.cameraDistance != properties.cameraDistance
                            || snapshot.transformOrigin != properties.transformOrigin
                        ) {
                            // If only rotationZ moved from 0 to 90, the check above is true and
                            // this block runs. If every field still matches, nothing below is
                            // notified or scheduled.
                            val layoutNode = coordinator.layoutNode
                            val delegate = layoutNode.layoutDelegate
                            // Coordinate users are notified only if something has read the
                            // coordinates.
                            if (delegate.coordinateAccessCount > 0) {
                                // F(false) is called only when the coordinates were read in a
                                // modifier or during placement. Reading them elsewhere still
                                // counts toward the access count.
                                if (delegate.coordinatesAccessedInModifier || delegate.coordinatesAccessedInPlacement) {
                                    layoutNode.F(false)
                                }
                                // This runs whenever the access count is positive, whether or not
                                // the flag check above called F.
                                delegate.measureDelegate.notifyCoordinateUsers()
                            }
                            val owner = layoutNode.owner
                            // The node is queued for the positioned dispatch and a
                            // measure-and-layout pass is scheduled. This happens only while
                            // attached to an owner.
                            if (owner != null) {
                                (owner.layoutScheduler.positionedDispatcher.layoutNodes as LayoutNodeSet).add(layoutNode)
                                layoutNode.C = true
                                owner.scheduleMeasureAndLayout(null)
                            }
                        }
                    }
                }
                Unit.INSTANCE
            }
            11 -> {
                val scope = o as ModifierNodeScope
                if (scope.isValidOwnerScope()) {
                    val focusTarget = scope.node
                    // The state must be read before invalidateFocus, because the comparison after
                    // the call needs the earlier object.
                    val previousState = focusTarget.getFocusState()
                    focusTarget.invalidateFocus()
                    // The state is compared by identity, so event nodes refresh only when
                    // invalidation produced a different state object.
                    if (previousState !== focusTarget.getFocusState()) {
                        FocusEventDispatch.refreshEventNodes(focusTarget)
                    }
                }
                Unit.INSTANCE
            }
            // True once the scope is no longer valid.
            12 -> !(o as OwnerScope).isValidOwnerScope()
            13 -> {
                val node = o as LayoutNode
                // Kinds 13 to 19 act only when node.w() is true. Kinds 13 and 14 run identical
                // code, as do 15 and 16.
                if (node.w()) {
                    node.F(false)
                }
                Unit.INSTANCE
            }
            14 -> {
                val node = o as LayoutNode
                if (node.w()) {
                    node.F(false)
                }
                Unit.INSTANCE
            }
            /**
             * Kinds 15 and 16 call D(false) where kinds 13 and 14 call F(false). The same w()
             * guard applies.
             */
            15 -> {
                val node = o as LayoutNode
                if (node.w()) {
                    node.D(false)
                }
                Unit.INSTANCE
            }
            16 -> {
                val node = o as LayoutNode
                if (node.w()) {
                    node.D(false)
                }
                Unit.INSTANCE
            }
            17 -> {
                val node = o as LayoutNode
                if (node.w()) {
                    // Kind 18 below makes the same call shape through G instead of E, with
                    // identical arguments false and 3.
                    LayoutNode.E(node, false, 3)
                }
                Unit.INSTANCE
            }
            18 -> {
                val node = o as LayoutNode
                if (node.w()) {
                    LayoutNode.G(node, false, 3)
                }
                Unit.INSTANCE
            }
            19 -> {
                val node = o as LayoutNode
                if (node.w()) {
                    node.u()
                }
                Unit.INSTANCE
            }
            /**
             * Kinds 24 and 26 ignore their argument and return Unit, like kind 0.
             */
            24 -> Unit.INSTANCE
            25 -> ContextDefaults.DEFAULT
            26 -> Unit.INSTANCE
            /**
             * Kind 27 returns its argument unchanged, whatever its type.
             */
            27 -> o
            28 -> {
                // The cast requires a LayoutNode. The result is true only when k() is non-null and
                // its isMergingDescendants is true.
                val config = (o as LayoutNode).k()
                // A node without a configuration counts as not merging.
                config != null && config.isMergingDescendants
            }
        /**
         * Each constant passes its kind number as the second argument, so it selects the matching
         * branch above. IGNORE_CONFIGURATION selects kind 0, which returns Unit, and
         * MERGES_DESCENDANTS selects kind 28.
         */
        @JvmField val IGNORE_CONFIGURATION = SortMode(1, 0)
        @JvmField val ALWAYS_FALSE = SortMode(1, 1)
        @JvmField val INVOKE_TARGET = SortMode(1, 2)
        @JvmField val CAST_ELEMENT = SortMode(1, 3)
        @JvmField val WRAP_VALUE = SortMode(1, 4)
        @JvmField val SIZE_DEFAULT = SortMode(1, 5)
        @JvmField val SIZE_DEFAULT_OTHER = SortMode(1, 6)
        @JvmField val RESOLVE_FOCUS = SortMode(1, 7)
        @JvmField val FORMAT_ENTRY = SortMode(1, 8)
        @JvmField val INVALIDATE_LAYER = SortMode(1, 9)
        @JvmField val UPDATE_LAYER_PARAMS = SortMode(1, 10)
        @JvmField val REFRESH_FOCUS = SortMode(1, 11)
        @JvmField val IS_INVALID_SCOPE = SortMode(1, 12)
        @JvmField val NODE_RELAYOUT = SortMode(1, 13)
        @JvmField val NODE_RELAYOUT_FOR_MODIFIER = SortMode(1, 14)
        @JvmField val NODE_LOOKAHEAD_RELAYOUT = SortMode(1, 15)
        @JvmField val NODE_LOOKAHEAD_RELAYOUT_FOR_MODIFIER = SortMode(1, 16)
        @JvmField val NODE_REMEASURE = SortMode(1, 17)
        @JvmField val NODE_LOOKAHEAD_REMEASURE = SortMode(1, 18)
        @JvmField val NODE_SEMANTICS = SortMode(1, 19)
        @JvmField val IGNORE_RESULT = SortMode(1, 24)
        @JvmField val CONTEXT_DEFAULT = SortMode(1, 25)
        @JvmField val IGNORE_ITEM = SortMode(1, 26)
        @JvmField val IDENTITY = SortMode(1, 27)
        @JvmField val MERGES_DESCENDANTS = SortMode(1, 28)
        @JvmField val IS_NULL = SortMode(1, 29)
