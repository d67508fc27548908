/*
 * No-argument function that runs only the second of two given functions.
 */
package net.pridetia.floating.presentation

internal class InvokeSecondAction(
    first: () -> Unit,
    val second: () -> Unit) : () -> Unit {
    override fun invoke() {
        second()
    }
}
