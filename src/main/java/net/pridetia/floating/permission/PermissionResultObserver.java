/*
 * A single process-wide observable, created eagerly under a fixed key. CcPermissionActivity
 * notifies it with denied permissions, and PermissionBuilder listens on it.
 */
package net.pridetia.floating.permission;

import java.util.ArrayList;

import net.pridetia.floating.utils.pager.KeyedObservable;

public class PermissionResultObserver extends KeyedObservable<ArrayList<String>> {

	static PermissionResultObserver instance = new PermissionResultObserver();

	private PermissionResultObserver() {
		super("cc_permission_observer");
	}

	public static PermissionResultObserver getInstance() {
		return instance;
	}
}
