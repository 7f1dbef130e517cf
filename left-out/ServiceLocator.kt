/*
 * Gathers independent helpers in one object: coroutine thread-context bookkeeping, completion and
 * delay scheduling, channel draining, composer lambda memoization, array slot edits, index and
 * radix checks, character tests, theme rebasing, fixed-position layout solving and a byte-segment
 * pool. Most functions keep no state between calls. The shared state is the segment pool, where
 * pool and poolByteCount are changed together by recycle() and obtain() under the class lock.
 * lambdaKey and noThreadElements act as identity sentinels. updateThreadContext and
 * restoreThreadContext form a pair, because the value the first returns is the value the second
 * expects back. insertEntry, removeEntry and removeCell always build a new array and only read the
 * input.
 */
package com.lanbetec.photovideoalbum

// Left out of ServiceLocator.kt: the library helpers of its companion, which no app code calls (coroutines thread-context and completion helpers, Compose frame clock, lambdas, slot tables and semantics, Okio segment pool, appcompat theme rebase, Kotlin index checks, ConstraintLayout solver, Firebase version components); the real libraries serve them.
        // Head of the pooled segments and the bytes they hold
        var pool: SavedState? = null
        /**
         * Grows by 8192 for each pooled segment and is only changed inside the ServiceLocator
         * class lock, by recycle() and obtain().
         */
        var poolByteCount: Long = 0L
        /**
         * rememberLambda passes this as the group's object key, so every lambda group shares this
         * one key and groups are told apart only by their tag.
         */
        val lambdaKey = Any()
        val defaultMarker = Marker()
        val flags = BooleanArray(3)
        /**
         * This sentinel marks a context that has no thread elements to update or restore.
         */
        val noThreadElements = ListHolder("NO_THREAD_ELEMENTS", 0)
        /**
         * Throws IllegalStateException when the context carries no frame clock.
         */
        fun monotonicFrameClock(context: CoroutineContext): FrameClock {
            // A missing element gives null and falls to the throw, but an element of another type
            // under KEY fails the cast with ClassCastException instead.
            return context[FrameClockKeys.KEY] as FrameClock?
                ?: throw IllegalStateException("A MonotonicFrameClock is not available in this CoroutineContext. Callers should supply an appropriate MonotonicFrameClock using withContext.")
        }

        /**
         * Extracts a 5-bit slice, always 0..31. For example, value 992 (0x3E0) with shift 5 gives
         * 31.
         */
        fun indexSegment(value: Int, shift: Int): Int {
            // shr is arithmetic, but the mask drops the sign bits, so a negative value still gives
            // 0..31. For example, -1 with shift 28 gives 31.
            return (value shr shift) and 0x1f
        }

        /**
         * Bit 1 of defaults forces onCancelling to false, and bit 2 requests immediate invocation.
         * job must be a TaskJob.
         */
        fun registerCompletion(job: JobHandle, onCancelling: Boolean, handler: CompletionCallback, defaults: Int): Disposer {
            // For example, defaults 3 gives cancelling false and immediately true whatever
            // onCancelling was. Defaults 0 keeps onCancelling as passed, with immediately false.
            val cancelling = if ((defaults and 1) != 0) false else onCancelling
            val immediately = (defaults and 2) != 0
            return (job as TaskJob).registerCompletion(cancelling, immediately, handler)
        }

        /**
         * oldState must be the value that updateThreadContext returned for this same context.
         */
        fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
            // This is an identity check, so only the exact sentinel that updateThreadContext
            // returns for a zero count skips the work.
            if (oldState === noThreadElements) {
                return
            }
            if (oldState !is ThreadState1) {
                val element = context.fold<Any?>(null, ThreadContextFolds.findOne)
                UnsupportedElement.reject(element)
                throw NullPointerException()
            }
            val lastIndex = oldState.elements.size - 1
            if (lastIndex >= 0) {
                // none of the captured elements can be restored
                oldState.elements[lastIndex]
                throw NullPointerException()
            }
        }

        /**
         * The fold starts at 0 and always yields a boxed Int, which updateThreadContext compares
         * by identity against 0.
         */
        fun threadContextCount(context: CoroutineContext): Any {
            return context.fold<Any?>(0, ThreadContextFolds.countAll)!!
        }

        /**
         * A null count is computed first by folding the context. A count of 0 returns the
         * noThreadElements sentinel, so restoreThreadContext can return early. An Int count folds
         * into a ThreadState1 that records each element's state. Any other value is rejected.
         */
        fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
            var state = countOrElement
            if (state == null) {
                state = threadContextCount(context)
            }
            val result: Any?
            if (state === 0) {
                result = noThreadElements
            } else {
                if (state !is Int) {
                    UnsupportedElement.reject(state)
                    throw NullPointerException()
                }
                // A fresh ThreadState1 is built on every call, so state recorded by one update is
                // never shared with another.
                result = context.fold<Any?>(ThreadState1(state, context), ThreadContextFolds.updateState)
            }
            return result
        }
        /**
         * API 29+ uses ThemeRebaseApi29. Older versions look up rebase() by reflection once, under
         * the lock.
         */
        fun rebaseTheme(theme: Resources.Theme) {
            // From API 29 Resources.Theme.rebase() is public, so this path needs no reflection and
            // no lock.
            if (Build.VERSION.SDK_INT >= 29) {
                ThemeRebaseApi29.rebase(theme)
            } else {
                // The lock is held across both the lookup and the invoke, so only one thread at a
                // time reads or changes rebaseMethod and rebaseMethodFetched here.
                synchronized(ThemeRebaseCompat.lock) {
                    if (!ThemeRebaseCompat.rebaseMethodFetched) {
                        try {
                            val rebase = Resources.Theme::class.java.getDeclaredMethod("rebase")
                            ThemeRebaseCompat.rebaseMethod = rebase
                            // getDeclaredMethod can return a non-public method, and invoke would
                            // reject that with IllegalAccessException unless it is made accessible
                            // first.
                            rebase.isAccessible = true
                        } catch (e: NoSuchMethodException) {
                            Log.i(
                                "ResourcesCompat",
                                "Failed to retrieve rebase() method",
                                e
                            )
                        }

                        // The fetched flag is set even if the lookup failed, so the lookup is
                        // never retried.
                        ThemeRebaseCompat.rebaseMethodFetched = true
                    }

                    // The method is read into a local so that the null check and the invoke see
                    // the same value.
                    val method: Method? = ThemeRebaseCompat.rebaseMethod
                    if (method != null) {
                        try {
                            method.invoke(theme)
                        } catch (e: IllegalAccessException) {
                            Log.i(
                                "ResourcesCompat",
                                "Failed to invoke rebase() method via reflection",
                                e
                            )
                            // A method that fails to invoke is dropped, so later calls skip
                            // reflection entirely.
                            ThemeRebaseCompat.rebaseMethod = null
                        } catch (e: InvocationTargetException) {
                            Log.i(
                                "ResourcesCompat",
                                "Failed to invoke rebase() method via reflection",
                                e
                            )
                            // This mirrors the IllegalAccessException case, so an exception thrown
                            // by rebase() itself also turns off every later reflective call.
                            ThemeRebaseCompat.rebaseMethod = null
                        }
                    }
                }
            }
        }

        /**
         * Opens two slots at index and fills them with key then value, shifting the tail right by
         * 2. For example, [a, b] with index 0 becomes [k, v, a, b]. index must be in 0..size.
         */
        fun insertEntry(array: Array<Any?>, index: Int, key: Any?, `value`: Any?): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size + 2)
            array.copyInto(result, 0, 0, index)
            // This copy writes array[index..] into result[index + 2..], leaving exactly the two
            // gap slots for key and value. For example, [a, b] with index 2 copies nothing here
            // and appends the pair, giving [a, b, k, v].
            array.copyInto(result, index + 2, index, array.size)
            result[index] = key
            result[index + 1] = `value`
            return result
        }

        /**
         * Removes the two slots starting at index. The array must hold at least index + 2
         * elements.
         */
        fun removeEntry(index: Int, array: Array<Any?>): Array<Any?> {
            // For example, [k, v, a, b] with index 0 becomes [a, b], and [a, k, v] with index 1
            // becomes [a]. index must be in 0..size - 2.
            val result = arrayOfNulls<Any>(array.size - 2)
            array.copyInto(result, 0, 0, index)
            array.copyInto(result, index, index + 2, array.size)
            return result
        }

        /**
         * Removes the single slot at index, shifting the tail left by 1.
         */
        fun removeCell(index: Int, array: Array<Any?>): Array<Any?> {
            // For example, [a, b, c] with index 1 becomes [a, c]. index must be in 0 until size.
            val result = arrayOfNulls<Any>(array.size - 1)
            array.copyInto(result, 0, 0, index)
            array.copyInto(result, index, index + 1, array.size)
            return result
        }

        /**
         * The stored tag is rotated left by 1 and used as the group key, and lambdaKey is shared
         * by every call. startGroup and endGroup must stay paired on every path.
         */
        fun rememberLambda(composer: GroupComposer, aTag2: Int, watcher: ComposableBody): ComposableBlock {
            // rotateLeft moves the top bit down to bit 0. For example, tag 1 gives group key 2,
            // and tag 0x80000000 gives 1.
            val aTag = Integer.rotateLeft(aTag2, 1)
            composer.startGroup(lambdaKey, aTag, 0, null)
            val recordState = composer.rememberedValue()
            val aRecord: ComposableBlock

            // On first composition a new block is stored. Later passes reuse the remembered
            // record.
            if (recordState === EmptySlot.marker) {
                aRecord = ComposableBlock(aTag2, watcher, true)
                composer.updateRememberedValue(aRecord)
            } else {
                aRecord = recordState as ComposableBlock
                // The test uses equality, not identity, so an equal but distinct watcher counts as
                // unchanged and no scope is invalidated.
                if (aRecord.block != watcher) {
                    // isEmpty captures the old block before it is overwritten. This means setting
                    // the first non-null block after a null one triggers no invalidation.
                    val isEmpty: Boolean = aRecord.block == null
                    aRecord.block = watcher
                    // A block that replaces a non-null, tracked block invalidates its single scope
                    // and every listed scope so they run again. The scopes are then dropped,
                    // because the new block has not been read by them yet.
                    if (!isEmpty && aRecord.tracked) {
                        val instance = aRecord.scope
                        if (instance != null) {
                            val lifecycle = instance.owner
                            lifecycle?.invalidate(instance, null)
                            aRecord.scope = null
                        }
                        val sourceList = aRecord.scopes
                        if (sourceList != null) {
                            val size: Int = sourceList.size
                            // size is read once before the loop, and the list is cleared only
                            // after every holder has been invalidated.
                            for (i in 0 until size) {
                                val holder = sourceList[i] as ScopeRecord
                                val lifecycle: ScopeOwner? = holder.owner
                                lifecycle?.invalidate(holder, null)
                            }
                            sourceList.clear()
                        }
                    }
                }
            }
            composer.endGroup(false)
            return aRecord
        }

        /**
         * A null source1 is always replaceable. Otherwise it is replaceable if it is invalid, is
         * source2 itself, or shares source2's anchor. source2 must be non-null when source1 is a
         * valid record that differs from it.
         */
        fun isScopeReplaceable(source1: ScopeRecord?, source2: ScopeRecord?): Boolean {
            // For example, two valid, distinct records with different anchors give false, while
            // the same two records with one invalidated give true.
            return source1 == null || source1 is ScopeRecord &&
                    (!source1.isValid() || source1 == source2 || source1.anchor == source2!!.anchor)
        }

        /**
         * True only when every bit of flag is set. A flag of 0 is always true.
         */
        fun hasFlags(`$this$and`: Int, flag: Int): Boolean {
            // For example, value 0b1011 with flag 0b0011 gives true, but with flag 0b0110 it gives
            // false because bit 2 is clear.
            return (`$this$and` and flag) == flag
        }

        /**
         * Unicode space chars such as U+00A0 count too, although Character.isWhitespace alone
         * excludes them.
         */
        fun isWhitespace(`$this$isWhitespace`: Char): Boolean {
            return Character.isWhitespace(`$this$isWhitespace`) || Character.isSpaceChar(`$this$isWhitespace`)
        }

        /**
         * The lowercase comparison of the uppercased chars catches pairs whose uppercase forms
         * differ but which share a lowercase form.
         */
        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            // With ignoreCase false, only this equality path can return true.
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }

            val firstUpper = Character.toUpperCase(first)
            val secondUpper = Character.toUpperCase(second)
            // For example, 'a' and 'A' both uppercase to 'A' and match at the first test, so the
            // lowercase test only runs for pairs whose uppercase forms differ.
            return firstUpper == secondUpper ||
                    Character.toLowerCase(firstUpper) == Character.toLowerCase(secondUpper)
        }

        /**
         * inputType 0 (TYPE_NULL) means the field takes no text input.
         */
        fun isEditable(text: EditText): Boolean {
            return text.inputType != 0
        }

        /**
         * Holders that already cache are returned as is, so they are never wrapped twice.
         * Serializable delegates get the serializable wrapper.
         */
        fun memoize(d1: ElementHolder): ElementHolder {
            if (d1 !is CachingHolder && d1 !is SerializableCachingHolder) {
                if (d1 is Serializable) {
                    return SerializableCachingHolder(d1)
                }
                // A CachingHolder receives its delegate by assignment after construction, while
                // the serializable wrapper takes it as a constructor argument.
                val d2 = CachingHolder()
                d2.delegate = d1
                return d2
            }
            return d1
        }

        /**
         * The shift amount is (shift % 10) * 3 + 1, so non-negative shifts give amounts from 1 to
         * 28 in steps of 3. For example, shift 2 moves value left by 7.
         */
        fun slotShift(value: Int, shift: Int): Int {
            // Kotlin's % keeps the sign of shift, so a negative shift gives a negative amount, and
            // Int shl uses only the low five bits of it. For example, shift -1 gives amount -2,
            // which shifts by 30.
            return value shl ((shift % 10) * 3 + 1)
        }

        fun intEquals(`$this$identityEquals`: Int, other: Int): Boolean {
            return `$this$identityEquals` == other
        }

        /**
         * Puts value1's raw bits in the high 32 bits and value2's in the low 32 bits. For example,
         * 1f and 2f give 0x3F800000_40000000.
         */
        fun packFloats(value1: Float, value2: Float): Long {
            // toRawBits keeps NaN bit patterns as they are, unlike toBits, which turns every NaN
            // into one canonical pattern.
            val bits1: Int = value1.toRawBits()
            val bits2: Int = value2.toRawBits()
            // The 0xFFFFFFFF mask stops a negative value2 from sign-extending and overwriting the
            // high word.
            val result = (bits1.toLong() shl 32) or (bits2.toLong() and 0xFFFFFFFFL)
            OffsetConstants.value
            return result
        }

        fun contextVersionComponent(stringPath: String, continuation: VersionExtractor): ComponentSpec {
            val builder: ComponentBuilder = ComponentSpec.builder(LibraryVersionEntry::class.java)
            builder.type = 1
            // This variant declares a required Context dependency, while versionComponent below
            // builds from a fixed instance with no dependencies.
            builder.add(DependencySpec.required(Context::class.java))
            builder.factory = VersionFactory(6, stringPath, continuation)
            return builder.build()
        }

        fun versionComponent(
                name: String,
                version: String
        ): ComponentSpec {
            // This local shadows the parameter of the same name, so from here on version is the
            // LibraryVersionEntry, not the version string.
            val version = LibraryVersionEntry(name, version)
            // As in contextVersionComponent, the builder provides LibraryVersionEntry with type 1.
            // Only the factory and the dependency list differ.
            val builder: ComponentBuilder = ComponentSpec.builder(LibraryVersionEntry::class.java)
            builder.type = 1
            builder.factory = InstanceFactory(version, 1)
            return builder.build()
        }

        /**
         * index == size is allowed here, as an insertion point. checkElementIndex rejects it.
         */
        fun checkPositionIndex(index: Int, size: Int) {
            // For example, size 3 accepts 0..3, and index 4 reports "index (4) must not be greater
            // than size (3)".
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
            }
        }

        /**
         * A negative index is reported before size is validated.
         */
        fun badPositionIndex(index: Int, size: Int, desc: String): String {
            if (index < 0) {
                return LenientFormat.format("%s (%s) must not be negative", desc, index)
            }
            if (size < 0) {
                // A negative size throws IllegalArgumentException here, so checkPositionIndex then
                // throws that instead of IndexOutOfBoundsException.
                throw IllegalArgumentException("negative size: $size")
            }
            return LenientFormat.format("%s (%s) must not be greater than size (%s)", desc, index, size)
        }

        /**
         * The message reports the first bad bound: start out of 0..size, then end, then end before
         * start. For example, start 3, end 2, size 5 reports "end index (2) must not be less than
         * start index (3)".
         */
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // A start above size is also caught, since then either end < start or end > size. For
            // example, start 6, end 7, size 5 fails on end > size.
            if (start < 0 || end < start || end > size) {
                val description: String
                if (start in 0..size) {
                    description = if (end in 0..size) {
                        LenientFormat.format(
                            "end index (%s) must not be less than start index (%s)",
                            end,
                            start
                        )
                    } else {
                        badPositionIndex(end, size, "end index")
                    }
                } else {
                    description = badPositionIndex(start, size, "start index")
                }

                throw IndexOutOfBoundsException(description)
            }
        }

        fun checkElementIndex(index: Int, size: Int) {
            val description: String
            // For example, index 3 with size 3 reports "index (3) must be less than size (3)", and
            // size 0 rejects every index.
            if (index < 0 || index >= size) {
                if (index < 0) {
                    description = LenientFormat.format("%s (%s) must not be negative", "index", index)
                } else if (size < 0) {
                    // This branch is reached only for a non-negative index with a negative size,
                    // since any such index is then >= size.
                    throw IllegalArgumentException("negative size: $size")
                } else {
                    description =
                            LenientFormat.format("%s (%s) must be less than size (%s)", "index", index, size)
                }

                throw IndexOutOfBoundsException(description)
            }
        }

        /**
         * The valid range is 2..36 inclusive, covering ten digits plus 26 letters.
         */
        fun checkRadix(radix: Int) {
            // For example, radix 1 or 37 throws, while 2 and 36 pass.
            if (!IntSpan(2, 36, 1).contains(radix)) {
                throw IllegalArgumentException("radix $radix was not in valid range " + IntSpan(2, 36, 1))
            }
        }

        /**
         * Both resolutions start at -1, so an axis this method skips does not keep an earlier
         * value.
         */
        fun applyFixedPosition(google: WidgetContainer, system: EquationSystem, child1: LayoutWidget) {
            child1.horizontalResolution = -1
            child1.verticalResolution = -1
            // The parent's behavior is tested first. A child with behavior 4 under a parent with
            // behavior 2 on an axis therefore keeps resolution -1 on that axis.
            if (google.dimensionBehaviors[0] != 2 && child1.dimensionBehaviors[0] == 4) {
                val left: WidgetAnchor = child1.leftAnchor
                val leftMargin = left.margin
                val right: WidgetAnchor = child1.rightAnchor
                // The child spans from its left margin to the parent width minus its right margin.
                // For example, parent 400 with margins 16 and 24 gives x 16 and width 360, raised
                // to minWidth if smaller.
                val rightEdge = google.currentWidth() - right.margin
                // Each anchor stores its solver variable on itself, and then each variable is
                // fixed to a constant edge with addEquality.
                left.variable = system.variableFor(left)
                right.variable = system.variableFor(right)
                system.addEquality(left.variable, leftMargin)
                system.addEquality(right.variable, rightEdge)
                // Resolution 2 replaces the -1 set at the top and records that this axis was
                // solved here.
                child1.horizontalResolution = 2
                child1.x = leftMargin
                val width = rightEdge - leftMargin
                child1.measuredWidth = width
                val minWidth = child1.minWidth
                if (width < minWidth) {
                    child1.measuredWidth = minWidth
                }
            }

            if (google.dimensionBehaviors[1] != 2 && child1.dimensionBehaviors[1] == 4) {
                val top: WidgetAnchor = child1.topAnchor
                val topMargin = top.margin
                val bottom: WidgetAnchor = child1.bottomAnchor
                // Same arithmetic as the horizontal case: parent height 600 with margins 10 and 30
                // gives y 10 and height 560.
                val bottomEdge = google.currentHeight() - bottom.margin
                top.variable = system.variableFor(top)
                bottom.variable = system.variableFor(bottom)
                system.addEquality(top.variable, topMargin)
                system.addEquality(bottom.variable, bottomEdge)
                // The baseline is pinned too, at topMargin plus baselineDistance, when
                // baselineDistance > 0 or visibility is 8.
                if (child1.baselineDistance > 0 || child1.visibility == 8) {
                    val baseline: WidgetAnchor = child1.baselineAnchor
                    baseline.variable = system.variableFor(baseline)
                    // For example, topMargin 10 and baselineDistance 12 pins the baseline at 22,
                    // and a child with visibility 8 and distance 0 is pinned at topMargin.
                    system.addEquality(baseline.variable, child1.baselineDistance + topMargin)
                }

                child1.verticalResolution = 2
                child1.y = topMargin
                val height = bottomEdge - topMargin
                child1.measuredHeight = height
                val minHeight = child1.minHeight
                // As with width, the minimum only raises the measured height. The equalities added
                // above still use the unclamped edges.
                if (height < minHeight) {
                    child1.measuredHeight = minHeight
                }
            }
        }

        /**
         * Returns a detached segment to the pool. It must already be unlinked (next and prev both
         * null) or this throws IllegalArgumentException. Shared segments are never pooled. The
         * pool holds at most 65536 bytes, which is eight 8192-byte segments; once that is reached,
         * the segment is simply not kept.
         */
        fun recycle(a0: SavedState) {
            if (a0.next != null || a0.prev != null) {
                throw IllegalArgumentException()
            }
            // A shared segment returns before the lock is taken, so poolByteCount is left
            // untouched.
            if (a0.shared) {
                return
            }
            synchronized(ServiceLocator::class.java) {
                // recycle() adds a fixed 8192 and obtain() subtracts the same amount, so the count
                // tracks pooled segments, not how full they were.
                val total = poolByteCount + 8192L
                if (total <= 65536L) {
                    poolByteCount = total
                    // The segment is pushed onto the head, so obtain() hands segments back last
                    // in, first out.
                    a0.next = pool
                    // pos and limit are reset so that obtain() hands out a segment that reads as
                    // empty.
                    a0.pos = 0
                    a0.limit = 0
                    pool = a0
                    return
                }
            }
        }

        /**
         * Takes the pooled head under the same class lock that recycle() uses, so pool and
         * poolByteCount always change together. When the pool is empty, a fresh SavedState is
         * created outside the lock.
         */
        fun obtain(): SavedState {
            synchronized(ServiceLocator::class.java) {
                val head = pool
                if (head != null) {
                    pool = head.next
                    // The segment is unlinked before it is returned, which keeps the detached
                    // state that recycle() checks for later.
                    head.next = null
                    // This matches the 8192 that recycle() added, so with every segment taken the
                    // count returns to 0.
                    poolByteCount -= 8192L
                    return head
                }
            }
            // The new segment is built after the lock is released, so a pool miss does not hold up
            // other threads.
            return SavedState()
        }

        /**
         * A non-positive delay returns without suspending. Long.MAX_VALUE is never scheduled, so
         * nothing here resumes it. The executor comes from the context when present, otherwise the
         * main dispatcher instance is used.
         */
        suspend fun delay(timeMillis: Long) {
            // For example, delay(0) or delay(-5) returns at once and never creates a Dispatcher.
            if (timeMillis <= 0L) {
                return
            }
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                val cancellable = Dispatcher(1, continuation.intercepted())
                // prepare() runs before the callback is scheduled, so a callback that fires
                // immediately finds the continuation ready.
                cancellable.prepare()
                if (timeMillis < Long.MAX_VALUE) {
                    // as? gives null both for a missing element and for an element of another
                    // type, and either case falls back to the main instance.
                    val executor = cancellable.context[Logger.TYPE_1] as? DelayedExecutor
                    (executor ?: MainDispatcherHolder.instance).schedule(timeMillis, cancellable)
                }
                cancellable.result()
            }
        }

        /**
         * With consume set, the source is cancelled both on normal completion and on failure.
         * Without it, the source is left open.
         */
        suspend fun emitAll(collector: ValueCollector, source: ChannelSource, consume: Boolean) {
            try {
                // emit suspends, so each element is handed to the collector before the next
                // hasNext() call reads from the channel.
                val iterator = BufferIterator(source.channel)
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (e: Throwable) {
                if (consume) {
                    // A CancellationException is passed through as is. Any other failure is
                    // wrapped with the original as its cause. Either way, the original exception
                    // is rethrown after cancelling.
                    var cause: CancellationException? = null
                    if (e is CancellationException) {
                        cause = e
                    }
                    if (cause == null) {
                        // initCause is allowed here because this exception was created with only a
                        // message, so its cause has not been set yet.
                        cause = CancellationException("Channel was consumed, consumer had failed")
                        cause.initCause(e)
                    }
                    source.cancel(cause)
                }
                throw e
            }
            if (consume) {
                // This call is reached only when every element was emitted without a throw, and it
                // cancels the source with a null cause.
                source.cancel(null)
            }
        }
