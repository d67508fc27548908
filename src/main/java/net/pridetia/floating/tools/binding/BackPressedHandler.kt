/*
 * Back callback for NestedWebView; a missing handler makes the listener return false.
 */
package net.pridetia.floating.tools.binding

interface BackPressedHandler {
    fun onBack(): Boolean
}
