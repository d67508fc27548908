package net.pridetia.floating.presentation.browser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.zendelio.module.json.serializer.Json
import com.zendelio.module.webview.CcWebView
import javax.inject.Inject
import net.pridetia.floating.binding.WebViewBinding
import net.pridetia.floating.data2.PreferenceService
import net.pridetia.floating.presentation.menu.TabMenu
import net.pridetia.floating.tools.injection.DependencyInjector

/**
 * Keeps the browser's tabs, one web view each, with only the current one shown. The first tab is
 * the web view of the window's own layout; new ones are inflated from the same layout, and only the
 * shown one is bound to the view model. At most TabMenu.MAX_TAB tabs are open, and the tabs' URLs
 * are kept in the preferences so they open again with the next window.
 */
class TabManager(
    private val context: Context,
    private val viewModel: BrowserViewModel,
    private val onWebViewAdded: (CcWebView) -> Unit,
    private val onWebViewRemoved: (CcWebView) -> Unit,
    private val onWebViewChanged: (CcWebView, String?) -> Unit,
    private val onTabSizeChanged: (Int) -> Unit
) {
    @Inject
    lateinit var preferenceService: PreferenceService

    private val tabs = ArrayList<WebViewBinding>()

    var currentPosition = 0
        private set

    val titles: List<String>
        get() = tabs.map { it.webview.title ?: it.webview.url ?: "" }

    init {
        // Filling preferenceService in init makes it set before initTab or any other method reads
        // it.
        DependencyInjector.inject(context, this)
    }

    /**
     * Makes the given layout's web view the first tab and opens the kept URLs: the first in it, the
     * others in tabs of their own.
     */
    fun initTab(container: WebViewBinding) {
        // With an empty list, only the layout's web view opens, and select gets a null URL.
        val urls = Json.fromJsonToList<List<String>>(preferenceService.tabUrl, object : ArrayList<String>() {})
        (container.webview.parent as? ViewGroup)?.removeView(container.webview)
        addTab(0, container)
        // Example: with kept URLs [a, b, c], b and c load in new tabs 1 and 2, and select loads a
        // into tab 0.
        urls.drop(1).forEachIndexed { index, url -> addTab(index + 1, inflateTab()).webview.loadUrl(url) }
        select(0, urls.firstOrNull())
    }

    fun createNewTab(url: String? = null) {
        openTab(tabs.size, url)
    }

    /**
     * Opens a tab right after the current one and returns its web view, as a page's window.open
     * needs. With all tabs open none opens: a given url loads in the current one, and null is
     * returned.
     */
    fun createNextTab(url: String? = null): CcWebView? = openTab(currentPosition + 1, url)

    fun changeTab(index: Int) = select(index, null)

    fun removeTab(index: Int) {
        val tab = tabs.removeAt(index)
        onWebViewRemoved(tab.webview)
        tab.webview.destroy()
        // The browser always keeps one tab: closing the last opens an empty one.
        if (tabs.isEmpty()) addTab(0, inflateTab()) else onTabSizeChanged(tabs.size)
        // Example: with tabs 0 to 3 and current 2, closing 1 selects 1, the same page shifted
        // left, and closing 3 keeps 2. With current 3, closing 3 selects 2.
        select(minOf(if (index < currentPosition) currentPosition - 1 else currentPosition, tabs.size - 1), null)
    }

    fun removeWebView(view: WebView) {
        // Matches by identity. A web view that is not a tab is ignored.
        val index = tabs.indexOfFirst { it.webview === view }
        if (index >= 0) removeTab(index)
    }

    /**
     * Keeps the tabs' current URLs.
     */
    fun notifyUrlChanged() {
        // Stored in tab order, with an empty string for a tab that has no URL.
        preferenceService.tabUrl = Json.toJson(ArrayList(tabs.map { it.webview.url ?: "" }))
    }

    fun destroyWebViews() {
        tabs.forEach { it.webview.destroy() }
    }

    private fun openTab(index: Int, url: String?): CcWebView? {
        if (tabs.size >= TabMenu.MAX_TAB) {
            url?.let { select(currentPosition, it) }
            return null
        }
        // index is in 0..tabs.size. Inserting shifts later tabs one to the right.
        addTab(index, inflateTab())
        select(index, url)
        return tabs[index].webview
    }

    private fun inflateTab(): WebViewBinding = WebViewBinding.inflate(LayoutInflater.from(context)).also {
        // New tabs share the first tab's lifecycle owner. When the last tab was just closed there
        // is none, and it stays null.
        it.lifecycleOwner = tabs.firstOrNull()?.lifecycleOwner
    }

    private fun addTab(index: Int, tab: WebViewBinding): WebViewBinding {
        tabs.add(index, tab)
        onWebViewAdded(tab.webview)
        onTabSizeChanged(tabs.size)
        return tab
    }

    private fun select(index: Int, url: String?) {
        currentPosition = index
        // Only the shown tab reports its page events to the view model.
        tabs.forEachIndexed { i, tab ->
            tab.webview.visibility = if (i == index) View.VISIBLE else View.GONE
            tab.viewModel = if (i == index) viewModel else null
        }
        onWebViewChanged(tabs[index].webview, url)
        // Every selection saves the URLs, so the kept list follows opened, closed and moved tabs
        // right away.
        notifyUrlChanged()
    }
}
