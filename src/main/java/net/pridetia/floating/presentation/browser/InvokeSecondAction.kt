/*
 * When invoked, runs only the second constructor action; the first one is never called here.
 */
package net.pridetia.floating.presentation.browser

internal class InvokeSecondAction(firstAction: Function0<Unit>, val action: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
