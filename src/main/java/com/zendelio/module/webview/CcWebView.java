/*
 * Wraps WebView so that its chrome client and view client are internal objects that the view
 * creates itself, and the public setters on the view configure them. Construction runs init(),
 * which builds the settings helper, the child-window chrome client and the view client in that
 * order. Later calls such as setProgressBar or setCreateWindowListener are routed to those
 * clients. pause() and resume() pair the WebView timer and lifecycle calls with starting and
 * stopping the cookie manager. Listener interfaces declared at the bottom are the callbacks those
 * clients report through.
 */
package com.zendelio.module.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.util.AppUtils;

import com.zendelio.module.webview.util.CookieManager;

public class CcWebView extends WebView {

    public static final String TAG = CcWebView.class.getSimpleName();


    /**
     * Set only during init() through the package-private setters below; every public listener
     * setter reads these fields, so they are null until construction finishes.
     */
    ChildWindowChromeClient chromeClient;
    CcWebViewClient webClient;
    CookieManager cookieManager;
    WebViewSettingsHelper settings;
    /**
     * Nesting level, read and written only through the package-private getDepth/setDepth; the
     * limit itself is handed to the chrome client by setMaxChildDepth.
     */
    private int depth;

    public CcWebView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    protected void init() {
        // In the layout editor nothing is built and the helper fields stay null, so only drawing
        // works there.
        if(isInEditMode()) {
            return;
        }
        configureScrollbars();
        enableDebugging();
        createSettings();
        initChromeClient();
        initWebViewClient();
    }

    public void appendUserAgent(String userAgent) {
        settings.appendUserAgent(userAgent);
    }

    void initChromeClient() {
        // The argument's static type is ChildWindowChromeClient, so Java picks the package-private
        // overload that registers it with super and stores it, not the public override that only
        // delegates.
        ChildWindowChromeClient client = new ChildWindowChromeClient(getContext());
        setWebChromeClient(client);
    }

    public boolean back() {
        // The chrome client gets first chance, so an open child window is handled before page
        // history; false means neither a child nor history was available and the caller should
        // handle back itself.
        if(chromeClient.goBackOrClose()) {
            return true;
        }

        boolean canGoBack = canGoBack();
        if(canGoBack) {
            goBack();
        }
        return canGoBack;
    }

