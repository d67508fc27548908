/*
 * Routes touch events to a shared callback with a fixed tab id. The callback's boolean becomes
 * onTouch's result.
 */
package net.pridetia.floating.webview.callback;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    final TouchCallback tp;
    final int tabId;

    public TouchListener(TouchCallback tp, int tabId) {
        this.tp = tp;
        this.tabId = tabId;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return tp._internalCallbackOnTouch(tabId, v, event);
    }


    public interface TouchCallback {
        boolean _internalCallbackOnTouch(int tabId, View v, MotionEvent event);
    }
}
