/*
 * Runs a permission flow from the list and messages in its launching intent, then reports the
 * outcome by an app-local broadcast and finishes. onPostCreate checks what is denied, may show the
 * rationale dialog, and requests the denied runtime permissions; the system's answer leads to
 * checkSystemWindowPermission, which may route through the overlay settings page, and then to
 * completePermissionFlow. That step either finishes or shows the denied dialog, whose buttons
 * re-request, open a settings page whose return re-enters the flow, or finish. deniedPermissions
 * and shouldShowRationale are rebuilt by each checkPermissions call and read by the later steps.
 */
package com.zendelio.module.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.Logger;
import app.PrefsStore;

import java.util.ArrayList;

public class CcPermissionActivity extends Activity {
    public static final String ACTION_PERMISSION_FINISH = "com.zendelio.module.intent.action.PERMISSION_FINISH";
    public static final String EXTRA_STRING_LIST_PERMISSIONS = "cc_permissions";
    public static final String EXTRA_STRING_RATIONALE_MSG = "cc_rationale_msg";
    public static final String EXTRA_STRING_DENIED_MSG = "cc_denied_msg";
    public static final String RESULT_LIST_DENIED_PERMISSIONS = "cc_result_denied_permissions";
    public static final int REQUEST_PERMISSION = 1;
    public static final int REQUEST_APP_SETTING = 2;
    public static final int REQUEST_SYSTEM_WINDOW_SETTING = 3;
    public static final String PREF_SKIP_SYSTEM_WINDOW = "cc_skip_system_window";
    /**
     * Permission names from the intent; they may include SYSTEM_ALERT_WINDOW, which is handled
     * apart from runtime permissions.
     */
    protected ArrayList<String> requestedPermissions;
    protected ArrayList<String> deniedPermissions = new ArrayList<>();
    protected String deniedMessage;
    protected String rationaleMessage;
    /**
     * True when at least one denied runtime permission can still be asked through the system
     * dialog, per shouldShowRequestPermissionRationale; it picks between re-requesting and sending
     * the user to settings.
     */
    protected boolean shouldShowRationale;

