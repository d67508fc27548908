/*
 * Helpers for permission screens: they turn denied permissions into display labels and open system
 * settings pages. Group labels come from a string array read by index alongside
 * PermissionRequest.GROUPS. The settings launchers use startActivityForResult, so the caller's
 * onActivityResult sees the given request code when the user returns.
 */
package com.zendelio.module.common.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import net.pridetia.floating.R;
import app.util.ArrayUtils;

import java.util.ArrayList;

public class PermissionUtils
{
	/**
	 * Maps a permission to the label at the same index in the cc_permission_groups array, so that
	 * array must line up with PermissionRequest.GROUPS. Throws if the permission is in no group.
	 */
	public static String getGroupName(Context context, String permission)
	{
		String[] groupNames = context.getResources().getStringArray(R.array.cc_permission_groups);
		for (int i = 0; i < PermissionRequest.GROUPS.length; i++) {
			String[] groups = PermissionRequest.GROUPS[i];
			for (int k = 0; k < groups.length; k++) {
				if (groups[k].equals(permission)) {
					// The first group holding the permission wins. A permission found in GROUPS[2]
					// returns groupNames[2], even if a later group also lists it.
					return groupNames[i];
				}
			}
		}
		throw new RuntimeException("permission group name not found");
	}

	/**
	 * Joins group labels with ", ", each group named once in the order first denied.
	 */
	public static String getGroupNames(Context context, ArrayList<String> deniedPermissions)
	{
		ArrayList<String> groupNames = new ArrayList<String>();
		for (String permission : deniedPermissions) {
			String groupName = getGroupName(context, permission);
			// Several denied permissions from one group add its label once. For example, denied
			// [p1, p2, p3] with p2 and p3 in group B and p1 in group A give "A, B".
			if (!groupNames.contains(groupName)) groupNames.add(groupName);
		}
		return ArrayUtils.join(groupNames, ", ");
	}

	public static void startAppSetting(Activity activity, int requestCode)
	{
		try {
			// Opens this app's own details page, identified by a "package:" URI built from the
			// running package name.
			activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
				.setData(Uri.parse("package:" + activity.getPackageName())), requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// Falls back to the general app list when no activity handles the details page, with
			// the same request code.
			activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), requestCode);
		}
	}

	public static void startSystemWindowSetting(Activity activity, int requestCode)
	{
		// Has no fallback, so an ActivityNotFoundException reaches the caller.
		activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + activity.getPackageName())), requestCode);
	}

	public static boolean hasSystemWindowPermission(Context context)
	{
		// Overlay access is checked through Settings only from API 23. Below that, this reports
		// true without any check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.canDrawOverlays(context);
		} else {
			return true;
		}
	}
}
