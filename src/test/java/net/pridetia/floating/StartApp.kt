/*
 * Starts MainActivity with a launcher or VIEW intent, then stands in for Android by running
 * whatever gets started: up to ten rounds each drain the main looper and take the next started
 * activity or service. Activities are fully set up and their visible view trees printed. Services
 * are created and given one start command. At the end it prints each view added to the window
 * manager, which includes overlays from services, and the title of each posted notification.
 */
package net.pridetia.floating

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import net.pridetia.floating.presentation.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The start command (README): does what Android does when the user taps the icon, or opens a link
 * given as -Durl=..., with the overlay permission granted, and prints what the program shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val url = System.getProperty("url")
        // A missing or empty url property means a launcher tap. Any other value is opened as a
        // VIEW link.
        val intent = if (url.isNullOrEmpty()) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        else Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent.setClass(app, MainActivity::class.java)).setup().get()
        println("== ${app.javaClass.simpleName} started ${main.javaClass.simpleName}${if (main.isFinishing) " (finishing)" else ""}")
        print(main.window.decorView, 1)
        // Android runs each started component: activities are created and shown, services started.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            // Activities are taken before services, so an activity and a service started in the
            // same round run in that order.
            val next = shadowOf(app).nextStartedActivity ?: shadowOf(app).nextStartedService ?: return@repeat
            val component = Class.forName(next.component!!.className)
            println("== started ${component.simpleName}")
            // Decides by class hierarchy whether to build a service or an activity.
            if (android.app.Service::class.java.isAssignableFrom(component)) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(component as Class<android.app.Service>, next).create().startCommand(0, 1)
            } else {
                @Suppress("UNCHECKED_CAST")
                val activity = Robolectric.buildActivity(component as Class<android.app.Activity>, next).setup().get()
                print(activity.window.decorView, 1)
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views
        windows.forEach { println("== window ${it.javaClass.simpleName}"); print(it, 1) }
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).allNotifications
            .forEach { println("== notification: ${it.extras.getString("android.title")}") }
    }

    /**
     * Prints one view per line, indented two spaces per level, with its id name and any non-empty
     * text. Views that are not VISIBLE are skipped together with all their children.
     */
    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        // Only positive ids are looked up. An id with no resource name throws, and then no id is
        // printed.
        val id = if (view.id > 0) try { " #" + view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        println("  ".repeat(depth) + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
