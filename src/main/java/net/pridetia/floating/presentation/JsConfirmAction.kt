/*
 * Button action for a JavaScript dialog: confirms the result, then sets the shared flag to mark it
 * handled.
 */
package net.pridetia.floating.presentation

import android.webkit.JsResult
import kotlin.jvm.internal.Ref

internal class JsConfirmAction(
    isConfirm: Boolean,
    val result: JsResult,
    val called: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        result.confirm()
        called.element = true
    }
}
