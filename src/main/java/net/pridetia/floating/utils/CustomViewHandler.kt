/*
 * Shows a WebView's custom view, such as full-screen video, over the parent and collapses the app
 * bar. The view is closed again on Back or on request. addCustomView stores the view and its
 * callback and registers a key listener. removeCustomView undoes each step and tells the WebView
 * through the callback. customView being non-null marks that a custom view is showing.
 */
package net.pridetia.floating.utils

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout

class CustomViewHandler(val parent: ViewGroup, private val appBarLayout: AppBarLayout) {
    /**
     * This listener receives only key events that no view in the parent consumed.
     */
    private val unhandledKeyListener = object : ViewCompat.OnUnhandledKeyEventListenerCompat {
        override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
            return handleBackKey(event)
        }
    }

    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Returns true, consuming the event, only when Back is released while a custom view is
     * showing.
     */
    private fun handleBackKey(event: KeyEvent): Boolean {
        return when {
            customView != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP -> {
                removeCustomView()
                true
            }
            else -> false
        }
    }

    fun addCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        customView = view
        customViewCallback = callback
        // Registered for each custom view and removed when it closes.
        ViewCompat.addOnUnhandledKeyEventListener(parent, unhandledKeyListener)

        // The custom view fills the parent, covering its other content.
        parent.addView(customView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))

        appBarLayout.setExpanded(false)
    }

    /**
     * When no custom view is showing this does nothing, so repeated calls do not fire the callback
     * twice.
     */
    fun removeCustomView() {
        customView?.let { view ->
            ViewCompat.removeOnUnhandledKeyEventListener(parent, unhandledKeyListener)

            parent.removeView(view)

            // The callback runs after the view is detached, telling the WebView that its custom
            // view is gone.
            customViewCallback?.onCustomViewHidden()

            customView = null
            customViewCallback = null
        }
    }
}
