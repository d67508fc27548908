/*
 * Requests runtime permissions by showing a rationale screen and reports the outcome through a
 * callback. The builder collects permission, message and mandatory entries, a button color and a
 * callback. check() hands the builder to a new checker. The checker first registers a one-shot
 * receiver for the finish broadcast, then starts the rationale activity with the entries and color
 * as extras. When the broadcast arrives, its denied-permission list picks onDenied or onGranted,
 * and the receiver unregisters itself.
 */
package com.zendelio.module.common.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionChecker
{
	public interface PermissionCallback
	{
		void onGranted();
		void onDenied(ArrayList<String> deniedPermissions);
	}

	public static class PermissionBuilder
	{
		/**
		 * Sent unchanged as the activity's "cc_permission_datas" extra, in the order add() was
		 * called.
		 */
		ArrayList<CcPermissionRationaleData> rationales = new ArrayList<>();
		Context context;
		/**
		 * Stays 0 if setButtonColor is never called, and 0 is then sent to the activity.
		 */
		int buttonColor;
		/**
		 * handleResult calls this without a null check, so into() must be called before the result
		 * broadcast arrives.
		 */
		PermissionCallback callback;

		public PermissionBuilder(Context context)
		{
			this.context = context;
		}

		public PermissionBuilder add(String permission, String rationalMessage, boolean mandatory)
		{
			rationales.add(new CcPermissionRationaleData(permission, rationalMessage, mandatory));
			return this;
		}

		public PermissionBuilder setButtonColor(int color)
		{
			buttonColor = color;
			return this;
		}

		public void check()
		{
			new PermissionChecker(context).check(this);
		}

		public PermissionBuilder into(PermissionCallback callback)
		{
			this.callback = callback;
			return this;
		}
	}

	Context context;

	public PermissionChecker(Context context)
	{
		this.context = context;
	}

	protected void handleResult(PermissionBuilder builder, Intent intent)
	{
		// Only an absent extra counts as granted; a present but empty list still goes to onDenied.
		ArrayList<String> deniedPermissions = intent.getStringArrayListExtra("cc_result_denied_permissions");
		if (deniedPermissions == null) {
			builder.callback.onGranted();
		} else {
			builder.callback.onDenied(deniedPermissions);
		}
	}

	protected void registerResultReceiver(PermissionBuilder builder)
	{
		BroadcastReceiver receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				handleResult(builder, intent);
				// Unregisters through the checker's own context, the one it was registered on, so
				// each check() gets one delivery only.
				PermissionChecker.this.context.unregisterReceiver(this);
			}
		};
		// Registered before the activity starts, so a quick result is not missed; not exported, so
		// only this app's broadcasts reach it.
		ContextCompat.registerReceiver(context, receiver, new IntentFilter("com.zendelio.module.intent.action.PERMISSION_FINISH"),
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public void check(PermissionBuilder builder)
	{
		registerResultReceiver(builder);
		// NEW_TASK lets a non-Activity context start it, SINGLE_TOP reuses an instance already on
		// top, and NO_USER_ACTION keeps the caller from getting a user-leave hint.
		context.startActivity(new Intent(context, CcPermissionRationaleActivity.class).
				putExtra("cc_permission_datas", builder.rationales).
				putExtra("cc_permission_button_color", builder.buttonColor).
				addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).
				addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
	}
}
