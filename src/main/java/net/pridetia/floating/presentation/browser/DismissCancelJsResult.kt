/*
 * On popup dismissal, cancels the JavaScript dialog result only if no action has set handled, so
 * closing the popup without choosing answers "cancel".
 */
package net.pridetia.floating.presentation.browser

import android.webkit.JsResult
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref.BooleanRef

internal class DismissCancelJsResult(
    flag: Boolean,
    private val result: JsResult,
    private val handled: BooleanRef
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (!handled.element)
            result.cancel()
    }
}
