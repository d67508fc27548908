/*
 * No-argument function that runs only the first of two given functions.
 */
package net.pridetia.floating.presentation

internal class InvokeFirstAction(
    val first: () -> Unit,
    second: () -> Unit) : () -> Unit {
    override fun invoke() {
        first()
    }
}
