/* Stand-in for the Google Mobile Ads SDK (old custom-event API), which cannot be had here: only the members this project calls. */
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
    void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter,
                         AdSize size, MediationAdRequest request, Bundle customEventExtras);

    void onDestroy();

    void onPause();

    void onResume();
}
