/*
 * Gets drag offsets from the down point in raw pixels; returns handled.
 */
package net.pridetia.floating.tools.binding

interface ActionMoveHandler {
    fun onActionMove(x: Int, y: Int): Boolean
}
