/*
 * Stand-in for the Adlib ad SDK's activity, which cannot be had here: only the members this project
 * calls. With no ad network every request reports that no ad came: the banner handler hears that
 * all platforms failed (-2) and the interstitial handler that all failed (8526).
 */
package com.mocoplex.adlib;

import android.app.Activity;
import android.os.Handler;

public class AdlibActivity extends Activity {
    public static final int BANNER_ALL_FAILED = -2;
    public static final int INTERSTITIAL_ALL_FAILED = 8526;

    public void setAdlibKey(String key) {
    }

    public void setAdsContainer(int viewId) {
    }

    public void setAdsHandler(Handler handler) {
        handler.obtainMessage(BANNER_ALL_FAILED).sendToTarget();
    }

    public void loadFullInterstitialAd(Handler handler) {
        handler.obtainMessage(INTERSTITIAL_ALL_FAILED).sendToTarget();
    }
}
