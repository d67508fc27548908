/*
 * Wraps an optional WebViewClient delegate so that page events pass through fixed local handling
 * first. Most callbacks forward to the delegate when one is set and otherwise to the base
 * WebViewClient. Page start and finish drive the optional progress bar and progress listener, and
 * each finish also calls sync() on the CookieManager field. URL loads are checked by the URL
 * listener, then by intent, tel:, mailto: and sms: scheme handling sent to the hook, before the
 * delegate sees them. Form resubmission and SSL errors go to their own listeners instead of the
 * delegate.
 */
package com.zendelio.module.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zendelio.module.webview.util.CookieManager;
import com.zendelio.module.webview.util.DialogHelper;

import app.Logger;

public class CcWebViewClient extends WebViewClient
{
    /**
     * Receives every callback that this class does not fully handle itself; while it is null, the
     * base WebViewClient behaviour applies instead.
     */
    WebViewClient delegate;

    CcWebView.UrlListener urlListener;
    CcWebView.FormResubmissionListener formResubmissionListener;
    CcWebView.SslErrorListener sslErrorListener;
    CcWebView.ProgressListener progressListener;
    /**
     * When false, intent-scheme URLs skip the hook and fall through to the tel:, mailto: and sms:
     * checks and then to the delegate.
     */
    boolean useUriIntentScheme = true;

    /**
     * Its sync() runs on every page finish, before the progress bar, the progress listener and the
     * delegate are updated.
     */
    CookieManager intentHandler;
    /**
     * Receives each Intent built from an overridden URL; shouldOverrideUrlLoading calls it without
     * a null check, so it must be set whenever a matching scheme can load.
     */
    CcWebView.UriIntentSchemeListener webViewHook;

    ProgressBar progressBar;

    public CcWebViewClient(CookieManager intentHandler, CcWebView.UriIntentSchemeListener webViewHook)
    {
        this.intentHandler = intentHandler;
        this.webViewHook = webViewHook;
    }

    /**
     * Package-private, so only code in this package can install the delegate.
     */
    void setDelegate(WebViewClient delegate)
    {
        this.delegate = delegate;
    }

    public void setFormResubmissionListener(final CcWebView.FormResubmissionListener formResubmissionListener)
    {
        this.formResubmissionListener = formResubmissionListener;
    }

    public void setProgressBar(ProgressBar value)
    {
        this.progressBar = value;
    }

    public void setProgressListener(final CcWebView.ProgressListener progressListener)
    {
        this.progressListener = progressListener;
    }

    public void setSslErrorListener(CcWebView.SslErrorListener value)
    {
        this.sslErrorListener = value;
    }

    public void setUrlListener(CcWebView.UrlListener value)
    {
        this.urlListener = value;
    }

    public void setUseUriIntentScheme(boolean value)
    {
        this.useUriIntentScheme = value;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload)
    {
        if (delegate != null)
            delegate.doUpdateVisitedHistory(webView, url, isReload);
        else
            super.doUpdateVisitedHistory(webView, url, isReload);
    }

