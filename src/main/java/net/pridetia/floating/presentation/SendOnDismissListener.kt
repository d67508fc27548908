/*
 * When the popup closes with the shared flag still unset, sends the second message, so dismissing
 * works like choosing that option.
 */
package net.pridetia.floating.presentation

import android.os.Message
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

internal class SendOnDismissListener(
    val first: Message,
    val called: Ref.BooleanRef,
    val second: Message) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (!called.element) {
            second.sendToTarget()
        }
    }
}
