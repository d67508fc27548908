/*
 * Runs the floating browser as a foreground service that owns three overlay windows, all built
 * around one injected MainViewModel. onCreate creates the screen-size tracker, the web view window
 * and the icon window. It then subscribes to the view model's finish event and to screen-on,
 * screen-off and headphone-unplug broadcasts, and posts the foreground notification. Each start
 * command can carry a URL to open and switches the view model to the web view window state. A UI
 * mode change, such as a night mode switch, stops the service and starts it again with a restart
 * flag that triggers a toast.
 */
package net.pridetia.floating.presentation

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import dagger.android.AndroidInjection
import javax.inject.Inject
import net.pridetia.floating.R
import net.pridetia.floating.presentation.browser.ScreenSizeTracker
import net.pridetia.floating.presentation.browser.IconWindow
import net.pridetia.floating.presentation.browser.WebviewWindow
import net.pridetia.floating.tools.app.AppLifecycleReceiver
import net.pridetia.floating.tools.livedata.EventObserver

class FloatingService : LifecycleService() {

    private lateinit var measureWindow: ScreenSizeTracker
    private lateinit var webviewWindow: WebviewWindow
    private lateinit var iconWindow: IconWindow
    private var lastUiMode: Int? = null

    @Inject lateinit var  viewModel: MainViewModel

    private val contextLazy by lazy { applicationContext }
    private val receiverLazy by lazy { AppLifecycleReceiver(getAppContext(),this) }

    companion object {
        // Intent 키 정의
        const val RESTART = "restart"
        const val ACTION_VIEW_URL = "url"
        // 서비스 시작시 요청 코드
        const val REQUEST_CODE_START = 0
        // 알림
        const val CHANNEL_ID = "default"
        // 포그라운드 서비스용 NOTIFICATION_ID
        const val NOTIFY_ID_FOREGROUND = 1
        // background status
        const val NOTIFY_ID_ONGOING = 2

        /**
         * A given url is stored under ACTION_VIEW_URL, and onStartCommand forwards it to the view
         * model; calling startService on a running service only delivers another start command.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, url:String? = null) {
            val startService = Intent(context, FloatingService::class.java)
            url?.let {
                startService.putExtra(ACTION_VIEW_URL, it)
            }
            context.startService(startService)
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, FloatingService::class.java))
        }
    }

    // UI 모드가 바뀌면 서비스를 다시 시작
    private fun applyConfiguration(configuration: Configuration?) {

        // On the first call from onCreate both sides are null, so no restart happens and only the
        // starting uiMode is saved; later calls compare the new mode against that saved value.
        if (configuration?.uiMode != lastUiMode){
            stopSelf()
            getAppContext().startService(Intent(getAppContext(), FloatingService::class.java).putExtra(RESTART, true))
        }
        // Taken from the service's current resources rather than from the configuration passed in.
        lastUiMode = resources.configuration.uiMode
    }

    private fun createNotificationChannel(context: Context) {

        // oreo 만 채널 만듦
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).let { nm ->
            val channel = NotificationChannel(CHANNEL_ID,CHANNEL_ID,NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = "default notification"
            nm.createNotificationChannel(channel)
        }
    }

    private fun showForegroundNotification() {

        val requestCode = REQUEST_CODE_START

        // 서비스를 시작키키 위한 전달될 Intent
        val intent = Intent(this,FloatingService::class.java)
        // PendingIntnet 생성
        val pendingIntent =
            PendingIntent.getService(this,requestCode,intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // 서비스를 시작을 위한 Notification
        val notification = NotificationCompat.Builder(this, CHANNEL_ID).apply {
            setSmallIcon(R.drawable.noti_icon)
            setContentTitle(getString(R.string.browser_running))
            setContentIntent(pendingIntent)
            priority = NotificationCompat.PRIORITY_MAX
        }
        // Notification 생성후 포그라운드 서비스 시작~!
        startForeground(NOTIFY_ID_FOREGROUND, notification.build())
    }

    private fun getAppContext(): Context = contextLazy

    private fun getLifecycleReceiver():AppLifecycleReceiver = receiverLazy

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        measureWindow.postMeasureScreenSize()
        applyConfiguration(newConfig)
    }
    override fun onCreate() {
        // Injection has to come before super.onCreate and before the windows are built, because
        // every window constructor takes viewModel.
        AndroidInjection.inject(this)
        super.onCreate()
        measureWindow = ScreenSizeTracker(getAppContext(),viewModel)
        webviewWindow = WebviewWindow(getAppContext(),viewModel)
        webviewWindow.lifecycleOwner = this
        iconWindow = IconWindow(getAppContext(),viewModel)
        iconWindow.lifecycleOwner = this

        viewModel.finishEvent.observe(this, EventObserver {
            stopSelf()
        })

        // 스크린 전원 상태 확인
        getLifecycleReceiver().addBroadcastReceiver(IntentFilter(Intent.ACTION_SCREEN_ON).apply {
            priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        }) {
            viewModel.screenOn()
        }

        getLifecycleReceiver().addBroadcastReceiver(IntentFilter(Intent.ACTION_SCREEN_OFF).apply {
            priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        }){
            viewModel.screenOff()
        }

        // Sent when audio output is about to move to the speaker, e.g. when headphones are
        // unplugged; music is muted only if something is playing.
        getLifecycleReceiver().addBroadcastReceiver(IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)){
            val audio = getSystemService(AUDIO_SERVICE) as AudioManager
            if (audio.isMusicActive){
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI)
                viewModel.audioBecomingNoisy()
            }
        }

        createNotificationChannel(this)
        showForegroundNotification()
        applyConfiguration(configuration = null)
    }

    override fun onDestroy() {
        super.onDestroy()

        // These lateinit windows are assigned in onCreate, so this teardown relies on onCreate
        // having completed.
        measureWindow.removeView()
        webviewWindow.removeView()
        iconWindow.removeView()

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getBooleanExtra(RESTART,false) == true){
            Toast.makeText(this,R.string.restart_msg, Toast.LENGTH_LONG).show()
        }
        intent?.getStringExtra(ACTION_VIEW_URL)?.let {
            viewModel.setActionViewUrl(it)
        }
        viewModel.setWindowState(MainViewModel.WindowState.WEBVIEW)
        super.onStartCommand(intent, flags, startId)
        // NOT_STICKY: if the system kills the service, it is not recreated until something calls
        // start again.
        return START_NOT_STICKY
    }
}
