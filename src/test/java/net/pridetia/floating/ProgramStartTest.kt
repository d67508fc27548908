/*
 * Robolectric tests that start the program's screens the way Android would and check which
 * activity or service each step starts next. launch expects MainActivity to start
 * CcPermissionActivity first, runs that screen, then drains the main looper so whatever follows
 * the check is queued. Each read of nextStartedActivity or nextStartedService removes one intent
 * from the shadow application's queue, so the assertions follow the order of the starts. Tests
 * also change shared state (PreferenceStore flags, the guide flag through ClipboardHelper, and a
 * system property naming a remote config file), and tearDown clears the property.
 */
package net.pridetia.floating

import android.content.Intent
import android.view.View
import android.os.Looper
import android.widget.Button
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.pridetia.floating.data.PreferenceStore
import net.pridetia.floating.permission.CcPermissionActivity
import net.pridetia.floating.presentation.CoachMarkActivity
import net.pridetia.floating.presentation.FloatingService
import net.pridetia.floating.presentation.MainActivity
import net.pridetia.floating.presentation.WebViewActivity
import net.pridetia.floating.tools.ClipboardHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric created
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Removes the remote config file set in adGateStartsTheBrowserWhenTheAdEnds, so later
        // tests get the fallback config again.
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
    }

    /**
     * Defaults to the intent of a launcher icon tap. It returns the MainActivity, not the
     * permission screen, so callers can check isFinishing and click its buttons.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): MainActivity {
        // setClass changes the caller's intent in place and returns it, so the intent passed in
        // ends up aimed at MainActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup().get()
        val permission = shadowOf(app).nextStartedActivity
        assertEquals(CcPermissionActivity::class.java.name, permission.component!!.className)
        Robolectric.buildActivity(CcPermissionActivity::class.java, permission).setup()
        // Runs the callbacks the permission screen posted, so whatever MainActivity starts after
        // the check is in the queue before launch returns.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The components started so far, waiting a little for work the program runs off the main thread. */
    private fun started(until: String): List<String> {
        // Collects short class names in start order and stops once until shows up or five seconds
        // pass. If until never shows up, it returns what it has and the caller's assertion fails.
        val names = ArrayList<String>()
        val deadline = System.currentTimeMillis() + 5000
        while (!names.contains(until) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The activity queue is read before the service queue, so a pass that finds both
            // records the activity first.
            val next = shadowOf(app).nextStartedActivity ?: shadowOf(app).nextStartedService
            // Sleeps only when both queues are empty, which gives background threads time to start
            // something.
            if (next == null) Thread.sleep(10) else names.add(next.component!!.shortClassName.substringAfterLast('.'))
        }
        return names
    }

    /**
     * The first launch, with the guide not yet complete, shows the guide and then the full-screen
     * browser while MainActivity stays open. The second launch, after choosing floating mode and
     * completing the guide, starts FloatingService and finishes MainActivity.
     */
    @Test
    fun launchChecksOverlayOpensGuideAndStartsTheBrowser() {
        // http:// pages and addresses typed without a scheme load on a device.
        assertTrue(app.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC != 0)
        // Android 14 lets a service start in the foreground only with a type, or for an app targeting below 34.
        val service = app.packageManager.getServiceInfo(android.content.ComponentName(app, FloatingService::class.java), 0)
        // Passes when the app targets below 34 or when the manifest gives FloatingService a
        // nonzero foreground service type.
        assertTrue(app.applicationInfo.targetSdkVersion < 34 || service.foregroundServiceType != 0)
        ShadowSettings.setCanDrawOverlays(true)
        val main = launch()
        assertEquals(CoachMarkActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        main.findViewById<Button>(R.id.start_webview).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(main.isFinishing)

        // These two settings switch the start button from WebViewActivity to FloatingService, as
        // the second half of the test checks.
        PreferenceStore(app).isFloatingWebView = true
        ClipboardHelper.setGuideComplete()
        // The second launch builds a new MainActivity on the same application, and the first one
        // stays alive.
        val second = launch()
        second.findViewById<Button>(R.id.start_webview).performClick()
        assertEquals(FloatingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(second.isFinishing)
    }

    @Test
    fun guideSkipsToItsEndAndIsRemembered() {
        val guide = Robolectric.buildActivity(CoachMarkActivity::class.java).setup().get()
        val pager = guide.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        // Five pages, so the last index is 4, which is where skip jumps to.
        assertEquals(5, pager.adapter!!.count)
        guide.findViewById<Button>(R.id.skip).performClick()
        // Lets the page change finish before currentItem and the skip button are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, pager.currentItem)
        // On the last page the skip button is hidden.
        assertEquals(android.view.View.GONE, guide.findViewById<Button>(R.id.skip).visibility)
        val dots = guide.findViewById<net.pridetia.floating.utils.pager.CcViewPagerIndicator>(R.id.indicator)
        dots.setIndicatorClickable(true)
        dots.setIndicatorClickable(false)
        // Turning the dots clickable and then not clickable leaves the first dot unclickable, so
        // false undoes an earlier true.
        assertFalse(dots.getChildAt(0).isClickable)
        // complete marks the guide done through ClipboardHelper and finishes the guide screen.
        guide.complete()
        assertTrue(ClipboardHelper.isGuideComplete())
        assertTrue(guide.isFinishing)
    }

    @Test
    fun deniedOverlayEndsTheStartScreen() {
        // With overlay drawing refused, the permission screen shows a dialog, and its positive
        // button opens a screen for a result.
        ShadowSettings.setCanDrawOverlays(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val permission = Robolectric.buildActivity(CcPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        (org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(permission).nextStartedActivityForResult
        // Result code 0 is RESULT_CANCELED. Overlays are still refused, so the check fails and
        // MainActivity finishes.
        shadowOf(permission).receiveResult(request.intent, 0, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun adGateStartsTheBrowserWhenTheAdEnds() {
        ShadowSettings.setCanDrawOverlays(true)
        ClipboardHelper.setGuideComplete()
        // No remote config: the fallback picks AdMob mediation, whose interstitial fails here.
        launch(Intent().putExtra(MainActivity.EXTRA_BOOLEAN_START_WEBVIEW, true))
        // The ad path works off the main thread, so started polls. Only the last thing started has
        // to be WebViewActivity.
        assertEquals("WebViewActivity", started("WebViewActivity").last())

        val source = File(app.cacheDir, "remote.properties")
        // The source file has one key=JSON line per key. Here it turns AdMob mediation off.
        source.writeText("advertisement={\"admob_mediation\":false}\n")
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, source.path)
        // Records an ad as shown just now. The second launch must still reach WebViewActivity with
        // this time set and mediation off.
        PreferenceStore(app).saveAdTime()
        launch(Intent().putExtra(MainActivity.EXTRA_BOOLEAN_START_WEBVIEW, true))
        assertEquals("WebViewActivity", started("WebViewActivity").last())
    }

    @Test
    fun plainBrowserScreenLoadsTypedAddresses() {
        val screen = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val url = screen.findViewById<android.widget.EditText>(R.id.url_view)
        url.setText("https://plain.example.com/")
        // IME_ACTION_DONE submits the typed text as a finished address.
        url.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        val web = screen.findViewById<android.webkit.WebView>(R.id.webview_container)
        val deadline = System.currentTimeMillis() + 5000
        // The typed text becomes a URL through an Observable that may finish off the main thread,
        // so the test polls for up to five seconds for the load.
        while (shadowOf(web).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("https://plain.example.com/", shadowOf(web).lastLoadedUrl)
        screen.findViewById<Button>(R.id.close).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun plainBrowserScreenNavigatesFromTheToolbarAndTheBackKey() {
        val screen = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val web = screen.findViewById<android.webkit.WebView>(R.id.webview_container)
        // Two history entries, so the screen has a page to go back to.
        listOf("https://a.example.com/", "https://b.example.com/").forEach { shadowOf(web).pushEntryToHistory(it) }
        screen.findViewById<View>(R.id.prev).performClick()
        screen.findViewById<View>(R.id.next).performClick()
        screen.findViewById<View>(R.id.delete).performClick()
        // Each toolbar button calls its WebView method exactly once: prev goes back, next goes
        // forward, delete reloads.
        assertEquals(listOf(1, 1, 1), shadowOf(web).run { listOf(goBackInvocations, goForwardInvocations, reloadInvocations) })
        web.scrollTo(0, 300)
        screen.findViewById<View>(R.id.top).performClick()
        assertEquals(0, web.scrollY)

        // Back goes back in the WebView first, which raises the count to 2. Once the WebView
        // reports nothing to go back to, back finishes the screen.
        screen.onBackPressed()
        assertEquals(2, shadowOf(web).goBackInvocations)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun plainBrowserScreenListsHistoryAndOpensBookmarksAndShortcuts() {
        val screen = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val web = screen.findViewById<android.webkit.WebView>(R.id.webview_container)
        // The tab button, resize and more serve only the floating window.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(screen.findViewById<View>(R.id.multi_window).parent as View,
            screen.findViewById(R.id.resize), screen.findViewById(R.id.more)).map { it.visibility })

        // Two entries make one earlier page, which becomes the single item in the history popup.
        listOf("https://a.example.com/", "https://b.example.com/").forEach { shadowOf(web).pushEntryToHistory(it) }
        val calls = ArrayList<Any?>()
        // Records the first argument of each pageDown call the WebView gets and answers every
        // other call with null.
        engine(web) { method, args -> if (method == "pageDown") calls.add(args[0]) else null }
        screen.findViewById<View>(R.id.prev).performLongClick()
        val history = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow() as android.widget.ListPopupWindow
        assertEquals(1, history.listView!!.adapter.count)
        // Choosing the only history item goes back one step.
        history.performItemClick(0)
        assertEquals(1, shadowOf(web).goBackInvocations)
        screen.findViewById<View>(R.id.top).performLongClick()
        // A long press on top calls pageDown with true, which in the WebView API scrolls to the
        // bottom.
        assertEquals(listOf<Any?>(true), calls)

        // The newest view added to the activity's window manager, which is the most recently
        // opened popup.
        fun popup() = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(screen.windowManager).views.last()
        // Saved through the same preferences the screen reads, so the bookmark list shows it as
        // item 0.
        net.pridetia.floating.data.usecase.BookmarkManager(PreferenceStore(app)).addBookmark(net.pridetia.floating.domain.entity.BookmarkEntity("saved", "https://saved.example.com/"))
        screen.findViewById<View>(R.id.bookmark).performClick()
        val list = popup().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bookmark_list)
        // Lays the list out so the RecyclerView creates a holder for position 0.
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://saved.example.com/", shadowOf(web).lastLoadedUrl)

        // Focusing the URL bar comes before each shortcut action, and popup() then reads the
        // newest window.
        screen.viewModel.setFocusOnUrl(true)
        popup().findViewById<View>(R.id.shortcut_add).performClick()
        // Adding a shortcut fills the address field with the current page URL.
        assertEquals(web.url, popup().findViewById<android.widget.EditText>(R.id.bookmark_url).text.toString())
        screen.viewModel.setFocusOnUrl(true)
        popup().findViewById<View>(R.id.shortcut_modify).performClick()
        assertEquals(app.getString(R.string.shortcut), popup().findViewById<android.widget.TextView>(R.id.bookmark_title_text).text.toString())
    }

    @Test
    fun linkOpensTheFloatingBrowser() {
        ShadowSettings.setCanDrawOverlays(true)
        // A VIEW link goes to FloatingService with the URL in the ACTION_VIEW_URL extra, and
        // MainActivity finishes.
        val main = launch(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/")))
        val service = shadowOf(app).nextStartedService
        assertEquals("https://example.com/", service.getStringExtra(FloatingService.ACTION_VIEW_URL))
        assertTrue(main.isFinishing)
    }
}
