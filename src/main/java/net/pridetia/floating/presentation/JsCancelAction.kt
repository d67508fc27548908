/*
 * Button action for a JavaScript dialog: cancels the result, then sets the shared flag to mark it
 * handled.
 */
package net.pridetia.floating.presentation

import android.webkit.JsResult
import kotlin.jvm.internal.Ref

internal class JsCancelAction(
    isConfirm: Boolean,
    val result: JsResult,
    val called: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        result.cancel()
        called.element = true
    }
}
