/*
 * PopupWindow dismiss listener that runs only the second of its two given functions.
 */
package net.pridetia.floating.presentation

import android.widget.PopupWindow

internal class DismissCallback(
    first: () -> Unit,
    val second: () -> Unit) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        second()
    }
}
