/*
 * When invoked, runs only the first constructor action; the second one is never called here.
 */
package net.pridetia.floating.presentation.browser

internal class InvokeFirstAction(val action: Function0<Unit>, secondAction: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
