/*
 * Adapts Tnk interstitial ads to AdMob's custom-event interstitial contract in two steps:
 * requestInterstitialAd prepares the ad and remembers the Activity and AdMob listener, then
 * showInterstitial reuses both to display it. Each step builds its own Tnk listener through
 * createAdListener, and both listeners forward load, show, close and failure events to the same
 * AdMob listener. The lifecycle methods have no work to do here.
 */
package com.tnkfactory.ad

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import app.Logger

class TnkCustomInterstitial() : CustomEventInterstitial {

    /**
     * Set only by a request that passed the Activity check; showInterstitial needs both this field
     * and interstitialListener to be non-null.
     */
    private var activity: Activity? = null
    private var interstitialListener: CustomEventInterstitialListener? = null

    private fun createAdListener(listener: CustomEventInterstitialListener): TnkAdListener {
        return object : TnkAdListener {
            override fun onClose(reason: Int) {
                Logger.i(this, "onClose($reason)")
                // 1: the ad was closed by a click, reported as the click, then the close
                if (reason == 1) {
                    listener.onAdClicked()
                }
                listener.onAdClosed()
            }

            /**
             * Codes other than the four mapped ones are only logged, so AdMob hears no failure for
             * them.
             */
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

            override fun onLoad() {
                Logger.i(this, "onLoad()")
                listener.onAdLoaded()
            }

            override fun onShow() {
                Logger.i(this, "onShow()")
                listener.onAdOpened()
            }
        }
    }

    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun requestInterstitialAd(context: Context, listener: CustomEventInterstitialListener, serverParameter: String, request: MediationAdRequest, extras: Bundle) {
        Logger.i(this, "requestInterstitialAd($serverParameter)")
        // The Tnk calls below need an Activity; with any other Context the request fails at once.
        if (context !is Activity) {
            listener.onAdFailedToLoad(1)
            return
        }
        activity = context
        interstitialListener = listener
        TnkSession.prepareInterstitialAd(context, "__tnk_cpc__", createAdListener(listener))
    }

    override fun showInterstitial() {
        Logger.i(this, "showInterstitial()")

        // Copying the fields into locals lets the null check smart-cast them; if no request has
        // succeeded, showing silently does nothing.
        val act = activity
        val listener = interstitialListener
        if (act != null && listener != null) {
            TnkSession.showInterstitialAd(act, "__tnk_cpc__", createAdListener(listener))
        }
    }
}
