/*
 * Runs JavaScript in a WebView that reports back through a JavaScript interface named by
 * INTERFACE_NAME. A click listener sends the option texts of a clicked select, joined by
 * SELECT_OPTION_SEPARATOR; setSelectOption later picks one by index.
 */
package net.pridetia.floating.data

import android.os.Build
import android.webkit.WebView

class WebViewScripts {

    companion object {
        const val INTERFACE_NAME = "floating"

        const val SELECT_OPTION_SEPARATOR = "[|][|]"
    }

    private fun evaluateScript(view: WebView, script: String) {
        // evaluateJavascript exists from KitKat on; older versions run the script as a javascript:
        // URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(script, null)
        } else {
            view.loadUrl("javascript:$script")
        }
    }

    fun getSource(webView: WebView) {
        evaluateScript(webView, "$INTERFACE_NAME.onSource(document.getElementsByTagName('html')[0].innerHTML)")
    }

    fun initSelectOption(webView: WebView) {
        // The TopB_addEvent global stops a second listener from being added when this runs again
        // on the same page.
        val script = """
        if (typeof TopB_addEvent == "undefined") {
            document.addEventListener('click', function(e) {
                if (e.target.tagName.toLowerCase() == 'select') {
                    TopB_options = e.target.querySelectorAll('option');
                    var options = Array.from(TopB_options).map(option => option.innerText).join('$SELECT_OPTION_SEPARATOR');
                    $INTERFACE_NAME.onSelectOption(options);
                }
            });
        };
        TopB_addEvent = true;
        """.trimIndent()
        evaluateScript(webView, script)
    }

    fun setSelectOption(webView: WebView, position: Int) {
        // Indexes the options saved by the last clicked select, so a click after initSelectOption
        // must come first.
        val script = "TopB_options[${position}].selected = true;"
        evaluateScript(webView, script)
    }

    fun replaceString(source: String): String {
        return source
    }
}
