/*
 * Adapts a Tnk banner view to AdMob's custom-event banner contract: requestBannerAd builds a
 * BannerAdView, attaches a listener that forwards Tnk callbacks to the AdMob listener, and starts
 * loading. The view is kept so the pause, resume and destroy calls can reach it; before any
 * request they do nothing.
 */
package com.tnkfactory.ad

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import app.Logger

class TnkCustomBanner() : CustomEventBanner {
    /**
     * Null until requestBannerAd runs; each new request replaces it, so the lifecycle methods act
     * only on the latest view.
     */
    private var adView: BannerAdView? = null

    private fun createAdListener(listener: CustomEventBannerListener): BannerAdListener = object : BannerAdListener {
        override fun onClick() {
            Logger.i(this, "onClick()")
            listener.onAdClicked()
        }

        // Codes other than the four mapped ones are logged but never passed on, so AdMob gets no
        // failure for them.
        override fun onFailure(code: Int) {
            Logger.i(this, "onFailure($code)")
            // Tnk failure codes mapped to AdMob error codes
            when(code) {
                -9 -> listener.onAdFailedToLoad(0)
                -5 -> listener.onAdFailedToLoad(1)
                -3 -> listener.onAdFailedToLoad(2)
                -1 -> listener.onAdFailedToLoad(3)
            }
        }

        override fun onShow() {
            Logger.i(this, "onShow()")
            // Both load and open are reported from the single show event, and the view handed to
            // AdMob is the one stored in adView.
            listener.onAdLoaded(adView)
            listener.onAdOpened()
        }
    }

    override fun onDestroy() {
        adView?.onDestroy()
    }

    override fun onPause() {
        adView?.onPause()
    }

    override fun onResume() {
        adView?.onResume()
    }

    override fun requestBannerAd(context: Context, bannerListener: CustomEventBannerListener, serverParameter: String, size: AdSize, request: MediationAdRequest, extras: Bundle) {
        Logger.i(this, "requestBannerAd($serverParameter)")
        adView = BannerAdView(context).apply {
            setBannerAdListener(createAdListener(bannerListener))
            loadAd("__tnk_cpc__")
        }
    }
}
