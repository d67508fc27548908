/*
 * Shared no-argument function that does nothing, for callers that require a callback.
 */
package net.pridetia.floating.presentation

internal object NoOpAction : (() -> Unit) {
    override fun invoke() {
    }
}
