/*
 * Extension functions and properties that adapt CcWebView, NestedWebView, EditText, ImageView and
 * plain views to the small handler interfaces of this package. Each listener setter wraps the
 * given handlers in the listener type the view expects and calls them null-safely. Where the view
 * wants a Boolean, a missing handler yields false.
 */
@file:JvmName("ViewUtils")

package net.pridetia.floating.tools.binding

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.databinding.InverseBindingListener
import com.bumptech.glide.Glide
import com.zendelio.module.webview.CcWebView
import app.util.AppUtils
import net.pridetia.floating.tools.NestedWebView
import net.pridetia.floating.tools.view.KeyEventEditText

/**
 * Exposes the method as a property; the JvmName keeps the getter named canGoBack on the JVM side.
 */
@get:JvmName("canGoBack")
val CcWebView.canGoBack: Boolean
    get() = this.canGoBack()

@get:JvmName("canGoForward")
val CcWebView.canGoForward: Boolean
    get() = this.canGoForward()


/**
 * Skips loadUrl when the url is already current, so setting the same value again does not reload
 * the page.
 */
fun CcWebView.loadUrlIfChanged(url: String) {
    if(this.url != url) {
        this.loadUrl(url)
    }
}

/**
 * When true, ancestors of this group stop intercepting its touch events.
 */
fun ViewGroup.setDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    this.requestDisallowInterceptTouchEvent(disallowIntercept)
}

fun ImageView.setImageUri(uri: String?) {
    Glide.with(this).load(uri).into(this)
}

fun EditText.setKeyboardVisible(visible: Boolean) {
    if(visible) {
        AppUtils.showKeyboard(this)
    } else {
        AppUtils.hideKeyboard(this)
    }
}

/**
 * Fires on every focus change, gained or lost; the view and focus state are ignored.
 */
fun View.setOnFocusListener(listener: InverseBindingListener?) {
    this.setOnFocusChangeListener { _, _-> listener?.onChange() }
}

fun KeyEventEditText.setOnKeyEventListener(
    enterHandler: EnterHandler?,
    backHandler: BackHandler?
) {
    setOnKeyEventListener(object : KeyEventEditText.OnKeyEventListener {
        override fun onBack() {
            backHandler?.onBack()
        }

        override fun onEnter(url: String) {
            enterHandler?.onEnter(url)
        }
    })
}


/**
 * Replaces the view's url and progress listeners. On finish the handler runs first, then both
 * inverse binding listeners; any null argument is skipped.
 */
fun CcWebView.setOnPageListener(
    startedHandler: PageStartedHandler?,
    finishedHandler: PageFinishedHandler?,
    progressListener: PageEventListener?,
    urlListener: CcWebView.UrlListener?,
    firstFinishedListener: InverseBindingListener?,
    secondFinishedListener: InverseBindingListener?
) {
    this.setUrlListener(urlListener)
    setProgressListener(object : CcWebView.ProgressListener {
        override fun onPageFinished(url: String) {
            finishedHandler?.onPageFinished(url)
            firstFinishedListener?.onChange()
            secondFinishedListener?.onChange()
        }

        override fun onPageStarted(url: String) {
            startedHandler?.onPageStarted(url)
        }

        override fun onProgressChanged(progress: Int) {
            progressListener?.onProgressChanged(progress, url)
        }

    })
}


fun CcWebView.setGoBack(goBack: Boolean?, goForward: Boolean?) {
    // No-op.
}

/**
 * Wraps the three handlers in a GestureTouchListener, which calls them on down, on moves past the
 * touch slop with offsets from the down point, and on up or a real cancel. A null handler answers
 * false, so the touch is not consumed.
 */
fun View.setOnTouchActionListener(
    actionDownHandler: ActionDownHandler?,
    actionMoveHandler: ActionMoveHandler?,
    actionFinishHandler: ActionFinishHandler?
) {
    this.setOnTouchListener(object : GestureTouchListener() {
        override fun onActionDown(): Boolean {
            return actionDownHandler?.onActionDown() ?: false
        }

        override fun onActionMove(x: Int, y: Int): Boolean {
            return actionMoveHandler?.onActionMove(x, y) ?: false
        }

        override fun onActionFinish(): Boolean {
            return actionFinishHandler?.onActionFinish() ?: false
        }
    })
}

fun NestedWebView.setOnKeyEventListener(
    backPressedHandler: BackPressedHandler?
) {
    this.setOnKeyEventListener(object: NestedWebView.OnKeyEventListener {
        override fun onBack(): Boolean {
            return backPressedHandler?.onBack() ?: false
        }
    })
}


/**
 * Setting true requests focus and false clears it; reading uses hasFocus, which is also true when
 * a descendant holds focus.
 */
var View.focus: Boolean
    get() = this.hasFocus()
    set(value) {
        if(value) {
            this.requestFocus()
        } else {
            this.clearFocus()
        }
    }
