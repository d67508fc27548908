/*
 * Relays page-finished events to a shared callback tagged with the tab id.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.binding.PageFinishedHandler;

public final class PageFinishedListener implements PageFinishedHandler {
    final PageFinishedCallback tp;
    final int tabId;

    public PageFinishedListener(PageFinishedCallback tp, int tabId) {
        this.tp = tp;
        this.tabId = tabId;
    }

    @Override
    public void onPageFinished(String url) {
        // The URL given to onPageFinished is passed through as the callback's second argument.
        tp._internalCallbackOnPageFinished(tabId, url);
    }


    public interface PageFinishedCallback {
        void _internalCallbackOnPageFinished(int tabId, String title);
    }
}
