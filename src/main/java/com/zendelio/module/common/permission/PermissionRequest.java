/*
 * Fluent builder for a permission check. with or the constructor takes a context, and add collects
 * permission names in order. into stores the callback, and the message setters store texts, given
 * directly or read from string resources through the context. check hands the whole request to a
 * new CcPermissionChecker, which reads these package-private fields, so every setter must run
 * before check.
 */
package com.zendelio.module.common.permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;

public class PermissionRequest {
    /**
     * Permission groups, in the order of the cc_permission_groups array, which names them.
     */
    public static final String[][] GROUPS = {
            {Manifest.permission.CAMERA},
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            {Manifest.permission.SYSTEM_ALERT_WINDOW},
    };

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    Context context;
    /**
     * Kept in insertion order; duplicates are not filtered out.
     */
    ArrayList<String> permissions;
    String rationaleMessage;
    String deniedMessage;
    CcPermissionChecker.PermissionCallback callback;

    public PermissionRequest(Context context) {
        permissions = new ArrayList<>();
        this.context = context;
    }

    public PermissionRequest add(String permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * A new checker is built on each call, so calling check twice starts two checks.
     */
    public void check() {
        new CcPermissionChecker(context).check(this);
    }

    public PermissionRequest into(CcPermissionChecker.PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequest setDeniedMessage(String message) {
        deniedMessage = message;
        return this;
    }

    public PermissionRequest setRationaleMessage(String message) {
        rationaleMessage = message;
        return this;
    }

    /**
     * Resolves the text at once; an unknown id throws Resources.NotFoundException.
     */
    public PermissionRequest setDeniedMessage(int id) {
        deniedMessage = context.getString(id);
        return this;
    }

    public PermissionRequest setRationaleMessage(int id) {
        rationaleMessage = context.getString(id);
        return this;
    }
}
