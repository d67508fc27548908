/*
 * Another confirming button action: confirms the JavaScript result and sets the shared flag so the
 * dismiss listener won't cancel it.
 */
package net.pridetia.floating.presentation

import android.webkit.JsResult
import kotlin.jvm.internal.Ref

internal class JsConfirmAltAction(
    isConfirm: Boolean,
    val result: JsResult,
    val called: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        result.confirm()
        called.element = true
    }
}
