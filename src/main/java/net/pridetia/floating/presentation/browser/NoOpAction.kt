/*
 * A shared action that does nothing, for slots that need a function but no behaviour.
 */
package net.pridetia.floating.presentation.browser

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
