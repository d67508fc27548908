/*
 * Builds the web view's confirmation dialogs. Each public dialog method passes a title, a message
 * and two actions to show. show ties OK to the go-on action and cancel to the stop action.
 * getUriIntentScheme instead turns an intent: URL into an Intent through AppUtils.
 */
package com.zendelio.module.webview.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;

import app.util.AppUtils;

public class DialogHelper {

    /** The intent an intent: URL names, with component and selector cleared; null for any other URL. */
    public static Intent getUriIntentScheme(String url) {
        // startsWith is case-sensitive, so a URL starting with INTENT: yields null.
        return url != null && url.startsWith("intent:") ? AppUtils.parseIntentScheme(url) : null;
    }

    public static void startFormResubmitDialog(Activity activity, final Message dontResend, final Message resend) {
        // OK sends the resend message; cancel or a plain dismiss sends dontResend, so the web view
        // gets exactly one answer.
        show(activity, "양식 다시 제출", "이 페이지의 양식을 다시 제출하시겠습니까?",
                resend::sendToTarget, dontResend::sendToTarget);
    }

    public static void startSslErrorDialog(Activity activity, final SslErrorHandler handler, SslError error) {
        // The primary error code is shown as a number; OK proceeds past the certificate error,
        // while cancel or dismiss cancels the load.
        show(activity, "보안 경고", "이 사이트의 보안 인증서를 신뢰할 수 없습니다. (오류 " + error.getPrimaryError() + ")\n계속하시겠습니까?",
                handler::proceed, handler::cancel);
    }

    /** Answers exactly once: OK, cancel, or a dismiss without a choice, which counts as cancel. */
    static void show(Activity activity, String title, String message, final Runnable ok, final Runnable cancel) {
        // An array lets the lambdas set the flag. The dismiss listener also runs after a button
        // press, and this flag stops it from calling cancel a second time.
        final boolean[] answered = {false};
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    answered[0] = true;
                    ok.run();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    answered[0] = true;
                    cancel.run();
                })
                .setOnDismissListener(dialog -> {
                    if (!answered[0]) cancel.run();
                })
                .show();
    }
}
