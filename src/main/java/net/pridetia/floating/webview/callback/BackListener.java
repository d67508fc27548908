/*
 * Turns a BackHandler event into a callback call tagged with this listener's tab id, so one
 * receiver can handle back events for many tabs.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.binding.BackHandler;

public final class BackListener implements BackHandler {
    final BackCallback callback;
    final int tabId;

    public BackListener(BackCallback callback, int tabId) {
        this.callback = callback;
        this.tabId = tabId;
    }

    @Override
    public void onBack() {
        callback._internalCallbackOnBack(tabId);
    }


    public interface BackCallback {
        void _internalCallbackOnBack(int tabId);
    }
}
