/*
 * Runs a floating browser window whose tabs, toolbar and window geometry are driven by LiveData
 * events from its own BrowserViewModel and from the shared MainViewModel. onCreateView injects
 * dependencies and binds the layout. onViewCreated then creates the tabs, sizes the window and
 * subscribes to every event, and most handlers act on activeWebView, which onWebViewSelected swaps
 * whenever TabManager changes tabs. savedX, savedY, savedWidth and savedHeight are one remembered
 * layout shared by the initial centering, icon mode and the maximize toggle. Pages call back in
 * through ScriptBridge, and the SSL, form-resubmission and JavaScript dialogs use a handled flag
 * so that a dismissal after a button press gives no second answer.
 */
package net.pridetia.floating.presentation.browser

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.net.http.SslError
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.zendelio.module.webview.CcWebView
import java.io.File
import java.util.ArrayList
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.floor
import net.pridetia.floating.R
import net.pridetia.floating.binding.WebViewWindowBinding
import net.pridetia.floating.data.WebViewScripts
import net.pridetia.floating.permission.PermissionBuilder
import net.pridetia.floating.presentation.MainActivity
import net.pridetia.floating.presentation.MainViewModel
import net.pridetia.floating.presentation.WebViewActivity
import net.pridetia.floating.presentation.bookmark.BookmarkWindow
import net.pridetia.floating.presentation.browser.FloatingWindowManager.WindowFlag
import net.pridetia.floating.presentation.shortcut.ShortcutDialog
import net.pridetia.floating.presentation.shortcut.ShortcutWindow
import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindow
import net.pridetia.floating.presentation.menu.ActionMenu
import net.pridetia.floating.presentation.menu.ClipboardMenu
import net.pridetia.floating.presentation.menu.HistoryMenu
import net.pridetia.floating.presentation.menu.MessageDialog
import net.pridetia.floating.presentation.menu.SearchEngineMenu
import net.pridetia.floating.presentation.menu.TabMenu
import net.pridetia.floating.presentation.menu.WebViewContextMenu
import net.pridetia.floating.presentation.suggestion.SuggestionAdapter
import net.pridetia.floating.tools.ClipboardHelper
import net.pridetia.floating.tools.app.DropDownMenu
import net.pridetia.floating.tools.injection.DependencyInjector
import net.pridetia.floating.tools.livedata.EventObserver
import net.pridetia.floating.tools.logic.ifElse
import net.pridetia.floating.tools.logic.isFalse
import net.pridetia.floating.tools.logic.isTrue
import net.pridetia.floating.utils.CustomViewHandler
import net.pridetia.floating.utils.CustomWebChromeClient
import app.DensityUtils
import app.util.AppUtils
import app.util.FileUtils

/**
 * Reads screen size and window state from sharedViewModel, and sets that window state to ICON to
 * minimize itself whenever it hands the screen to another app.
 */
class WebviewWindow(context: Context, private val sharedViewModel: MainViewModel) : BaseFloatingView(context){
    companion object {
        /**
         * Lower bounds in pixels for the window. Resizing always applies them, and
         * adjustWindowSize applies them outside icon mode.
         */
        private val MIN_WIDTH = DensityUtils.dp2px(200f)
        private val MIN_HEIGHT = DensityUtils.dp2px(100f)
    }

    /**
     * Assigned in onCreateView. webViewLayoutHelper and tabManager are lazy so that they read it
     * only after inflation.
     */
    private lateinit var binding: WebViewWindowBinding
    /**
     * Filled by DependencyInjector.inject at the start of onCreateView, so none of the injected
     * fields may be read before that call.
     */
    @Inject lateinit var viewModel: BrowserViewModel
    @Inject lateinit var autoCompleteAdapter: SuggestionAdapter
    @Inject lateinit var searchEnginePopupWindow: SearchEngineMenu
    @Inject lateinit var scriptDelegate: WebViewScripts
    @Inject lateinit var shortcutPopupWindow: ShortcutPopupWindow