    void enableDebugging() {
        if(AppUtils.isDebug()) {
            // WebView.setWebContentsDebuggingEnabled exists only from API 19, so older debug
            // builds skip it.
            if(Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    public void closeChildWebView() {
        chromeClient.closeChildWindow();
    }

    void initWebViewClient() {
        // The cookie manager is created here, before the client that receives it, and
        // pause()/resume() depend on it.
        cookieManager = new CookieManager(this);
        CcWebViewClient client = new CcWebViewClient(cookieManager, new UriIntentSchemeListener() {
                    @Override
                    public void onUriIntentScheme(Intent intent) {
                        if(AppUtils.isAvailableIntent(intent)) {
                            // pauseTimers affects every WebView in the process;
                            // onWindowFocusChanged resumes them when this view's window regains
                            // focus after the external activity.
                            pauseTimers();
                            // The view's context need not be an Activity, and starting an activity
                            // from another context requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                        else {
                            // Shown when no installed app can handle the intent, instead of
                            // launching it.
                            Toast.makeText(getContext(), "실행할 수 없습니다", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        setWebViewClient(client);
    }

    void configureScrollbars() {
        setScrollbarFadingEnabled(true);
        setVerticalScrollbarOverlay(true);
    }

    void createSettings() {
        settings = new WebViewSettingsHelper(this);
        settings.initSettings();
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    int getDepth() {
        return depth;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Only gaining focus matters here; losing focus leaves timers as they are.
        if(hasWindowFocus) {
            resumeTimers();
        }
    }

    public void pause() {
        pauseTimers();
        // WebView.onPause/onResume were added in API 11, so older devices only get the global
        // timer and cookie calls.
        if(Build.VERSION.SDK_INT >= 11) {
            onPause();
        }
        cookieManager.stop();
    }

    public void resume() {
        resumeTimers();
        if(Build.VERSION.SDK_INT >= 11) {
            onResume();
        }
        cookieManager.start();
    }

    void setCloseWindowListener(CloseWindowListener listener) {
        chromeClient.setCloseWindowListener(listener);
    }

    public void setCreateWindowListener(CreateWindowListener listener) {
        // WebView asks its chrome client for new windows only when multiple windows are supported,
        // so a null listener turns that off and new-window requests are not routed to a listener.
        settings.getSettings().setSupportMultipleWindows(listener != null);
        chromeClient.setCreateWindowListener(listener);
    }

    void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFormResubmissionListener(FormResubmissionListener listener) {
        webClient.setFormResubmissionListener(listener);
    }

    public void setMaxChildDepth(int depth) {
        chromeClient.setMaxDepth(depth);
    }

    public void setProgressBar(ProgressBar progressBar) {
        // Both clients get the bar and listener because page start and finish arrive on the view
        // client while load progress arrives on the chrome client.
        webClient.setProgressBar(progressBar);
        chromeClient.setProgressBar(progressBar);
    }

    public void setProgressListener(ProgressListener progressListener) {
        webClient.setProgressListener(progressListener);
        chromeClient.setProgressListener(progressListener);
    }

    public void setSslErrorListener(SslErrorListener listener) {
        webClient.setSslErrorListener(listener);
    }

    public void setUrlListener(UrlListener listener) {
        webClient.setUrlListener(listener);
    }

    public void setUseUriIntentScheme(boolean use) {
        webClient.setUseUriIntentScheme(use);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setUserAgent(String userAgent) {
        settings.setUserAgent(userAgent);
    }

    void setWebChromeClient(ChildWindowChromeClient client) {
        // Registers with the real WebView first, then keeps the reference the public setters
        // forward to.
        super.setWebChromeClient(client);
        this.chromeClient = client;
    }

    void setWebViewClient(CcWebViewClient client) {
        super.setWebViewClient(client);
        this.webClient = client;
    }

    public void setZoomEnabled(boolean enabled) {
        settings.setZoomEnabled(enabled);
    }


    public CcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 내부 ChromeClient 에 위임합니다
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Callers holding a plain WebChromeClient land here, so their client is added behind the
        // internal one rather than replacing it.
        chromeClient.setChromeClient(client);
    }

    // 내부 CcWebViewClient 에 위임합니다
    @Override
    public void setWebViewClient(WebViewClient client) {
        webClient.setDelegate(client);
    }

    public CcWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void appendUserAgent(String appName, boolean hasVersion) {
        settings.appendUserAgent(appName, hasVersion);
    }

    public void setZoomEnabled(boolean canZoom, boolean hasDisplayZoom) {
        settings.setZoomEnabled(canZoom, hasDisplayZoom);
    }

    public interface UriIntentSchemeListener {
        void onUriIntentScheme(Intent intent);
    }


    public interface CreateWindowListener {
        /**
         * The returned view is the one the host built for the child; the browser variant in the
         * activity returns null because it opens the URL elsewhere.
         */
        View onCreateWindow(WebView parentView, CcWebView childView, String url);
        void onDestroyWindow(View destroyWindow);
    }


    public interface FormResubmissionListener {
        void onFormResubmission(WebView view, Message dontResend, Message resend);
    }


    static interface  CloseWindowListener {
        void onCloseWindow();
    }


    public interface ProgressListener {
        void onProgressChanged(int newProgress);
        void onPageStarted(String url);
        void onPageFinished(String url);
    }



    public interface SslErrorListener {
        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    }


    public interface UrlListener {
        boolean shouldOverrideUrlLoading(String url);
    }
}
