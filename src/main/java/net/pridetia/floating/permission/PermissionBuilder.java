/*
 * Collects permission and message pairs through chainable calls. check then launches
 * CcPermissionActivity with them and waits for the outcome on the shared PermissionResultObserver.
 * The listener is added before the launch, so it is in place when the activity notifies.
 */
package net.pridetia.floating.permission;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import net.pridetia.floating.utils.pager.Observer;
import net.pridetia.floating.utils.pager.ObserverList;

@SuppressWarnings("unused")
public class PermissionBuilder {
	Context context;

	ArrayList<CcPermissionData> permissions = new ArrayList<>();
	/**
	 * Defaults to true: when the activity reports denials without its retry dialog, their messages
	 * appear as a toast.
	 */
	boolean skipMessage = true;

	public PermissionBuilder(Context context) {
		this.context = context;
	}

	public PermissionBuilder add(final String permission, final String deniedMessage) {
		permissions.add(new CcPermissionData(permission, deniedMessage));
		return this;
	}

	public void check(final PermissionCallback callback) {
		final PermissionResultObserver observer = PermissionResultObserver.getInstance();
		observer.addObserver(new Observer<ArrayList<String>>() {
			@Override
			public void update(ObserverList subject, ArrayList<String> data) {
				// Removing itself makes the listener fire once per check call. Null data means
				// nothing was denied.
				observer.removeObserver(this);
				if (data == null) {
					callback.onGranted();
				}
				else {
					callback.onDenied(data);
				}
			}
		});

		Intent intent = new Intent(context, CcPermissionActivity.class);
		intent.putExtra(CcPermissionActivity.EXTRA_PARCELABLE_LIST_PERMISSIONS, permissions);
		intent.putExtra(CcPermissionActivity.EXTRA_BOOLEAN_SKIP_MESSAGE, skipMessage);
		// Required because context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public PermissionBuilder skipMessageEnable(final boolean enable) {
		this.skipMessage = enable;
		return this;
	}

	public interface PermissionCallback {
		void onGranted();
		void onDenied(ArrayList<String> deniedPermissions);
	}
}
