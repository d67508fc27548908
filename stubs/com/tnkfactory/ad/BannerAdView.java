/* Stand-in for the TNK ad SDK, which cannot be had here: only the members this project calls; with no ad network it reports that no ad came. */
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerAdView extends View {
    private BannerAdListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** No ad network is reachable, so the load ends in the no-ad failure (-1). */
    public void loadAd(String placement) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onFailure(TnkSession.NO_AD);
        });
    }

    public void onDestroy() {
        listener = null;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
