/*
 * Applies the WebView's baseline settings and offers later changes to user agent, zoom and
 * viewport. initSettings records the WebView's own user agent before adding a suffix, so the
 * two-argument appendUserAgent can rebuild the string from that recorded default; that method and
 * getDefaultUserAgent depend on initSettings having run first. Each method reads the settings from
 * the WebView on every call instead of holding them.
 */
package com.zendelio.module.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSettingsHelper
{
    WebView webView;
    String defaultUserAgent;

    public WebViewSettingsHelper(WebView webView)
    {
        this.webView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings()
    {
        WebSettings settings = getSettings();

        // Read before the suffix is added below, so it keeps the unchanged user agent.
        defaultUserAgent = settings.getUserAgentString();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUserAgentString(defaultUserAgent + " Exampleco/Android");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        settings.setSupportMultipleWindows(false);
        // KitKat and later use normal caching; older versions bypass the cache.
        int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE;
        settings.setCacheMode(mode);

        settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT > 14) {
            // Pins text scaling at 100% so the system font-size setting does not enlarge page
            // text.
            settings.setTextZoom(100);
        }

        if (Build.VERSION.SDK_INT < 18) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public void setUseWideViewPort(final boolean value)
    {
        // Both settings follow one flag: the page gets a wide viewport and starts zoomed out to
        // fit the screen.
        getSettings().setUseWideViewPort(value);
        getSettings().setLoadWithOverviewMode(value);
    }

    public void appendUserAgent(String value)
    {
        // Appends to the current string, so each call stacks on earlier appends and on the suffix
        // from initSettings.
        getSettings().setUserAgentString(getSettings().getUserAgentString() + value);
    }

    /**
     * @param value To append to the default useragent string.
     * @param withoutSuffix When true, the default suffix is left out.
     */
    @Deprecated
    public void appendUserAgent(String value, boolean withoutSuffix)
    {
        // Rebuilds from the recorded default and drops earlier appends, so initSettings must run
        // first.
        getSettings().setUserAgentString(defaultUserAgent + (withoutSuffix ? "" : " Exampleco/Android") + value);
    }

    public void setUserAgent(String value)
    {
        getSettings().setUserAgentString(value);
    }

    public void setZoomEnabled(boolean value) {
        // Turns zoom on or off while always hiding the on-screen controls.
        setZoomEnabled(value, false);
    }

    public void setZoomEnabled(boolean support, boolean showControl) {
        getSettings().setBuiltInZoomControls(support);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setDisplayZoomControls(showControl);
        }
    }

    public String getDefaultUserAgent()
    {
        return defaultUserAgent;
    }

    public WebSettings getSettings()
    {
        return webView.getSettings();
    }
}