    /**
     * A set listener owns the decision and must send one of the two messages itself; with no
     * listener the form is resent, and the delegate is never asked, only mentioned in a log
     * warning.
     */
    @Override
    public void onFormResubmission(WebView webView, Message dontResend, Message resend)
    {
        Logger.i("CcWebView", "onFormResubmission()");
        if (formResubmissionListener != null)
        {
            formResubmissionListener.onFormResubmission(webView, dontResend, resend);
        }
        else
        {
            // Resubmit by default
            resend.sendToTarget();

            if (delegate != null)
                Logger.w("CcWebView", "WebViewClient.onFormResubmission() not called. Use WebView.setFormResubmissionListener() instead.");
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url)
    {
        if (delegate != null)
            delegate.onLoadResource(webView, url);
        else
            super.onLoadResource(webView, url);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView webView, String url)
    {
        if (delegate != null)
            delegate.onPageCommitVisible(webView, url);
        else
            super.onPageCommitVisible(webView, url);
    }

    /**
     * Local work runs before the delegate, so a delegate already sees the progress bar hidden and
     * the listener notified.
     */
    @Override
    public void onPageFinished(WebView webView, String url)
    {
        Logger.i("CcWebView", "onPageFinished() " + url);
        intentHandler.sync();

        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (progressListener != null)
            progressListener.onPageFinished(url);

        if (delegate != null)
            delegate.onPageFinished(webView, url);
        else
            super.onPageFinished(webView, url);
    }

    /**
     * Mirrors onPageFinished: the progress bar is shown and the listener told before the delegate
     * runs.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon)
    {
        Logger.i("CcWebView", "onPageStarted() " + url);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        if (progressListener != null)
            progressListener.onPageStarted(url);

        if (delegate != null)
            delegate.onPageStarted(webView, url, favicon);
        else
            super.onPageStarted(webView, url, favicon);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest)
    {
        if (delegate != null)
            delegate.onReceivedClientCertRequest(webView, clientCertRequest);
        else
            super.onReceivedClientCertRequest(webView, clientCertRequest);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
        if (delegate != null)
            delegate.onReceivedError(webView, errorCode, description, failingUrl);
        else
            super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm)
    {
        if (delegate != null)
            delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        else
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse)
    {
        if (delegate != null)
            delegate.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        else
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args)
    {
        if (delegate != null)
            delegate.onReceivedLoginRequest(webView, realm, account, args);
        else
            super.onReceivedLoginRequest(webView, realm, account, args);
    }

    /**
     * With a listener set, the listener alone decides and must call proceed or cancel on the
     * handler. Otherwise the base implementation runs, which cancels the load, and the delegate's
     * own SSL handling is skipped.
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error)
    {
        Logger.i("CcWebView", "onReceivedSslError()");
        if (sslErrorListener != null)
        {
            sslErrorListener.onReceivedSslError(webView, handler, error);
        }
        else
        {
            // 인증서가 있지만 신뢰할 수 없을 경우,
            // handler.proceed()를 호출하면 신뢰할 수 없음에도 계속 진행되므로 중단함
            super.onReceivedSslError(webView, handler, error);
            Logger.e("CcWebView", "receive ssl error. load url cancelled");

            if (delegate != null)
                Logger.w("CcWebView", "WebViewClient.onReceivedSslError() not called. Use WebView.setSslErrorListener() instead.");
        }
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale)
    {
        if (delegate != null)
            delegate.onScaleChanged(webView, oldScale, newScale);
        else
            super.onScaleChanged(webView, oldScale, newScale);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg)
    {
        if (delegate != null)
            delegate.onTooManyRedirects(webView, cancelMsg, continueMsg);
        else
            super.onTooManyRedirects(webView, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent)
    {
        if (delegate != null)
            delegate.onUnhandledKeyEvent(webView, keyEvent);
        else
            super.onUnhandledKeyEvent(webView, keyEvent);
    }

    /**
     * Returning null from this older String overload lets WebView load the resource itself.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        return delegate != null ? delegate.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent)
    {
        return delegate != null ? delegate.shouldOverrideKeyEvent(webView, keyEvent) : super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    /**
     * Checks run in a fixed order and the first match returns true, meaning WebView does not load
     * the URL. Example: with useUriIntentScheme false, a tel: URL skips the intent branch and
     * becomes an ACTION_DIAL intent; an http URL that no check matches goes to the delegate, or
     * loads normally when there is none.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        Logger.i("CcWebView", "shouldOverrideUrlLoading() " + url);

        // A listener that returns false does not stop the checks below.
        if (urlListener != null && urlListener.shouldOverrideUrlLoading(url))
            return true;

        // The intent is built even when useUriIntentScheme is false; a null result means the URL
        // yields no intent and moves on to the next checks.
        Intent uriIntentScheme = DialogHelper.getUriIntentScheme(url);
        if (useUriIntentScheme && uriIntentScheme != null)
        {
            Logger.i("CcWebView", "startIntentSchemeActivity() " + url);

            webViewHook.onUriIntentScheme(uriIntentScheme);
            return true;
        }
        else if (url.startsWith("tel:"))
        {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            webViewHook.onUriIntentScheme(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        else if (url.startsWith("mailto:") || url.startsWith("sms:"))
        {
            // mailto: and sms: both use ACTION_SENDTO, which picks the app from the URI scheme.
            webViewHook.onUriIntentScheme(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
            return true;
        }
        else
        {
            // Returning false lets WebView load the URL itself.
            return delegate != null ? delegate.shouldOverrideUrlLoading(webView, url) : false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        if (delegate != null)
            delegate.onReceivedError(view, request, error);
        else
            super.onReceivedError(view, request, error);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
    {
        return delegate != null ? delegate.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        // Goes through the URL overload, so the URL listener and the scheme handling run before
        // the delegate.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
