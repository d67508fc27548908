/*
 * On popup dismissal, sends the third constructor message to its target only when handled is still
 * false, giving a fallback reply if no button was chosen.
 */
package net.pridetia.floating.presentation.browser

import android.os.Message
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref.BooleanRef

internal class DismissSendMessage(
    private val message: Message,
    private val handled: BooleanRef,
    private val sendMessage: Message
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        if (!handled.element)
            sendMessage.sendToTarget()
    }

}
