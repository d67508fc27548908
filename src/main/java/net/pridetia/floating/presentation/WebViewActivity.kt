package net.pridetia.floating.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import net.pridetia.floating.binding.WebViewWindowBinding
import net.pridetia.floating.data.WebViewScripts
import net.pridetia.floating.presentation.browser.BrowserViewModel
import net.pridetia.floating.presentation.menu.SearchEngineMenu
import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindow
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
            context.startActivity(Intent(context, WebViewActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewWindowBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        setContentView(binding.root)
        binding.urlView.setAdapter(autoCompleteAdapter)
        val webView = binding.webviewContainer.webview
        viewModel.setTabSize(1)

        viewModel.url.observe(this, EventObserver { webView.loadUrl(it) })
        viewModel.loading.observe(this) { loading ->
            viewModel.setCanGoBackForward(webView.canGoBack(), webView.canGoForward())
            if (!loading) scriptDelegate.initSelectOption(webView)
        }
        viewModel.hasFocusOnUrl.observe(this) { focus ->
            if (focus) shortcutPopupWindow.show(binding.appBar, { viewModel.loadUrl(it.url) }, {}, {})
            else shortcutPopupWindow.dismiss()
        }
        viewModel.clickSearchEngineEvent.observe(this, EventObserver {
            searchEnginePopupWindow.show(binding.searchEngine) { viewModel.setSearchEngine(it) }
        })
        viewModel.clickPrevEvent.observe(this, EventObserver { webView.goBack() })
        viewModel.clickNextEvent.observe(this, EventObserver { webView.goForward() })
        viewModel.clickReloadEvent.observe(this, EventObserver { webView.reload() })
        viewModel.clickTopEvent.observe(this, EventObserver { webView.scrollTo(0, 0) })
        viewModel.clickCloseEvent.observe(this, EventObserver { finish() })
    }

    override fun onBackPressed() {
        val webView = binding.webviewContainer.webview
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
