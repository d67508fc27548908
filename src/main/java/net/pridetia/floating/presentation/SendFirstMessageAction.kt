/*
 * Sends the first of two prepared messages to its target, then sets the shared flag to mark it
 * handled.
 */
package net.pridetia.floating.presentation

import android.os.Message
import kotlin.jvm.internal.Ref

internal class SendFirstMessageAction(
    val first: Message,
    val called: Ref.BooleanRef,
    val second: Message) : () -> Unit {
    override fun invoke() {
        first.sendToTarget()
        called.element = true
    }
}
