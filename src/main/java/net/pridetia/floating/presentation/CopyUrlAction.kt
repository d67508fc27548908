/*
 * Copies the given text to the clipboard, then shows a toast with the copied-URL message.
 */
package net.pridetia.floating.presentation

import app.DensityUtils
import app.util.AppUtils
import net.pridetia.floating.R

internal object CopyUrlAction : ((String) -> Unit) {
    override fun invoke(txt: String) {
        AppUtils.saveClipboard(txt)
        DensityUtils.toast(R.string.copied_url_msg)
    }
}
