/*
 * Drives the TNK banner and interstitial adapters under Robolectric and records every AdMob
 * listener call as a string in one shared list, so each assertion checks the exact order of
 * forwarded events. Each test first makes a real request and idles the main looper so posted
 * callbacks run. It then reaches the TNK-side listener the adapter built, through reflection, and
 * fires TNK callbacks at it directly. The application context is registered in setUp before any
 * adapter is made.
 */
package com.tnkfactory.ad

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import app.AppContext
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdRequest
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TnkCustomEventsTest {
    /**
     * Filled by every listener method in call order; the tests compare the whole list, so an extra
     * or missing callback fails the assertion.
     */
    private val events = ArrayList<String>()
    private val request = object : MediationAdRequest {}

    @Before
    fun setUp() {
        AppContext.set(RuntimeEnvironment.getApplication())
    }

    @Test
    fun bannerMapsTnkCallbacksToAdMob() {
        val banner = TnkCustomBanner()
        banner.requestBannerAd(RuntimeEnvironment.getApplication(), object : CustomEventBannerListener {
            override fun onAdLoaded(view: View) { events.add("loaded ${view is BannerAdView}") }
            override fun onAdFailedToLoad(errorCode: Int) { events.add("failed $errorCode") }
            override fun onAdClicked() { events.add("clicked") }
            override fun onAdOpened() { events.add("opened") }
        }, "id", AdSize(), request, Bundle())
        shadowOf(Looper.getMainLooper()).idle()
        // Once the posted work runs, the request ends in exactly one failure with AdMob code 3.
        assertEquals(listOf("failed 3"), events)

        // These private fields hold the banner view the adapter made and the TNK listener it put
        // on that view, so the TNK callbacks can be fired by hand.
        val view = TnkCustomBanner::class.java.getDeclaredField("adView").apply { isAccessible = true }.get(banner)
        val listener = BannerAdView::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(view) as BannerAdListener
        listener.onShow()
        listener.onClick()
        listener.onFailure(-9)
        listener.onFailure(-5)
        listener.onFailure(-3)
        listener.onFailure(-7)
        // onShow and onClick together add loaded, opened and clicked, and the view passed to
        // onAdLoaded is the BannerAdView itself. The four TNK failure codes give only three AdMob
        // failures, 0, 1 and 2 in that order, so one of them is not passed on.
        assertEquals(listOf("failed 3", "loaded true", "opened", "clicked", "failed 0", "failed 1", "failed 2"), events)
    }

    @Test
    fun interstitialNeedsAnActivityAndMapsCallbacks() {
        val listener = object : CustomEventInterstitialListener {
            override fun onAdLoaded() { events.add("loaded") }
            override fun onAdFailedToLoad(errorCode: Int) { events.add("failed $errorCode") }
            override fun onAdOpened() { events.add("opened") }
            override fun onAdClicked() { events.add("clicked") }
            override fun onAdClosed() { events.add("closed") }
        }
        val interstitial = TnkCustomInterstitial()
        interstitial.requestInterstitialAd(RuntimeEnvironment.getApplication(), listener, "id", request, Bundle())
        interstitial.showInterstitial()
        shadowOf(Looper.getMainLooper()).idle()
        // An Application context is not an Activity, so the request fails with code 1 and the show
        // adds nothing.
        assertEquals(listOf("failed 1"), events)

        interstitial.requestInterstitialAd(Robolectric.buildActivity(Activity::class.java).get(), listener, "id", request, Bundle())
        interstitial.showInterstitial()
        shadowOf(Looper.getMainLooper()).idle()
        // With an Activity, the request and the show together add two failures with code 3.
        assertEquals(listOf("failed 1", "failed 3", "failed 3"), events)

        // Calls the private factory with the AdMob listener to get the TNK listener that wraps it,
        // then clears the list so only the mapped callbacks are checked.
        val tnk = TnkCustomInterstitial::class.java.getDeclaredMethod("createAdListener", CustomEventInterstitialListener::class.java)
            .apply { isAccessible = true }.invoke(interstitial, listener) as TnkAdListener
        events.clear()
        tnk.onLoad()
        tnk.onShow()
        tnk.onClose(1)
        tnk.onClose(0)
        // Four TNK calls give five events: load, show and the two closes produce loaded, opened,
        // clicked and two closed events, with clicked coming before the first closed.
        assertEquals(listOf("loaded", "opened", "clicked", "closed", "closed"), events)
    }
}
