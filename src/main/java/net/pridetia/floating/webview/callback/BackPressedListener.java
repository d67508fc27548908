/*
 * Bridges BackPressedHandler to a callback keyed by tab id. Unlike BackListener, it returns the
 * callback's boolean to the caller.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.binding.BackPressedHandler;

public final class BackPressedListener implements BackPressedHandler {
    final BackPressedCallback lp;
    final int tabId;

    public BackPressedListener(BackPressedCallback lp, int tabId) {
        this.lp = lp;
        this.tabId = tabId;
    }

    @Override
    public boolean onBack() {
        return lp._internalCallbackOnBack1(tabId);
    }


    public interface BackPressedCallback {
        boolean _internalCallbackOnBack1(int tabId);
    }
}
