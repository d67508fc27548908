/* Stand-in for the Google Mobile Ads SDK (old custom-event API), which cannot be had here: only the members this project calls. */
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
