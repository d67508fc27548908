/*
 * Starts a permission request: check registers a one-time receiver for CcPermissionActivity's
 * finish broadcast, launches that activity with the request's permissions and messages, and the
 * receiver later calls the request's callback with the result. Below API 23 no activity is started
 * and onGranted is called at once, since runtime permissions begin at that level.
 */
package com.zendelio.module.common.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class CcPermissionChecker {
    public interface PermissionCallback {
        void onGranted();

        void onDenied(ArrayList<String> permissions);
    }

    Context context;

    public CcPermissionChecker(Context context) {
        this.context = context;
    }

    protected void deliverResult(PermissionRequest request, Intent intent) {
        // A missing denied list means success, matching how the permission activities omit the
        // extra when nothing is denied.
        ArrayList<String> denied = intent.getStringArrayListExtra(CcPermissionActivity.RESULT_LIST_DENIED_PERMISSIONS);
        if (denied == null) {
            request.callback.onGranted();
        }
        else {
            request.callback.onDenied(denied);
        }
    }

    protected void registerResultReceiver(PermissionRequest request) {
        ContextCompat.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deliverResult(request, intent);
                // Unregistering through the same context the receiver was registered on makes it
                // handle one broadcast only.
                CcPermissionChecker.this.context.unregisterReceiver(this);
            }
        }, new IntentFilter(CcPermissionActivity.ACTION_PERMISSION_FINISH), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void check(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= 23) {
            registerResultReceiver(request);
            // NEW_TASK lets a non-activity context start the activity.
            Intent intent = new Intent(context, CcPermissionActivity.class)
                    .putExtra(CcPermissionActivity.EXTRA_STRING_LIST_PERMISSIONS, request.permissions)
                    .putExtra(CcPermissionActivity.EXTRA_STRING_RATIONALE_MSG, request.rationaleMessage)
                    .putExtra(CcPermissionActivity.EXTRA_STRING_DENIED_MSG, request.deniedMessage)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        }
        else {
            request.callback.onGranted();
        }
    }
}
