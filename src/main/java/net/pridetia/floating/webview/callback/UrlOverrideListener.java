/*
 * Adapts CcWebView.UrlListener so that a single callback can decide URL loading for many tabs,
 * receiving the tab id stored at construction with each URL.
 */
package net.pridetia.floating.webview.callback;

import com.zendelio.module.webview.CcWebView;

public final class UrlOverrideListener implements CcWebView.UrlListener {
    final UrlOverrideCallback target;
    final int tabId;

    public UrlOverrideListener(UrlOverrideCallback target, int tabId) {
        this.target = target;
        this.tabId = tabId;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // The callback's decision is returned to CcWebView unchanged.
        return target._internalCallbackShouldOverrideUrlLoading(tabId, url);
    }


    public interface UrlOverrideCallback {
        boolean _internalCallbackShouldOverrideUrlLoading(int tabId, String url);
    }
}
