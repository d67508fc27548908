/*
 * Drives PermissionBuilder through the CcPermissionActivity it starts and records what the
 * callback reports in result: "granted", or the list of denied permissions. A normal runtime
 * permission is asked through the system request. The overlay permission goes through a dialog
 * showing the given message, then the overlay settings screen, and the outcome is read from the
 * overlay setting when that screen returns.
 */
package net.pridetia.floating.permission

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import app.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionBuilderTest {
    private lateinit var app: Application
    /**
     * Set by the callback: the string "granted" or the list of denied permissions.
     */
    private var result: Any? = null
    private val callback = object : PermissionBuilder.PermissionCallback {
        override fun onGranted() { result = "granted" }
        override fun onDenied(deniedPermissions: ArrayList<String>) { result = deniedPermissions }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.set(app)
    }

    private fun runActivity() =
        Robolectric.buildActivity(CcPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

    @Test
    fun runtimePermissionGrantedOrDenied() {
        PermissionBuilder(app).add(Manifest.permission.ACCESS_FINE_LOCATION, "location needed").check(callback)
        var activity = runActivity()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // A denial passes the denied names to onDenied and finishes the screen.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), result)
        assertTrue(activity.isFinishing)

        // Once the permission is granted, a second check reports granted and the screen finishes
        // with no new request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PermissionBuilder(app).add(Manifest.permission.ACCESS_FINE_LOCATION, "location needed").check(callback)
        activity = runActivity()
        assertEquals("granted", result)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun overlayPermissionGoesThroughTheSettingsScreen() {
        ShadowSettings.setCanDrawOverlays(false)
        PermissionBuilder(app).add(Manifest.permission.SYSTEM_ALERT_WINDOW, "overlay needed").check(callback)
        val activity = runActivity()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The dialog shows the message given to add.
        assertEquals("overlay needed", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)

        ShadowSettings.setCanDrawOverlays(true)
        // Result code 0 still counts as granted, because the outcome is read from the overlay
        // setting, which is now on.
        shadowOf(activity).receiveResult(settings.intent, 0, null)
        assertEquals("granted", result)
    }
}
