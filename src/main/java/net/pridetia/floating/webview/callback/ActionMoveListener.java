/*
 * Forwards move events to a shared callback, prefixing the stored tab id to the x and y
 * coordinates so that one receiver can tell the tabs apart.
 */
package net.pridetia.floating.webview.callback;

import net.pridetia.floating.tools.binding.ActionMoveHandler;

public final class ActionMoveListener implements ActionMoveHandler {
    final ActionMoveCallback callback;
    final int tabId;

    public ActionMoveListener(ActionMoveCallback callback, int tabId) {
        this.callback = callback;
        this.tabId = tabId;
    }

    @Override
    public boolean onActionMove(int x, int y) {
        // Coordinates pass through untouched; the callback's result is returned.
        return callback._internalCallbackOnActionMove(tabId, x, y);
    }


    public interface ActionMoveCallback {
        boolean _internalCallbackOnActionMove(int tabId, int x, int y);
    }
}
