/*
 * Receives CcWebView load progress with a url that may be null.
 */
package net.pridetia.floating.tools.binding

interface PageEventListener {
    fun onProgressChanged(progress: Int, url: String?)
}
