/*
 * Reports scroll offsets from NestedWebView to a shared callback, tagged with the tab id stored
 * when the listener was built.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.NestedWebView;

public final class ScrollListener implements NestedWebView.OnContentsScrollListener {
    final ScrollCallback callback;
    final int tabId;

    public ScrollListener(ScrollCallback callback, int tabId) {
        this.callback = callback;
        this.tabId = tabId;
    }

    @Override
    public void onScrolled(int l, int t) {
        // The l and t offsets pass through unchanged after the tab id.
        callback._internalCallbackOnScrolled(tabId, l, t);
    }


    public interface ScrollCallback {
        void _internalCallbackOnScrolled(int tabId, int l, int t);
    }
}
