/*
 * Shows a dropdown of browser actions anchored to a view, taking row titles from a string array
 * and swapping some rows for alternate strings based on repository flags and the WebView's user
 * agent. Each call to show rebuilds the titles in place, sizes the popup to 60% of the WebView
 * width and maps the tapped position to the MenuAction with the same ordinal. The repository is
 * injected in init, so the titles can only be built after construction has finished.
 */
package net.pridetia.floating.presentation.menu

import android.content.res.Resources
import android.view.View
import android.webkit.WebView
import javax.inject.Inject
import net.pridetia.floating.R
import net.pridetia.floating.data2.FloatingRepository
import net.pridetia.floating.tools.app.DropDownMenu
import net.pridetia.floating.tools.injection.DependencyInjector

class ActionMenu(private val webView: WebView) {

    @Inject lateinit var repository: FloatingRepository;
    private val resources: Resources = webView.context.getResources();
    private val titles: MutableList<String> = ArrayList();
    private val popupMenu: DropDownMenu = DropDownMenu(webView.context, titles);

    /**
     * The order must match R.array.more, because ordinals index the titles directly and a tapped
     * position is turned back into an action by ordinal.
     */
    enum class MenuAction {
        RATING, REMOVE_CACHE,
        VIEW_SOURCE, SHARE,
        FIND_ON_PAGE, SCREEN_ROTATION,
        ANOTHER_BROWSER, KEEP_BROWSER, SHOW_DESKTOP_MODE, FLOATING_BROWSER
    }

    init {
        DependencyInjector.inject(webView.context, this);
    }

    private fun buildTitles() {
        // This is the same list instance handed to DropDownMenu at construction, so it is refilled
        // in place rather than replaced.
        titles.clear();
        titles.addAll(resources.getStringArray(R.array.more));

        if (!repository.stopWebViewOnIconMode) {
            titles[MenuAction.KEEP_BROWSER.ordinal] = resources.getString(R.string.stop_webview_on_icon_mode);
        }

        if (!isMobileUserAgent()) {
            titles[MenuAction.SHOW_DESKTOP_MODE.ordinal] = resources.getString(R.string.mobile_site);
        }

        if (isFloatingEnabled()) {
            titles[MenuAction.FLOATING_BROWSER.ordinal] = resources.getString(R.string.disable_floating);
        }
    }

    private fun isFloatingEnabled(): Boolean {
        return repository.isFloatingWebView;
    }

    private fun isMobileUserAgent(): Boolean {
        // A plain substring test: a user agent without "Mobile" makes the desktop-mode row read as
        // the mobile-site string instead.
        return webView.getSettings().getUserAgentString().contains("Mobile");
    }

    fun show(anchorView: View, listener: (action: MenuAction) -> Unit) {
        buildTitles();
        // set dropdown content width to 60%
        popupMenu.setContentWidth((webView.width * 0.6f).toInt());
        // Position i becomes the action with ordinal i, so tapping row 0 reports RATING.
        popupMenu.show(anchorView) { _, i: Int -> listener(MenuAction.values()[i]); popupMenu.dismiss(); }
    }
}
