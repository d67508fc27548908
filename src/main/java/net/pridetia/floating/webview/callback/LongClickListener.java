/*
 * Pairs long clicks with a fixed tab id for a shared callback. The callback's boolean becomes the
 * listener's return value.
 */
package net.pridetia.floating.webview.callback;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
    final LongClickCallback tp;
    final int tabId;

    public LongClickListener(LongClickCallback tp, int tabId) {
        this.tp = tp;
        this.tabId = tabId;
    }

    @Override
    public boolean onLongClick(View view) {
        return tp._internalCallbackOnLongClick(tabId, view);
    }


    public interface LongClickCallback {
        boolean _internalCallbackOnLongClick(int tabId, View view);
    }
}
