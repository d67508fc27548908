/*
 * Notified when a KeyEventEditText reports back, through setOnKeyEventListener here.
 */
package net.pridetia.floating.tools.binding

interface BackHandler {
    fun onBack()
}
