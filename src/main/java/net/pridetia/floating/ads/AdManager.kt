package net.pridetia.floating.ads

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import com.tnkfactory.ad.TnkCustomBanner
import com.tnkfactory.ad.TnkCustomInterstitial
import net.pridetia.floating.presentation.MainActivity

/**
 * The AdMob ads of the start screen, mediated to the TNK custom events. The activity hears when the
 * interstitial ends, by a close, a click or a failure, so a browser start waiting for it goes on.
 */
class AdManager(private val activity: MainActivity) {
    /**
     * One empty request object is shared by the interstitial and banner calls.
     */
    private val request = object : MediationAdRequest {}
    /**
     * One interstitial instance is kept, so show acts on the ad that loadInterstitialAd requested.
     */
    private val interstitial = TnkCustomInterstitial()
    private val interstitialListener = object : CustomEventInterstitialListener {
        override fun onAdLoaded() {}
        override fun onAdFailedToLoad(errorCode: Int) = activity.onFinishAd()
        override fun onAdOpened() {}
        override fun onAdClicked() = activity.onFinishAd()
        override fun onAdClosed() = activity.onFinishAd()
    }

    fun loadInterstitialAd() =
        interstitial.requestInterstitialAd(activity, interstitialListener, "", request, Bundle())

    /**
     * Each close, click or load failure calls onFinishAd, so a click followed by a close can reach
     * the activity twice.
     */
    fun showInterstitialAd() = interstitial.showInterstitial()

    fun loadBannerAd(container: ViewGroup) =
        TnkCustomBanner().requestBannerAd(activity, object : CustomEventBannerListener {
            // The loaded banner view is added to the container; a failure leaves the container as
            // it was.
            override fun onAdLoaded(view: View) = container.addView(view)
            override fun onAdFailedToLoad(errorCode: Int) {}
            override fun onAdClicked() {}
            override fun onAdOpened() {}
        }, "", AdSize(), request, Bundle())
}
