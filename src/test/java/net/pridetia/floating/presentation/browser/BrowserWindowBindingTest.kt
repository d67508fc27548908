/*
 * Robolectric tests check that the browser window layout's data binding connects the toolbar,
 * address field and web view client to BrowserViewModel in both directions. setUp builds the view
 * model over a content API that always fails with IOException. It then inflates the binding in a
 * started ComponentActivity and sets that activity as the lifecycle owner, which LiveData-backed
 * binding expressions need in order to update. idle() runs queued main-looper work and then any
 * pending bindings, so view state is read only after both have caught up.
 */
package net.pridetia.floating.presentation.browser

import android.app.Application
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import app.AppContext
import com.zendelio.module.webview.CcWebViewClient
import io.reactivex.Observable
import net.pridetia.floating.R
import net.pridetia.floating.data.ContentApi
import net.pridetia.floating.data.FloatingRepositoryImpl
import net.pridetia.floating.data.PreferenceStore
import net.pridetia.floating.data.usecase.BookmarkManager
import net.pridetia.floating.data.usecase.BrowserUseCase
import net.pridetia.floating.data.usecase.KeywordManager
import net.pridetia.floating.data.usecase.SearchEngineManager
import net.pridetia.floating.binding.WebViewWindowBinding
import net.pridetia.floating.utils.AdTimeManager
import net.pridetia.floating.utils.AutoCompleteUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BrowserWindowBindingTest {
    private lateinit var app: Application
    private lateinit var viewModel: BrowserViewModel
    private lateinit var binding: WebViewWindowBinding

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Set before the view model and its helpers are built.
        AppContext.set(app)
        val preferences = PreferenceStore(app)
        val offline = object : ContentApi {
            // Every fetch fails at once, so no result depends on network content.
            override fun getContents(url: String): Observable<Response<String>> = Observable.error(IOException("offline"))
        }
        viewModel = BrowserViewModel(
            BrowserUseCase(FloatingRepositoryImpl(offline, preferences), SearchEngineManager(preferences),
                KeywordManager(preferences), BookmarkManager(preferences)),
            AutoCompleteUtils(app), AdTimeManager(preferences))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        binding = WebViewWindowBinding.inflate(LayoutInflater.from(activity))
        activity.setContentView(binding.root)
        binding.lifecycleOwner = activity
        binding.viewModel = viewModel
        binding.executePendingBindings()
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        binding.executePendingBindings()
    }

    @Test
    fun typedWordsBecomeASearchLoadAndTheToolbarFollows() {
        // Before any choice the default engine's icon is shown and prev is disabled.
        assertEquals(R.drawable.g, viewModel.searchEngineImageRes.value)
        assertFalse(binding.prev.isEnabled)
        viewModel.setTabSize(1)
        idle()
        binding.urlView.setText("cats")
        // Pressing done submits the typed word; the resulting url arrives asynchronously, so the
        // loop below polls for up to five seconds, idling between checks.
        binding.urlView.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val deadline = System.currentTimeMillis() + 5000
        while (viewModel.url.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
        // A plain word becomes a search URL for the default engine with the word as the q
        // parameter, and the address field shows that URL.
        assertEquals("https://www.google.com/search?q=cats", viewModel.url.value!!.value)
        assertEquals("https://www.google.com/search?q=cats", binding.urlView.text.toString())

        // Able to go back but not forward, so prev is enabled and next is not; the tab count 3
        // appears as text in the second child of the multi-window button's parent.
        viewModel.setCanGoBackForward(true, false)
        viewModel.setTabSize(3)
        idle()
        assertTrue(binding.prev.isEnabled)
        assertFalse(binding.next.isEnabled)
        assertEquals("3", ((binding.multiWindow.parent as android.view.ViewGroup).getChildAt(1) as android.widget.TextView).text.toString())
    }

    @Test
    fun clicksAndPageEventsReachTheViewModel() {
        binding.prev.performClick()
        // A click on prev posts an Event holding true, and a long click on next posts one holding
        // false.
        assertEquals(true, viewModel.clickPrevEvent.value!!.value)
        binding.next.performLongClick()
        assertEquals(false, viewModel.clickNextEvent.value!!.value)
        binding.more.performClick()
        assertTrue(viewModel.clickMoreEvent.value != null)
        binding.close.performClick()
        assertTrue(viewModel.clickCloseEvent.value != null)

        val web = binding.webviewContainer.webview
        // The client installed on the container's web view is fetched through the shadow so page
        // callbacks can be called directly.
        val client = shadowOf(web).webViewClient as CcWebViewClient
        client.onPageStarted(web, "https://a.com/", null)
        assertEquals(true, viewModel.loading.value)
        client.onPageFinished(web, "https://a.com/")
        assertEquals(false, viewModel.loading.value)
        assertEquals("https://a.com/", viewModel.loadedUrl.value)
        // A market link is overridden, so it is kept out of the web view, while a plain https link
        // is left to load.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"))
        assertFalse(client.shouldOverrideUrlLoading(web, "https://b.com/"))
    }
}
