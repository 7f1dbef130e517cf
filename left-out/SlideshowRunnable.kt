/*
 * Runs one deferred job per kind, each casting the target field to the type it works on. The
 * largest branch, kind 3, diffs the current semantics states against snapshots from the previous
 * pass. It sends accessibility events for changes to text, selection, focus, scroll, actions and
 * pane titles, then replaces those snapshots so the next pass diffs against them. The other
 * branches are short hand-offs. They deliver a result to listeners under the holder's lock, build
 * a font configuration and report it to a callback that is re-checked under a lock, send lifecycle
 * pause and stop events, release a surface, or ask for the soft keyboard.
 */
package com.lanbetec.photovideoalbum

// Left out of SlideshowRunnable.kt: the library runnables of run()'s switch (kinds 1-12 and 19-24 and the default: Compose semantics and accessibility, Material carousel, side sheet and dropdown, ExoPlayer time bar, EmojiCompat font worker, lifecycle-process, surface release, TextInputLayout, soft-input, task executor) and deliverResult, which no app code constructs; the real libraries serve them.
    /**
     * Nothing happens for a null outcome. A non-null value goes to the listeners; a null value
     * goes to deliverError with whatever outcome.error holds.
     */
    private fun deliverResult() {
        // target must be a ResultHolder; result is read once into outcome, so a later change to
        // holder.result cannot split this run between the two branches.
        val holder = target as ResultHolder
        val outcome = holder.result
        if (outcome != null) {
            // value and error come from the same outcome, so a present value always wins over any
            // error it may also hold.
            val value = outcome.value
            if (value != null) {
                // The lock is held for both the copy and the callbacks. Working on a copy lets a
                // listener add or remove listeners without a ConcurrentModificationException on
                // holder.listeners.
                synchronized(holder) {
                    // Listeners are called on a copy of the list.
                    val iterator = ArrayList(holder.listeners).iterator()
                    while (iterator.hasNext()) {
                        // Listeners are called in the iteration order that holder.listeners had
                        // when it was copied, each with the same value.
                        val listener = iterator.next() as ResultListener<Any?>
                        listener.onResult(value)
                    }
                }
            } else {
                holder.deliverError(outcome.error)
            }
        }
    }
            1 -> {
                val target = target as SemanticsHost
                // hoverPending is cleared before the check, so it is false even when this throws.
                target.hoverPending = false
                val pending = target.pendingHoverEvent
                // Only a pending event with masked action 10 is sent; any other event throws. A
                // null pending event fails at the !!.
                if (pending!!.actionMasked == 10) {
                    // sendAccessibilityEvent is given the pending event itself; pendingHoverEvent
                    // is not cleared here, only the hoverPending flag.
                    target.sendAccessibilityEvent(pending)
                    return
                } else {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
            }

            2 -> {
                val target = target as Supplier
                target.apply()
            }

            // The order matters: enable accessibility, then send structure and capture changes
            // against the previous root snapshot, then diff each node, then update pane titles,
            // then replace the snapshots.
            3 -> {
                // target must be a TranslationView; host supplies the semantics owner whose root
                // is snapshotted and the snapshot observer used for scroll holders.
                val translationView = target as TranslationView
                val host = translationView.host
                host.enableAccessibility(true)
                val shouldClearTranslationData =
                    translationView.isEnabledForAccessibility()
                // When this is false, the structure changes are skipped, but the capture changes
                // below may still be sent.
                if (shouldClearTranslationData) {
                    // This must run before line 578 replaces accessibilityTranslationData, so it
                    // still sees the previous root snapshot.
                    translationView.dispatchStructureChanges(
                        host.semanticsOwner.root(),
                        translationView.accessibilityTranslationData
                    )
                }
                // awaitingSemanticsModel is only tested for null; its value is never read in this
                // branch. Like the structure changes, the capture changes compare the root against
                // accessibilityTranslationData before it is replaced at the end.
                if (translationView.awaitingSemanticsModel != null) {
                    translationView.dispatchCaptureChanges(
                        host.semanticsOwner.root(),
                        translationView.accessibilityTranslationData
                    )
                }
                // currentStates() maps ids to the present nodes. It is called again for the
                // pane-title checks and the snapshot rebuild further down, rather than reusing
                // newTranslationData.
                val newTranslationData = translationView.currentStates()
                val nodeHolders = translationView.nodeHolders
                // nodeHolders is rebuilt on each pass. The old entries stay in this copy for
                // reuse, and only ids with a scroll key this pass are added back.
                val previousSemanticsNodeHolders =
                    ArrayList<SemanticsNodeHolder>(nodeHolders)
                // Clearing after the copy means lookups for reuse go to
                // previousSemanticsNodeHolders, while nodeHolders only collects this pass's
                // holders.
                nodeHolders.clear()
                // previousSnapshots maps each id to the SemanticsSnapshot taken at the end of the
                // last pass; an id missing from it is treated as a new node.
                val oldTranslationData = translationView.previousSnapshots
                // Only ids in the current states are visited, so an id found only in the old
                // snapshots sends no per-node event; its pane title, if it had one, is handled by
                // the removal loop further down.
                for (id in newTranslationData.keys) {
                    val oldNode = oldTranslationData[id]
                    // Every key of the current states must map to a node; a missing one throws
                    // rather than being skipped.
                    val node = newTranslationData[id]?.node
                        ?: throw IllegalStateException("no value for specified key")
                    val config = node.config
                    // nodeId is the node's own id, while id is the map key. Most events below use
                    // the key, but the text reports, the selection callback and the focus events
                    // use nodeId.
                    val nodeId = node.id
                    val props = config.props
                    // A node with no previous snapshot only has its first text reported. No change
                    // events are sent for it.
                    if (oldNode == null) {
                        for (entry in config) {
                            val key = entry.key
                            if (key == TextTranslationKeys.text) {
                                // When the text list is missing, toString on the null
                                // TranslationText reports the string "null".
                                val texts = props[TextTranslationKeys.text] as List<*>?
                                translationView.reportText(
                                    nodeId,
                                    (if (texts != null) ListUtils.firstOrNull(texts) as TranslationText? else null).toString()
                                )
                            }
                        }
                        // continue moves on to the next id, so a new node never reaches the
                        // changed flag, the missing-key check or the content-change event.
                        continue
                    }
                    // changed is set only by the custom-action, action and fallback branches; the
                    // other keys send their own events instead and leave it as it is.
                    val iterator = config.iterator()
                    var changed = false
                    val oldConfig = oldNode.config
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val key = entry.key
                        // isNewHolder is true only for a scroll key whose id had no holder in the
                        // last pass.
                        val isNewHolder: Boolean
                        if (key != TextTranslationKeys.horizontalScroll &&
                            entry.key != TextTranslationKeys.verticalScroll
                        ) {
                            isNewHolder = false
                        } else {
                            // A holder with this id from the last pass is reused. Otherwise a new
                            // one is made and flagged, which skips the equality check below, so a
                            // first scroll value always reaches its branch.
                            var holder = HolderLookup.findById(id, previousSemanticsNodeHolders)
                            if (holder != null) {
                                isNewHolder = false
                            } else {
                                holder = SemanticsNodeHolder(id, nodeHolders)
                                isNewHolder = true
                            }
                            // Reused and new holders are both added back, one entry for each
                            // scroll key met, so a node with both scroll keys adds two entries.
                            nodeHolders.add(holder)
                        }
                        val oldProps = oldConfig.props
                        if (!isNewHolder) {
                            // Values are compared with ==, so a key absent from the old props
                            // reads as null and counts as changed unless the new value is null
                            // too.
                            val value = entry.value
                            val oldValue = oldProps[entry.key]
                            // A value equal to the last pass adds nothing for this key.
                            if (value == oldValue) {
                                continue
                            }
                        }
                        if (key == TextTranslationKeys.text) {
                            // For example, old ["Hi"] and new ["Hi", "there"] differ as lists and
                            // pass the equality check above, but their first entries match, so
                            // nothing is reported.
                            val oldTexts = oldProps[TextTranslationKeys.text] as List<*>?
                            val oldCanonicalText =
                                if (oldTexts != null) ListUtils.firstOrNull(oldTexts) as TranslationText? else null
                            val newTexts = props[TextTranslationKeys.text] as List<*>?
                            val newCanonicalText =
                                if (newTexts != null) ListUtils.firstOrNull(newTexts) as TranslationText? else null
                            // Only the first entry of each text list is compared, so a change in
                            // later entries sends nothing here.
                            if (oldCanonicalText != newCanonicalText) {
                                // The report carries the new first text, which becomes the string
                                // "null" when the new list is missing.
                                translationView.reportText(nodeId, newCanonicalText.toString())
                            }
                        } else if (key == TextTranslationKeys.paneTitle) {
                            // entry.value must be a String, and the event carries this new title.
                            val currentLabelValue = entry.value as String
                            // A change event is sent only when the old config already had a pane
                            // title. A title that appears for the first time is handled by the
                            // pane loop further down.
                            if (oldProps.containsKey(TextTranslationKeys.paneTitle)) {
                                // The label event takes the map key id as it is, not a virtual
                                // view id from virtualViewId.
                                translationView.sendLabelEvent(id, 8, currentLabelValue)
                            }
                        } else if (
                            key == TextTranslationKeys.state ||
                            key == TextTranslationKeys.toggleState
                        ) {
                            // State and toggle-state changes send two events for the node's
                            // virtual view, which differ only in the fourth argument: 64 first,
                            // then 0.
                            TranslationView.sendEventForNode(
                                translationView,
                                translationView.virtualViewId(id),
                                2048,
                                64,
                                8
                            )
                            TranslationView.sendEventForNode(
                                translationView,
                                translationView.virtualViewId(id),
                                2048,
                                0,
                                8
                            )
                        } else if (
                            key == TextTranslationKeys.progress
                        ) {
                            // Progress changes send the same pair of events as state changes.
                            TranslationView.sendEventForNode(
                                translationView,
                                translationView.virtualViewId(id),
                                2048,
                                64,
                                8
                            )
                            TranslationView.sendEventForNode(
                                translationView,
                                translationView.virtualViewId(id),
                                2048,
                                0,
                                8
                            )
                        } else if (key == TextTranslationKeys.selected) {
                            val role = node.resolvedConfig().props[TextTranslationKeys.role]
                            // A null role goes straight to the event pair in the else branch; when
                            // there is a role, the outcome rests on NodeRole.matches(0, 4).
                            if (if ((role as NodeRole?) == null) false else NodeRole.matches(0, 4)) {
                                // A selected node gets one event carrying its joined content
                                // description and text. A node that is not selected gets a
                                // content-change event instead.
                                if (node.resolvedConfig().props[TextTranslationKeys.selected] == true) {
                                    val toggleHintAccessibilityFocusEvent =
                                        translationView.createEvent(
                                            translationView.virtualViewId(id),
                                            4
                                        )
                                    // A fresh TranslationData is built from the node's modifier
                                    // node, layout node and current config, and its resolved
                                    // config supplies both the description and the text for the
                                    // event.
                                    val viewTranslationData =
                                        TranslationData(
                                            node.modifierNode,
                                            true,
                                            node.layoutNode,
                                            config
                                        )
                                    // Lists are joined with ",", so ["a", "b"] becomes "a,b". Each
                                    // string is attached only when its list is present.
                                    val oldDescriptionResetString =
                                        (viewTranslationData
                                            .resolvedConfig().props[TextTranslationKeys.contentDescription] as List<*>?)
                                            ?.let {
                                                TextJoiner.join(",", it)
                                            }
                                    val newDescriptionResetString =
                                        (viewTranslationData
                                            .resolvedConfig().props[TextTranslationKeys.text] as List<*>?)
                                            ?.let {
                                                TextJoiner.join(",", it)
                                            }
                                    if (oldDescriptionResetString != null) {
                                        toggleHintAccessibilityFocusEvent.contentDescription =
                                            oldDescriptionResetString
                                    }
                                    if (newDescriptionResetString != null) {
                                        toggleHintAccessibilityFocusEvent.text.add(
                                            newDescriptionResetString
                                        )
                                    }
                                    // One dispatch covers a selected node; no content-change pair
                                    // follows for this key.
                                    translationView.dispatchEvent(
                                        toggleHintAccessibilityFocusEvent
                                    )
                                } else {
                                    // An unselected node gets only the 0 variant, while a node
                                    // whose role check fails gets the pair with 64 and 0.
                                    TranslationView.sendEventForNode(
                                        translationView,
                                        translationView.virtualViewId(id),
                                        2048,
                                        0,
                                        8
                                    )
                                }
                            } else {
                                TranslationView.sendEventForNode(
                                    translationView,
                                    translationView.virtualViewId(id),
                                    2048,
                                    64,
                                    8
                                )
                                TranslationView.sendEventForNode(
                                    translationView,
                                    translationView.virtualViewId(id),
                                    2048,
                                    0,
                                    8
                                )
                            }
                        } else if (key == TextTranslationKeys.contentDescription) {
                            // semanticsNode holds the virtual view id for the key id, not a node.
                            val semanticsNode =
                                translationView.virtualViewId(id)
                            // The whole new description list is sent as the event text.
                            val newDescription = entry.value as List<String>
                            translationView.sendEventWithText(
                                semanticsNode, 2048, 4, newDescription
                            )
                        } else if (
                            key == TextTranslationKeys.editableText
                        ) {
                            // Only nodes whose new config has setText get a text-change event. Any
                            // other editable text change sends the content-change event below
                            // instead.
                            if (props.containsKey(EmptySemanticsProperties.setText)) {
                                // A missing editable text counts as "", so the first value of a
                                // field reports all of its chars as added.
                                val oldText: CharSequence =
                                    oldProps[TextTranslationKeys.editableText] as TranslationText? ?: ""
                                val newText: CharSequence =
                                    props[TextTranslationKeys.editableText] as TranslationText? ?: ""
                                // Only the text put into the event is trimmed. Lengths and indices
                                // are taken from the untrimmed text.
                                val annotatedText =
                                    TranslationView.trimToLimit(newText)
                                val oldTextLength = oldText.length
                                val newTextLength = newText.length
                                // minLength bounds both scans, so neither index runs past the end
                                // of the shorter text.
                                val minLength = kotlin.math.min(
                                    oldTextLength,
                                    newTextLength
                                )
                                // Common prefix and suffix bound the changed span.
                                var prefixLength = 0
                                // For example, from old "cat" to new "cart", minLength is 3.
                                // prefixLength stops at 2, where 't' meets 'r'.
                                while (
                                    prefixLength < minLength &&
                                    oldText[prefixLength] == newText[prefixLength]
                                ) {
                                    prefixLength++
                                }
                                var suffixLength = 0
                                // The suffix scan stops at minLength - prefixLength, so the suffix
                                // never overlaps the prefix. From "cat" to "cart" it may check one
                                // char, 't' matches 't', and suffixLength is 1. From "aa" to "aaa"
                                // the prefix takes both chars and suffixLength stays 0.
                                while (
                                    suffixLength < minLength - prefixLength &&
                                    oldText[oldTextLength - 1 - suffixLength] ==
                                    newText[newTextLength - 1 - suffixLength]
                                ) {
                                    suffixLength++
                                }
                                // With the numbers above, removedCount is 3 - 1 - 2 = 0 and
                                // addedCount is 4 - 1 - 2 = 1, at fromIndex 2: one char inserted.
                                val removedCount =
                                    oldTextLength - suffixLength - prefixLength
                                // For a pure deletion, such as "cart" to "cat", prefixLength is 2,
                                // suffixLength is 1, removedCount is 4 - 1 - 2 = 1 and addedCount
                                // is 3 - 1 - 2 = 0.
                                val addedCount =
                                    newTextLength - suffixLength - prefixLength
                                // previousNode is the node held in the old snapshot. Its config
                                // and resolved config are compared with the current node's to spot
                                // a password key that came or went.
                                val previousNode = oldNode.node
                                // True when a setText node had no password key before and has one
                                // now.
                                val isEditableTextField = (previousNode.config.props.containsKey(
                                    EmptySemanticsProperties.setText
                                ) &&
                                        !previousNode.resolvedConfig().props.containsKey(
                                            TextTranslationKeys.password
                                        ) &&
                                        node.resolvedConfig()
                                            .props.containsKey(
                                                TextTranslationKeys.password
                                            ))
                                // The reverse case: a setText node had a password key before and
                                // has none now.
                                val isEditableTextFieldRespondingToAutofill =
                                    previousNode.config.props.containsKey(
                                        EmptySemanticsProperties.setText
                                    ) &&
                                            previousNode.resolvedConfig().props.containsKey(
                                                TextTranslationKeys.password
                                            ) &&
                                            !node
                                                .resolvedConfig().props.containsKey(TextTranslationKeys.password)

                                val semanticsConfigReplaced =
                                    (isEditableTextField ||
                                            isEditableTextFieldRespondingToAutofill)
                                // When the password key flips, a selection event at 0..0 with item
                                // count newTextLength takes the place of the insert/remove diff.
                                val event =
                                    if (!semanticsConfigReplaced) {
                                        // The text-change event records where the edit starts, how
                                        // many chars went and came, and the old text as
                                        // beforeText.
                                        val event =
                                            translationView.createEvent(
                                                translationView.virtualViewId(id), 16
                                            )
                                        // fromIndex is the common prefix length, which is the
                                        // first index where the old and new text differ.
                                        event.fromIndex = prefixLength
                                        event.removedCount = removedCount
                                        event.addedCount = addedCount
                                        event.beforeText = oldText
                                        event.text.add(annotatedText)
                                        event
                                    } else {
                                        translationView.createTextSelectionEvent(
                                            translationView.virtualViewId(id),
                                            0,
                                            0,
                                            newTextLength,
                                            annotatedText
                                        )
                                    }
                                // Both kinds of event get the EditText class name before the first
                                // dispatch, and the second dispatch reuses it.
                                event.className =
                                    "android.widget.EditText"
                                translationView.dispatchEvent(event)
                                // The same event object is sent a second time, after its indices
                                // are set from the current selection range.
                                if (isEditableTextField ||
                                    isEditableTextFieldRespondingToAutofill
                                ) {
                                    val textRange =
                                        (config.getValue(TextTranslationKeys.textSelectionRange) as SelectionRange)
                                            .packedValue
                                    // The selection range packs the start in the high 32 bits and
                                    // the end in the low 32 bits. For example, packed (3L shl 32)
                                    // or 7L gives fromIndex 3 and toIndex 7.
                                    event.fromIndex = (textRange shr 32).toInt()
                                    event.toIndex = (textRange and 0xffffffffL).toInt()
                                    translationView.dispatchEvent(event)
                                }
                                // This skips the content-change event below, so setText nodes get
                                // only the text events.
                                continue
                            }
                            // An editable text change on a node without setText sends one event
                            // with 2 as the fourth argument, and changed stays as it was.
                            TranslationView.sendEventForNode(
                                translationView,
                                translationView.virtualViewId(
                                    id
                                ),
                                2048,
                                2,
                                8
                            )
                        } else if (
                            key == TextTranslationKeys.textSelectionRange
                        ) {
                            // With no editable text, the selection event carries "" and an item
                            // count of 0.
                            var selectedText = ""
                            // Both stay "" also when the editable text exists but its plain text
                            // is null.
                            var sequence: CharSequence = ""
                            val newText =
                                props[TextTranslationKeys.editableText] as TranslationText?
                            if (newText != null) {
                                val plainText = newText.text
                                if (plainText != null) {
                                    selectedText = plainText
                                    sequence = selectedText
                                }
                            }
                            val textSelectionRange = config.getValue(key) as SelectionRange
                            val virtualId = translationView.virtualViewId(id)
                            val packed = textSelectionRange.packedValue
                            // The item count is the length of the whole text, not of the selected
                            // span; for example, text "hello" with range 1 to 3 gives an item
                            // count of 5.
                            translationView.dispatchEvent(
                                translationView.createTextSelectionEvent(
                                    virtualId,
                                    (packed shr 32).toInt(),
                                    (packed and 0xffffffffL).toInt(),
                                    selectedText.length,
                                    TranslationView.trimToLimit(sequence)
                                )
                            )
                            // This is called only after the selection event has been dispatched.
                            translationView.onSelectionChanged(nodeId)
                        } else if (
                            key == TextTranslationKeys.horizontalScroll ||
                            key == TextTranslationKeys.verticalScroll
                        ) {
                            // The subtree change is reported for every scroll key, before the
                            // holder is looked up.
                            translationView.notifySubtreeChanged(node.layoutNode)
                            // The !! holds because, for a scroll key, the loop above has already
                            // added a holder with this id to nodeHolders.
                            val holder =
                                HolderLookup.findById(
                                    id,
                                    nodeHolders
                                )!!
                            if (props[TextTranslationKeys.horizontalScroll] != null) {
                                throw ClassCastException()
                            }
                            if (props[TextTranslationKeys.verticalScroll] != null) {
                                throw ClassCastException()
                            }
                            // Reads are observed only while the holder is still in its own
                            // siblings list.
                            if (holder.siblings.contains(
                                    holder
                                )
                            ) {
                                // ScrollUpdateTask is built from holder and translationView and
                                // handed to observeReads together with the scroll observer, keyed
                                // by holder.
                                val snapshotObserver = host.snapshotObserver
                                val task = ScrollUpdateTask(holder, translationView)
                                snapshotObserver.observeReads(
                                    holder,
                                    translationView.scrollObserver,
                                    task
                                )
                            }
                        } else if (
                            key == TextTranslationKeys.focused
                        ) {
                            // Gaining focus sends a focused event before the content change.
                            // Losing focus sends only the content change.
                            val focused = entry.value as Boolean
                            // Both cases end with the 0 variant of the node event.
                            if (focused) {
                                val event =
                                    translationView.createEvent(
                                        translationView.virtualViewId(nodeId),
                                        AccessibilityEvent.TYPE_VIEW_FOCUSED
                                    )
                                translationView.dispatchEvent(event)
                            }
                            TranslationView.sendEventForNode(
                                translationView,
                                translationView.virtualViewId(nodeId),
                                2048,
                                0,
                                8
                            )
                        } else if (
                            key == EmptySemanticsProperties.customActions
                        ) {
                            // getValue is used for the new list and a nullable read for the old
                            // one, because the key being visited is present in config but may be
                            // absent from the old props.
                            val newActions =
                                config.getValue(EmptySemanticsProperties.customActions) as List<*>
                            val oldActions =
                                oldProps[EmptySemanticsProperties.customActions] as List<*>?
                            if (oldActions == null) {
                                // With no old action list, the actions count as a change only when
                                // the new list is not empty.
                                if (!newActions.isEmpty()) {
                                    changed = true
                                }
                                continue
                            }
                            val newSet = LinkedHashSet<Any?>()
                            if (newActions.size > 0) {
                                newActions[0]!!.javaClass
                                throw ClassCastException()
                            }
                            val oldSet = LinkedHashSet<Any?>()
                            if (oldActions.size > 0) {
                                oldActions[0]!!.javaClass
                                throw ClassCastException()
                            }
                            if (newSet.containsAll(oldSet) &&
                                oldSet.containsAll(newSet)
                            ) {
                                changed = false
                                continue
                            }
                            changed = true
                        } else if (entry.value is SemanticsAction) {
                            val action = entry.value as SemanticsAction
                            val oldAction = oldProps[key]
                            // Two actions count as the same if they are the identical object, or
                            // if they have the same label and both callbacks are null or both are
                            // non-null. Callback identity is never compared.
                            val sameAction = if (action !== oldAction) {
                                if (oldAction is SemanticsAction) {
                                    if (action.label == oldAction.label) {
                                        val oldCallback = oldAction.action
                                        val newCallback = action.action
                                        (newCallback != null || oldCallback == null) &&
                                                (newCallback == null || oldCallback != null)
                                    } else {
                                        false
                                    }
                                } else {
                                    false
                                }
                            } else {
                                true
                            }
                            if (sameAction) {
                                changed = false
                                continue
                            }
                            changed = true
                        } else {
                            // Any other key that got past the equality check above marks the node
                            // changed.
                            changed = true
                        }
                    }
                    if (!changed) {
                        // A key missing from the new config also counts as a change.
                        for (entry in oldConfig) {
                            // Old keys are looked up in the resolved config of the new node, while
                            // the loop above iterated its plain config.
                            if (!node.resolvedConfig().props.containsKey(entry.key)) {
                                changed = true
                                break
                            }
                        }
                    }
                    // At most one content-change event is sent per node, after all of its keys
                    // have been checked.
                    if (changed) {
                        TranslationView.sendEventForNode(
                            translationView,
                            translationView.virtualViewId(id),
                            2048,
                            0,
                            8
                        )
                    }
                }

                // Ids whose pane title is gone get a removal event.
                val idsToClear = IdSet(0)
                // Ids to drop are collected first and removed after the loop, so labeledIds is
                // never changed while it is iterated.
                val labeledIds = translationView.labeledIds
                // labeledIds holds the ids that have had a pane-title appear event and no removal
                // event since, so only these ids can get a removal.
                val idIterator = IdSetIterator(labeledIds)
                while (idIterator.hasNext()) {
                    val id = (idIterator.next() as Number).toInt()
                    // A missing current node counts the same as a node without a pane title, and
                    // both lead to removal.
                    val translationData = translationView.currentStates()[id]?.node
                    if (translationData != null &&
                        translationData
                            .resolvedConfig().props.containsKey(
                                TextTranslationKeys.paneTitle
                            )
                    ) {
                        continue
                    }
                    idsToClear.add(id)
                    val snapshot = oldTranslationData[id]
                    val oldLabel =
                        if (snapshot != null) {
                            snapshot.config.props[TextTranslationKeys.paneTitle] as String?
                        } else {
                            null
                        }
                    // The old title comes from the previous snapshot, and is null when the id had
                    // none.
                    translationView.sendLabelEvent(
                        id,
                        32,
                        oldLabel
                    )
                }

                // After this loop, labeledIds holds only ids whose current node still has a pane
                // title, so the appear loop below never announces them again.
                val clearCount = idsToClear.size
                for (index in 0 until clearCount) {
                    labeledIds.remove(idsToClear.values[index])
                }

                // clear cached data, set new data.
                oldTranslationData.clear()
                // labeledIds.add returns true only for an id that is not yet present, so the
                // appear event goes out once until that id is removed again.
                for (entry in translationView.currentStates().entries) {
                    // label is the whole resolved props map of the node, which is checked for a
                    // pane title.
                    val label = entry.value.node.resolvedConfig().props
                    if (label.containsKey(TextTranslationKeys.paneTitle) &&
                        labeledIds
                            .add(entry.key)
                    ) {
                        // The title sent comes from the plain config through getValue, while the
                        // check above used the resolved config.
                        translationView.sendLabelEvent(
                            entry.key,
                            16,
                            entry.value.node.config.getValue(
                                TextTranslationKeys.paneTitle
                            ) as String?
                        )
                    }
                    // Snapshots are replaced only after all events are sent, so every comparison
                    // above used the last pass. The next pass diffs against these.
                    oldTranslationData[entry.key] =
                        SemanticsSnapshot(entry.value.node, translationView.currentStates())
                }
                // The root snapshot is replaced after the per-id ones, so the next pass's
                // structure and capture changes compare against this state.
                translationView.accessibilityTranslationData =
                    SemanticsSnapshot(
                        host.semanticsOwner.root(),
                        translationView.currentStates()
                    )
                // This is cleared last, so if anything above throws it stays set.
                translationView.pendingUpdate = false
            }

            4 -> {
                val target = target as CarouselLayoutManager
                target.n0()
            }

            5 -> {
                val target = target as Controller
                target.update(true)
            }

            6 -> {
                val target = target as PendingRunnableHolder
                // pendingRunnable is cleared only after run returns. If it throws, the field stays
                // set; a runnable that sets a new pendingRunnable during run has it cleared here.
                val runnable = target.pendingRunnable
                if (runnable != null) {
                    runnable.run()
                    target.pendingRunnable = null
                }
            }

            7 -> {
                GestureDispatcher.handleTimeout(target as GestureDispatcher)
            }

            8 -> {
                val timeBar = DefaultTimeBar.M
                val target = target as DefaultTimeBar
                target.d()
            }

            9 -> {
                val target = target as DropdownHolder
                // isPopupShowing is read once, so the update call and the stored field get the
                // same value.
                val isPopupShowing = target.autoCompleteView.isPopupShowing
                // This runs while popupShowing still holds the previous value, and the field is
                // updated only afterwards.
                target.updatePopupState(isPopupShowing)
                target.popupShowing = isPopupShowing
            }

            10 -> {
                val target = target as FontRequestWorker
                // Every read of loadCallback in this branch happens under this same lock object.
                val lock = target.lock
                synchronized(lock) {
                    // With no callback set, nothing is fetched. The lock is released before
                    // fetching, so a callback cleared meanwhile is caught by the re-check under
                    // the lock later.
                    if (target.loadCallback == null) {
                        return
                    }
                }

                try {
                    // The fetch and the whole typeface and metadata build run without the lock
                    // held.
                    val result = target.fetchFonts()
                    val code = result.resultCode

                    // The empty block waits until any thread holding the lock lets go. Code 2
                    // still throws below.
                    if (code == 2) {
                        synchronized(target.lock) {
                            // Only acquires and releases the lock.
                        }
                    }

                    // Any non-zero code lands in the outer catch and reaches onFailed as this
                    // RuntimeException.
                    if (code != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($code)")
                    }

                    val config = run {
                        // created is the Request holding the typeface and the metadata read from
                        // the mapped buffer, and it becomes config.
                        val created = try {
                            val traceLevel = TraceSupport.version
                            // Two trace sections nest here. Each path ends the inner section
                            // before the outer one, on success and on failure, so begin and end
                            // stay paired.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val typeface = TypefaceFactory.impl.create(
                                target.context,
                                arrayOf(result),
                                0
                            )
                            // mapFile maps the font file at result.uri into the buffer that the
                            // metadata is read from.
                            val buffer: MappedByteBuffer? = MatrixMath.mapFile(target.context, result.uri)
                            if (buffer == null || typeface == null) {
                                // A null buffer or typeface ends both sections and goes to
                                // onFailed.
                                throw RuntimeException("Unable to open file.")
                            }

                            val emojiMetadata = try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                Request(
                                    typeface,
                                    MatrixUtils.readMetadata(buffer)
                                )
                            } catch (error: Throwable) {
                                val level = TraceSupport.version
                                Trace.endSection()
                                throw error
                            }
                            Trace.endSection()
                            emojiMetadata
                        } catch (error: Throwable) {
                            val level = TraceSupport.version
                            Trace.endSection()
                            throw error
                        }
                        Trace.endSection()
                        created
                    }

                    synchronized(target.lock) {
                        // The callback is re-read under the lock, so a callback cleared during the
                        // fetch gets no call. cleanUp still runs.
                        target.loadCallback?.let { l ->
                            l.onLoaded(config)
                        }
                    }
                    // cleanUp runs after the lock is released, here on success and in the catch
                    // below on failure.
                    target.cleanUp()
                } catch (throwable: Throwable) {
                    // Any Throwable from the fetch, the build or onLoaded lands here, and onFailed
                    // receives it under the lock if a callback is still set.
                    synchronized(target.lock) {
                        target.loadCallback?.let { l ->
                            l.onFailed(throwable)
                        }
                    }
                    target.cleanUp()
                }
            }

            /**
             * deliverResult reads its holder from target, as the other kinds do.
             */
            11 -> deliverResult()
            19 -> {
                val target = target as AppLifecycleOwner
                // resumedCounter is read once before either check, while startedCounter is read
                // when its own check runs.
                val resumedCounter = target.resumedCounter
                val registry = target.registry
                // ON_PAUSE is sent only when nothing is resumed, and pauseSent is set first.
                if (resumedCounter == 0) {
                    target.pauseSent = true
                    registry.handleEvent(LifecycleEvent.ON_PAUSE)
                }
                // ON_STOP requires pauseSent, so a stop is never sent ahead of its pause.
                if (target.startedCounter == 0
                    && target.pauseSent
                ) {
                    registry.handleEvent(LifecycleEvent.ON_STOP)
                    // stopSent is set only after ON_STOP has been handled, and neither flag is
                    // cleared here.
                    target.stopSent = true
                }
            }

            20 -> {
                val target = target as HostTask
                target.dispatch()
            }
            21 -> {
                val target = target as SettleTask
                // Cleared first, so another settle can be posted while this one runs.
                target.settlePosted = false
                val sheetBehavior = target.behavior as SideSheetBehavior<*>
                val dragHelper = sheetBehavior.l
                // A null drag helper skips the settling check and goes on to the state test.
                if (dragHelper != null &&
                    dragHelper.isSettling()
                ) {
                    // While the drag helper is still settling, settle is called again with the
                    // same target state.
                    target.settle(target.targetState)
                } else if (sheetBehavior.k == 2) {
                    sheetBehavior.x(target.targetState)
                }
            }

            22 -> {
                val target = target as SurfaceHolderHost
                val surface = target.surface
                if (surface != null) {
                    val iterator = target.listeners.iterator()
                    if (iterator.hasNext()) {
                        iterator.next()!!.javaClass
                        throw ClassCastException()
                    }
                }
                // The texture is released before the surface. Both are then nulled, so a second
                // run releases nothing.
                target.surfaceTexture?.release()
                // surface was read before the listener check, so the object released here is the
                // one nulled below.
                surface?.release()

                target.surfaceTexture = null
                target.surface = null
            }

            23 -> {
                val target = target as TextInputLayout
                target.g.requestLayout()
            }

            24 ->{
                val target = target as View
                // The manager is looked up through target's own context.
                val inputMethodManager =
                    ServiceLookup.getSystemService(
                        target.context,
                        InputMethodManager::class.java
                    )
                // SHOW_IMPLICIT makes this an implicit request, not a forced one.
                inputMethodManager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
            }
            else -> {
                // Any kind not matched above is handled here, and target must be a ViewHolderTask.
                val target = target as ViewHolderTask
                // SuccessListenerAdapter wraps target with 17 and is handed to target.executor,
                // which must be a Dispatcher.
                val task = SuccessListenerAdapter(target, 17)
                (target.executor as Dispatcher).execute(task)
            }

    // Kind 12 of run() (a library list popup's deferred item selection, under the name AlbumSortDialog):
            12 -> {
                val target = target as AlbumSortDialog
                // The callback is read as a nullable SortListener; with a null callback the safe
                // call skips everything, so item and view are never cast.
                val listener = target.callback as SortListener?
                listener?.onSortSelected(
                    target.item as SortItem,
                    target.view as View,
                    true
                )
            }
