/*
 * When the popup is dismissed, cancels the JavaScript result unless a button action already set
 * the shared flag, so the result is resolved once.
 */
package net.pridetia.floating.presentation

import android.webkit.JsResult
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class JsCancelDismissListener(
    isConfirm: Boolean,
    val result: JsResult,
    val called: Ref.BooleanRef) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (!called.element) {
            result.cancel()
        }
    }
}
