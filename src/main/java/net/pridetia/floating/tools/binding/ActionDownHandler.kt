/*
 * Touch down callback; its Boolean becomes the touch listener's result.
 */
package net.pridetia.floating.tools.binding

interface ActionDownHandler {
    fun onActionDown(): Boolean
}
