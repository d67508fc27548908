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

/**
 * Wraps an optional WebViewClient: plain callbacks go to delegate when one is set, else to the
 * base class. Form resubmission, SSL errors, page start and finish, and URL overriding get extra
 * handling first.
 */
public class CcWebViewClient extends WebViewClient
{
    WebViewClient delegate;

    CcWebView.UrlListener urlListener;
    CcWebView.FormResubmissionListener formResubmissionListener;
    CcWebView.SslErrorListener sslErrorListener;
    CcWebView.ProgressListener progressListener;
    boolean useUriIntentScheme = true;

    CookieManager intentHandler;
    CcWebView.UriIntentSchemeListener webViewHook;

    ProgressBar progressBar;

    /**
     * intentHandler is called on every page finish, and webViewHook receives every intent this
     * client builds. The code never checks either for null, so both are required.
     */
    public CcWebViewClient(CookieManager intentHandler, CcWebView.UriIntentSchemeListener webViewHook)
    {
        this.intentHandler = intentHandler;
        this.webViewHook = webViewHook;
    }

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
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b)
    {
        if (delegate != null)
            delegate.doUpdateVisitedHistory(webView, s, b);
        else
            super.doUpdateVisitedHistory(webView, s, b);
    }

    @Override
    public void onFormResubmission(WebView webView, Message message1, Message message2)
    {
        Logger.i("CcWebView", "onFormResubmission()");
        // With a listener, the choice to resend the form is left entirely to the listener;
        // delegate.onFormResubmission is never called.
        if (formResubmissionListener != null)
        {
            formResubmissionListener.onFormResubmission(webView, message1, message2);
        }
        else
        {
            // Resubmit by default
            message2.sendToTarget();

            // The delegate is skipped on purpose in this path, so a warning points users to the
            // listener instead.
            if (delegate != null)
                Logger.w("CcWebView", "WebViewClient.onFormResubmission() not called. Use WebView.setFormResubmissionListener() instead.");
        }
    }

    @Override
    public void onLoadResource(WebView webView, String s)
    {
        if (delegate != null)
            delegate.onLoadResource(webView, s);
        else
            super.onLoadResource(webView, s);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPageCommitVisible(WebView webView, String s)
    {
        if (delegate != null)
            delegate.onPageCommitVisible(webView, s);
        else
            super.onPageCommitVisible(webView, s);
    }

    @Override
    public void onPageFinished(WebView webView, String s)
    {
        Logger.i("CcWebView", "onPageFinished() " + s);
        // Runs before the delegate sees onPageFinished.
        intentHandler.sync();

        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        if (progressListener != null)
            progressListener.onPageFinished(s);

        if (delegate != null)
            delegate.onPageFinished(webView, s);
        else
            super.onPageFinished(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap)
    {
        Logger.i("CcWebView", "onPageStarted() " + s);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        if (progressListener != null)
            progressListener.onPageStarted(s);

        if (delegate != null)
            delegate.onPageStarted(webView, s, bitmap);
        else
            super.onPageStarted(webView, s, bitmap);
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
    public void onReceivedError(WebView webView, int i, String s, String s1)
    {
        if (delegate != null)
            delegate.onReceivedError(webView, i, s, s1);
        else
            super.onReceivedError(webView, i, s, s1);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1)
    {
        if (delegate != null)
            delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        else
            super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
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
    public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2)
    {
        if (delegate != null)
            delegate.onReceivedLoginRequest(webView, s, s1, s2);
        else
            super.onReceivedLoginRequest(webView, s, s1, s2);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error)
    {
        Logger.i("CcWebView", "onReceivedSslError()");
        // A listener takes full charge of the handler; without one, the base class cancels the
        // load and the delegate is bypassed.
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
    public void onScaleChanged(WebView webView, float v, float v1)
    {
        if (delegate != null)
            delegate.onScaleChanged(webView, v, v1);
        else
            super.onScaleChanged(webView, v, v1);
    }

    @Override
    public void onTooManyRedirects(WebView webView, Message message1, Message message2)
    {
        if (delegate != null)
            delegate.onTooManyRedirects(webView, message1, message2);
        else
            super.onTooManyRedirects(webView, message1, message2);
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent)
    {
        if (delegate != null)
            delegate.onUnhandledKeyEvent(webView, keyEvent);
        else
            super.onUnhandledKeyEvent(webView, keyEvent);
    }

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

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        Logger.i("CcWebView", "shouldOverrideUrlLoading() " + url);

        // The URL listener runs first and can consume any URL, including tel:, mailto: and intent
        // schemes.
        if (urlListener != null && urlListener.shouldOverrideUrlLoading(url))
            return true;

        Intent uriIntentScheme = DialogHelper.getUriIntentScheme(url);
        // Intent-scheme URLs are only turned into intents when useUriIntentScheme is on. When it
        // is off, they fall through to the scheme checks and then to the delegate.
        if (useUriIntentScheme && uriIntentScheme != null)
        {
            Logger.i("CcWebView", "startIntentSchemeActivity() " + url);

            webViewHook.onUriIntentScheme(uriIntentScheme);
            return true;
        }
        else if (url.startsWith("tel:"))
        {
            webViewHook.onUriIntentScheme(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        else if (url.startsWith("mailto:") || url.startsWith("sms:"))
        {
            webViewHook.onUriIntentScheme(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
            return true;
        }
        else
        {
            // Returning false with no delegate lets WebView load the URL itself.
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
