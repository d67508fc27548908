package net.pridetia.floating

import android.content.Intent
import android.os.Looper
import android.widget.Button
import net.pridetia.floating.presentation.CoachMarkActivity
import net.pridetia.floating.presentation.MainActivity
import net.pridetia.floating.presentation.WebViewActivity
import net.pridetia.floating.permission.CcPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun launchChecksOverlayOpensGuideAndStartsTheBrowser() {
        ShadowSettings.setCanDrawOverlays(true)
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)).setup().get()
        val permission = shadowOf(app).nextStartedActivity
        assertEquals(CcPermissionActivity::class.java.name, permission.component!!.className)
        Robolectric.buildActivity(CcPermissionActivity::class.java, permission).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CoachMarkActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        main.findViewById<Button>(R.id.start_webview).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(!main.isFinishing)
    }
}
