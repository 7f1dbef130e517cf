/*
 * Immutable, left-nested chain of context elements: each node holds one element plus the rest of
 * the chain on its left, and lookup, removal, folding and size all walk leftward until a
 * non-CombinedContext end. LogLevel acts as the empty context here, since adding it changes
 * nothing and removal collapses to a bare element when only LogLevel would remain.
 */
package com.lanbetec.photovideoalbum

import java.io.Serializable

class CombinedContext(val element: CoroutineContextElement, val left: CoroutineContext) : CoroutineContext, Serializable {

    override fun plus(context: CoroutineContext): CoroutineContext {
        return if (context === LogLevel) this else context.fold(this, ContextFoldOperations.plusOperation) as CoroutineContext
    }

    override fun fold(initial: Any?, operation: SuspendFunction2): Any? {
        // The left side is folded first, so the operation sees elements from the innermost end
        // outward and this node's element last.
        return operation.invoke(this.left.fold(initial, operation), this.element)
    }

    override fun get(key: CoroutineContextHolder): CoroutineContextElement? {
        var currentCombinedContext: CombinedContext = this
        while (true) {
            // The outer element is checked before anything on its left, so for a repeated key the
            // outermost entry wins.
            val e: CoroutineContextElement? = currentCombinedContext.element.get(key)
            if (e != null) {
                return e
            }
            val nextLeft: CoroutineContext = currentCombinedContext.left
            if (nextLeft is CombinedContext) {
                currentCombinedContext = nextLeft
            } else {
                return nextLeft.get(key)
            }
        }
    }

    override fun minusKey(key: CoroutineContextHolder): CoroutineContext {
        if (this.element.get(key) != null) {
            return this.left
        }
        val newLeft: CoroutineContext = this.left.minusKey(key)
        return if (newLeft === this.left) this else if (newLeft === LogLevel) this.element else CombinedContext(this.element, newLeft)
    }

    private fun size(): Int {
        // Starts at 2 for this node's element and the final non-combined left; for example, (a,
        // (b, c)) starts at 2, steps into (b, c) for 3, then stops at c and returns 3.
        var count: Int = 2
        var current: CombinedContext = this
        while (true) {
            val leftCtx: CoroutineContext = current.left
            if (leftCtx is CombinedContext) {
                current = leftCtx
                count++
            } else {
                return count
            }
        }
    }

    private fun contains(element: CoroutineContextElement): Boolean {
        return get(element.key) == element
    }

    private fun containsAll(context: CombinedContext): Boolean {
        var current: CombinedContext = context
        while (contains(current.element)) {
            val nextLeft: CoroutineContext = current.left
            if (nextLeft is CombinedContext) {
                current = nextLeft
            } else {
                // The chain ends in a single element, which must also be found in this context.
                return contains(nextLeft as CoroutineContextElement)
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CombinedContext) {
            return false
        }
        // Equal means the same length with every element of this chain found by key in the other,
        // so element order does not matter.
        if (other.size() != size() || !other.containsAll(this)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return this.left.hashCode() + this.element.hashCode()
    }

    override fun toString(): String {
        return "[" + (fold("", ContextFoldOperations.toStringOperation) as String) + "]"
    }
}
