/*
 * Lets a single ClickCallback serve clicks from views in several tabs, by pairing each click with
 * the tab id fixed at construction.
 */
package net.pridetia.floating.webview.callback;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    final ClickCallback callback;
    final int tabId;

    public ClickListener(ClickCallback callback, int tabId) {
        this.callback = callback;
        this.tabId = tabId;
    }

    @Override
    public void onClick(View v) {
        callback._internalCallbackOnClick(tabId, v);
    }


    public interface ClickCallback {
        void _internalCallbackOnClick(int tabId, View v);
    }
}
