/*
 * Subclass of sJ whose a calls V70.D with applAction, composer and 0, then applAction.i(); c is
 * one shared instance.
 */
package com.lanbetec.photovideoalbum

class ZI(parentNativeKey : Int, identifierHint : Int, identity : Int) : sJ(parentNativeKey, identifierHint, identity) {
    override fun a(reader : yd, composer : QI, applAction : BW, content: t1) {
        V70.D(applAction, composer, 0)
        applAction.i()
    }

    companion object {
        @JvmField
        val c = ZI(0, 0, 3)
    }
}
