/*
 * Called on touch up or a real cancel; result returned from onTouch.
 */
package net.pridetia.floating.tools.binding

interface ActionFinishHandler {
    fun onActionFinish(): Boolean
}
