/*
 * Backs the floating browser window by turning view callbacks (touches, clicks, WebView page and
 * progress callbacks) into LiveData state and one-shot Event values that the view observes, while
 * settings, URL resolution and window layout go to the use case. Two URL values are kept apart:
 * titleUrl is what the URL bar shows and may be edited, loadedUrl is the last page reported by the
 * WebView. Dropping URL focus copies loadedUrl back into titleUrl, so any method that writes
 * titleUrl must unfocus first or its value is overwritten.
 */
package net.pridetia.floating.presentation.browser

import android.view.MotionEvent
import android.webkit.URLUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import app.DensityUtils
import net.pridetia.floating.R
import net.pridetia.floating.data.usecase.BrowserUseCase
import net.pridetia.floating.domain.entity.SearchEngineEntity
import net.pridetia.floating.tools.app.BaseViewModel
import net.pridetia.floating.tools.app.addDisposable
import net.pridetia.floating.tools.app.ioMainScheduler
import net.pridetia.floating.tools.livedata.Event
import net.pridetia.floating.tools.livedata.ProtectedLiveData
import net.pridetia.floating.tools.livedata.debounce
import net.pridetia.floating.tools.livedata.map
import net.pridetia.floating.tools.livedata.merge
import net.pridetia.floating.tools.logic.toSafe
import net.pridetia.floating.utils.AdTimeManager
import net.pridetia.floating.utils.AutoCompleteUtils

