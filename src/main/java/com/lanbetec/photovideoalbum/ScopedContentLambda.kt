/*
 * Wraps a content lambda so that each call opens a composer group keyed by key, records the
 * composer's current scope, ORs a changed flag into the caller's bits and invokes content with
 * them. The two-argument invoke takes the composer and the changed bits; the three-argument one
 * adds a leading object and hands off to invokeContent. After content returns, the group is ended
 * and any returned frame gets a block for re-running: this object for the two-argument form, or a
 * RecomposeContentBlock holding obj and changed for the three-argument form. content must
 * implement the function interface that matches the invoke used.
 */
package com.lanbetec.photovideoalbum

import java.io.Serializable

class ScopedContentLambda(
    val key: Int,
    var content: Any?,
    val trackScopes: Boolean,
) : TwoArgFunction, ThreeArgFunction, ContentLambda, LambdaFunction {
    /**
     * Holds scopes that could not replace cachedScope. An entry is overwritten in place when
     * isReplaceableWith allows, so the list grows only when no entry can be replaced by the new
     * scope.
     */
    var scopeList: ArrayList<SnapshotObserverScope>? = null
    var cachedScope: SnapshotObserverScope? = null

    @Suppress("UNCHECKED_CAST")
    fun invokeContent(
        obj: Any?,
        composer: GroupComposer,
        changed: Int
    ): Any? {
        composer.startGroup(key)
        recordScope(composer)
        val resolvedChangedFlag = if (composer.changed(this)) {
            ServiceLocator.slotBits(2, 1)
        } else {
            ServiceLocator.slotBits(1, 1)
        }
        return (content as ThreeArgFunction).invoke(
            obj,
            composer,
            changed or resolvedChangedFlag
        ).also {
            val nextFrame = composer.endGroup()
            nextFrame?.block = RecomposeContentBlock(this, obj, changed)
        }
    }

    /**
     * Records the composer's current scope if [trackScopes] is true.
     */
    fun recordScope(ye: GroupComposer) {
        if (trackScopes) {
            ye.currentScope()?.let { scope ->
                scope.flags = scope.flags or 1
                if (ServiceLocator.isReplaceableWith(cachedScope, scope)) {
                    cachedScope = scope
                } else {
                    val scopes = scopeList
                    if (scopes == null) {
                        scopeList = arrayListOf(scope)
                    } else {
                        for (index in 0 until scopes.size) {
                            if (ServiceLocator.isReplaceableWith(scopes[index], scope)) {
                                scopes[index] = scope
                                return
                            }
                        }
                        scopes.add(scope)
                    }
                }
            }
        }
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Serializable?
    ): Any? = invokeContent(p1, p2 as GroupComposer, (p3 as Number).toInt())

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        val composer = p1 as GroupComposer

        val changed = (p2 as Number).toInt()
        composer.startGroup(key)
        recordScope(composer)

        val resolvedChangedFlag = if (composer.changed(this)) {
            ServiceLocator.slotBits(2, 0)
        } else {
            ServiceLocator.slotBits(1, 0)
        }

        return (content as TwoArgFunction).invoke(composer, changed or resolvedChangedFlag).also {
            composer.endGroup()?.block = this
        }
    }
}
