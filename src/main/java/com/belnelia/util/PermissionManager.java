/*
 * Lazily created singleton that checks runtime permissions against the application context.
 */
package com.belnelia.util;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.belnelia.ffk.BaseApplication;

/**
 * 运行时权限检查
 */
public class PermissionManager {

	private static PermissionManager instance;

	/**
	 * synchronized, so concurrent first calls share a single instance.
	 */
	public static synchronized PermissionManager getInstance() {
		if (instance == null) {
			instance = new PermissionManager();
		}
		return instance;
	}

	/**
	 * 有任一权限未授予时返回 true
	 */
	public boolean lacksPermissions(String... permissions) {
		// Returns at the first permission that is not granted. With no arguments the loop is
		// skipped and the method returns false.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), permission)
					!= PackageManager.PERMISSION_GRANTED) {
				return true;
			}
		}
		return false;
	}
}
