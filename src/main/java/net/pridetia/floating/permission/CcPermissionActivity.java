/*
 * Requests a batch of Android runtime permissions, and separately the draw-over-other-apps
 * permission, then reports the outcome through the shared PermissionResultObserver and closes.
 * onCreate either opens the app settings screen directly, or unpacks the list, pulls
 * SYSTEM_ALERT_WINDOW out into currentPermission and calls checkPermissions. Runtime results
 * arrive in onRequestPermissionsResult, which fills deniedMessages and deniedPermissions.
 * handleOverlayPermission then deals with the overlay grant, possibly through the settings screen
 * and onActivityResult, and finishOrPrompt ends the flow. Both lists and canAskAgain are rebuilt
 * on every checkPermissions pass.
 */
package net.pridetia.floating.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.DensityUtils;
import app.PrefsStore;
import app.util.ArrayUtils;

import java.util.ArrayList;

public class CcPermissionActivity extends Activity {
	public static final String EXTRA_PARCELABLE_LIST_PERMISSIONS = "EXTRA_PARCELABLE_LIST_PERMISSIONS";
	public static final String EXTRA_BOOLEAN_START_SETTING = "EXTRA_BOOLEAN_START_SETTING";
	public static final String EXTRA_BOOLEAN_SKIP_MESSAGE = "EXTRA_BOOLEAN_SKIP_MESSAGE";
	/**
	 * Preference flag. While it is true, a missing overlay grant is recorded as denied without
	 * showing the overlay dialog. canDrawOverlays resets it to false once the grant exists.
	 */
	public static final String PREF_SYSTEM_ALERT_SKIP = "PREF_SYSTEM_ALERT_SKIP";

	/**
	 * Code 1 routes to onRequestPermissionsResult; codes 2 to 4 route to matching branches of
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_PERMISSION = 1;
	public static final int REQUEST_CODE_START_SETTING = 2;
	public static final int REQUEST_CODE_START_SETTING_SELF = 3;
	public static final int REQUEST_CODE_START_SYSTEM_ALERT = 4;

	/**
	 * Set to false when a denied permission reports that a rationale should be shown; false makes
	 * showResultDialog show the retry dialog instead of reporting at once.
	 */
	boolean canAskAgain;
	boolean showSkipMessage;

	ArrayList<CcPermissionData> permissionList = new ArrayList<>();
	ArrayList<String> deniedMessages = new ArrayList<>();
	ArrayList<String> deniedPermissions = new ArrayList<>();
	/**
	 * The SYSTEM_ALERT_WINDOW entry taken out of permissionList, or null when it was not
	 * requested; every overlay step is skipped when this is null.
	 */
	CcPermissionData currentPermission;

	/**
	 * If any runtime permission is denied, the whole list is requested again, not only the missing
	 * ones. When all are granted, or the list is empty, control moves on to the overlay step.
	 */
	void checkPermissions() {
		deniedMessages.clear();
		deniedPermissions.clear();

		canAskAgain = true;

		for (int i = 0; i < permissionList.size(); i++) {
			if (ContextCompat.checkSelfPermission(this, permissionList.get(i).getPermission()) == PackageManager.PERMISSION_DENIED) {
				requestRuntimePermissions();
				return;
			}
		}

		handleOverlayPermission();
	}

	/**
	 * Removed from the list because the overlay permission cannot be granted through
	 * requestPermissions. Only the first match is taken, so a duplicate entry stays in the runtime
	 * list.
	 */
	CcPermissionData extractSystemAlertPermission() {
		for (int i = 0; i < permissionList.size(); i++) {
			if (permissionList.get(i).getPermission().equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
				return permissionList.remove(i);
			}
		}
		return null;
	}

