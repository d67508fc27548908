/*
 * Wraps ActionFinishHandler so that the shared callback learns which tab finished its action,
 * using the tab id stored at construction.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.binding.ActionFinishHandler;

public final class ActionFinishListener implements ActionFinishHandler {
    final ActionFinishCallback callback;
    final int tabId;

    public ActionFinishListener(ActionFinishCallback callback, int tabId) {
        this.callback = callback;
        this.tabId = tabId;
    }

    @Override
    public boolean onActionFinish() {
        // The boolean from the callback is passed back as-is.
        return callback._internalCallbackOnActionFinish(tabId);
    }


    public interface ActionFinishCallback {
        boolean _internalCallbackOnActionFinish(int tabId);
    }
}
