/*
 * Drives the floating browser service end to end under Robolectric. Before each test the service
 * is started with a link, and the browser window's data binding is found among the views it added
 * to the window manager. Each test works that window the way a user or a page would: clicks and
 * long presses, popup menu rows, touch drags, broadcasts, and direct calls to the web view's
 * client callbacks. It then checks shadows, stored preferences, started intents and the window
 * layout params. The helpers run the main looper after each step, so that work the service posts
 * has finished before anything is asserted.
 */
package net.pridetia.floating

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ListPopupWindow
import androidx.databinding.DataBindingUtil
import net.pridetia.floating.binding.WebViewWindowBinding
import net.pridetia.floating.presentation.FloatingService
import net.pridetia.floating.presentation.MainActivity
import net.pridetia.floating.tools.view.InterceptRelativeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class FloatingBrowserTest {
    /**
     * Read on each access, so every test sees the application Robolectric set up for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ServiceController<FloatingService>
    private lateinit var browser: WebViewWindowBinding

    /**
     * Lists the views the code added through the window manager, in the order they were added.
     * last() is therefore the newest window, which is how the tests find dialogs.
     */
    private fun windows() = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views

    /**
     * Runs every task queued on the main looper. The tests call it after each action so that
     * posted handlers and observers have run before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to five seconds, sleeping 10 ms and running the looper each round. It returns
     * quietly on timeout, so the assert that follows reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * The popup most recently created anywhere in the app. Each call after a click therefore sees
     * the menu that click opened.
     */
    private fun latestMenu() = ShadowListPopupWindow.getLatestListPopupWindow() as ListPopupWindow

    /**
     * Tabs share one parent, and only the shown tab's web view is VISIBLE. first throws if no
     * child is visible.
     */
    private fun activeWebView() = browser.webviewParent.let { parent ->
        (0 until parent.childCount).map { parent.getChildAt(it) }.first { it.visibility == View.VISIBLE } as android.webkit.WebView
    }

    /**
     * The shadow's record of the last address passed to loadUrl on the shown tab.
     */
    private fun activeUrl() = shadowOf(activeWebView()).lastLoadedUrl

    @Before
    fun startService() {
        // Overlay permission is granted first so that the service goes on to add its windows.
        ShadowSettings.setCanDrawOverlays(true)
        // The link travels as a string extra under the ACTION_VIEW_URL key.
        controller = Robolectric.buildService(FloatingService::class.java,
            Intent(app, FloatingService::class.java).putExtra(FloatingService.ACTION_VIEW_URL, "https://example.com/"))
        // Flags 0 and start id 1.
        controller.create().startCommand(0, 1)
        idle()
        // The browser's root is the one InterceptRelativeLayout window. The !! fails the setup if
        // the service never added it.
        browser = DataBindingUtil.getBinding(windows().first { it is InterceptRelativeLayout })!!
    }

    @Test
    fun serviceShowsNotificationAndOpensTheLinkInTheBrowserWindow() {
        // The foreground notification's title is read from its extras under the standard
        // "android.title" key.
        assertEquals(app.getString(R.string.browser_running),
            shadowOf(controller.get()).lastForegroundNotification.extras.getString("android.title"))
        assertEquals("https://example.com/", activeUrl())
        assertEquals(View.VISIBLE, browser.root.visibility)
    }

    @Test
    fun typedAddressesAndWordsLoadInTheBrowser() {
        browser.urlView.setText("https://a.example.com/")
        browser.urlView.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The load may only land after several looper runs, so the test polls instead of idling
        // once.
        waitFor { activeUrl() == "https://a.example.com/" }
        assertEquals("https://a.example.com/", activeUrl())

        // The keyboard gets a text field, so composing (Hangul) works.
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, browser.urlView.inputType and android.text.InputType.TYPE_MASK_CLASS)
        // Not an address, so it must become a search.
        browser.urlView.setText("salt & pepper #2")
        browser.urlView.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { activeUrl() != "https://a.example.com/" }
        // Form encoding turns spaces into +, & into %26 and # into %23, so "#2" becomes "%232".
        assertEquals("https://www.google.com/search?q=salt+%26+pepper+%232", activeUrl())
    }

    @Test
    fun tabsOpenAndSwitch() {
        // The tab counter is a sibling of multiWindow; child 1 of their parent is the TextView
        // showing the count.
        val tabs = (browser.multiWindow.parent as android.view.ViewGroup)
        // The link opened in a tab of its own, after the first one.
        assertEquals("2", (tabs.getChildAt(1) as android.widget.TextView).text.toString())
        tabs.performClick()
        idle()
        val menu = latestMenu()
        // Row 0 of the tab menu is the add-tab entry.
        assertEquals(app.getString(R.string.add_new_tab), menu.listView!!.adapter.getItem(0))
        menu.performItemClick(0)
        idle()
        assertEquals("3", (tabs.getChildAt(1) as android.widget.TextView).text.toString())
        // Each tab owns one web view under webviewParent, so three tabs give three children.
        assertEquals(3, browser.webviewParent.childCount)
        tabs.performClick()
        idle()
        // With three tabs, row 2 is the second tab, the one the link opened in.
        latestMenu().performItemClick(2)
        idle()
        assertEquals("https://example.com/", activeUrl())

        // A hidden tab's page events leave the shown tab's address alone.
        val hidden = browser.webviewParent.getChildAt(0) as android.webkit.WebView
        // The client callback is called directly on the hidden first tab, as a page would.
        shadowOf(hidden).webViewClient!!.onPageStarted(hidden, "https://hidden.example.com/", null)
        idle()
        assertEquals("https://example.com/", browser.viewModel!!.titleUrl.value)
    }

    @Test
    fun tabsAreCappedClosedAndKeptForTheNextWindow() {
        val tabs = (browser.multiWindow.parent as android.view.ViewGroup)
        // Three more tabs on top of the two gives five.
        repeat(3) {
            tabs.performClick()
            idle()
            latestMenu().performItemClick(0)
            idle()
        }
        tabs.performClick()
        idle()
        // Five tabs are open, so the menu offers no new one, and a page's popup is declined.
        assertEquals(5, latestMenu().listView!!.adapter.count)
        latestMenu().dismiss()
        // The transport would receive a new web view if the popup were accepted; it stays null
        // because the call answers false.
        val transport = activeWebView().WebViewTransport()
        assertEquals(false, shadowOf(activeWebView()).webChromeClient!!.onCreateWindow(activeWebView(), false, true,
            android.os.Message.obtain(android.os.Handler(Looper.getMainLooper()) { true }, 0, transport)))
        assertEquals(null, transport.webView)
        browser.urlView.setText("https://kept.example.com/")
        browser.urlView.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { activeUrl() == "https://kept.example.com/" }
        // Closing a tab asks first.
        tabs.performClick()
        idle()
        // Row 0 is built through the adapter with a throwaway parent so that its delete button can
        // be clicked.
        latestMenu().listView!!.adapter.getView(0, null, android.widget.FrameLayout(app)).findViewById<View>(R.id.del).performClick()
        idle()
        // The confirm dialog is the newest window, and OK carries out the close.
        windows().last().findViewById<View>(R.id.ok).performClick()
        idle()
        assertEquals(4, browser.webviewParent.childCount)
        // The counter follows the close and now shows 4.
        assertEquals("4", (tabs.getChildAt(1) as android.widget.TextView).text.toString())

        // The first service is destroyed before a second one starts without a link, with start id
        // 2.
        controller.destroy()
        val again = Robolectric.buildService(FloatingService::class.java).create().startCommand(0, 2)
        idle()
        // The newest browser root belongs to the second service.
        val restored: WebViewWindowBinding = DataBindingUtil.getBinding(windows().last { it is InterceptRelativeLayout })!!
        val urls = (0 until restored.webviewParent.childCount).map { shadowOf(restored.webviewParent.getChildAt(it) as android.webkit.WebView).lastLoadedUrl }
        assertEquals(4, urls.size)
        // containsAll ignores order, so only the restored addresses are checked, not the tab
        // order.
        assertTrue(urls.containsAll(listOf("https://example.com/", "https://kept.example.com/")))
        again.destroy()
    }

    @Test
    fun moreMenuListsEveryActionAndFindsInThePage() {
        browser.more.performClick()
        idle()
        val items = (0 until latestMenu().listView!!.adapter.count).map { latestMenu().listView!!.adapter.getItem(it).toString() }
        // The more menu has ten rows, and row 7 is the stop-on-icon entry.
        assertEquals(10, items.size)
        assertEquals(app.getString(R.string.stop_webview_on_icon_mode), items[7])
        val searches = ArrayList<Any?>()
        var finder: android.webkit.WebView.FindListener? = null
        // Records the find listener the code installs and every search term. A non-null answer
        // keeps the call from reaching the real engine, and searches.add returns true.
        engine(activeWebView()) { method, args ->
            when (method) {
                "setFindListener" -> { finder = args[0] as android.webkit.WebView.FindListener?; Unit }
                "findAllAsync", "findNext" -> searches.add(args[0])
                else -> null
            }
        }
        // Row 4 of the more menu opens find in page.
        latestMenu().performItemClick(4)
        idle()
        assertEquals(View.VISIBLE, browser.findLayout.visibility)
        (0 until browser.findLayout.childCount).map { browser.findLayout.getChildAt(it) }
            .filterIsInstance<net.pridetia.floating.tools.view.KeyEventEditText>().single().run {
                setText("cats")
                onEditorAction(EditorInfo.IME_ACTION_DONE)
            }
        idle()
        // The arguments are match ordinal 0, three matches, counting done. The ordinal is
        // zero-based, so the indicator reads 1/3.
        finder!!.onFindResultReceived(0, 3, true)
        idle()
        assertEquals("1/3", browser.root.findViewById<android.widget.TextView>(R.id.find_indicator).text.toString())
        browser.findNext.performClick()
        idle()
        // "cats" is the findAllAsync term, and true is the forward flag passed to findNext.
        assertEquals(listOf<Any?>("cats", true), searches)
        browser.findClose.performClick()
        idle()
        assertEquals(View.GONE, browser.findLayout.visibility)
        // Closing the find bar hides it and clears the indicator.
        assertEquals("", browser.root.findViewById<android.widget.TextView>(R.id.find_indicator).text.toString())
    }

    @Test
    fun resizeTurnsTheWindowIntoTheIconAndTheIconBringsItBack() {
        // The icon is the one ImageView window, kept hidden while the browser shows.
        val icon = windows().first { it is ImageView }
        // A short click on resize switches the browser to the icon.
        browser.resize.performClick()
        idle()
        assertEquals(View.VISIBLE, icon.visibility)
        icon.performClick()
        idle()
        assertEquals(View.VISIBLE, browser.root.visibility)
    }

    @Test
    fun pageAlertsAreAnsweredOnceThroughTheWindowDialog() {
        val web = activeWebView()
        var answer = ""
        // The receiver appends on each completion, so answering twice would show up as extra text.
        val result = android.webkit.JsResult(object : android.webkit.JsResult.ResultReceiver {
            override fun onJsResultComplete(result: android.webkit.JsResult) { answer += if (result.result) "confirm" else "cancel" }
        })
        // The page's confirm is shown in a window dialog with the message text.
        shadowOf(web).webChromeClient!!.onJsConfirm(web, "https://example.com/", "sure?", result)
        idle()
        val dialog = windows().last()
        assertEquals("sure?", dialog.findViewById<android.widget.TextView>(R.id.msg).text.toString())
        dialog.findViewById<View>(R.id.ok).performClick()
        idle()
        assertEquals("confirm", answer)

        // An alert offers only the OK button.
        shadowOf(web).webChromeClient!!.onJsAlert(web, "https://example.com/", "note", result)
        idle()
        assertEquals(View.GONE, windows().last().findViewById<View>(R.id.cancel).visibility)
        windows().last().findViewById<View>(R.id.ok).performClick()
        idle()
        assertEquals("confirmconfirm", answer)
    }

    @Test
    fun iconDragsSnapsToTheNearEdgeAndKeepsItsPosition() {
        val icon = windows().first { it is ImageView }
        browser.resize.performClick()
        idle()
        // The obtain arguments are down time, event time, action, x, y and meta state.
        fun touch(action: Int, x: Float, y: Float) =
            icon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
        touch(android.view.MotionEvent.ACTION_DOWN, 10f, 10f)
        // The finger moves 50 right and 300 down from where it went down.
        touch(android.view.MotionEvent.ACTION_MOVE, 60f, 310f)
        touch(android.view.MotionEvent.ACTION_UP, 60f, 310f)
        // Two seconds of looper time let the snap and the saving of the position finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // The icon position is stored as "x,y" and parsed back into two ints here.
        val position = net.pridetia.floating.data.PreferenceStore(app).iconPosition.split(",").map { it.toInt() }
        // Dropped on the right half, it snaps to the right edge, part of it off the screen.
        assertTrue(position[0] > app.resources.displayMetrics.widthPixels / 2)
        assertTrue(position[1] > 0)
    }

    @Test
    fun sslWarningIsAnsweredOnce() {
        val web = activeWebView()
        val answers = ArrayList<String>()
        // The handler records every call, so the test can check that exactly one answer was given.
        val handler = object : android.webkit.SslErrorHandler() {
            override fun proceed() { answers.add("proceed") }
            override fun cancel() { answers.add("cancel") }
        }
        (shadowOf(web).webViewClient as com.zendelio.module.webview.CcWebViewClient)
            .onReceivedSslError(web, handler, android.net.http.SslError(android.net.http.SslError.SSL_EXPIRED, null as android.net.http.SslCertificate?, "https://bad/"))
        idle()
        val dialog = windows().last()
        // The message starts with the text for an expired certificate.
        assertTrue(dialog.findViewById<android.widget.TextView>(R.id.msg).text.startsWith(app.getString(R.string.SSL_EXPIRED)))
        dialog.findViewById<View>(R.id.cancel).performClick()
        idle()
        assertEquals(listOf("cancel"), answers)
    }

    @Test
    fun backSearchEngineAndBookmarksFromTheToolbar() {
        val web = activeWebView()
        // Two history entries make canGoBack true, and the view model is given that state before
        // prev is clicked.
        shadowOf(web).pushEntryToHistory("https://one.example.com/")
        shadowOf(web).pushEntryToHistory("https://example.com/")
        browser.viewModel!!.setCanGoBackForward(web.canGoBack(), web.canGoForward())
        idle()
        browser.prev.performClick()
        idle()
        assertEquals(1, shadowOf(web).goBackInvocations)

        browser.searchEngine.performClick()
        idle()
        // Row 1 picks the second search engine. The stored index becomes 1 and the toolbar image
        // changes with it.
        latestMenu().performItemClick(1)
        idle()
        assertEquals(R.drawable.n, browser.viewModel!!.searchEngineImageRes.value)
        assertEquals(1, net.pridetia.floating.data.PreferenceStore(app).searchEngineIndex)

        browser.bookmark.performClick()
        idle()
        // The bookmark window offers add, which opens a form whose submit saves the current
        // address.
        windows().last().findViewById<View>(R.id.bookmark_add).performClick()
        idle()
        windows().last().findViewById<View>(R.id.bookmark_submit).performClick()
        idle()
        // The saved list holds only the page's address.
        assertEquals(listOf(web.url), net.pridetia.floating.data.usecase.BookmarkManager(net.pridetia.floating.data.PreferenceStore(app)).bookmarkList.map { it.url })
    }

    @Test
    fun selectBoxesAndPageSourceComeThroughTheScriptBridge() {
        val web = activeWebView()
        // The page script reaches the app through the interface registered under the name
        // "floating".
        val bridge = shadowOf(web).getJavascriptInterface("floating") as net.pridetia.floating.presentation.browser.WebviewWindow.ScriptBridge
        // The test expects this string to yield exactly the two rows "one" and "two".
        bridge.onSelectOption("one[|][|]two")
        idle()
        assertEquals(listOf("one", "two"), (0 until latestMenu().listView!!.adapter.count).map { latestMenu().listView!!.adapter.getItem(it) })
        latestMenu().performItemClick(1)
        // Picking row 1 runs script that carries that index back to the page.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("1"))

        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Saving the source goes through the permission screen first, even with the permission
        // granted.
        bridge.onSource("<html>page</html>")
        idle()
        // The started permission activity is built and run so that the save can go on; the file
        // then lands in the cache directory.
        Robolectric.buildActivity(net.pridetia.floating.permission.CcPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
        assertEquals("<html>page</html>", java.io.File(app.cacheDir, "output/source.txt").readText())
    }

    @Test
    fun screenOffPausesAStoppedOnIconBrowserAndScreenOnResumesIt() {
        val web = activeWebView()
        // Pausing on screen off only happens with this flag set.
        browser.viewModel!!.stopWebViewOnIconMode = true
        // The broadcast reaches the receiver the service registered.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertTrue(shadowOf(web).wasOnPauseCalled())
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
        assertTrue(shadowOf(web).wasOnResumeCalled())
    }

    @Test
    fun focusOnTheAddressShowsTheShortcuts() {
        browser.viewModel!!.setFocusOnUrl(true)
        idle()
        val grid = windows().last().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        // Focusing the address shows a window whose grid holds four shortcuts.
        assertEquals(4, grid.adapter!!.itemCount)

        // A listed shortcut whose favicon is saved is still found as the same one.
        val web = activeWebView()
        web.loadUrl("https://www.google.com")
        // A favicon is handed over so the page has an icon when it is saved as a shortcut.
        shadowOf(web).webChromeClient!!.onReceivedIcon(web, android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888))
        windows().last().findViewById<View>(R.id.shortcut_add).performClick()
        idle()
        windows().last().findViewById<android.widget.EditText>(R.id.bookmark_name).setText("Google")
        windows().last().findViewById<View>(R.id.bookmark_submit).performClick()
        assertEquals(app.getString(R.string.bookmark_already_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun uiModeChangeRestartsTheService() {
        val config = android.content.res.Configuration(app.resources.configuration)
        // xor flips the night bits, so the ui mode always differs from the current one.
        config.uiMode = config.uiMode xor android.content.res.Configuration.UI_MODE_NIGHT_MASK
        controller.get().onConfigurationChanged(config)
        // The service starts a new copy of itself with RESTART set and then stops itself.
        val restart = shadowOf(app).nextStartedService
        assertEquals(FloatingService::class.java.name, restart.component!!.className)
        assertTrue(restart.getBooleanExtra(FloatingService.RESTART, false))
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun closingStopsTheServiceAndOpensTheStartScreen() {
        // Close starts the start screen and stops the service.
        browser.close.performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    /**
     * The browser window's position and size live in its WindowManager layout params.
     */
    private fun params() = browser.root.layoutParams as WindowManager.LayoutParams

    /**
     * One down at 100,100, one move by the delta, then an up at the same point, followed by a
     * looper run.
     */
    private fun drag(view: View, dx: Float, dy: Float) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(1, 1, android.view.MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(1, 2, android.view.MotionEvent.ACTION_MOVE, 100f + dx, 100f + dy, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(1, 3, android.view.MotionEvent.ACTION_UP, 100f + dx, 100f + dy, 0))
        idle()
    }

    @Test
    fun draggingTheAddressMovesTheWindowAndTheCornerResizesIt() {
        val (x, y) = params().x to params().y
        drag(browser.urlView, 10f, 20f)
        // Dragging the address moves the window by the exact delta.
        assertEquals(x + 10 to y + 20, params().x to params().y)
        val (width, height) = params().width to params().height
        drag(browser.resize, -20f, -30f)
        // Dragging the resize corner changes width and height by the exact delta.
        assertEquals(width - 20 to height - 30, params().width to params().height)
        // The window never shrinks below its minimum size.
        drag(browser.resize, -1000f, -1000f)
        // A drag far past the limit clamps at 200 by 100.
        assertEquals(200 to 100, params().width to params().height)
    }

    @Test
    fun longPressOnResizeTogglesFullScreenAndPageVideosFillTheWindow() {
        val before = listOf(params().x, params().y, params().width, params().height)
        // The first long press goes full screen at the origin with a larger size; the second
        // restores all four values exactly.
        browser.resize.performLongClick()
        idle()
        assertEquals(0 to 0, params().x to params().y)
        assertTrue(params().width > before[2] && params().height > before[3])
        browser.resize.performLongClick()
        idle()
        assertEquals(before, listOf(params().x, params().y, params().width, params().height))

        val video = View(app)
        var hidden = false
        val chrome = shadowOf(activeWebView()).webChromeClient!!
        // A page video is attached into webviewLayout, and hiding it detaches it and calls its
        // callback.
        chrome.onShowCustomView(video, android.webkit.WebChromeClient.CustomViewCallback { hidden = true })
        assertTrue(video.parent === browser.webviewLayout)
        chrome.onHideCustomView()
        assertTrue(hidden && video.parent == null)

        // Back leaves full screen for every video, the second too.
        repeat(2) {
            chrome.onShowCustomView(video, android.webkit.WebChromeClient.CustomViewCallback { })
            // The key goes through dispatchUnhandledKeyEvent by reflection, as the framework would
            // deliver a back press nobody handled.
            org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any?>(browser.root, "dispatchUnhandledKeyEvent",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.view.KeyEvent::class.java, android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK)))
            assertEquals(null, video.parent)
        }
    }

    @Test
    fun forwardReloadStopAndTopFromTheToolbar() {
        val web = activeWebView()
        shadowOf(web).pushEntryToHistory("https://one.example.com/")
        shadowOf(web).pushEntryToHistory("https://two.example.com/")
        // Going back leaves one entry ahead, so there is something forward.
        web.goBack()
        browser.next.performLongClick()
        idle()
        // A long press on next lists the forward entries, one here.
        assertEquals(1, latestMenu().listView!!.adapter.count)
        latestMenu().performItemClick(0)
        assertEquals(1, shadowOf(web).goForwardInvocations)
        web.goBack()
        browser.next.performClick()
        idle()
        assertEquals(2, shadowOf(web).goForwardInvocations)

        var progress = 40
        val stops = ArrayList<String>()
        // progress under 100 means the page is still loading. Each answer is non-null, so these
        // calls never reach the real engine.
        engine(web) { method, _ ->
            when (method) {
                "getProgress" -> progress
                "getContentHeight" -> 1000
                "stopLoading" -> stops.add(method)
                else -> null
            }
        }
        // While loading, the stop/reload button stops the page.
        browser.delete.performClick()
        assertEquals(listOf("stopLoading"), stops)
        progress = 100
        // At 100 the same button reloads.
        browser.delete.performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)

        browser.top.performLongClick()
        idle()
        // A long press on top scrolls to the content height times scaleY times density; with both
        // factors 1 that is 1000.
        assertEquals((1000 * web.scaleY * app.resources.displayMetrics.density).toInt(), web.scrollY)
        browser.top.performClick()
        idle()
        assertEquals(0, web.scrollY)
    }

    @Test
    fun audioBecomingNoisyMutesPlayingMusicAndRestartsThePage() {
        val web = activeWebView()
        val audio = app.getSystemService(android.media.AudioManager::class.java)
        // At volume 5 with no music active, the broadcast must leave both the volume and the page
        // alone.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 5, 0)
        app.sendBroadcast(Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()
        assertEquals(5, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC))
        assertEquals(false, shadowOf(web).wasOnPauseCalled())

        shadowOf(audio).setIsMusicActive(true)
        app.sendBroadcast(Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()
        // With music active, the volume drops to 0, and the page is paused and then resumed.
        assertEquals(0, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC))
        assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web).wasOnResumeCalled())
    }

    @Test
    fun enteredWordsComeBackAsSuggestions() {
        browser.urlView.setText("cats")
        browser.urlView.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // "cats" is not an address, so it is searched and remembered as a typed word.
        waitFor { activeUrl() != "https://example.com/" }
        browser.urlView.setText("CA")
        val suggestions = browser.urlView.adapter
        // The suggestion filter may answer after some delay, so the test polls.
        waitFor { suggestions.count > 0 }
        // "CA" finds "cats", so the match ignores case.
        assertEquals(listOf("cats"), (0 until suggestions.count).map { suggestions.getItem(it) })
    }

    @Test
    fun addressAndPageLongPressesOpenTheirMenus() {
        browser.urlView.setText("https://copy.example.com/")
        browser.urlView.performLongClick()
        idle()
        // Characters 8 to 12 of the address are "copy", and row 2 moves that selection to the
        // clipboard.
        browser.urlView.setSelection(8, 12)
        latestMenu().performItemClick(2)
        idle()
        assertEquals("copy", app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("https://.example.com/", browser.urlView.text.toString())

        val web = activeWebView()
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.example.com/"))
        // getHandler hands back the handler it was given; every other engine call goes through
        // unchanged.
        engine(web) { method, args -> if (method == "getHandler") args[0] else null }
        // The page engine hands a long press to the view's long-click listener.
        shadowOf(web).onLongClickListener.onLongClick(web)
        idle()
        assertEquals(listOf(R.string.context_menu_copy_link, R.string.context_menu_new_tab_link).map { app.getString(it) },
            (0 until latestMenu().listView!!.adapter.count).map { latestMenu().listView!!.adapter.getItem(it) })
        // Row 1 opens the link in a new tab, which becomes the shown one.
        latestMenu().performItemClick(1)
        idle()
        assertEquals(3, browser.webviewParent.childCount)
        assertEquals("https://link.example.com/", activeUrl())

        // A phone hit's call row opens the dialler on the number's tel: URI.
        val dialler = android.content.ComponentName("com.example.dial", "com.example.dial.Dial")
        shadowOf(app.packageManager).addActivityIfNotPresent(dialler)
        // A dialler that accepts tel: URIs is registered so that the intent resolves.
        shadowOf(app.packageManager).addIntentFilterForActivity(dialler, android.content.IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        fun pressAndPick(type: Int, extra: String, row: Int) {
            val page = activeWebView()
            shadowOf(page).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(type, extra))
            engine(page) { method, args -> if (method == "getHandler") args[0] else null }
            shadowOf(page).onLongClickListener.onLongClick(page)
            idle()
            latestMenu().performItemClick(row)
        }
        // For a phone number, row 2 is the call row.
        pressAndPick(android.webkit.WebView.HitTestResult.PHONE_TYPE, "0212345678", 2)
        assertEquals("tel:0212345678", shadowOf(app).nextStartedActivity.dataString)

        // An image at an address with no path still downloads, under a guessed name.
        pressAndPick(android.webkit.WebView.HitTestResult.IMAGE_TYPE, "https://img.example.com", 0)
        // Exactly one request reaches the download manager.
        assertEquals(1, shadowOf(app.getSystemService(android.app.DownloadManager::class.java)).requestCount)
    }

    @Test
    fun formResubmitIsAnsweredOnceThroughTheWindowDialog() {
        val web = activeWebView()
        val sent = ArrayList<Int>()
        // The handler records the what of each message sent: 0 for do not resend, 1 for resend.
        val target = android.os.Handler(Looper.getMainLooper()) { sent.add(it.what); true }
        shadowOf(web).webViewClient!!.onFormResubmission(web, android.os.Message.obtain(target, 0), android.os.Message.obtain(target, 1))
        idle()
        val dialog = windows().last()
        dialog.findViewById<View>(R.id.ok).performClick()
        idle()
        // OK sends only the resend message, and the dialog window is removed.
        assertEquals(listOf(1), sent)
        assertEquals(false, dialog.isAttachedToWindow)
    }

    @Test
    fun pagesGetTheLocationOnceThePermissionIsGranted() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val answers = ArrayList<String>()
        // The prompt goes through the permission screen before the page is answered.
        shadowOf(activeWebView()).webChromeClient!!.onGeolocationPermissionsShowPrompt("https://maps.example.com",
            android.webkit.GeolocationPermissions.Callback { origin, allow, retain -> answers.add("$origin $allow $retain") })
        idle()
        Robolectric.buildActivity(net.pridetia.floating.permission.CcPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
        // The origin is allowed and not retained.
        assertEquals(listOf("https://maps.example.com true false"), answers)
    }

    @Test
    fun fileChooserTurnsTheWindowIntoTheIconUntilThePickEnds() {
        val icon = windows().first { it is ImageView }
        val answers = ArrayList<Array<android.net.Uri>?>()
        // Opening the file chooser switches the browser to the icon.
        shadowOf(activeWebView()).webChromeClient!!.onShowFileChooser(activeWebView(), android.webkit.ValueCallback { answers.add(it) }, null)
        idle()
        assertEquals(View.VISIBLE, icon.visibility)
        val picker = Robolectric.buildActivity(com.zendelio.module.imagepicker.CcImagePickerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        // Row 1 of the picker's source dialog starts the activity whose result is then cancelled.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        idle()
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, android.app.Activity.RESULT_CANCELED, null)
        idle()
        // A cancelled pick answers the page once with null and brings the browser back.
        assertEquals(listOf<Array<android.net.Uri>?>(null), answers)
        assertEquals(View.VISIBLE, browser.root.visibility)
        assertTrue(icon.visibility != View.VISIBLE)
    }

    /**
     * The more menu's rows follow MenuAction's order, so an action's ordinal is its row.
     */
    private fun pickMore(action: net.pridetia.floating.presentation.menu.ActionMenu.MenuAction) {
        browser.more.performClick()
        idle()
        latestMenu().performItemClick(action.ordinal)
        idle()
    }

    private fun moreTitle(action: net.pridetia.floating.presentation.menu.ActionMenu.MenuAction): String {
        browser.more.performClick()
        idle()
        // The menu is dismissed after reading, so the next popup is a fresh one.
        return latestMenu().listView!!.adapter.getItem(action.ordinal).toString().also { latestMenu().dismiss() }
    }

    @Test
    fun moreMenuHandsThePageToOtherApps() {
        val icon = windows().first { it is ImageView }
        // No store app is installed, so rating only says it failed and the window stays.
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.RATING)
        assertEquals("failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(icon.visibility != View.VISIBLE)

        val sharing = android.content.ComponentName("com.example.share", "com.example.share.Share")
        shadowOf(app.packageManager).addActivityIfNotPresent(sharing)
        shadowOf(app.packageManager).addIntentFilterForActivity(sharing, android.content.IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // The share target takes plain text and receives the page address; sharing also switches
        // the browser to the icon.
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.SHARE)
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "https://example.com/", share.action to share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(View.VISIBLE, icon.visibility)

        // Clicking the icon brings the browser back before the next action.
        icon.performClick()
        idle()
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.ANOTHER_BROWSER)
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/", view.action to view.dataString)
    }

    @Test
    fun moreMenuActsOnThePage() {
        val web = activeWebView()
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.VIEW_SOURCE)
        // Viewing the source runs script that passes the page to the bridge's onSource.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("floating.onSource("))
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.REMOVE_CACHE)
        assertTrue(shadowOf(web).wasClearCacheCalled())
        assertEquals(app.getString(R.string.clear_cache_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        web.settings.userAgentString = "Mozilla/5.0 (Linux; Android 15) Mobile Safari"
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.SHOW_DESKTOP_MODE)
        // Desktop mode reverses the words Android and Mobile in the user agent: "Android 15"
        // becomes "diordnA 15".
        assertEquals("Mozilla/5.0 (Linux; diordnA 15) eliboM Safari", web.settings.userAgentString)
        assertTrue(web.settings.useWideViewPort)
        // While in desktop mode the row is titled mobile site, and picking it again restores the
        // original string.
        assertEquals(app.getString(R.string.mobile_site), moreTitle(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.SHOW_DESKTOP_MODE))
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.SHOW_DESKTOP_MODE)
        assertEquals("Mozilla/5.0 (Linux; Android 15) Mobile Safari", web.settings.userAgentString)
    }

    @Test
    fun moreMenuRotatesKeepsOrLeavesTheFloatingWindow() {
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.SCREEN_ROTATION)
        // Rotation switches between landscape and unspecified on the window params.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, params().screenOrientation)
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.SCREEN_ROTATION)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, params().screenOrientation)

        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.KEEP_BROWSER)
        assertTrue(net.pridetia.floating.data.PreferenceStore(app).stopWebViewOnIconMode)
        // The dialog shows the HTML message as rendered text.
        assertEquals(androidx.core.text.HtmlCompat.fromHtml(app.getString(R.string.stop_webview_msg), androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
            windows().last().findViewById<android.widget.TextView>(R.id.msg).text.toString())
        windows().last().findViewById<View>(R.id.ok).performClick()
        idle()

        // The floating flag is read first so that the toggle can be checked either way.
        val floating = net.pridetia.floating.data.PreferenceStore(app).isFloatingWebView
        pickMore(net.pridetia.floating.presentation.menu.ActionMenu.MenuAction.FLOATING_BROWSER)
        assertEquals(!floating, net.pridetia.floating.data.PreferenceStore(app).isFloatingWebView)
        // Leaving floating mode opens WebViewActivity and stops the service.
        assertEquals(net.pridetia.floating.presentation.WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun bookmarksOpenInThePageAndALongPressOpensTheHomeOne() {
        browser.bookmark.performLongClick()
        idle()
        // With no home bookmark set, a long press only shows a toast.
        assertEquals(app.getString(R.string.homepage_require_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        val bookmarks = net.pridetia.floating.data.usecase.BookmarkManager(net.pridetia.floating.data.PreferenceStore(app))
        bookmarks.addBookmark(net.pridetia.floating.domain.entity.BookmarkEntity("home", "https://home.example.com/"))
        bookmarks.setBookmarkHome(bookmarks.bookmarkList.single())
        browser.bookmark.performLongClick()
        idle()
        // With a home set, a long press loads its address.
        assertEquals("https://home.example.com/", activeUrl())

        bookmarks.addBookmark(net.pridetia.floating.domain.entity.BookmarkEntity("saved", "https://saved.example.com/"))
        browser.bookmark.performClick()
        idle()
        val list = windows().last().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bookmark_list)
        // The list is laid out so that its view holders exist.
        layOut(list)
        // The adapter row is matched by its position in bookmarkList.
        val saved = (0 until list.adapter!!.itemCount).first { bookmarks.bookmarkList[it].name == "saved" }
        list.findViewHolderForAdapterPosition(saved)!!.itemView.performClick()
        idle()
        assertEquals("https://saved.example.com/", activeUrl())
    }

    @Test
    fun tickingAHomeUnderNameSortKeepsTheRecencyOrder() {
        val bookmarks = net.pridetia.floating.data.usecase.BookmarkManager(net.pridetia.floating.data.PreferenceStore(app))
        bookmarks.addBookmark(net.pridetia.floating.domain.entity.BookmarkEntity("Zeta", "https://zeta.example.com/"))
        bookmarks.addBookmark(net.pridetia.floating.domain.entity.BookmarkEntity("Alpha", "https://alpha.example.com/"))
        browser.bookmark.performClick()
        idle()
        val window = windows().last()
        window.findViewById<View>(R.id.bookmark_sort).performClick()
        val list = window.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bookmark_list)
        layOut(list)
        // Under name sort, row 0 is Alpha, and its home mark is ticked.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.home).performClick()
        window.findViewById<View>(R.id.bookmark_sort).performClick()
        // Back in the default order Zeta stays ahead of Alpha, and only Alpha is home.
        assertEquals(listOf("Zeta" to false, "Alpha" to true), bookmarks.bookmarkList.map { it.name to it.homepage })
    }

    @Test
    fun pagesOpenAndCloseWindowsAsTabs() {
        val web = activeWebView()
        val transport = web.WebViewTransport()
        // A page's new window becomes a third tab, is shown, and is the web view handed back
        // through the transport.
        shadowOf(web).webChromeClient!!.onCreateWindow(web, false, true,
            android.os.Message.obtain(android.os.Handler(Looper.getMainLooper()) { true }, 0, transport))
        idle()
        assertEquals(3, browser.webviewParent.childCount)
        assertTrue(activeWebView() === transport.webView)
        shadowOf(transport.webView).webChromeClient!!.onCloseWindow(transport.webView)
        idle()
        assertEquals(2, browser.webviewParent.childCount)
        // Closing that window removes its tab and shows the first page again.
        assertTrue(activeWebView() === web)
    }
}

/**
 * Robolectric's web view has no page engine behind it; this one gives the answers a test names
 * and passes every other call on.
 */
internal fun engine(web: android.webkit.WebView, answer: (String, Array<Any?>) -> Any?) {
    // The proxy covers every interface of the engine. The test's answer wins when it is non-null;
    // otherwise the real call runs. A null answer can therefore never be forced.
    fun wrap(target: Any): Any = java.lang.reflect.Proxy.newProxyInstance(target.javaClass.classLoader, target.javaClass.interfaces) { _, method, args ->
        val given = args ?: emptyArray()
        // The view delegate returned by getViewDelegate is wrapped as well, so calls made through
        // it reach the test's answer too.
        answer(method.name, given) ?: method.invoke(target, *given)?.let { if (method.name == "getViewDelegate") wrap(it) else it }
    }
    // Swaps the web view's private engine field for the wrapping proxy.
    org.robolectric.util.ReflectionHelpers.setField(web, "mProvider", wrap(org.robolectric.util.ReflectionHelpers.getField(web, "mProvider")))
}

/** Lays a list out at 500 by 1000, so that its rows exist. */
internal fun layOut(list: View) {
    // Both specs are EXACTLY, so the list takes that size whatever its content.
    list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 500, 1000)
}
