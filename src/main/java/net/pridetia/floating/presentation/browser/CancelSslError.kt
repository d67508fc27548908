/*
 * When invoked, cancels the SSL error request and sets the shared handled flag, so a dismiss
 * listener holding that flag does nothing further.
 */
package net.pridetia.floating.presentation.browser

import android.webkit.SslErrorHandler
import kotlin.jvm.internal.Ref.BooleanRef

internal class CancelSslError(private val handler: SslErrorHandler, private val handled: BooleanRef) : Function0<Unit> {
    override fun invoke() {
        handler.cancel()
        handled.element = true
    }
}
