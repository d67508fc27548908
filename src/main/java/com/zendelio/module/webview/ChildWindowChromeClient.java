/*
 * Opens popup windows as child CcWebViews and keeps at most one at a time, forwarding every other
 * chrome callback to an optional WebChromeClient or to the inherited FileChooserChromeClient
 * behaviour. When a create-window listener is set, onCreateWindow builds the child, hands it to
 * WebView through the transport message, and waits until the child's first URL load to ask the
 * listener for a view. Each child receives the same listener and depth limit, so popups can nest
 * until the limit turns off multiple windows. goBackOrClose and closeChildWindow remove the child
 * through the listener, and progress callbacks also drive an optional progress bar and listener.
 */
package com.zendelio.module.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.Logger;

public class ChildWindowChromeClient extends FileChooserChromeClient {
    /**
     * When set, it receives each forwarded callback in place of the inherited behaviour, including
     * the file chooser.
     */
    WebChromeClient chromeClient;
    /**
     * The child WebView exists from onCreateWindow on, but childView stays null until the listener
     * supplies a view on the child's first URL load; both close paths act only when both are set.
     */
    CcWebView childWebView;
    View childView;

    ProgressBar progressBar;
    CcWebView.CreateWindowListener createWindowListener;
    CcWebView.CloseWindowListener closeWindowListener;
    CcWebView.ProgressListener progressListener;

    /**
     * Depth limit for nested popups. With the default 5, a parent at depth 3 gets a child at depth
     * 4, while a parent at depth 4 (not below 5 - 1) gets a child that cannot open windows of its
     * own.
     */
    int maxDepth = 5;

    public ChildWindowChromeClient(Context context)
    {
        super(context);
    }

    /**
     * Returns true when it consumed a back action: either the child stepped back in its own
     * history, or the child had no history left and was removed through the listener. Returns
     * false when no child window is shown, leaving the back action to the caller.
     */
    boolean goBackOrClose()    {
        if (childWebView != null && childView != null && createWindowListener != null) {
            if (childWebView.back()) {
                return true;
            }
            else {
                createWindowListener.onDestroyWindow(childView);
                childWebView = null;
                childView = null;
                return true;
            }
        }

        return false;
    }

    /**
     * Same teardown without the history check; it does nothing while the child has no view yet or
     * no listener is set.
     */
    void closeChildWindow() {
        if (childWebView != null && childView != null && createWindowListener != null) {
            createWindowListener.onDestroyWindow(childView);
            childWebView = null;
            childView = null;
        }
    }

    /**
     * A WebView that is not a CcWebView counts as depth 0.
     */
    int getViewDepth(WebView webView) {
        return webView instanceof CcWebView ? ((CcWebView)webView).getDepth() : 0;
    }

    /**
     * Example: depth 2 gives the prefix "ChildWebView2 ", while depth 0 gives an empty prefix so
     * top-level log lines stay unprefixed.
     */
    String getLogPrefix(WebView webView) {
        int depth = getViewDepth(webView);
        return depth == 0 ? "" : "ChildWebView" + depth + " ";
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return chromeClient != null ? chromeClient.getDefaultVideoPoster() : super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return chromeClient != null ? chromeClient.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
        if (chromeClient != null) chromeClient.getVisitedHistory(valueCallback);
        else super.getVisitedHistory(valueCallback);
    }

    void setCloseWindowListener(CcWebView.CloseWindowListener listener) {
        closeWindowListener = listener;
    }

    void setCreateWindowListener(CcWebView.CreateWindowListener listener) {
        createWindowListener = listener;
    }

    void setMaxDepth(int value) {
        maxDepth = value;
    }

    void setProgressBar(ProgressBar value) {
        progressBar = value;
    }

    void setProgressListener(CcWebView.ProgressListener listener) {
        progressListener = listener;
    }

    void setChromeClient(WebChromeClient value) {
        chromeClient = value;
    }

    /**
     * The close listener runs first, then the chrome client or the inherited behaviour; for a
     * child built here, that listener is closeChildWindow on the parent's client.
     */
    @Override
    public void onCloseWindow(WebView webView) {
        Logger.i("CcWebView", "onCloseWindow()");
        if(closeWindowListener != null)
            closeWindowListener.onCloseWindow();

        if (chromeClient != null)
            chromeClient.onCloseWindow(webView);
        else
            super.onCloseWindow(webView);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (chromeClient != null)
            chromeClient.onConsoleMessage(message, lineNumber, sourceID);
        else
            super.onConsoleMessage(message, lineNumber, sourceID);
    }