    /**
     * Lazy because binding is not inflated when the object is constructed.
     */
    private val webViewLayoutHelper: CustomViewHandler by lazy { CustomViewHandler(binding.webviewLayout, binding.appBar) }
    /**
     * The layout to return to. centerWindow, entering icon mode and maximizing in toggleWindowSize
     * write it; leaving icon mode and un-maximizing read it back.
     */
    private var savedX = 0
    private var savedY = 0
    private var savedWidth = 0
    private var savedHeight = 0
    /**
     * True while the window is shrunk to 1x1. It stops applyIconMode from saving the tiny layout
     * over the real one, and stops adjustWindowSize from enlarging it to the minimum size.
     */
    private var iconMode = false
    /**
     * Window position captured on touch-down of the URL bar; move events add their offsets to it.
     */
    private var dragStartX = 0
    private var dragStartY = 0
    /**
     * Window size captured on touch-down of the resize handle; move events add their offsets to
     * it.
     */
    private var resizeStartWidth = 0
    private var resizeStartHeight = 0
    /**
     * Lets the audio-becoming-noisy handler act only on a WebView that is currently running.
     */
    private var isWebViewPaused = false
    /**
     * Only onWebViewSelected assigns this, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activeWebView: CcWebView

    /**
     * An added WebView goes into webviewParent, the app bar expands and setupWebView installs the
     * clients. A tab change routes through onWebViewSelected, and tab-count changes go to the view
     * model.
     */
    private val tabManager: TabManager by lazy {
        TabManager(
            context = context,
            viewModel = viewModel,
            onWebViewAdded = { webView ->
                binding.webviewParent.addView(webView)
                binding.appBar.setExpanded(true)
                setupWebView(webView)
            },
            onWebViewRemoved = { webView ->
                binding.webviewParent.removeView(webView)
            },
            onWebViewChanged = { webView, url ->
                onWebViewSelected(webView, url)
            },
            onTabSizeChanged = { size ->
                viewModel.setTabSize(size)
            }
        )
    }

