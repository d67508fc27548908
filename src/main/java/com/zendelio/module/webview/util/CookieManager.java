package com.zendelio.module.webview.util;

import android.os.Build;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

/**
 * Keeps a web view's cookies: accepts them (third-party too) and writes them to storage.
 */
@SuppressWarnings("deprecation")
public class CookieManager {

    public CookieManager(WebView webView) {
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            cookies.setAcceptThirdPartyCookies(webView, true);
        } else {
            // Below 21, CookieSyncManager must be created here before sync, start or stop call its
            // getInstance.
            CookieSyncManager.createInstance(webView.getContext());
        }
    }

    /** Writes the cookies held in memory to storage. */
    public void sync() {
        if (Build.VERSION.SDK_INT >= 21) {
            // flush writes cookies to storage at once.
            android.webkit.CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /** Below API 21 cookies are synced only between start and stop; from 21 on they need no syncing. */
    public void start() {
        if (Build.VERSION.SDK_INT < 21) CookieSyncManager.getInstance().startSync();
    }

    public void stop() {
        if (Build.VERSION.SDK_INT < 21) CookieSyncManager.getInstance().stopSync();
    }
}
