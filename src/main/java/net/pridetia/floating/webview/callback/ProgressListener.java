/*
 * Adapts PageEventListener progress updates to a callback that also receives the tab id set at
 * construction, so one receiver can track many tabs.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.binding.PageEventListener;

public final class ProgressListener implements PageEventListener {
    final ProgressCallback tp;
    final int tabId;

    public ProgressListener(ProgressCallback tp, int tabId) {
        this.tp = tp;
        this.tabId = tabId;
    }

    @Override
    public void onProgressChanged(int progress, String url) {
        // Progress and URL are forwarded in the same order they arrive.
        tp._internalCallbackOnProgressChanged(tabId, progress, url);
    }


    public interface ProgressCallback {
        void _internalCallbackOnProgressChanged(int tabId, int progress, String url);
    }
}