    /**
     * Used by ScriptBridge to move JavaScript callbacks, which WebView runs off the UI thread,
     * back onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Starts with the same flag that leaving icon mode restores.
        floatingWindow.setFlag(WindowFlag.OUTSIDE_TOUCHABLE)
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        // Injection runs before inflating because the binding is given viewModel right after.
        DependencyInjector.inject(context, this)
        binding = WebViewWindowBinding.inflate(inflater)
        binding.viewModel = viewModel
        // Lets the data-bound LiveData expressions in the layout update with this view's
        // lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated() {
        // Tabs are created first because most observers below use activeWebView. centerWindow then
        // sets a default layout, which restoreWindowLayout replaces if the view model holds a
        // stored one.
        initTabs()
        setupUrlAdapter()
        centerWindow()
        restoreWindowLayout()

        viewModel.url.observe(this, EventObserver { url ->
            activeWebView.loadUrl(url)
        })
        // distinctUntilChanged keeps a repeated value from reopening or re-dismissing the popup.
        // Shortcuts appear only while the root view is visible, which stop-on-icon mode can switch
        // off.
        viewModel.hasFocusOnUrl.distinctUntilChanged().observe(this, Observer { hasFocus: Boolean ->
            if (hasFocus) {
                if (view.visibility == View.VISIBLE) showShortcuts()
            } else {
                dismissShortcuts()
                // Schedules a redraw 200 ms after the URL bar loses focus.
                activeWebView.postInvalidateDelayed(200)
            }
        })

        // Sets one of the two flags that applyIconMode also switches between, chosen by whether
        // the window has focus.
        viewModel.hasFocusOnWindow.distinctUntilChanged().observe(this, Observer { hasFocus: Boolean ->
            floatingWindow.setFlag(hasFocus.isTrue(WindowFlag.OUTSIDE_TOUCHABLE).isFalse(WindowFlag.NOT_FOCUSABLE))
        })

        viewModel.expandAppBarEvent.observe(this, EventObserver {
            binding.appBar.setExpanded(true)
        })
        viewModel.clickSearchEngineEvent.observe(this, EventObserver {
            showSearchEngines()
        })
        viewModel.clickReloadEvent.observe(this, EventObserver {
            reloadOrStop()
        })
        viewModel.clickCloseEvent.observe(this, EventObserver {
            // WebViews are destroyed and the shared model finished before MainActivity is opened
            // without the start-webview extra.
            closeWebViews()
            openMainActivity(false)
        })

        viewModel.findOnPage.observe(this, Observer { hasFocus: Boolean ->
            if (hasFocus) {
                // The listener is installed only while find-on-page is active, and the else branch
                // removes it and clears the indicator.
                activeWebView.setFindListener { activeMatch, numberOfMatches, isDoneCounting ->
                    if (isDoneCounting) {
                        val indicator = StringBuilder()
                        // activeMatch is zero-based, so it is shown one higher when there are
                        // matches. For example, activeMatch 2 of 5 gives "3/5", and no matches
                        // gives "0/0".
                        indicator.append(activeMatch + if (numberOfMatches > 0) 1 else 0)
                        indicator.append("/")
                        indicator.append(numberOfMatches)
                        viewModel.setFindIndicator(indicator.toString())
                    }
                }
            } else {
                activeWebView.setFindListener(null)
                viewModel.setFindIndicator("")
            }
        })
        viewModel.findTextEvent.observe(this, EventObserver { text ->
            activeWebView.findAllAsync(text)
        })
        // The event value is passed to WebView.findNext, where true moves forward and false moves
        // backward.
        viewModel.findNextEvent.observe(this, EventObserver { hasNext ->
            activeWebView.findNext(hasNext)
        })

        // With back history this steps one page back; otherwise the back-history menu opens.
        viewModel.clickPrevEvent.observe(this, EventObserver { hasBackHistory ->
            if (hasBackHistory) activeWebView.goBack()
            else showBackHistory()
        })
        viewModel.clickNextEvent.observe(this, EventObserver { hasForwardHistory ->
            if (hasForwardHistory) activeWebView.goForward()
            else showForwardHistory()
        })

        viewModel.clickMultiWindowEvent.observe(this, EventObserver {
            showMultiWindowPopup()
        })
        viewModel.clickBookmarkEvent.observe(this, EventObserver {
            showBookmarks()
        })
        viewModel.clickResizeEvent.observe(this, EventObserver {
            sharedViewModel.setWindowState(MainViewModel.WindowState.ICON)
        })
        viewModel.clickMoreEvent.observe(this, EventObserver {
            showMoreMenu()
        })
        // Going to the top also expands the app bar, while going to the bottom collapses it.
        viewModel.clickTopEvent.observe(this, EventObserver { goTop ->
            if (goTop) scrollToTop() else scrollToBottom()
            binding.appBar.setExpanded(goTop)
        })

        viewModel.longClickUrlEvent.observe(this, EventObserver {
            showUrlContextMenu()
        })
        viewModel.longClickWebViewEvent.observe(this, EventObserver {
            showLinkContextMenu()
        })

        viewModel.touchDownUrlEvent.observe(this, EventObserver {
            // Captures the start position that the following move events offset.
            floatingWindow.position.let { position ->
                dragStartX = position.x
                dragStartY = position.y
            }
        })
        // Offsets are relative to the touch-down position, so the window follows the finger. For
        // example, a start of (100, 300) and a move of (40, -20) places it at (140, 280).
        viewModel.touchMoveUrlEvent.observe(this, EventObserver { (x, y) ->
            floatingWindow.setPosition(dragStartX + x, dragStartY + y)
        })

        viewModel.touchDownResizeEvent.observe(this, EventObserver {
            floatingWindow.getSize().let { size ->
                resizeStartWidth = size.width
                resizeStartHeight = size.height
            }
        })
        // Each dimension is clamped to its minimum. For example, a 600x800 start dragged by (-500,
        // -900) ends up MIN_WIDTH by MIN_HEIGHT, because 100 and -100 are both below the bounds.
        viewModel.touchMoveResizeEvent.observe(this, EventObserver { (x, y) ->
            floatingWindow.setSize(maxOf(resizeStartWidth + x, MIN_WIDTH), maxOf(resizeStartHeight + y, MIN_HEIGHT))
        })
        viewModel.adjustWindowSizeEvent.observe(this, EventObserver {
            adjustWindowSize()
        })
        viewModel.toggleWindowSizeEvent.observe(this, EventObserver {
            toggleWindowSize()
        })
        viewModel.startAdTimeEvent.observe(this, EventObserver {
            // Opens MainActivity with the start-webview extra set to true.
            openMainActivity(true)
        })
        viewModel.pressBackOnFirstPageEvent.observe(this, EventObserver {
            // Back on the first page of a tab asks to close the current tab.
            confirmRemoveTab(tabManager.currentPosition)
        })
        // Every loading change refreshes the back and forward state. When loading stops,
        // scriptDelegate's select-option setup runs on the active view.
        viewModel.loading.observe(this, Observer { loading: Boolean ->
            updateNavigationState()
            if (!loading) scriptDelegate.initSelectOption(activeWebView)
        })

        // A new screen size re-clamps the window into the screen.
        sharedViewModel.screenSize.observe(this, Observer { size: FloatingWindowManager.Size ->
            adjustWindowSize()
        })
        // Only WEBVIEW shows the window and then focuses the WebView. Every other state hides it.
        sharedViewModel.windowState.observe(this, Observer { windowState: MainViewModel.WindowState ->
            applyWindowState(windowState == MainViewModel.WindowState.WEBVIEW)
            if (windowState == MainViewModel.WindowState.WEBVIEW) {
                requestWebViewFocus()
            }
        })
        sharedViewModel.screenOnEvent.observe(this, EventObserver {
            resumeWebView()
        })
        sharedViewModel.screenOffEvent.observe(this, EventObserver {
            // Screen-off pauses only in stop-on-icon mode or on a host containing youtube.com.
            // Otherwise the page keeps running.
            if (viewModel.stopWebViewOnIconMode || isYoutubeUrl()) {
                pauseWebView()
            }
        })
        sharedViewModel.audioBecomingNoisyEvent.observe(this, EventObserver {
            // Runs pause then resume, and only when the view is not already paused.
            if(!isWebViewPaused) {
                pauseWebView()
                resumeWebView()
            }
        })
        sharedViewModel.actionViewUrlEvent.observe(this, EventObserver { url ->
            tabManager.createNewTab(url)
        })
    }

    /**
     * There are two hiding modes. With stopWebViewOnIconMode the root view becomes GONE and the
     * WebView is paused. Otherwise the window shrinks to 1x1 and the page keeps running.
     */
    private fun applyWindowState(showWebView: Boolean) {
        binding.root.run {
            if(showWebView) {
                // In stop mode the layout was never shrunk, so restoring visibility is enough.
                if(viewModel.stopWebViewOnIconMode) visibility = View.VISIBLE
                else applyIconMode(false)
                // Showing the window always clears URL focus, resumes the WebView and re-clamps
                // the layout to the current screen.
                viewModel.setFocusOnUrl(false)
                resumeWebView()
                adjustWindowSize()
            } else {
                if(viewModel.stopWebViewOnIconMode) {
                    visibility = View.GONE
                    pauseWebView()
                }
                else applyIconMode(true)
            }
        }
    }

