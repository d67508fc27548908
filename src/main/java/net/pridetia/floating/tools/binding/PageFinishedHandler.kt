/*
 * Called with the url when a CcWebView page finishes loading.
 */
package net.pridetia.floating.tools.binding

interface PageFinishedHandler {
    fun onPageFinished(url: String)
}