    protected void checkPermissions() {
        Logger.d(this, "checkPermission");
        deniedPermissions.clear();
        shouldShowRationale = false;
        for (String permission : requestedPermissions) {

            // The overlay permission is granted from a settings page rather than the runtime
            // dialog, so it is checked through PermissionUtils and this branch never sets
            // shouldShowRationale.
            if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                if (!PermissionUtils.hasSystemWindowPermission(this)) {
                    deniedPermissions.add(permission);
                    Logger.d(this, "- " + permission + " denied");
                } else {
                    Logger.d(this, "- " + permission + " granted");
                }
            }
            else {
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permission);
                    Logger.d(this, "- " + permission + " denied");
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        shouldShowRationale = true;
                    }
                } else {
                    Logger.d(this, "- " + permission + " granted");
                }
            }
        }
    }

    protected void completePermissionFlow() {
        Logger.d(this, "finishRequestPermission");
        checkPermissions();

        // finish if  1) no message (allow even if denied)
        //            2) can finish safely  (allowed all permission)
        if (deniedMessage == null || allPermissionsGranted()) {
            finishWithResult();
        }
        else {
            showDeniedDialog();
        }
    }

    protected boolean allPermissionsGranted() {
        return deniedPermissions.size() == 0;
    }

    protected void requestDeniedPermissions() {
        Logger.d(this, "requestPermission");
        String[] permissions = deniedPermissions.toArray(new String[0]);

        // With nothing denied the system request is skipped and the flow moves straight to the
        // overlay step, the same step onRequestPermissionsResult leads to.
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
        else {
            checkSystemWindowPermission();
        }
    }

    protected void checkSystemWindowPermission() {
        Logger.d(this, "requestSystemWindowPermission");
        if (PermissionUtils.hasSystemWindowPermission(this)) {
            // Once overlay is granted the skip flag is reset, so a later revoke shows the overlay
            // dialog again.
            PrefsStore.put(PREF_SKIP_SYSTEM_WINDOW, false);
        }
        boolean isSkipSystemWindow =  PrefsStore.getBoolean(PREF_SKIP_SYSTEM_WINDOW);
        // Example: overlay requested, not granted and the flag false gives the dialog; a true flag
        // or an unrequested overlay completes the flow instead.
        if (requestedPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW) &&
                !PermissionUtils.hasSystemWindowPermission(this) &&
                !isSkipSystemWindow) {
            showSystemWindowDialog();
        }
        else {
            completePermissionFlow();
        }
    }

    /**
     * The finish broadcast goes to this app only, where CcPermissionChecker listens.
     */
    protected Intent finishIntent() {
        return new Intent(ACTION_PERMISSION_FINISH).setPackage(getPackageName());
    }

    protected void finishWithResult() {
        // The denied list is attached only when something is denied; CcPermissionChecker treats a
        // missing list as all granted.
        if (allPermissionsGranted()) {
            sendBroadcast(finishIntent());
        }
        else {
            sendBroadcast(finishIntent().putStringArrayListExtra(RESULT_LIST_DENIED_PERMISSIONS, deniedPermissions));
        }
        finish();
    }

    protected void showDeniedDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(deniedMessage)
                .setPositiveButton((shouldShowRationale)? "다시 설정" : "설정창 이동", (dialog, which) -> {
                    // The button label and the action follow the same flag: re-request while the
                    // system dialog can still appear, otherwise open a settings page whose result
                    // comes back through onActivityResult.
                    if (shouldShowRationale) {
                        requestDeniedPermissions();
                    }
                    else {
                        // When the overlay permission is the one denied entry left, its own
                        // settings page opens.
                        if (deniedPermissions.size() == 1 &&
                                deniedPermissions.get(0).equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                            PermissionUtils.startSystemWindowSetting(this, REQUEST_SYSTEM_WINDOW_SETTING);
                        }
                        else {
                            PermissionUtils.startAppSetting(this, REQUEST_APP_SETTING);
                        }
                    }
                })
                .setNegativeButton("닫기", (dialog, which) -> {
                    // Closing reports the denials found by the last check and finishes.
                    finishWithResult();
                })
                .show();
    }

    protected void showRationaleDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(rationaleMessage)
                .setPositiveButton("확인", (dialog, which) -> {
                    requestDeniedPermissions();
                })
                .show();
    }

    protected void showSystemWindowDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("다른 앱 위에 그리기")
                .setMessage("설정페이지에서 직접 허용해야 합니다")
                .setPositiveButton("이동", (dialog, which) -> {
                    PermissionUtils.startSystemWindowSetting(this, REQUEST_SYSTEM_WINDOW_SETTING);
                })
                .setNegativeButton("닫기", (dialog, which) -> {
                    completePermissionFlow();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(this, "onActivityResult");
        // Returning from the overlay page resumes at the overlay step; returning from app settings
        // rechecks and requests what is still denied, so the flow runs again.
        if (requestCode == REQUEST_SYSTEM_WINDOW_SETTING) {
            checkSystemWindowPermission();
        }
        else if (requestCode == REQUEST_APP_SETTING){
            checkPermissions();
            requestDeniedPermissions();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are read here but the flow starts in onPostCreate, after a subclass's onCreate
        // has had the chance to replace them.
        requestedPermissions = getIntent().getStringArrayListExtra(EXTRA_STRING_LIST_PERMISSIONS);
        rationaleMessage = getIntent().getStringExtra(EXTRA_STRING_RATIONALE_MSG);
        deniedMessage = getIntent().getStringExtra(EXTRA_STRING_DENIED_MSG);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        checkPermissions();
        // The rationale dialog shows only when a message was given and something is denied; its
        // button leads to the same requestDeniedPermissions call.
        if (rationaleMessage != null && !allPermissionsGranted()) {
            showRationaleDialog();
        }
        else {
            requestDeniedPermissions(); // go first, ignore denied
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.d(this, "onRequestPermissionsResult");
        // Grant results are not read here; completePermissionFlow later rechecks every permission
        // itself.
        checkSystemWindowPermission();
    }
}
