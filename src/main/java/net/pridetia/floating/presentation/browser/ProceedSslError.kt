/*
 * When invoked, lets the page load continue despite the SSL error and sets handled, so a dismiss
 * listener does not cancel it.
 */
package net.pridetia.floating.presentation.browser

import android.webkit.SslErrorHandler
import kotlin.jvm.internal.Ref.BooleanRef

internal class ProceedSslError(private val handler: SslErrorHandler, private val handled: BooleanRef) : Function0<Unit> {
    override fun invoke() {
        handler.proceed()
        handled.element = true
    }
}
