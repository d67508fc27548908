package net.pridetia.floating.utils

import android.content.Context
import app.util.AppUtils

/**
 * Hands URLs that are not web pages to the app they name.
 */
class AutoCompleteUtils(context: Context) {
    /**
     * True when an intent: URL named an app that could be started.
     */
    fun startIntentScheme(url: String): Boolean = AppUtils.startIntentScheme(url)
}