	boolean canDrawOverlays() {
		// Before API 23 the overlay permission is granted at install time, so it counts as held.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		else {
			boolean canDraw = Settings.canDrawOverlays(this);
			if (canDraw) {
				PrefsStore.put(PREF_SYSTEM_ALERT_SKIP, false);
			}
			return canDraw;
		}
	}

	void notifyAndFinish(ArrayList<String> deniedPermissions) {
		PermissionResultObserver.getInstance().notifyObservers(deniedPermissions);
		finish();
	}

	/**
	 * Notifies with no list; PermissionBuilder's observer calls onGranted when the data it
	 * receives is null.
	 */
	void finishWithSuccess() {
		PermissionResultObserver.getInstance().notifyObservers();
		finish();
	}

	void finishOrPrompt() {
		if (deniedPermissions.size() == 0) {
			finishWithSuccess();
		}
		else {
			showResultDialog(ArrayUtils.join(deniedMessages, "\n\n"), deniedPermissions, canAskAgain);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 for both animations removes the exit transition.
		overridePendingTransition(0, 0);
	}

	void handleOverlayPermission() {
		// There are three outcomes. If no overlay is needed or it is already granted, the flow
		// goes on. If the skip flag is set, a denial is recorded. Otherwise the dialog leads to
		// the settings screen, and the flow resumes in onActivityResult, hence the return.
		if (currentPermission != null && !canDrawOverlays()) {
			if (PrefsStore.getBoolean(PREF_SYSTEM_ALERT_SKIP)) {
				deniedMessages.add(currentPermission.getDeniedMessage());
				deniedPermissions.add(currentPermission.getPermission());
			}
			else {
				showOverlayDialog(currentPermission.getDeniedMessage());
				return;
			}
		}
		finishOrPrompt();
	}

	void requestRuntimePermissions() {
		String[] permissions = new String[permissionList.size()];
		for (int i = 0; i < permissionList.size(); i++) {
			permissions[i] = permissionList.get(i).getPermission();
		}
		// The result arrives in onRequestPermissionsResult, whose loop relies on this array
		// following permissionList order.
		ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION);
	}

	void showResultDialog(String messages, ArrayList<String> deniedPermissions, boolean allowAgain) {
		// While asking again is allowed, the denial is reported at once, with the joined messages
		// shown as a toast only if the caller enabled it. Otherwise a dialog that cannot be
		// cancelled offers retry, app settings or close.
		if (allowAgain) {
			if (showSkipMessage) {
				DensityUtils.toast(messages);
			}
			notifyAndFinish(deniedPermissions);
		}
		else {
			new AlertDialog.Builder(this)
						   .setCancelable(false)
						   .setMessage(messages)
					   .setPositiveButton("다시 설정", new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog, int which) {
								   checkPermissions();
							   }
						   })
						   .setNeutralButton("설정창 이동", new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog, int which) {
								   // Returning from settings with code 3 runs checkPermissions
								   // again in onActivityResult.
								   openAppSettings(REQUEST_CODE_START_SETTING_SELF);
							   }
						   })
						   .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog, int which) {
								   notifyAndFinish(deniedPermissions);
							   }
						   })
					   .show();
		}
	}

	void showOverlayDialog(String message) {
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setMessage(message)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system overlay settings page for this package; the grant is
						// checked again under code 4.
						Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
						startActivityForResult(i, REQUEST_CODE_START_SYSTEM_ALERT);
					}
				})
				.show();
	}

	void openAppSettings(int requestCode) {
		try {
			startActivityForResult(
					new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
							.setData(Uri.parse("package:" + getPackageName())),
					requestCode);
		}
		catch (ActivityNotFoundException e) {
			// If the per-app details screen cannot be opened, the general application list
			// settings screen is opened with the same request code.
			e.printStackTrace();
			startActivityForResult(
					new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS),
					requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 2 comes only from the settings-only launch in onCreate, and it reports success
		// whatever changed there.
		if (requestCode == REQUEST_CODE_START_SETTING) {
			PermissionResultObserver.getInstance().notifyObservers();
			finish();
		}
		else if (requestCode == REQUEST_CODE_START_SETTING_SELF) {
			checkPermissions();
		}
		else if (requestCode == REQUEST_CODE_START_SYSTEM_ALERT) {
			// currentPermission is set here, because showOverlayDialog, which started this
			// request, is only reached when it is non-null.
			if (!canDrawOverlays()) {
				deniedMessages.add(currentPermission.getDeniedMessage());
				deniedPermissions.add(currentPermission.getPermission());
			}
			finishOrPrompt();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getBooleanExtra(EXTRA_BOOLEAN_START_SETTING, false)) {
			openAppSettings(REQUEST_CODE_START_SETTING);
		}
		else {
			// Only this branch fills permissionList; the settings-only branch never reads it.
			permissionList = getIntent().getParcelableArrayListExtra(EXTRA_PARCELABLE_LIST_PERMISSIONS);
			showSkipMessage = getIntent().getBooleanExtra(EXTRA_BOOLEAN_SKIP_MESSAGE, false);
			currentPermission = extractSystemAlertPermission();
			checkPermissions();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		for (int i = 0; i < permissions.length; i++) {
			// Index i lines up because requestRuntimePermissions built the array in permissionList
			// order.
			CcPermissionData data = permissionList.get(i);
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				deniedMessages.add(data.getDeniedMessage());
				deniedPermissions.add(data.getPermission());
				// If a rationale is due, canAskAgain becomes false, so finishOrPrompt shows the
				// dialog instead of finishing.
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
					canAskAgain = false;
				}
			}
		}

		handleOverlayPermission();
	}
}
