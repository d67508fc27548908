/*
 * Runs the same flow as CcPermissionActivity, driven by a list of CcPermissionRationaleData that
 * marks each permission required or optional with its own rationale. The rationale dialog becomes
 * a layout listing required and optional rationales under permission-group headers, and the denied
 * dialog names the still-denied required groups. Only required permissions decide whether the flow
 * can end, while the finish broadcast still reports every denied permission.
 */
package com.zendelio.module.common.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.DensityUtils;
import net.pridetia.floating.R;

import java.util.ArrayList;

public class CcPermissionRationaleActivity extends CcPermissionActivity {
    public static final String EXTRA_PARCELABLE_LIST_PERMISSIONS = "cc_permission_datas";
    public static final String EXTRA_INT_BUTTON_COLOR = "cc_permission_button_color";
    ArrayList<CcPermissionRationaleData> permissionDatas;
    int buttonColor;

    @Override
    protected boolean allPermissionsGranted() {
        for (CcPermissionRationaleData data : permissionDatas) {
            if (data.isRequired() && deniedPermissions.contains(data.getPermission())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void finishWithResult() {
        // Checks the raw list rather than allPermissionsGranted, so denied optional permissions
        // still reach onDenied even when every required one is granted.
        if (deniedPermissions.size() == 0) {
            sendBroadcast(finishIntent());
        }
        else {
            sendBroadcast(finishIntent().putStringArrayListExtra(RESULT_LIST_DENIED_PERMISSIONS, deniedPermissions));
        }
        finish();
    }

    @Override
    protected void showDeniedDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(buildRequiredMessage())
                .setPositiveButton((shouldShowRationale)? "다시 설정" : "설정창 이동", (dialog, which) -> {
                    if (shouldShowRationale) {
                        requestDeniedPermissions();
                    }
                    else {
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
                    finishWithResult();
                })
                .show();
    }

    @Override
    protected void showRationaleDialog() {
        // Instead of a dialog the rationale is shown as this activity's own layout, and an empty
        // section hides its whole block.
        setContentView(R.layout.cc_permission_activity);
        Spannable required = buildRationaleText(true);
        if (required.length() != 0) {
            ((TextView)findViewById(R.id.required)).append(required);
        }
        else {
            findViewById(R.id.required_layout).setVisibility(View.GONE);
        }

        Spannable optional = buildRationaleText(false);
        if (optional.length() != 0) {
            ((TextView)findViewById(R.id.optional)).append(optional);
        }
        else {
            findViewById(R.id.optional_layout).setVisibility(View.GONE);
        }

        View check = findViewById(R.id.check);
        check.setOnClickListener(v -> {
            requestDeniedPermissions();
        });

        // Zero, also the value when the extra is absent, keeps the layout's own background.
        if (buttonColor != 0) {
            check.setBackgroundColor(buttonColor);
        }
    }

    /**
     * Recomputes denial for required permissions only by checking live rather than reading
     * deniedPermissions, and shows their group names through PermissionUtils.
     */
    protected String buildRequiredMessage() {
        ArrayList<String> permissions = new ArrayList<>();

        for (CcPermissionRationaleData data : permissionDatas) {
            if (data.isRequired()) {
                String permission = data.getPermission();
                if (permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    if (!PermissionUtils.hasSystemWindowPermission(this)) {
                        permissions.add(permission);
                    }
                }
                else {
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                        permissions.add(permission);
                    }

                }
            }
        }

        return "필수권한: " + PermissionUtils.getGroupNames(this, permissions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestedPermissions is rebuilt from the data list in its order, replacing what the
        // parent read from the string-list extra.
        requestedPermissions = new ArrayList<>();
        permissionDatas = getIntent().getParcelableArrayListExtra(EXTRA_PARCELABLE_LIST_PERMISSIONS);
        for (CcPermissionRationaleData data : permissionDatas) {
            requestedPermissions.add(data.getPermission());
        }
        buttonColor = getIntent().getIntExtra(EXTRA_INT_BUTTON_COLOR, 0);
        // Non-null empty messages keep both branches active in the parent: the rationale screen
        // shows when a required permission is denied, and completePermissionFlow shows the denied
        // dialog instead of finishing early.
        rationaleMessage = "";
        deniedMessage = "";
    }

    protected Spannable buildRationaleText(boolean isRequired) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String prevName = "";
        for (CcPermissionRationaleData data : permissionDatas) {
            if (data.isRequired() == isRequired) {
                String groupName = PermissionUtils.getGroupName(this, data.getPermission());

                // A header is written only when the group differs from the previous entry's, so
                // entries in groups X, X, Y, X yield headers X, Y, X.
                if (!prevName.equals(groupName)) {
                    // A half-size newline spaces groups apart before the bulleted group name.
                    SpannableString open = new SpannableString("\n");
                    open.setSpan(new RelativeSizeSpan(0.5f), 0, open.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(open);
                    SpannableString text = new SpannableString(groupName + "\n");
                    text.setSpan(new BulletSpan(DensityUtils.dp2px(8.0f)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(text);
                    prevName = groupName;
                }

                builder.append("- " + data.getRationale() + "\n");
            }
        }
        return builder;
    }
}