class BrowserViewModel(
    private val useCase: BrowserUseCase,
    private val intentUtils: AutoCompleteUtils,
    private val adUtils: AdTimeManager
) : BaseViewModel() {

    companion object {
        /**
         * Delay in milliseconds given to debounce for scrollDebounce.
         */
        const val SCROLL_DEBOUNCE_TIME = 2000L
    }

    // Emits an event on the mediator whenever the source turns true.
    class FocusSourceObserver<T>(private val mediator: MediatorLiveData<Event<Unit>>) : Observer<T> {
        /**
         * The source must emit non-null Booleans or the cast throws; false emits nothing, so the
         * mediator keeps its last event.
         */
        override fun onChanged(value: T?) {
            (value as Boolean).let { if (it) Event(Unit) else null }?.let { mediator.value = it }
        }
    }

    val url = ProtectedLiveData<Event<String>>()
    /**
     * Text shown in the URL bar; may hold user edits or typed text until focus is dropped.
     */
    val titleUrl = ProtectedLiveData<String>()
    /**
     * Last page URL from the WebView, restored into titleUrl by setFocusOnUrl(false).
     */
    val loadedUrl = ProtectedLiveData<String>()
    val loading = ProtectedLiveData<Boolean>()
    val tabSize = ProtectedLiveData<Int>()
    /**
     * distinctUntilChanged on hasFocusOnUrl means repeated setFocusOnUrl(true) calls do not
     * re-fire expandAppBarEvent.
     */
    val _hasFocusOnUrl = MutableLiveData(false)
    val hasFocusOnUrl = _hasFocusOnUrl.distinctUntilChanged()
    val hasFocusOnWindow = ProtectedLiveData(true)
    val disallowAppbarTouchIntercept = ProtectedLiveData(false)

    val findOnPage = ProtectedLiveData(false)
    val findText = MutableLiveData<String>()
    val findTextEvent = ProtectedLiveData<Event<String>>()
    val findNextEvent = ProtectedLiveData<Event<Boolean>>()
    val findIndicator = ProtectedLiveData<String>()
    val searchEngineImageRes = ProtectedLiveData<Int>()

    val canGoBack = MutableLiveData(false)
    val canGoForward = MutableLiveData(false)
    private val scrollSignal = ProtectedLiveData<Boolean>()
    // Turns false once scrolling has stopped for the debounce time.
    private val scrollDebounce = scrollSignal.map(false).debounce(SCROLL_DEBOUNCE_TIME)
    /**
     * Carries both the raw scroll trues and the debounced falses in one stream.
     */
    val visibleTop = scrollSignal.merge(scrollDebounce)

    /**
     * Fires once per false-to-true change of URL focus, since the source drops repeated values.
     */
    val expandAppBarEvent: LiveData<Event<Unit>> = MediatorLiveData<Event<Unit>>().apply {
        addSource(hasFocusOnUrl, FocusSourceObserver(this))
    }

    val clickSearchEngineEvent = ProtectedLiveData<Event<Unit>>()
    val clickCloseEvent = ProtectedLiveData<Event<Unit>>()
    val clickTopEvent = ProtectedLiveData<Event<Boolean>>()
    val clickPrevEvent = ProtectedLiveData<Event<Boolean>>()
    val clickNextEvent = ProtectedLiveData<Event<Boolean>>()
    val clickReloadEvent = ProtectedLiveData<Event<Unit>>()
    val clickMultiWindowEvent = ProtectedLiveData<Event<Unit>>()
    val clickBookmarkEvent = ProtectedLiveData<Event<Unit>>()
    val clickResizeEvent = ProtectedLiveData<Event<Unit>>()
    val clickMoreEvent = ProtectedLiveData<Event<Unit>>()

    val longClickUrlEvent = ProtectedLiveData<Event<Unit>>()
    val longClickWebViewEvent = ProtectedLiveData<Event<Unit>>()
    val touchDownUrlEvent = ProtectedLiveData<Event<Unit>>()
    val touchMoveUrlEvent = ProtectedLiveData<Event<Pair<Int, Int>>>()
    val touchDownResizeEvent = ProtectedLiveData<Event<Unit>>()
    val touchMoveResizeEvent = ProtectedLiveData<Event<Pair<Int, Int>>>()
    val adjustWindowSizeEvent = ProtectedLiveData<Event<Unit>>()
    val toggleWindowSizeEvent = ProtectedLiveData<Event<Unit>>()
    val startAdTimeEvent = ProtectedLiveData<Event<Unit>>()
    val pressBackOnFirstPageEvent = ProtectedLiveData<Event<Unit>>()

    /**
     * Gives the view the stored engine icon before any setSearchEngine call.
     */
    init {
        searchEngineImageRes.value = useCase.searchEngineImage
    }

    var stopWebViewOnIconMode: Boolean
        get() = useCase.stopWebViewOnIconMode
        set(v) {
            useCase.stopWebViewOnIconMode = v
        }

    val windowLayout get() = useCase.windowLayout

    /**
     * Returns false so the touch still reaches child views; every ACTION_DOWN marks the window
     * focused.
     */
    fun interceptTouchWindow(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            hasFocusOnWindow.value = true
        }
        return false
    }

    /**
     * A touch outside the window drops both URL focus and window focus.
     */
    fun touchWindow(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_OUTSIDE) {
            setFocusOnUrl(false)
            hasFocusOnWindow.value = false
        }
        return false
    }

    fun touchWebView(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            setFocusOnUrl(false)
        }
        return false
    }

    fun clickSearchEngine() {
        clickSearchEngineEvent.value = Event()
    }

    /**
     * Empties the bar and then focuses it, which fires expandAppBarEvent if it was not already
     * focused.
     */
    fun clickClear() {
        titleUrl.value = ""
        setFocusOnUrl(true)
    }

    /**
     * Unfocusing first matters: it resets titleUrl to loadedUrl, and the typed text then replaces
     * it until the use case's URL arrives on the main thread and goes through loadUrl; the
     * subscription is tied to this view model's disposables.
     */
    fun onEnterUrl(text: String) {
        setFocusOnUrl(false)
        titleUrl.value = text
        useCase.getUrl(text).ioMainScheduler().subscribe {
            loadUrl(it)
        }.addDisposable(this)
    }

    /**
     * Unfocus before writing titleUrl, or setFocusOnUrl(false) would put the old loadedUrl back
     * into the bar.
     */
    fun loadUrl(loadUrl: String) {
        setFocusOnUrl(false)
        this.url.value = Event(loadUrl)
        titleUrl.value = loadUrl
    }

    fun onEnterFind(text: String) {
        findTextEvent.value = Event(text)
    }

    fun clickPrev() {
        clickPrevEvent.value = Event(true)
    }

    /**
     * Long clicks send false and short clicks true on the same event; returning true consumes the
     * long press.
     */
    fun longClickPrev(): Boolean {
        clickPrevEvent.value = Event(false)
        return true
    }

    fun clickNext() {
        clickNextEvent.value = Event(true)
    }

    fun longClickNext(): Boolean {
        clickNextEvent.value = Event(false)
        return true
    }

    fun clickTop() {
        clickTopEvent.value = Event(true)
    }

    fun longClickTop(): Boolean {
        clickTopEvent.value = Event(false)
        return true
    }

    fun clickClose() {
        clickCloseEvent.value = Event()
    }

    fun clickFindNext(forward: Boolean) {
        findNextEvent.value = Event(forward)
    }

    /**
     * Sending an empty find text lets the observer clear the page's matches as well as the field.
     */
    fun clickFindClose() {
        findText.value = ""
        findTextEvent.value = Event("")
        findOnPage.value = false
    }

    fun clickMore() {
        clickMoreEvent.value = Event()
    }

    /**
     * Returns false so the long press is not consumed.
     */
    fun longClickUrl(): Boolean {
        longClickUrlEvent.value = Event()
        return false
    }

    fun longClickWebView(): Boolean {
        longClickWebViewEvent.value = Event()
        return false
    }

    fun clickReload() {
        clickReloadEvent.value = Event()
    }

    fun clickMultiWindow() {
        clickMultiWindowEvent.value = Event()
    }

    /**
     * Long press on the multi-window button focuses the URL bar rather than emitting its own
     * event.
     */
    fun longClickMultiWindow(): Boolean {
        setFocusOnUrl(true)
        return true
    }

    fun clickBookmark() {
        clickBookmarkEvent.value = Event()
    }

    /**
     * A null homepage only shows a toast; otherwise the homepage loads and a loading toast is
     * shown.
     */
    fun longClickBookmark(): Boolean {
        useCase.homepage?.let {
            loadUrl(it)
            DensityUtils.toast(R.string.homepage_loading_msg)
        } ?: DensityUtils.toast(R.string.homepage_require_msg)
        return true
    }

    fun clickResize() {
        clickResizeEvent.value = Event()
    }

    fun longClickResize(): Boolean {
        toggleWindowSizeEvent.value = Event()
        return true
    }

    /**
     * Consumes the long press with no other effect.
     */
    fun longClickMore(): Boolean {
        return true
    }

    /**
     * Only an unfocused URL bar starts a drag; while focused, touches are left to the text field.
     */
    fun touchDownUrl(): Boolean {
        if (hasFocusOnUrl.value != true) {
            disallowAppbarTouchIntercept.value = true
            hasFocusOnWindow.value = true
            touchDownUrlEvent.value = Event()
        }
        return false
    }

    /**
     * Consumes moves only when unfocused; returning false while focused lets the field handle the
     * move.
     */
    fun touchMoveUrl(x: Int, y: Int): Boolean {
        if (hasFocusOnUrl.value != true) {
            touchMoveUrlEvent.value = Event(x to y)
            return true
        }
        return false
    }

    /**
     * Always clears the intercept flag and requests a size adjustment, even if no drag began.
     */
    fun touchFinishUrl(): Boolean {
        disallowAppbarTouchIntercept.value = false
        adjustWindowSizeEvent.value = Event()
        return false
    }

    fun touchDownResize(): Boolean {
        hasFocusOnWindow.value = true
        touchDownResizeEvent.value = Event()
        return false
    }

    fun touchMoveResize(x: Int, y: Int): Boolean {
        touchMoveResizeEvent.value = Event(x to y)
        return true
    }

    fun touchFinishResize(): Boolean {
        adjustWindowSizeEvent.value = Event()
        return false
    }

    fun onPressBackUrl() {
        setFocusOnUrl(false)
    }

    /**
     * Order of checks: an open find bar closes first; else, with no back history and tabSize above
     * 0, the first-page event fires; else false lets the caller handle Back. A null canGoBack is
     * not false, so it falls through, and a null tabSize counts as 0.
     */
    fun onPressBackWebView(): Boolean {
        return if (findOnPage.value.toSafe(false)) {
            clickFindClose()
            true
        } else if (canGoBack.value == false && (tabSize.value ?: 0) > 0) {
            pressBackOnFirstPageEvent.value = Event()
            true
        } else {
            false
        }
    }

    /**
     * Non-network URLs such as null show as an empty bar.
     */
    fun onPageStarted(url: String?) {
        titleUrl.value = url.sanitizeUrl()
        loading.value = true
    }

    fun onPageFinished(url: String?) {
        loadedUrl.value = url.sanitizeUrl()
        loading.value = false
    }

    /**
     * Network URLs return false so the WebView loads them; any other scheme goes to
     * startIntentScheme, which on success emits clickResizeEvent and on failure shows a toast, and
     * true blocks the WebView from loading it.
     */
    fun shouldOverrideUrl(url: String): Boolean {
        return if (!(URLUtil.isNetworkUrl(url))) {
            if (intentUtils.startIntentScheme(url))
                clickResizeEvent.value = Event()
            else {
                DensityUtils.toast(R.string.invalide_uri_msg)
            }
            true
        } else
            false
    }

    /**
     * Only full progress updates both URLs and checks for the ad event, which can happen more than
     * once per page.
     */
    fun onProgressChanged(progress: Int, url: String?) {
        if (progress == 100) {
            titleUrl.value = url.sanitizeUrl()
            loadedUrl.value = url.sanitizeUrl()
            maybeStartAdTime()
        }
    }

    fun onScrollWebView() {
        scrollSignal.value = true
    }

    /**
     * URLUtil.isNetworkUrl accepts http and https, so "about:blank" or null become "".
     */
    private fun String?.sanitizeUrl() = if (this != null && URLUtil.isNetworkUrl(this)) this else ""

    /**
     * Unlike the page callbacks, this writes the given URL without sanitizing.
     */
    fun setLoadedUrl(loadUrl: String) {
        titleUrl.value = loadUrl
        loadedUrl.value = loadUrl
    }

    fun setFindOnPage(find: Boolean) {
        findOnPage.value = find
    }

    fun setFindIndicator(indicator: String) {
        findIndicator.value = indicator
    }

    /**
     * Dropping focus discards edits by copying loadedUrl into the bar; before any page has loaded,
     * that copies null.
     */
    fun setFocusOnUrl(focus: Boolean) {
        _hasFocusOnUrl.value = focus
        if (!focus) {
            titleUrl.value = loadedUrl.value
        }
    }

    fun toggleFloatingWebView() {
        useCase.toggleFloatingWebView()
    }

    /**
     * The icon updates before the engine is stored.
     */
    fun setSearchEngine(entity: SearchEngineEntity) {
        searchEngineImageRes.value = entity.icon
        useCase.setSearchEngine(entity)
    }

    fun setTabSize(size: Int) {
        tabSize.value = size
    }

    /**
     * canGoBack is read by onPressBackWebView to decide the first-page case.
     */
    fun setCanGoBackForward(back: Boolean, forward: Boolean) {
        canGoBack.value = back
        canGoForward.value = forward
    }

    fun setWindowLayout(x: Int, y: Int, width: Int, height: Int) {
        useCase.setWindowLayout(x, y, width, height)
    }

    /**
     * Emits startAdTimeEvent only when adUtils.isAdTime() returns true.
     */
    private fun maybeStartAdTime() {
        if (adUtils.isAdTime())
            startAdTimeEvent.value = Event()
    }
}
