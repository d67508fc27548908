/*
 * Tests CcWebView, its CcWebViewClient and chrome client, and the popup windows of
 * CcWebViewActivity under Robolectric. CcWebView installs its own client at creation. A client
 * assigned later through webViewClient does not replace it, yet its answers still take part in URL
 * decisions. Most tests call the client and chrome client callbacks by hand, as a real page load
 * would, and read the outcome from shadows: started intents, toasts and dialogs. BrowserActivity
 * is the fixture for dialogs and popups, since both need an activity window and a frame to hold
 * child windows.
 */
package com.zendelio.module.webview

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import app.AppContext
import net.pridetia.floating.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class BrowserActivity : CcWebViewActivity() {
    /**
     * Holds the main web view at index 0; popup windows are added after it, so childCount is the
     * number of open popups plus one.
     */
    lateinit var frame: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place while the base activity is
        // created.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        frame = FrameLayout(this)
        val web = CcWebView(this)
        frame.addView(web)
        setContentView(frame)
        setWebView(web)
        // Popups opened from the page are placed in frame.
        setCreateWindowOnChildView(frame)
    }
}

@RunWith(RobolectricTestRunner::class)
class CcWebViewTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.set(app)
    }

    /**
     * The shadow reports the client actually installed, which stays a CcWebViewClient even after
     * another client is assigned.
     */
    private fun clientOf(web: WebView) = shadowOf(web).webViewClient as CcWebViewClient

    /**
     * Describes a main-frame GET with a user gesture, which is enough for the request-based
     * shouldOverrideUrlLoading overload.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun urlOverrideHandlesSchemesListenerAndDelegate() {
        val web = CcWebView(app)
        val client = clientOf(web)
        // The listener claims URLs starting with app:, and a true result means the view does not
        // load them.
        web.setUrlListener { it.startsWith("app:") }
        web.webViewClient = object : WebViewClient() {
            // Only the deprecated string overload is defined here; the request-based call below
            // still reaches it.
            @Deprecated("") override fun shouldOverrideUrlLoading(view: WebView, url: String) = url.contains("blocked")
        }
        // Registers a dialer for tel:123 so the dial intent resolves; without it there would be
        // nothing to start.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:123")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } })

        assertTrue(client.shouldOverrideUrlLoading(web, request("app:home")))
        assertTrue(client.shouldOverrideUrlLoading(web, request("tel:123")))
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).nextStartedActivity.action)
        // The intent URL names a package that is not installed, so the URL is consumed, a toast is
        // shown and nothing starts.
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://scan/#Intent;scheme=zxing;package=com.none;end"))
        assertEquals("실행할 수 없습니다", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        // A plain https URL passes every check and loads in the view.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://example.com/")))
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://example.com/blocked")))
    }

    @Test
    fun pageCallbacksSettingsAndProgress() {
        val web = CcWebView(app)
        val events = ArrayList<String>()
        web.setProgressListener(object : CcWebView.ProgressListener {
            override fun onProgressChanged(newProgress: Int) { events.add("progress $newProgress") }
            override fun onPageStarted(url: String) { events.add("start $url") }
            override fun onPageFinished(url: String) { events.add("finish $url") }
        })
        // Both page events and the chrome client's progress reach the one listener, in call order.
        clientOf(web).onPageStarted(web, "https://a.com/", null)
        shadowOf(web).webChromeClient!!.onProgressChanged(web, 50)
        clientOf(web).onPageFinished(web, "https://a.com/")
        assertEquals(listOf("start https://a.com/", "progress 50", "finish https://a.com/"), events)
        assertTrue(web.getSettings().javaScriptEnabled)
        // The user agent keeps the default string and has a suffix appended.
        assertTrue(web.getSettings().userAgentString.endsWith(" Exampleco/Android"))
        assertEquals(100, web.getSettings().textZoom)
    }

    @Test
    fun sslAndFormResubmitDialogsAnswerOnce() {
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
        val web = activity.webView
        val answers = ArrayList<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers.add("proceed") }
            override fun cancel() { answers.add("cancel") }
        }
        // The positive button on the SSL dialog proceeds, and the list shows the handler was
        // called only once.
        clientOf(web).onReceivedSslError(web, handler, SslError(SslError.SSL_UNTRUSTED, null as android.net.http.SslCertificate?, "https://bad/"))
        val ssl = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        ssl.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("proceed"), answers)

        val target = Handler(Looper.getMainLooper()) { answers.add("what ${it.what}"); true }
        // The first message is the don't-resend one; dismissing the dialog without pressing a
        // button sends it, recorded as what 0.
        clientOf(web).onFormResubmission(web, Message.obtain(target, 0), Message.obtain(target, 1))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("proceed", "what 0"), answers)
    }

    @Test
    fun popupOpensAChildWindowThatBackCloses() {
        val activity = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
        val web = activity.webView
        // A limit of two lets the main view open one popup but stops that popup from opening more.
        web.setMaxChildDepth(2)
        val message = Message.obtain(Handler(Looper.getMainLooper()))
        val transport = web.WebViewTransport()
        message.obj = transport
        // Returning true means a window was created; the new CcWebView is handed back through the
        // transport.
        assertTrue(shadowOf(web).webChromeClient!!.onCreateWindow(web, false, true, message))
        val child = transport.webView as CcWebView
        // The depth limit reaches the child: its popup may open no further windows.
        val nested = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = child.WebViewTransport() }
        shadowOf(child).webChromeClient!!.onCreateWindow(child, false, true, nested)
        // At the limit, the child gives its own popup a view with multiple windows turned off, so
        // that view cannot open further windows.
        assertFalse((nested.obj as WebView.WebViewTransport).webView.settings.supportMultipleWindows())
        // The child loads popup URLs itself rather than passing them on.
        assertFalse(clientOf(child).shouldOverrideUrlLoading(child, "https://popup.example.com/"))
        assertEquals(2, activity.frame.childCount)
        val window = activity.frame.getChildAt(1)
        // The child is wrapped in a window layout added to frame, and the layout's title view is
        // set from the finished page URL.
        assertEquals(child, window.findViewById<FrameLayout>(R.id.child_webview_wrapper_layout).getChildAt(0))
        clientOf(child).onPageFinished(child, "https://popup.example.com/")
        assertEquals("https://popup.example.com/", window.findViewById<TextView>(R.id.child_webview_title).text.toString())

        // A second popup takes the place of the first.
        val second = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = web.WebViewTransport() }
        shadowOf(web).webChromeClient!!.onCreateWindow(web, false, true, second)
        val child2 = (second.obj as WebView.WebViewTransport).webView as CcWebView
        assertFalse(clientOf(child2).shouldOverrideUrlLoading(child2, "https://second.example.com/"))
        // Idling for a second lets the replacement, which may be delayed, finish.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(2, activity.frame.childCount)
        assertEquals(child2, activity.frame.getChildAt(1).findViewById<FrameLayout>(R.id.child_webview_wrapper_layout).getChildAt(0))

        // Back closes the open popup window first, leaving only the main view.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(1, activity.frame.childCount)
    }
}
