package net.pridetia.floating

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import net.pridetia.floating.presentation.FloatingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class FloatingBrowserTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun serviceShowsNotificationIconAndBrowserWindows() {
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildService(FloatingService::class.java,
            Intent(app, FloatingService::class.java).putExtra(FloatingService.ACTION_VIEW_URL, "https://example.com/"))
        val service = controller.create().startCommand(0, 1).get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.browser_running),
            shadowOf(service).lastForegroundNotification.extras.getString("android.title"))
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views
        println("WINDOWS " + windows.map { it.javaClass.simpleName + " " + it.visibility })
        assertTrue(windows.size >= 2)
        controller.destroy()
    }
}