    /**
     * The iconMode guard makes repeated calls harmless. Calling with true twice keeps the layout
     * saved by the first call rather than saving the 1x1 layout.
     */
    private fun applyIconMode(iconMode: Boolean) {
        if(iconMode && !this.iconMode) {
            val size = floatingWindow.getSize()
            val position = floatingWindow.position
            savedX = position.x
            savedY = position.y
            savedWidth = size.width
            savedHeight = size.height

            this.iconMode = true
            // Shrinks the window to one pixel at the top-left corner while the view and its
            // WebView stay attached.
            floatingWindow.setLayout(0, 0, 1, 1)
            floatingWindow.setFlag(WindowFlag.NOT_FOCUSABLE)
        } else if(!iconMode && this.iconMode) {
            this.iconMode = false
            floatingWindow.setLayout(savedX, savedY, savedWidth, savedHeight)
            floatingWindow.setFlag(WindowFlag.OUTSIDE_TOUCHABLE)
        }
    }

    private fun openUrlExternally(url: String?) {
        url?.let {
            startExternalIntent(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    private fun startExternalIntent(intent: Intent) {
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // resolveActivity returns null when no installed app handles the intent, and that case
        // shows a toast instead of starting anything.
        intent.resolveActivity(context.packageManager)?.let {
            context.startActivity(intent)
            // After a successful launch the window minimizes to its icon.
            sharedViewModel.setWindowState(MainViewModel.WindowState.ICON)
        } ?: run {
            Toast.makeText(context, "failed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openMainActivity(startWebView: Boolean) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in its
        // task.
        val intent = Intent(context, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_BOOLEAN_START_WEBVIEW, startWebView)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

        startExternalIntent(intent)
    }

    private fun openInOtherBrowser() {
        activeWebView.url?.let {
            openUrlExternally(it)
        }
    }

    private fun downloadFile(url: String) {
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)?.also {
            val uri = Uri.parse(url)
            // A URL with no path has no lastPathSegment, so a name is guessed from the URL; query
            // strings are not part of the file name.
            val fileName = uri.lastPathSegment ?: android.webkit.URLUtil.guessFileName(url, null, null)
            // Saves into the public Downloads folder and keeps the system notification visible
            // during and after the download.
            val request = DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            it.enqueue(request)
        }
    }

    private fun requestLocationPermission(origin: String?, callback: GeolocationPermissions.Callback) {
        val text = context.getString(R.string.require_location_permission)
        PermissionBuilder(context)
            .add(Manifest.permission.ACCESS_FINE_LOCATION, text)
            .check(object : PermissionBuilder.PermissionCallback {
                override fun onGranted() {
                    // The third argument is false, so the WebView does not remember the decision
                    // and asks again next time.
                    callback.invoke(origin, true, false)
                }

                override fun onDenied(permissions: ArrayList<String>) {
                    DensityUtils.toast(text)
                    callback.invoke(origin, false, false)
                }
            })
    }

    private fun rateApp() {
        // Uses the market scheme. If no store app handles it, startExternalIntent shows its toast.
        openUrlExternally("market://details?id=" + context.packageName)
    }

    private fun saveSourceAndOpen(source: String) {
        // Minimizes before the permission check, so the window ends up in icon state whether or
        // not permission is granted.
        sharedViewModel.setWindowState(MainViewModel.WindowState.ICON)
        val text = context.getString(R.string.require_write_permission)

        PermissionBuilder(context)
            .add(Manifest.permission.WRITE_EXTERNAL_STORAGE, text)
            .check(object : PermissionBuilder.PermissionCallback {
                override fun onGranted() {
                    // Writes into the app cache under output/source.txt, and each call targets
                    // that same file.
                    val targetDir = File(context.cacheDir, "output")
                    targetDir.takeIf(File::exists) ?: targetDir.mkdirs()
                    val targetFile = File(targetDir, "source.txt")
                    FileUtils.writeFile(targetFile.path, source, false)

                    // The authority must match a FileProvider declared in the manifest under the
                    // package name plus ".fileprovider". The read grant lets the viewer open the
                    // content URI.
                    val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", targetFile)
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "text/plain")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startExternalIntent(intent)
                }

                override fun onDenied(permissions: ArrayList<String>) {
                    DensityUtils.toast(text)
                }
            })
    }

    /**
     * Keeps the window inside the screen and stores the result in the view model. For example, on
     * a 1080x1920 screen a window 800 wide at x=500 would end at 1300, so x becomes 280.
     */
    private fun adjustWindowSize() {
        val screenSize = sharedViewModel.currentScreenSize
        val windowSize = floatingWindow.getSize()
        val windowPosition = floatingWindow.position

        var x = 0
        var y = 0
        var width = 0
        var height = 0

        // A window wider than the screen is cut to the screen width, and x stays 0. Height is
        // handled the same way below.
        if(windowSize.width > screenSize.width) {
            width = screenSize.width
        } else {
            x = if(windowPosition.x < 0) 0
            else if(windowPosition.x + windowSize.width > screenSize.width) screenSize.width - windowSize.width
            else windowPosition.x

            width = windowSize.width
        }

        if(windowSize.height > screenSize.height) {
            height = screenSize.height
        } else {
            y = if(windowPosition.y < 0) 0
            else if(windowPosition.y + windowSize.height > screenSize.height) screenSize.height - windowSize.height
            else windowPosition.y

            height = windowSize.height
        }

        // Icon mode is exempt, so the 1x1 layout is not enlarged.
        if(!iconMode) {
            width = maxOf(width, MIN_WIDTH)
            height = maxOf(height, MIN_HEIGHT)
        }

        floatingWindow.setLayout(x, y, width, height)
        // Stored so that restoreWindowLayout can reapply it when the view is created again.
        viewModel.setWindowLayout(x, y, width, height)
    }

    private fun switchToWebViewActivity() {
        // Toggles the floating setting, tears down every tab and finishes the shared model, then
        // starts the full-screen WebViewActivity.
        viewModel.toggleFloatingWebView()
        closeWebViews()
        WebViewActivity.start(context)
    }

    private fun dismissShortcuts() {
        shortcutPopupWindow.dismiss()
    }

    private fun toggleWindowSize() {
        val screenSize = sharedViewModel.currentScreenSize
        val windowSize = floatingWindow.getSize()
        val windowPosition = floatingWindow.position
        // Treats a window within 10 dp of the screen size in both dimensions as maximized.
        val margin = DensityUtils.dp2px(10f)
        val diffX = abs(windowSize.width - screenSize.width)
        val diffY = abs(windowSize.height - screenSize.height)

        // When maximized, this restores the saved layout. Otherwise it saves the current layout
        // and fills the screen. On a 1080x1920 screen, a 1075x1915 window counts as maximized, and
        // an 800x1915 window does not.
        if (diffX < margin && diffY < margin) {
            floatingWindow.setLayout(savedX, savedY, savedWidth, savedHeight)
        } else {
            savedX = windowPosition.x
            savedY = windowPosition.y
            savedWidth = windowSize.width
            savedHeight = windowSize.height

            floatingWindow.setLayout(0, 0, screenSize.width, screenSize.height)
        }
    }

    private fun shareUrl() {
        activeWebView.url?.let {
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it)
            startExternalIntent(share)
        }
    }

    private fun findOnPage() {
        viewModel.setFindOnPage(true)
    }

    private fun viewPageSource() {
        scriptDelegate.getSource(activeWebView)
    }

    private fun closeWebViews() {
        // Destroys every tab's WebView, then finishes the shared model.
        tabManager.destroyWebViews()
        sharedViewModel.finish()
    }

    private fun onWebViewSelected(webView: CcWebView, url: String?) {
        // Becomes the target of every observer and menu. Focus moves to it so keys and input reach
        // the page.
        activeWebView = webView
        webView.requestFocus()
        // A new tab with a URL loads it through the view model. Otherwise the URL bar shows
        // whatever the view already holds, or an empty string.
        if (url != null) {
            viewModel.loadUrl(url)
        } else {
            viewModel.setLoadedUrl(webView.url ?: "")
        }
        updateNavigationState()
    }

    private fun initTabs() {
        tabManager.initTab(binding.webviewContainer)
    }

    private fun setupUrlAdapter() = with(binding.urlView) {
        setAdapter(autoCompleteAdapter)
    }

    private fun setupWebView(webView: CcWebView) {
        // onCreateWindow hands a fresh tab's WebView to the page through WebViewTransport.
        // Returning true tells WebView the popup was created.
        webView.webChromeClient = CustomWebChromeClient(context, webViewLayoutHelper,
            onCreateWindow = { resultMsg ->
                // At the tab cap no tab opens, and the popup is declined.
                tabManager.createNextTab()?.let { webView ->
                    (resultMsg.obj as WebView.WebViewTransport).webView = webView
                    resultMsg.sendToTarget()
                    true
                } ?: false
            },
            onCloseWindow = { view ->
                tabManager.removeWebView(view)
            },
            onGeolocation = { origin, callback ->
                requestLocationPermission(origin, callback)
            },
            onShowFileChooser = { fullscreen ->
                sharedViewModel.setWindowState(if (fullscreen) MainViewModel.WindowState.ICON else MainViewModel.WindowState.WEBVIEW)
            },
            onJsAlert = { message, cancelShow, result ->
                showJsDialog(message, cancelShow, result)
            }
        )

        webView.webViewClient = object: WebViewClient() {
            // Back and forward state is refreshed on every history update, including reloads.
            override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) = updateNavigationState()
            // The view model decides. Returning true keeps the WebView from loading the URL
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?) = viewModel.shouldOverrideUrl(url ?: "")
        }
        // Every SSL error opens a dialog whose answer goes to the handler.
        webView.setSslErrorListener(object: CcWebView.SslErrorListener {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                showSslWarning(handler!!, error!!)
            }
        })
        webView.setFormResubmissionListener(object: CcWebView.FormResubmissionListener {
            override fun onFormResubmission(view: WebView?, dontResend: Message, resend: Message) {
                showFormResubmitDialog(dontResend, resend)
            }
        })
        // Multiple-window support is required for WebView to call onCreateWindow above.
        webView.settings.setSupportMultipleWindows(true)

