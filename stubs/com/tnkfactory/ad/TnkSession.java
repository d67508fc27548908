/* Stand-in for the TNK ad SDK, which cannot be had here: only the members this project calls; with no ad network it reports that no ad came. */
package com.tnkfactory.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TnkSession {
    static final int NO_AD = -1;

    /** No ad network is reachable, so preparing ends in the no-ad failure (-1). */
    public static void prepareInterstitialAd(Activity activity, String placement, TnkAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(NO_AD));
    }

    /** Nothing was prepared, so there is nothing to show: the same failure. */
    public static void showInterstitialAd(Activity activity, String placement, TnkAdListener listener) {
        prepareInterstitialAd(activity, placement, listener);
    }
}
