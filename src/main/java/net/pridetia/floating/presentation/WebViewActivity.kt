/*
 * Drives a single web view from the BrowserViewModel. Button and text-field events arrive as
 * LiveData; the observers registered in onCreate turn them into WebView calls or open popups and
 * windows. Loading changes flow back by reporting the web view's history state to the view model.
 * The back key walks the page history first. The observers are bound to this activity's lifecycle,
 * so they stop when it is destroyed.
 */
package net.pridetia.floating.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import net.pridetia.floating.binding.WebViewWindowBinding
import net.pridetia.floating.data.WebViewScripts
import net.pridetia.floating.presentation.bookmark.BookmarkWindow
import net.pridetia.floating.presentation.browser.BrowserViewModel
import net.pridetia.floating.presentation.menu.HistoryMenu
import net.pridetia.floating.presentation.menu.SearchEngineMenu
import net.pridetia.floating.presentation.shortcut.ShortcutDialog
import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindow
import net.pridetia.floating.presentation.shortcut.ShortcutWindow
import net.pridetia.floating.presentation.suggestion.SuggestionAdapter
import net.pridetia.floating.tools.livedata.EventObserver

/**
 * The browser as a plain screen, used while the floating browser is off: the same layout and view
 * model as the floating window, with one web view.
 */
class WebViewActivity : DaggerAppCompatActivity() {
    @Inject lateinit var viewModel: BrowserViewModel
    @Inject lateinit var searchEnginePopupWindow: SearchEngineMenu
    @Inject lateinit var shortcutPopupWindow: ShortcutPopupWindow
    @Inject lateinit var autoCompleteAdapter: SuggestionAdapter
    @Inject lateinit var scriptDelegate: WebViewScripts

    private lateinit var binding: WebViewWindowBinding

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // NEW_TASK lets start be called from a Context that is not an activity. Android
            // rejects startActivity from such a context without this flag.
            context.startActivity(Intent(context, WebViewActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and given the view model before setContentView. Setting
        // lifecycleOwner lets data-bound LiveData expressions in the layout update the views.
        binding = WebViewWindowBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        setContentView(binding.root)
        binding.urlView.setAdapter(autoCompleteAdapter)
        val webView = binding.webviewContainer.webview
        // Reports exactly one tab, because this screen only ever uses the web view of its own
        // layout.
        viewModel.setTabSize(1)
        // The tab button, resize and the more menu serve only the floating window.
        listOf(binding.multiWindow.parent as View, binding.resize, binding.more).forEach { it.visibility = View.GONE }

        viewModel.url.observe(this, EventObserver { webView.loadUrl(it) })
        // Each change of loading state refreshes the back and forward enablement. The
        // select-option script is set up only once loading has finished.
        viewModel.loading.observe(this) { loading ->
            viewModel.setCanGoBackForward(webView.canGoBack(), webView.canGoForward())
            if (!loading) scriptDelegate.initSelectOption(webView)
        }
        // Focus on the URL field opens the shortcut popup with three callbacks: picking a shortcut
        // loads its URL, the second adds the current page in a ShortcutDialog, and the third opens
        // the ShortcutWindow. The latter two clear focus first, which routes back here and
        // dismisses the popup.
        viewModel.hasFocusOnUrl.observe(this) { focus ->
            if (focus) shortcutPopupWindow.show(binding.appBar, { viewModel.loadUrl(it.url) }, {
                viewModel.setFocusOnUrl(false)
                // A page without a title or URL yet passes empty strings rather than null.
                ShortcutDialog(this).show(binding.root, webView.title ?: "", webView.url ?: "")
            }, {
                viewModel.setFocusOnUrl(false)
                ShortcutWindow(this).show(binding.root)
            })
            else shortcutPopupWindow.dismiss()
        }
        viewModel.clickBookmarkEvent.observe(this, EventObserver {
            BookmarkWindow(this).show(binding.root, webView.title ?: "", webView.url ?: "") { viewModel.loadUrl(it.url) }
        })
        viewModel.clickSearchEngineEvent.observe(this, EventObserver {
            // The chosen engine goes back to the view model; nothing here reloads the page.
            searchEnginePopupWindow.show(binding.searchEngine) { viewModel.setSearchEngine(it) }
        })
        // A long press (false) lists the history on that side.
        viewModel.clickPrevEvent.observe(this, EventObserver { click ->
            if (click) webView.goBack()
            else HistoryMenu(webView, HistoryMenu.Direction.Back).show(binding.prev) { webView.goBackOrForward(it) }
        })
        viewModel.clickNextEvent.observe(this, EventObserver { click ->
            if (click) webView.goForward()
            else HistoryMenu(webView, HistoryMenu.Direction.Forward).show(binding.next) { webView.goBackOrForward(it) }
        })
        viewModel.clickReloadEvent.observe(this, EventObserver { webView.reload() })
        // true jumps to the top of the page. false calls pageDown(true), which scrolls all the way
        // to the bottom, not just one page.
        viewModel.clickTopEvent.observe(this, EventObserver { top -> if (top) webView.scrollTo(0, 0) else webView.pageDown(true) })
        viewModel.clickCloseEvent.observe(this, EventObserver { finish() })
    }

    /**
     * Back navigates in the web view's history while there is any. Only on the first page does the
     * default handling, which finishes the activity, run.
     */
    override fun onBackPressed() {
        val webView = binding.webviewContainer.webview
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
