/*
 * Shared function that takes a Boolean, ignores it and does nothing.
 */
package net.pridetia.floating.presentation

internal object NoOpBooleanAction : ((Boolean) -> Unit) {
    override fun invoke(value: Boolean) {
    }
}
