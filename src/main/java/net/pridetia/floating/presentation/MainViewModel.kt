/*
 * Holds the floating window's shared UI state, which is the screen size and the window mode. It
 * also carries one-shot signals for finishing, screen on and off, noisy audio, and URLs to open.
 * Each setter writes a new value into a ProtectedLiveData for observers. Signals are wrapped in a
 * new Event on every call, so repeated calls with the same URL still produce distinct values.
 */
package net.pridetia.floating.presentation

import net.pridetia.floating.tools.AnalyticsLogger
import net.pridetia.floating.tools.app.BaseViewModel
import net.pridetia.floating.tools.livedata.Event
import net.pridetia.floating.tools.livedata.ProtectedLiveData

class MainViewModel : BaseViewModel() {

    val screenSize = ProtectedLiveData<net.pridetia.floating.presentation.browser.FloatingWindowManager.Size>()
    /**
     * Starts in WEBVIEW mode before any call to setWindowState.
     */
    val windowState = ProtectedLiveData(WindowState.WEBVIEW)

    val finishEvent = ProtectedLiveData<Event<Unit>>()
    val screenOnEvent = ProtectedLiveData<Event<Unit>>()
    val screenOffEvent = ProtectedLiveData<Event<Unit>>()
    val audioBecomingNoisyEvent = ProtectedLiveData<Event<Unit>>()
    val actionViewUrlEvent = ProtectedLiveData<Event<String>>()


    fun finish() {
        finishEvent.value = Event()
    }

    /**
     * Also reports the mode to analytics. Any state other than ICON is logged as "webview".
     */
    fun setWindowState(state: WindowState) {
        windowState.value = state

        if (state == WindowState.ICON) {
            AnalyticsLogger.setWindowState("icon")
        } else {
            AnalyticsLogger.setWindowState("webview")
        }
    }

    fun screenOn() {
        screenOnEvent.value = Event()
    }

    fun screenOff() {
        screenOffEvent.value = Event()
    }

    fun audioBecomingNoisy() {
        audioBecomingNoisyEvent.value = Event()
    }

    fun setActionViewUrl(url: String) {
        actionViewUrlEvent.value = Event(url)
    }

    fun setScreenSize(width: Int, height: Int) {
        screenSize.value = net.pridetia.floating.presentation.browser.FloatingWindowManager.Size(width, height)
    }

    /**
     * Reads as 0×0 until setScreenSize has been called at least once.
     */
    val currentScreenSize get() = screenSize.value ?: net.pridetia.floating.presentation.browser.FloatingWindowManager.Size(0, 0)

    enum class WindowState {
        WEBVIEW, ICON
    }
}
