/*
 * If the popup is dismissed before any button set the shared flag, cancels the SSL handler so
 * loading does not proceed.
 */
package net.pridetia.floating.presentation

import android.webkit.SslErrorHandler
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class SslDismissListener(
    val handler: SslErrorHandler,
    val called: Ref.BooleanRef) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (!called.element) {
            handler.cancel()
        }
    }
}
