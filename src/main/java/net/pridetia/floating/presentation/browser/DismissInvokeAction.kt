/*
 * Runs the second constructor action whenever the popup is dismissed, with no handled check.
 */
package net.pridetia.floating.presentation.browser

import android.widget.PopupWindow

internal class DismissInvokeAction(firstAction: Function0<Unit>, val action: Function0<Unit>) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        action.invoke()
    }
}
