/*
 * On popup dismissal, cancels the SSL error request unless an action already set handled, so
 * closing without choosing never proceeds.
 */
package net.pridetia.floating.presentation.browser

import android.webkit.SslErrorHandler
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref.BooleanRef

internal class DismissCancelSslError(private val handler: SslErrorHandler, private val handled: BooleanRef) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (!handled.element)
            handler.cancel()
    }
}