        webView.setProgressBar(binding.progress)
        // Exposes ScriptBridge to page scripts under the name "floating".
        webView.addJavascriptInterface(ScriptBridge(), "floating")
    }

    inner class ScriptBridge {
        @JavascriptInterface
        fun onSelectOption(source: String) {
            // WebView calls interface methods on a background thread, so the menu is built on the
            // main thread through mainHandler.
            mainHandler.post {
                // Splits the page's string into menu entries. An entry's position is the index
                // later passed to setSelectOption.
                val options = source.split("[|][|]")
                showSelectOptionMenu(options)
            }
        }
        @JavascriptInterface
        fun onSource(source: String) {
            mainHandler.post {
                // The page source passes through scriptDelegate.replaceString before it is written
                // to a file.
                saveSourceAndOpen(scriptDelegate.replaceString(source))
            }
        }
    }

    private fun centerWindow() {
        val screenSize = sharedViewModel.currentScreenSize
        // Starts at 80% of the screen in each dimension, centered. For example, a 1000x2000 screen
        // gives 800x1600 at (100, 200).
        savedWidth = (screenSize.width * 0.8f).toInt()
        savedHeight = (screenSize.height * 0.8f).toInt()
        savedX = (screenSize.width - savedWidth) / 2
        savedY = (screenSize.height - savedHeight) / 2
        floatingWindow.setLayout(savedX, savedY, savedWidth, savedHeight)
    }

    /**
     * Host substring match, so subdomains such as m.youtube.com also count. A null URL or host
     * gives false.
     */
    private fun isYoutubeUrl() = activeWebView.url?.let { Uri.parse(it).host?.contains("youtube.com") } ?: false

    private fun toggleStopWebViewOnIcon() {
        val stopWebView= viewModel.stopWebViewOnIconMode
        viewModel.stopWebViewOnIconMode = !stopWebView

        // The message is chosen from the old value, so it describes the new setting.
        val msg = context.getString(ifElse(stopWebView, R.string.dont_stop_webview_msg, R.string.stop_webview_msg))
        showConfirmDialog(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_COMPACT))
    }

    private fun restoreWindowLayout() {
        // The saved fields keep the centered layout even when a stored layout is applied here.
        viewModel.windowLayout?.apply {
            floatingWindow.setLayout(t1, t2, t3, t4)
        }
    }

    private fun updateNavigationState() {
        tabManager.notifyUrlChanged()
        // Each navigation change also asks webViewLayoutHelper to remove any custom view it holds.
        webViewLayoutHelper.removeCustomView()
        viewModel.setCanGoBackForward(activeWebView.canGoBack(), activeWebView.canGoForward())
    }

    private fun pauseWebView() {
        // pause stops this view. resumeTimers then restarts the JavaScript timers that WebView
        // shares across all its instances.
        activeWebView.pause()
        activeWebView.resumeTimers()
        isWebViewPaused = true
    }

    private fun reloadOrStop() {
        // Progress 100 means the page finished, so the button reloads. Any lower value stops the
        // load in progress.
        if (activeWebView.progress == 100) activeWebView.reload() else activeWebView.stopLoading()
    }

    private fun clearCache() {
        // Passing true also clears cached files on disk, not only in memory.
        activeWebView.clearCache(true)
        DensityUtils.toast(context.getString(R.string.clear_cache_msg))
    }

    private fun requestWebViewFocus() {
        // Posting delays the focus request until the view has handled pending layout work.
        activeWebView.post {
            activeWebView.requestFocus()
        }
    }

    private fun resumeWebView() {
        activeWebView.resume()
        isWebViewPaused = false
    }

    private fun toggleOrientation() {
        // An unlocked window is locked to the orientation opposite the current one. A locked
        // window is unlocked.
        if(floatingWindow.isOrientationUnspecified()) {
            val orientation = context.resources.configuration.orientation

            if(orientation == Configuration.ORIENTATION_PORTRAIT) floatingWindow.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            else floatingWindow.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else {
            floatingWindow.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }
    }

    private fun scrollToBottom() {
        // contentHeight is in CSS pixels, so it is scaled by density and scaleY. For example, 3000
        // × 2.75 × 1.0 scrolls to 8250.
        val density = activeWebView.scaleY * activeWebView.resources.displayMetrics.density
        activeWebView.scrollTo(0, floor(activeWebView.contentHeight * density).toInt())
    }

    private fun scrollToTop() {
        activeWebView.scrollTo(0, 0)
    }

    private fun selectTab(tabIndex: Int) {
        // TabMenu.NEW_TAB is a sentinel index that opens a new tab instead of switching.
        if (tabIndex != TabMenu.NEW_TAB) tabManager.changeTab(tabIndex)
        else tabManager.createNewTab()
    }

    /**
     * A cancel action is bound to both the cancel button and dismissal. The confirm action runs
     * only on OK.
     */
    private fun showConfirmDialog(msg: CharSequence, onConfirm: (() -> Unit)? = null, onCancel: (() -> Unit)? = null) {
        MessageDialog(context).apply {
            onConfirm?.let { confirm ->
                setOnOkClickListener(confirm)
            }
            onCancel?.let { cancel ->
                setOnCancelClickListener(cancel)
                setOnDismissListener(cancel)
            }
        }.show(binding.root, msg)
    }

    private fun showMoreMenu()  = ActionMenu(activeWebView).show(binding.more) { item ->
        when (item) {
            ActionMenu.MenuAction.SHARE -> shareUrl()
            ActionMenu.MenuAction.FIND_ON_PAGE -> findOnPage()
            ActionMenu.MenuAction.VIEW_SOURCE -> viewPageSource()
            ActionMenu.MenuAction.RATING -> rateApp()
            ActionMenu.MenuAction.REMOVE_CACHE -> clearCache()
            ActionMenu.MenuAction.SCREEN_ROTATION -> toggleOrientation()
            ActionMenu.MenuAction.FLOATING_BROWSER -> switchToWebViewActivity()
            ActionMenu.MenuAction.ANOTHER_BROWSER -> openInOtherBrowser()
            ActionMenu.MenuAction.KEEP_BROWSER -> toggleStopWebViewOnIcon()
            ActionMenu.MenuAction.SHOW_DESKTOP_MODE -> toggleDesktopMode()
        }
    }

    // Reversed markers keep sites from recognizing the mobile user agent
    private fun toggleDesktopMode() {
        // Switching to desktop reverses the two markers in the user agent, and switching back
        // restores them.
        val userAgent = activeWebView.settings.userAgentString
        val isMobile = userAgent.contains("Mobile")
        activeWebView.settings.userAgentString = if(isMobile) userAgent.replace("Mobile", "eliboM").replace("Android", "diordnA")
        else userAgent.replace("eliboM", "Mobile").replace("diordnA", "Android")
        // Desktop mode lays the page out on a wide viewport and zooms out to fit it.
        activeWebView.settings.useWideViewPort = isMobile
        activeWebView.settings.loadWithOverviewMode = isMobile

        // Reloads from the original URL so the server receives the new user agent. Without one, it
        // falls back to reload.
        activeWebView.originalUrl?.let {
            activeWebView.loadUrl(it)
        } ?: run {
            activeWebView.reload()
        }
    }

    private fun showMultiWindowPopup() = TabMenu(context).run {
        // The menu is 70% as wide as the active WebView.
        setWidth((activeWebView.width * 0.7f).toInt())
        show(binding.multiWindow, tabManager.titles, tabManager.currentPosition, { tabIndex ->
            selectTab(tabIndex)
        }, { tabIndex ->
            confirmRemoveTab(tabIndex)
        })
    }

    /**
     * HistoryMenu supplies a step count that goBackOrForward applies in one jump.
     */
    private fun showForwardHistory() = HistoryMenu(activeWebView, HistoryMenu.Direction.Forward).show(binding.next, { steps ->
        activeWebView.goBackOrForward(steps)
    })

    private fun showBackHistory()= HistoryMenu(activeWebView,  HistoryMenu.Direction.Back).show(binding.prev, { steps ->
        activeWebView.goBackOrForward(steps)
    })

    private fun confirmRemoveTab(tabIndex: Int) {
        // Tab removal happens only on OK. The empty cancel listener just closes the dialog.
        MessageDialog(context)
            .setOnOkClickListener { tabManager.removeTab(tabIndex) }
            .setOnCancelClickListener { }
            .show(binding.root, context.getString(R.string.tab_remove_msg))
    }

    private fun showSearchEngines() = searchEnginePopupWindow.show(binding.searchEngine, { searchEngine ->
        viewModel.setSearchEngine(searchEngine)
    })

    private fun showSelectOptionMenu(options: List<String>) {
        // Places the anchor view 50 dp left of the last touch, so the menu opens under the finger.
        binding.contextMenuHelper.x = binding.container.touchX - DensityUtils.dp2px(50f)
        binding.contextMenuHelper.y = binding.container.touchY

        DropDownMenu(activeWebView.context, options).show(binding.contextMenuHelper, { popup, index ->
            scriptDelegate.setSelectOption(activeWebView, index)
            popup.dismiss()
        })
    }

    private fun showShortcuts() = shortcutPopupWindow.show(binding.appBar, onItemClick = { shortcut ->
        viewModel.loadUrl(shortcut.url)
    }, onAddClick = {
        viewModel.setFocusOnUrl(false)
        ShortcutDialog(context).show(binding.root, activeWebView.title ?: "", activeWebView.url ?: "")
    }, onEditClick = {
        viewModel.setFocusOnUrl(false)
        ShortcutWindow(context).show(binding.root)
    })

    private fun showBookmarks() = BookmarkWindow(context).show(binding.root, activeWebView.title ?: "", activeWebView.url ?: "") { bookmark ->
        viewModel.loadUrl(bookmark.url)
    }

    private fun showUrlContextMenu() {
        binding.contextMenuHelper.x = binding.container.touchX - DensityUtils.dp2px(50f)
        binding.contextMenuHelper.y = binding.container.touchY

        ClipboardMenu(context).show(binding.contextMenuHelper,
            copyProducer = {
                binding.urlView.text.subSequence(binding.urlView.selectionStart, binding.urlView.selectionEnd).toString().apply(AppUtils::saveClipboard)
            }, pasteProducer = {
                binding.urlView.let {
                    // Replaces the selection with clipboard text, inserting it at the cursor when
                    // nothing is selected.
                    it.setText(it.text.replace(it.selectionStart, it.selectionEnd, ClipboardHelper.getClipboard(it.context)))
                }
            }, cutProducer = {
                binding.urlView.text.subSequence(binding.urlView.selectionStart, binding.urlView.selectionEnd).toString().apply {
                    AppUtils.saveClipboard(this)
                    // After copying, deletes the selected range from the URL text.
                    binding.urlView.let { it.setText(it.text.replace(it.selectionStart, it.selectionEnd, "")) }
                }
            })
    }

    private fun showSslWarning(handler: SslErrorHandler, error: SslError) {
        // Dismissing after a button press must not answer the handler twice
        var handled = false
        MessageDialog(context)
            .setOnOkClickListener {
                handled = true
                handler.proceed()
            }
            .setOnCancelClickListener {
                handled = true
                handler.cancel()
            }
            .setOnDismissListener { if (!handled) handler.cancel() }
            .show(binding.root, context.getString(R.string.ssl_warning_title), SslErrorMessage.getMessage(context, error))
    }

    private fun showLinkContextMenu() = WebViewContextMenu(activeWebView).run {
        binding.contextMenuHelper.x = binding.container.touchX - DensityUtils.dp2px(50f)
        binding.contextMenuHelper.y = binding.container.touchY

        // Link actions copy the URL, download it, open it in the next tab or dial it.
        show(binding.contextMenuHelper, { url ->
            AppUtils.saveClipboard(url)
        }, downloadProducer = { url ->
            downloadFile(url)
        }, newTabProducer = {
            tabManager.createNextTab(it)
        }, callProducer = {
            // A phone hit's extra is the bare number.
            openUrlExternally("tel:$it")
        })
    }

    private fun showFormResubmitDialog(dontResend: Message, resend: Message) {
        // A message can be sent only once, so dismissing after a choice does nothing
        var handled = false
        MessageDialog(context)
            .setOnOkClickListener {
                handled = true
                resend.sendToTarget()
            }.setOnCancelClickListener {
                handled = true
                dontResend.sendToTarget()
            }.setOnDismissListener {
                // Dismissing without a choice counts as not resending.
                if (!handled) dontResend.sendToTarget()
            }.show(binding.root, context.getString(R.string.form_resubmit_title), context.getString(R.string.form_resubmit_msg))
    }

    private fun showJsDialog(message: String, cancelShow: Boolean, result: JsResult) {
        // The result is answered once; dismissing after a button press does nothing
        var handled = false
        MessageDialog(context).run {
            // With cancelShow both buttons appear. Otherwise only OK appears, and dismissal is the
            // only way to cancel.
            if(cancelShow) {
                setOnOkClickListener {
                    handled = true
                    result.confirm()
                }
                setOnCancelClickListener {
                    handled = true
                    result.cancel()
                }
            } else {
                setOnOkClickListener {
                    handled = true
                    result.confirm()
                }
            }
            setOnDismissListener { if (!handled) result.cancel() }
            // run returns the dialog itself so that show can be chained after the listeners are
            // set.
            this
        }.show(binding.root, message)
    }
}
