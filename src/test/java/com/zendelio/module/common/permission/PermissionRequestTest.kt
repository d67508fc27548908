/*
 * Exercises the permission request flow. check() starts CcPermissionActivity, that activity shows
 * optional dialogs and the system request, and the outcome reaches the callback through a
 * broadcast. Robolectric shows no real prompt, so helpers take the started intent to build the
 * activity and answer the recorded system request by hand. A shared callback stores either the
 * string granted or the list of denied permissions in result, which each test then compares. Later
 * checks cover the group names used in messages and the older PermissionChecker builder.
 */
package com.zendelio.module.common.permission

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
class PermissionRequestTest {
    private lateinit var app: Application
    /**
     * Holds granted on success or the denied permission list on failure, and stays null until the
     * broadcast arrives.
     */
    private var result: Any? = null
    private val callback = object : CcPermissionChecker.PermissionCallback {
        override fun onGranted() { result = "granted" }
        override fun onDenied(permissions: ArrayList<String>) { result = permissions }
    }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.set(app)
    }

    private fun runActivity(): CcPermissionActivity {
        // check() does not ask for permissions directly but launches an activity, so the intent it
        // started is used to build that activity.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(CcPermissionActivity::class.java, intent).setup().get()
    }

    /**
     * Idling first lets the activity issue its request. Granting through the shadow makes later
     * permission checks agree with the result codes passed in, one code per requested permission.
     */
    private fun answerSystemDialog(activity: CcPermissionActivity, granted: Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rationaleThenGrantIsBroadcastAsGranted() {
        PermissionRequest.with(app).add(Manifest.permission.CAMERA).setRationaleMessage("why").into(callback).check()
        val activity = runActivity()
        val rationale = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("why", shadowOf(rationale).message.toString())
        // The rationale dialog comes before the system request, and its positive button lets the
        // request go ahead.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        answerSystemDialog(activity, true)
        assertEquals("granted", result)
        assertTrue(activity.isFinishing)
        // The result stays inside this app.
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.last().`package`)
    }

    @Test
    fun denialAndAClosedOverlayDialogAreBroadcastAsDenied() {
        // Overlay drawing is reported as not allowed, so the overlay permission needs its own
        // dialog after the camera result.
        ShadowSettings.setCanDrawOverlays(false)
        PermissionRequest.with(app).add(Manifest.permission.CAMERA).add(Manifest.permission.SYSTEM_ALERT_WINDOW).into(callback).check()
        val activity = runActivity()
        answerSystemDialog(activity, false)
        val overlay = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("다른 앱 위에 그리기", shadowOf(overlay).title.toString())
        // Closing the overlay dialog with its negative button counts as a denial, so both
        // permissions are reported denied in the order they were added.
        overlay.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val denied = listOf(Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW)
        assertEquals(denied, result)
        // Group names are joined with a comma and a space, and read and write storage collapse
        // into one name; a permission with no known group throws.
        assertEquals("카메라, 다른 앱 위에 그리기", PermissionUtils.getGroupNames(app, ArrayList(denied)))
        assertEquals("저장공간", PermissionUtils.getGroupNames(app, arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)))
        try {
            PermissionUtils.getGroupName(app, Manifest.permission.READ_CONTACTS)
            throw AssertionError("unknown permission named")
        } catch (e: RuntimeException) {
            assertEquals("permission group name not found", e.message)
        }
    }

    @Test
    fun aPermanentDenialWithoutOverlayOpensTheAppSettings() {
        ShadowSettings.setCanDrawOverlays(false)
        // Denies the system request, presses the positive button of the denial dialog that
        // follows, and returns the action of the activity started for a result.
        fun openSettings(activity: CcPermissionActivity): String? {
            answerSystemDialog(activity, false)
            (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(activity).nextStartedActivityForResult.intent.action
        }
        // With a denied message set and no overlay permission in the request, the denial dialog
        // leads to the app's details screen in Settings.
        PermissionRequest.with(app).add(Manifest.permission.CAMERA).setDeniedMessage("needed").into(callback).check()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, openSettings(runActivity()))
        // The older builder starts CcPermissionRationaleActivity instead; clicking its check view
        // starts the same system request, which is then denied the same way.
        PermissionChecker.PermissionBuilder(app).add(Manifest.permission.CAMERA, "camera", true).check()
        val rationale = Robolectric.buildActivity(CcPermissionRationaleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        rationale.findViewById<android.view.View>(net.pridetia.floating.R.id.check).performClick()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, openSettings(rationale))
    }
}
