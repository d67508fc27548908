/*
 * Adapts ActionDownHandler to a callback that also receives the tab id fixed at construction, so
 * one callback object can serve many tabs.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.binding.ActionDownHandler;

public final class ActionDownListener implements ActionDownHandler {
    final ActionDownCallback callback;
    final int tabId;

    public ActionDownListener(ActionDownCallback callback, int tabId) {
        this.callback = callback;
        this.tabId = tabId;
    }

    @Override
    public boolean onActionDown() {
        // The callback's boolean is returned unchanged to the handler's caller.
        return callback._internalCallbackOnActionDown(tabId);
    }


    public interface ActionDownCallback {
        boolean _internalCallbackOnActionDown(int tabId);
    }
}
