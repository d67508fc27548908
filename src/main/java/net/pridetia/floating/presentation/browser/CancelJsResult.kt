/*
 * When invoked, cancels a JavaScript dialog result and sets the shared handled flag, so a dismiss
 * listener holding that flag skips its cancel.
 */
package net.pridetia.floating.presentation.browser

import android.webkit.JsResult
import kotlin.jvm.internal.Ref.BooleanRef

internal class CancelJsResult(
    flag: Boolean,
    private val result: JsResult,
    private val handled: BooleanRef
) : Function0<Unit> {
    override fun invoke() {
        result.cancel()
        handled.element = true
    }
}
