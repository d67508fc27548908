/*
 * Adapts WebChromeClient events to lambdas supplied by the host, so the host handles popups,
 * window closing, geolocation prompts and JavaScript dialogs. Full-screen custom views go to
 * CustomViewHandler, and received favicons are saved through an injected FaviconStorage.
 * File-chooser requests, old and new style, store their WebView callback and start an image
 * picker. The picker's pick or failure listener answers that callback once, clears it and reports
 * the chooser as closed. onShowFileChooser(true/false) lets the host track whether the picker is
 * open.
 */
package net.pridetia.floating.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Message
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import net.pridetia.floating.data.usecase.FaviconStorage
import net.pridetia.floating.tools.injection.DependencyInjector
import java.io.File
import javax.inject.Inject

class CustomWebChromeClient(
        val context: Context,
        private val customView: CustomViewHandler,
        private val onCreateWindow: (msg: Message) -> Boolean,
        private val onCloseWindow: (window: WebView) -> Unit,
        private val onGeolocation: (origin: String?, callback: GeolocationPermissions.Callback) -> Unit,
        private val onShowFileChooser: (visible: Boolean) -> Unit,
        private val onJsAlert: (message: String, isJsConfirm: Boolean, result: JsResult) -> Unit
) : WebChromeClient() {

    /**
     * Only one of these is used per request: the array form on API 21+, the single-Uri form before
     * that. Each is set to null after it is answered, so a result is delivered only once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileCallback: ValueCallback<Uri>? = null

    /**
     * Filled by DependencyInjector.inject in init, before onReceivedIcon can use it.
     */
    @Inject
    lateinit var faviconStorage: FaviconStorage

    init {
        DependencyInjector.inject(context, this)
    }

    /**
     * Picks an image as a File and answers the pending callback with its file Uri. On failure it
     * answers with null, which cancels the request. WebView expects each accepted chooser request
     * to be answered.
     */
    private fun launchImagePicker() {
        com.zendelio.module.imagepicker.ImageRequestManager.asFile(context)
                .into(object : com.zendelio.module.imagepicker.PickerLauncher.PickListener<File> {
                    override fun onPick(pick: File) {
                        val pickUri = Uri.fromFile(pick)

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            filePathCallback?.onReceiveValue(arrayOf(pickUri))
                            filePathCallback = null
                        } else {
                            fileCallback?.onReceiveValue(pickUri)
                            fileCallback = null
                        }

                        onShowFileChooser.invoke(false)
                    }
                })
                .listener(object : com.zendelio.module.imagepicker.PickerLauncher.FailureListener {
                    override fun onFailed() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            filePathCallback?.onReceiveValue(null)
                            filePathCallback = null
                        } else {
                            fileCallback?.onReceiveValue(null)
                            fileCallback = null
                        }

                        onShowFileChooser.invoke(false)
                    }
                })
                .start()

        // Called right after the picker starts. The pick and failure listeners later report false.
        onShowFileChooser.invoke(true)
    }

    override fun onCloseWindow(view: WebView) {
        onCloseWindow.invoke(view)
    }

    /**
     * Only resultMsg is passed on. The host attaches a new WebView to it and sends it, and the
     * returned value tells WebView whether a window was created.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        return onCreateWindow.invoke(resultMsg)
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback) {
        onGeolocation.invoke(origin, callback)
    }

    override fun onHideCustomView() {
        customView.removeCustomView()
    }

    /**
     * Returning true tells WebView that the app shows the dialog itself. The host must then
     * confirm or cancel result, or the page stays blocked.
     */
    override fun onJsAlert(view: WebView, url: String?, message: String, result: JsResult): Boolean {
        onJsAlert.invoke(message, false, result)
        return true
    }

    /**
     * The same host handler serves confirm dialogs, told apart by the true flag.
     */
    override fun onJsConfirm(view: WebView, url: String?, message: String, result: JsResult): Boolean {
        onJsAlert.invoke(message, true, result)
        return true
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)

        // The icon is stored under both the current and the original URL, so a lookup by either
        // finds it, for example after a redirect.
        if (view != null && icon != null) {
            view.url?.let {
                faviconStorage.setFavicon(it, icon)
            }
            view.originalUrl?.let {
                faviconStorage.setFavicon(it, icon)
            }
        }
    }

    /**
     * Any existing custom view is removed first, so only one is shown and the earlier callback is
     * told it was hidden.
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        customView.removeCustomView()
        customView.addCustomView(view, callback)
    }

    override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
    ): Boolean {
        // Returning true commits this client to answering the stored callback.
        this.filePathCallback = filePathCallback

        launchImagePicker()
        return true
    }

    // Legacy file chooser entry point; on API 21+ onShowFileChooser is used instead.
    fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
        fileCallback = uploadMsg
        launchImagePicker()
    }

    // Legacy file chooser entry point; on API 21+ onShowFileChooser is used instead.
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        fileCallback = uploadMsg

        launchImagePicker()
    }
}
