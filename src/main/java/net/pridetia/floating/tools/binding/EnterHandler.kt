/*
 * Receives the string a KeyEventEditText reports when enter is pressed.
 */
package net.pridetia.floating.tools.binding

interface EnterHandler {
    fun onEnter(url: String)
}
