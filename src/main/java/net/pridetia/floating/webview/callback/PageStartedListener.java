/*
 * Relays page-started events to a shared callback with this listener's tab id.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.binding.PageStartedHandler;

public final class PageStartedListener implements PageStartedHandler {
    final PageStartedCallback tp;
    final int tabId;

    public PageStartedListener(PageStartedCallback tp, int tabId) {
        this.tp = tp;
        this.tabId = tabId;
    }

    @Override
    public void onPageStarted(String url) {
        // The started URL goes through unchanged as the callback's second argument.
        tp._internalCallbackOnPageStarted(tabId, url);
    }


    public interface PageStartedCallback {
        void _internalCallbackOnPageStarted(int tabId, String title);
    }
}
