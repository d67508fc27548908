/*
 * Entry screen that asks for the overlay permission, then either starts the floating service or
 * opens a web view activity, with ads shown before a deferred start. onCreate runs the permission
 * check, handles a data URI in the launch intent, wires the start button and preloads an
 * interstitial. If the launch intent has the start extra, granting permission records whether to
 * start later and calls startAd, which picks an ad path from remote config. The deferred start
 * runs in onFinishAd, which InterstitialAdHandler calls when an ad closes or every source fails,
 * and which finish also schedules 100 ms after finishing.
 */
package net.pridetia.floating.presentation

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.Logger
import com.mocoplex.adlib.AdlibConfig
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch
import net.pridetia.floating.R
import net.pridetia.floating.ads.AdManager
import net.pridetia.floating.data2.FloatingRepository
import net.pridetia.floating.data2.RemoteConfigSource
import net.pridetia.floating.permission.PermissionBuilder
import net.pridetia.floating.tools.AnalyticsLogger
import net.pridetia.floating.tools.ClipboardHelper
import net.pridetia.floating.utils.AdTimeManager

class MainActivity : DaggerAdlibActivity() {

    @Inject
    lateinit var repository: FloatingRepository

    @Inject
    lateinit var remoteConfigService: RemoteConfigSource

    @Inject
    lateinit var adUtils: AdTimeManager

    /**
     * Set in onGrantPermission from the intent extra; onFinishAd starts the web view at most once
     * while it is true, then clears it.
     */
    private var startWebViewOnFinish = false

    /**
     * Created on first use, so the loadInterstitialAd call in onCreate builds it and startAd
     * reuses that same instance.
     */
    private val adsManager: AdManager by lazy { AdManager(this) }

    /**
     * A denial calls finish, which still schedules onFinishAd.
     */
    fun checkPermission() {
        PermissionBuilder(this)
                .add("android.permission.SYSTEM_ALERT_WINDOW", getString(R.string.require_permission))
                .check(object : PermissionBuilder.PermissionCallback {
                    override fun onGranted() {
                        onGrantPermission()
                    }

                    override fun onDenied(permissions: ArrayList<String>) {
                        finish()
                    }
                })
    }

    override fun finish() {
        super.finish()
        // The delayed post lets a pending deferred start run after finishing; onFinishAd does
        // nothing unless startWebViewOnFinish is set.
        Handler().postDelayed({ onFinishAd() }, 100)
    }

    /**
     * Called from the non-mediation path of startAd: maps three platform names to ad view classes
     * by class name, then sets the key and the banner container.
     */
    fun initAdlib() {
        val adlibConfig = AdlibConfig.getInstance()
        adlibConfig.bindPlatform("ADMOB", "net.pridetia.floating.ads.SubAdlibAdViewAdmob")
        adlibConfig.bindPlatform("CAULY", "net.pridetia.floating.ads.SubAdlibAdViewCauly")
        adlibConfig.bindPlatform("TNK", "net.pridetia.floating.ads.SubAdlibAdViewTNK")

        setAdlibKey("YOUR_ADLIB_KEY")
        setAdsContainer(R.id.ads)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.main_activity)

        // 권한 체크
        checkPermission()

        // ActionView로 한 경우
        startWebViewByActionView()

        // 시작 버튼
        findViewById<View>(R.id.start_webview).setOnClickListener { startWebView() }

