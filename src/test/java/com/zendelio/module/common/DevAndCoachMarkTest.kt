/*
 * Covers the developer server switcher and the coach-mark overlay, running Robolectric with native
 * graphics so drawn pixels can be read back from real bitmaps. The switcher test follows one path
 * end to end: show() posts a notification, its content intent opens CcDevActivity, and a list
 * choice is stored in PrefsStore before a restart activity is launched. The coach-mark tests lay
 * out a 100 by 100 screen with a 20 by 20 red target at offset 40. They draw the overlay into a
 * bitmap and check one pixel inside the target and one outside it.
 */
package com.zendelio.module.common

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.AppContext
import app.PrefsStore
import com.jakewharton.processphoenix.ProcessPhoenix
import com.zendelio.module.common.dev.CcDevActivity
import com.zendelio.module.common.dev.CcDevSwitcher
import com.zendelio.module.common.view.CcCoachMarkView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DevAndCoachMarkTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.set(app)
    }

    @Test
    fun switcherStoresTheChoiceAndRestarts() {
        // Two entries are registered in order, live at index 0 and dev at index 1; nothing is
        // stored yet, so the notification title names the first entry.
        CcDevSwitcher.with(app, android.R.drawable.ic_menu_manage).add("live", "https://live/").add("dev", "https://dev/").show()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = notifications.getNotification(CcDevSwitcher.REQUEST_CODE)
        assertEquals("live", notification.extras.getString("android.title"))

        // The saved intent of the pending intent is what tapping the notification would launch.
        val open = shadowOf(notification.contentIntent).savedIntent
        val activity = Robolectric.buildActivity(CcDevActivity::class.java, open).setup().get()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Clicks the second row, dev, in the list dialog the activity shows on start.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, PrefsStore.getInt("cc_switcher_index"))
        assertEquals(ProcessPhoenix::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A choice saves its index, starts ProcessPhoenix to restart the process and removes the
        // notification.
        assertEquals(0, notifications.size())
    }

    @Test
    fun coachMarkDimsAllButTheMaskedView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        val target = View(activity).apply { setBackgroundColor(Color.RED) }
        root.addView(target, FrameLayout.LayoutParams(20, 20).apply { leftMargin = 40; topMargin = 40 })
        val coach = CcCoachMarkView(activity)
        root.addView(coach, FrameLayout.LayoutParams(100, 100))
        activity.setContentView(root, FrameLayout.LayoutParams(100, 100))
        // Idling runs layout, so the target has its final position before it is registered with
        // the overlay.
        shadowOf(Looper.getMainLooper()).idle()
        coach.addView(target)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        coach.draw(Canvas(bitmap))
        // Pixel 50,50 lies inside the target, which spans 40 to 60 on both axes, so the overlay's
        // own drawing shows red there. Pixel 10,10 lies outside and gets the dim colour
        // 0x99000000, which is black at alpha 153.
        assertEquals(Color.RED, bitmap.getPixel(50, 50))
        assertEquals(0x99000000.toInt(), bitmap.getPixel(10, 10))
        // After clearView no view is masked, so the centre is dimmed like the rest.
        coach.clearView()
        bitmap.eraseColor(0)
        coach.draw(Canvas(bitmap))
        assertTrue(bitmap.getPixel(50, 50) == 0x99000000.toInt())
    }

    @Test
    fun aParentSetInCodeMasksAsOneGivenInXml() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        val content = FrameLayout(activity)
        val target = View(activity).apply { setBackgroundColor(Color.RED) }
        content.addView(target, FrameLayout.LayoutParams(20, 20).apply { leftMargin = 40; topMargin = 40 })
        root.addView(content, FrameLayout.LayoutParams(100, 100))
        val coach = CcCoachMarkView(activity)
        val appCoach = net.pridetia.floating.utils.CoachMarkView(activity)
        listOf(coach, appCoach).forEach { root.addView(it, FrameLayout.LayoutParams(100, 100)) }
        activity.setContentView(root, FrameLayout.LayoutParams(100, 100))
        shadowOf(Looper.getMainLooper()).idle()
        coach.addView(target)
        coach.setParentView(content)
        appCoach.addView(target)
        appCoach.setParentView(content)
        // A second idle lets any work posted by setParentView run before drawing.
        shadowOf(Looper.getMainLooper()).idle()
        for (view in listOf(coach, appCoach)) {
            val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            assertEquals(Color.RED, bitmap.getPixel(50, 50))
        }
    }
}
