/*
 * Sends Firebase Analytics SELECT_CONTENT events in which the content type names a category and
 * the item name carries the caller's label; the three helpers only fix the category.
 */
package net.pridetia.floating.tools;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.AppContext;

public class AnalyticsLogger {
    /**
     * Built when the class first loads, so AppContext must already return a context by then.
     */
    public static FirebaseAnalytics mAnalytics = FirebaseAnalytics.getInstance(AppContext.get());

    static public void event(String type, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        mAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    static public void setWindowState(String name) {
        event("window_state", name);
    }

    static public void showAd(String name) {
        event("banner_ad", name);
    }

    static public void showInterstitialAd(String name) {
        event("interstitial_ad", name);
    }
}
