/*
 * Called with the url when a CcWebView page starts loading.
 */
package net.pridetia.floating.tools.binding

interface PageStartedHandler {
    fun onPageStarted(url: String)
}
