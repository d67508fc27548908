/*
 * Relays an entered URL to a shared callback along with the tab id it came from, which is fixed
 * when the listener is created.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.binding.EnterHandler;

public final class EnterListener implements EnterHandler {
    final EnterCallback callback;
    final int tabId;

    public EnterListener(EnterCallback callback, int tabId) {
        this.callback = callback;
        this.tabId = tabId;
    }

    @Override
    public void onEnter(String url) {
        callback._internalCallbackOnEnter(tabId, url);
    }


    public interface EnterCallback {
        void _internalCallbackOnEnter(int tabId, String url);
    }
}
