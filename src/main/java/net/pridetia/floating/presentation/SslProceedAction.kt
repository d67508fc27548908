/*
 * Accepts the SSL error by letting the handler proceed, and sets the shared flag so dismissal
 * won't cancel it.
 */
package net.pridetia.floating.presentation

import android.webkit.SslErrorHandler
import kotlin.jvm.internal.Ref

internal class SslProceedAction(
    val handler: SslErrorHandler,
    val called: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        handler.proceed()
        called.element = true
    }
}