    /**
     * Returning true after sending the transport message tells WebView that a new window was
     * supplied; without a create-window listener, the chrome client or the base class decides
     * instead.
     */
    @Override
    public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        Logger.i("CcWebView", getLogPrefix(view) + "onCreateWindow()");
        if(createWindowListener != null) {
            // Only the most recent popup is tracked, so an open child window is closed first.
            closeChildWindow();
            childWebView = new CcWebView(view.getContext());
            // Passing the same listener and depth limit down lets the child open its own popups in
            // turn.
            childWebView.setCreateWindowListener(createWindowListener);
            childWebView.setMaxChildDepth(maxDepth);
            // Runs on the child's URL loads. The first one asks the listener for a view to show
            // the child in; a null view refuses the popup, so the child is destroyed and the load
            // is blocked by returning true. Later loads pass through with false.
            childWebView.setUrlListener(new CcWebView.UrlListener() {
                @Override
                public boolean shouldOverrideUrlLoading(String url) {
                    Logger.i("CcWebView", getLogPrefix(childWebView) + "shouldOverrideUrlLoading()");
                    if (childView == null) {
                        childView = createWindowListener.onCreateWindow(view, childWebView, url);
                        if(childView != null) {
                            return false;
                        }
                        else {
                            childWebView.destroy();
                            childWebView = null;
                            return true;
                        }
                    }
                    return false;
                }
            });

            // When the child's page closes itself, the parent's client removes it through the
            // listener.
            childWebView.setCloseWindowListener(() -> closeChildWindow());

            if (view instanceof CcWebView) {
                CcWebView ccWebView = (CcWebView)view;
                Logger.d("@@@ parent depth " + ccWebView.getDepth());
                // A parent below maxDepth - 1 gives its child the next depth; otherwise the
                // child's multiple-window support is turned off so nesting stops there. A parent
                // that is not a CcWebView skips this block.
                if (ccWebView.getDepth() < maxDepth - 1) {
                    childWebView.setDepth(ccWebView.getDepth() + 1);
                }
                else {
                    childWebView.getSettings().setSupportMultipleWindows(false);
                }
            }

            // Under the WebView contract, resultMsg.obj holds the transport, and the new WebView
            // must be set on it before the message is sent.
            WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
            transport.setWebView(childWebView);
            resultMsg.sendToTarget();
            return true;
        }
        else {
            if(chromeClient != null) {
                return chromeClient.onCreateWindow(view, dialog, userGesture, resultMsg);
            }
            else
                return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if(chromeClient != null)
            chromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        else
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if(chromeClient != null)
            chromeClient.onGeolocationPermissionsHidePrompt();
        else
            super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if(chromeClient != null)
            chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        else
            super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        if(chromeClient != null)
            chromeClient.onHideCustomView();
        else
            super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if(chromeClient != null)
            return chromeClient.onJsAlert(view, url, message, result);
        else
            return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if(chromeClient != null)
            return chromeClient.onJsBeforeUnload(view, url, message, result);
        else
            return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if(chromeClient != null)
            return chromeClient.onJsConfirm(view, url, message, result);
        else
            return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if(chromeClient != null)
            return chromeClient.onJsPrompt(view, url, message, defaultValue, result);
        else
            return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        if(chromeClient != null)
            return chromeClient.onJsTimeout();
        else
            return super.onJsTimeout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if(chromeClient != null)
            chromeClient.onPermissionRequest(request);
        else
            super.onPermissionRequest(request);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        if(chromeClient != null)
            chromeClient.onPermissionRequestCanceled(request);
        else
            super.onPermissionRequestCanceled(request);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Only the start and end of a load are logged, with the original URL added when it differs
        // from the current one, as after a redirect.
        if(newProgress == 0 || newProgress == 100) {
            String url = webView.getUrl();
            String originalUrl = webView.getOriginalUrl();
            String logString = (url != null && url.equals(originalUrl)) ?
                    String.format("onProgressChanged(%d) %s", newProgress, url) :
                    String.format("onProgressChanged(%d) %s, (original url: %s)", newProgress, url, originalUrl);
            Logger.i("CcWebView", logString);
        }

        // The bar and the listener get the raw 0 to 100 value on every call, not just at the
        // logged ends.
        if(progressBar != null)
            progressBar.setProgress(newProgress);
        if(progressListener != null)
            progressListener.onProgressChanged(newProgress);

        if(chromeClient != null)
            chromeClient.onProgressChanged(webView, newProgress);
        else
            super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if(chromeClient != null)
            chromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        else
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if(chromeClient != null)
            chromeClient.onReceivedIcon(view, icon);
        else
            super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if(chromeClient != null)
            chromeClient.onReceivedTitle(view, title);
        else
            super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if(chromeClient != null)
            chromeClient.onReceivedTouchIconUrl(view, url, precomposed);
        else
            super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView webView) {
        if(chromeClient != null)
            chromeClient.onRequestFocus(webView);
        else
            super.onRequestFocus(webView);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if(chromeClient != null)
            chromeClient.onShowCustomView(view, callback);
        else
            super.onShowCustomView(view, callback);
    }

    /**
     * A set chrome client replaces the inherited file chooser handling entirely.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, android.webkit.WebChromeClient.FileChooserParams params) {
        if(chromeClient != null)
            return chromeClient.onShowFileChooser(webView, callback, params);
        else
            return super.onShowFileChooser(webView, callback, params);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if(chromeClient != null)
            return chromeClient.onConsoleMessage(consoleMessage);
        else
            return super.onConsoleMessage(consoleMessage);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if(chromeClient != null)
            chromeClient.onShowCustomView(view, requestedOrientation, callback);
        else
            super.onShowCustomView(view, requestedOrientation, callback);
    }
}