        // Preloads an interstitial early, before startAd may ask the same manager to show one.
        adsManager.loadInterstitialAd()
    }

    /**
     * The flag is cleared before the 100 ms post from a finish inside startWebView fires, so that
     * second call does nothing and the web view opens only once.
     */
    fun onFinishAd() {
        if (startWebViewOnFinish) {
            startWebView()
            startWebViewOnFinish = false
        }
    }

    /**
     * The start extra both enables ads and sets the deferred start. For example, an extra of false
     * still runs startAd but starts nothing afterward, and a missing extra skips ads entirely.
     */
    fun onGrantPermission() {
        if (intent.hasExtra(EXTRA_BOOLEAN_START_WEBVIEW)) {
            startWebViewOnFinish = intent.getBooleanExtra(EXTRA_BOOLEAN_START_WEBVIEW, true)
            startAd()
        }

        if (!ClipboardHelper.isGuideComplete()) {
            CoachMarkActivity.startActivity(this)
        }
    }

    fun startAd() {
        Logger.i(this, "startAd()")

        // The coroutine is tied to the activity's lifecycle, so the remote config read and the ad
        // setup are cancelled if the activity is destroyed.
        lifecycleScope.launch {
            adUtils.saveAdTime()

            val remoteConfigEntity = remoteConfigService.getEntity()
            // The mediation path shows the preloaded interstitial and loads a banner into
            // ad_layout. The other path configures the other ad library and routes its events
            // through the two handlers below.
            if (remoteConfigEntity.admobMediation) {
                adsManager.showInterstitialAd()
                adsManager.loadBannerAd(findViewById(R.id.ad_layout) as ViewGroup)
            } else {
                initAdlib()
                setAdsHandler(BannerAdHandler())
                loadFullInterstitialAd(InterstitialAdHandler(this@MainActivity))
            }
        }
    }

    fun startWebView() {
        // In floating mode the service takes over and this screen finishes unless it is already
        // finishing. Otherwise a separate web view activity opens and this screen stays.
        if (repository.isFloatingWebView) {
            FloatingService.start(this)
            if (!isFinishing)
                finish()
        } else
            WebViewActivity.start(this)
    }

    fun startWebViewByActionView() {
        // A launch with a data URI passes that URI to the floating service and closes this screen;
        // without one, nothing happens.
        val actionUri = intent?.data?.toString()
        if (actionUri != null) {
            FloatingService.start(this, actionUri)
            finish()
        }
    }

    /**
     * Holds the activity weakly so queued messages don't keep a destroyed activity alive; if it is
     * gone, notifyAdClosed does nothing.
     */
    class InterstitialAdHandler(
            activity: MainActivity)
        : Handler() {

        private val activityRef = WeakReference<MainActivity>(activity)

        /**
         * Codes 1 and -1 only log and report. Codes 8526 and 8527 also trigger the deferred start
         * through onFinishAd. Any exception is printed instead of leaving the handler.
         */
        override fun handleMessage(msg: Message) {
            try {
                when (msg.what) {
                    1 -> {
                        Log.d("ADLIBr", "[Interstitial] onReceiveAd ${msg.obj}")
                        AnalyticsLogger.showInterstitialAd("success: ${msg.obj}")
                    }
                    -1 -> {
                        Log.d("ADLIBr", "[Interstitial] onFailedToReceiveAd ${msg.obj}")
                        AnalyticsLogger.showInterstitialAd("failed: ${msg.obj}")
                    }
                    8526 -> {
                        Log.d("ADLIBr", "[Interstitial] All Failed.")
                        AnalyticsLogger.showInterstitialAd("all failed: ${msg.obj}")

                        notifyAdClosed()
                    }
                    8527 -> {
                        Log.d("ADLIBr", "[Interstitial] onClosedAd ${msg.obj}")
                        notifyAdClosed()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun notifyAdClosed() {
            activityRef.get()?.onFinishAd()
        }
    }

    /**
     * Only logs and reports banner results; unlike the interstitial handler, it holds no activity
     * reference and never calls back.
     */
    class BannerAdHandler:
        Handler() {

        override fun handleMessage(msg: Message) {
            try {
                when (msg.what) {
                    1 -> {
                        Log.d("ADLIBr", "[Banner] onReceiveAd ${msg.obj}")
                        AnalyticsLogger.showAd("success: ${msg.obj}")
                    }
                    -1 -> {
                        Log.d("ADLIBr", "[Banner] onFailedToReceiveAd ${msg.obj}")
                        AnalyticsLogger.showAd("failed: ${msg.obj}")
                    }
                    -2 -> {
                        Log.d("ADLIBr", "[Banner] All Failed.")
                        AnalyticsLogger.showAd("all failed: ${msg.obj}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * Key read by onGrantPermission: its presence enables ads, and its value decides the
         * deferred start.
         */
        const val EXTRA_BOOLEAN_START_WEBVIEW = "EXTRA_BOOLEAN_START_WEBVIEW"
    }
}
