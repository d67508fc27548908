/*
 * Rejects the SSL error by cancelling the handler, then sets the shared flag to mark the choice as
 * made.
 */
package net.pridetia.floating.presentation

import android.webkit.SslErrorHandler
import kotlin.jvm.internal.Ref

internal class SslCancelAction(
    val handler: SslErrorHandler,
    val called: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        handler.cancel()
        called.element = true
    }
}
