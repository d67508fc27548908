/*
 * When invoked, sends the first constructor message to its target and sets handled, so a dismiss
 * listener sends no fallback message.
 */
package net.pridetia.floating.presentation.browser

import android.os.Message
import kotlin.jvm.internal.Ref.BooleanRef

internal class SendMessageAction(
    private val message: Message,
    private val handled: BooleanRef,
    private val altMessage: Message
) : Function0<Unit> {
    override fun invoke() {
        message.sendToTarget()
        handled.element = true
    }
}
