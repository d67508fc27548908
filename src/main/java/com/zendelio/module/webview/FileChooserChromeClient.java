/*
 * Answers a page's file input by opening the image picker's file flow and returning the chosen
 * file as a Uri. API 21+ requests arrive through onShowFileChooser, and older ones arrive through
 * the openFileChooser overloads that WebView calls by name. Each path stores its callback in a
 * field before launchFileChooser runs, and the result is then sent to the field that matches the
 * device's API level.
 */
package com.zendelio.module.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zendelio.module.imagepicker.ImageRequestManager;

@SuppressWarnings("WeakerAccess")
public class FileChooserChromeClient extends WebChromeClient {

    Context context;
    /**
     * Only the callback for the current API level is set, and each new request overwrites it.
     */
    ValueCallback<Uri> uriCallback;
    ValueCallback<Uri[]> uriArrayCallback;

    public FileChooserChromeClient(Context context) {
        this.context = context;
    }


    void launchFileChooser() {
        ImageRequestManager.asFile(context)
                .into(file -> {
                    Uri result = Uri.fromFile(file);
                    // The SDK check must match which entry point stored its callback, or the other
                    // field would still be null here.
                    if(Build.VERSION.SDK_INT >= 21) {
                        uriArrayCallback.onReceiveValue(new Uri[]{ result });
                    }
                    else {
                        uriCallback.onReceiveValue(result);
                    }
                })
                .listener(() -> {
                    // Cancelling still answers with null; WebView expects every request to get an
                    // answer before it will offer the file input again.
                    if(Build.VERSION.SDK_INT >= 21) {
                        uriArrayCallback.onReceiveValue(null);
                    }
                    else {
                        uriCallback.onReceiveValue(null);
                    }
                })
                .start();
    }



    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                     FileChooserParams fileChooserParams) {
        uriArrayCallback = callback;
        launchFileChooser();
        // Returning true tells WebView this client will invoke the callback itself.
        return true;
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> callback) {
        openFileChooser(callback, "", "");
    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
        // The accept type and capture hints are not used; every overload opens the same picker.
        openFileChooser(callback, "", "");
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType,
                                String capture) {
        uriCallback = callback;
        launchFileChooser();
    }
}
