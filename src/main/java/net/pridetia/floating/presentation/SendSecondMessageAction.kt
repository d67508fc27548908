/*
 * Sends the second prepared message to its target and sets the shared flag, so the dismiss
 * listener won't send it again.
 */
package net.pridetia.floating.presentation

import android.os.Message
import kotlin.jvm.internal.Ref

internal class SendSecondMessageAction(
    val first: Message,
    val called: Ref.BooleanRef,
    val second: Message) : () -> Unit {
    override fun invoke() {
        second.sendToTarget()
        called.element = true
    }
}
