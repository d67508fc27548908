/*
 * A single shared function object that passes the given text to saveClipboard, then shows the
 * copied_url_msg string through toast.
 */
package net.pridetia.floating.presentation.browser

import app.saveClipboard
import app.toast
import net.pridetia.floating.R

internal object CopyUrlToClipboard : Function1<String, Unit> {
    override fun invoke(txt: String) {
        saveClipboard(txt)
        toast(R.string.copied_url_msg)
    }
}
