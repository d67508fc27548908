/*
 * Hosts a CcWebView in an activity, wiring its SSL-error and form-resubmission requests to dialogs
 * and forwarding the activity lifecycle to the view. setWebView must be called first, since every
 * other setter and callback uses the stored view. New-window requests are handled in one of two
 * ways: opened in another app through an ACTION_VIEW intent, or stacked as child views inside a
 * given FrameLayout.
 */
package com.zendelio.module.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.DensityUtils;
import app.util.AppUtils;

import com.zendelio.module.webview.util.DialogHelper;

public class CcWebViewActivity extends AppCompatActivity {

    CcWebView webView;
    /**
     * When false, back presses skip the web view history entirely.
     */
    boolean goBackEnabled = true;

    public CcWebView getWebView() {
        return webView;
    }

    void setupFormResubmission(CcWebView view) {
        view.setFormResubmissionListener((webView, dontResend, resend) ->
                DialogHelper.startFormResubmitDialog(this, dontResend, resend));
    }

    void setupSslErrorHandling(CcWebView view) {
        view.setSslErrorListener((webView, handler, error) ->
                DialogHelper.startSslErrorDialog(this, handler, error));
    }

    @Override
    public void onBackPressed() {
        // Short-circuit order matters: with going back disabled, webView.back() is never called;
        // otherwise the activity only finishes when the view reports nothing left to go back to.
        if (!goBackEnabled || !webView.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            // Clearing the field makes the null checks in onPause and onResume skip a destroyed
            // view.
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resume();
        }
    }

    /**
     * 먼저 setWebView() 가 호출되어야 합니다.
     */
    public void setCreateWindowOnBrowser(boolean create) {
        if (create) {
            webView.setCreateWindowListener(new CcWebView.CreateWindowListener() {
                @Override
                public View onCreateWindow(WebView parentView, CcWebView childView, String url) {
                    // The new window's URL is handed to another app; returning null means no child
                    // view is created in this activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (AppUtils.isAvailableIntent(intent)) {
                        CcWebViewActivity.this.startActivity(intent);
                    } else {
                        DensityUtils.toast("실행할 수 없는 URL 입니다.");
                    }
                    return null;
                }

                @Override
                public void onDestroyWindow(View destroyWindow) {
                    //Nothing
                }
            });
        }
        else {
            webView.setCreateWindowListener(null);
        }
    }

    /**
     * 먼저 setWebView() 가 호출되어야 합니다.
     */
    public void setCreateWindowOnChildView(FrameLayout childParent) {
        if (childParent != null) {
            webView.setCreateWindowListener(new ChildWebViewHandler(childParent) {
                @Override
                public View onCreateWindow(WebView parentView, CcWebView childView, String url) {
                    View result = super.onCreateWindow(parentView, childView, url);
                    // Each child window gets the same SSL error dialog as the main view.
                    setupSslErrorHandling(childView);
                    return result;
                }
            });
        }
        else {
            webView.setCreateWindowListener(null);
        }
    }

    public void setUseGoBack(boolean useGoBack) {
        goBackEnabled = useGoBack;
    }

    /**
     * Stores the view before attaching dialogs, which both use this activity as their context.
     */
    public void setWebView(CcWebView view) {
        this.webView = view;
        setupSslErrorHandling(view);
        setupFormResubmission(view);
    }
}
