/*
 * When invoked, sends the third constructor message, not the first, to its target and sets
 * handled, so a dismiss listener sends nothing more.
 */
package net.pridetia.floating.presentation.browser

import android.os.Message
import kotlin.jvm.internal.Ref.BooleanRef

internal class SendMessageAltAction(
    private val message: Message,
    private val handled: BooleanRef,
    private val altMessage: Message
) : Function0<Unit> {
    override fun invoke() {
        altMessage.sendToTarget()
        handled.element = true
    }
}
