/*
 * Asks the user for a set of runtime permissions and reports back to the caller through the
 * activity result. start records the request's hash and launches this activity with the permission
 * array as an extra. onResume checks the permissions and requests any missing ones. The grant
 * callback then either finishes with PERMISSION_REQUEST_CODE or shows a dialog that leads to
 * quitting or to the app's system settings. The pendingCheck flag decides whether a resume
 * rechecks.
 */
package com.belnelia.ffk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.constants.AppConstants;
import com.belnelia.util.PermissionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限检测及授权
 */
public class PermissionActivity extends Activity {

	public static final int PERMISSION_REQUEST_CODE = 0;
	public static final int PERMISSION_DENIED_RESULT = 1;
	private static final int REQUEST_CODE = 0;
	private static final String PACKAGE_URI_PREFIX = "package:";
	private static final String EXTRA_PERMISSIONS = BaseApplication.packageType.getValue();
	/**
	 * Shared across instances and filled in onCreate from string resources, keyed by the hashCode
	 * of each AppConstants permission value.
	 */
	public static final Map<Integer, String> PERMISSION_MESSAGES = new HashMap<Integer, String>();
	/**
	 * Set by start and read by the denial dialog to pick its message from PERMISSION_MESSAGES.
	 */
	private static Integer lastRequestHash;
	private boolean pendingCheck;

	/**
	 * 必须用此方法启动此Activity才能使用回调方法
	 */
	public static void start(Activity activity, int requestCode, String... permissions) {
		if (permissions != null) {
			// A null array starts nothing and leaves the previous hash in place.
			lastRequestHash = permissions.hashCode();
			Intent intent = new Intent(activity, PermissionActivity.class);
			intent.putExtra(EXTRA_PERMISSIONS, permissions);
			ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_layout);
		PERMISSION_MESSAGES.put(AppConstants.PERMISSIONS_CONTACTS.hashCode(), getString(R.string.PERMISSION_CONTACTS));
		PERMISSION_MESSAGES.put(AppConstants.PERMISSIONS_PHONE_STATE.hashCode(), getString(R.string.PERMISSION_PHONE));
		PERMISSION_MESSAGES.put(AppConstants.PERMISSIONS_CALENDAR.hashCode(), getString(R.string.PERMISSION_CALENDAR));
		PERMISSION_MESSAGES.put(AppConstants.PERMISSIONS_CAMERA.hashCode(), getString(R.string.PERMISSION_CAMERA));
		PERMISSION_MESSAGES.put(AppConstants.PERMISSIONS_BODY_SENSORS.hashCode(), getString(R.string.PERMISSION_SENSORS));
		PERMISSION_MESSAGES.put(AppConstants.PERMISSIONS_LOCATION.hashCode(), getString(R.string.PERMISSION_LOCATION));
		PERMISSION_MESSAGES.put(AppConstants.PERMISSIONS_STORAGE.hashCode(), getString(R.string.PERMISSION_STORAGE));
		PERMISSION_MESSAGES.put(AppConstants.PERMISSIONS_AUDIO.hashCode(), getString(R.string.PERMISSION_MICROPHONE));
		PERMISSION_MESSAGES.put(AppConstants.PERMISSIONS_SMS.hashCode(), getString(R.string.PERMISSION_SMS));
		// Without the extra, getRequestedPermissions would have nothing to check, so a launch not
		// made through start fails here.
		if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
			throw new RuntimeException("当前Activity需要使用静态的StartActivityForResult方法启动");
		}
		pendingCheck = true;
		// Denied is the default result, so a finish by back press or from the quit button reports
		// PERMISSION_DENIED_RESULT unless finishWithResult replaces it.
		setResult(PERMISSION_DENIED_RESULT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingCheck) {
			String[] permissions = getRequestedPermissions();
			if (PermissionManager.getInstance().lacksPermissions(permissions)) {
				// 有权限未通过，发起授权请求
				requestAppPermissions(permissions);
			} else {
				// 所有权限已经通过，返回成功结果
				finishWithResult();
			}
		} else {
			// A resume right after a denial skips the check and re-arms it, so the dialog stays
			// up. The next resume, such as returning from the settings screen, checks again.
			pendingCheck = true;
		}
	}

	private void finishWithResult() {
		// PERMISSION_REQUEST_CODE, 0, is the success result, distinct from
		// PERMISSION_DENIED_RESULT, 1.
		setResult(PERMISSION_REQUEST_CODE);
		finish();
	}

	private void requestAppPermissions(@NonNull String[] permissions) {
		// The request code matches the one onRequestPermissionsResult checks.
		ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
	}

	private String[] getRequestedPermissions() {
		Intent intent = getIntent();
		return intent.getStringArrayExtra(EXTRA_PERMISSIONS);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any denied entry sends the user to the dialog. An empty grantResults array counts as not
		// granted.
		if (requestCode == PERMISSION_REQUEST_CODE && allGranted(grantResults)) {
			pendingCheck = true;
			finishWithResult();
		} else {
			pendingCheck = false;
			showPermissionDeniedDialog();
		}
	}

	// 显示缺失权限提示
	private void showPermissionDeniedDialog() {
		// Looks up the message by the hash start recorded, not by the permissions in this result.
		String permissionsText = PERMISSION_MESSAGES.get(lastRequestHash);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.permission_help);
		builder.setMessage(String.format(getString(R.string.permission_help_text), permissionsText));
		builder.setNegativeButton(R.string.permission_quit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(PERMISSION_DENIED_RESULT);
				finish();
			}
		});
		builder.setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openAppSettings();
			}
		});
		// Not cancelable, so the user must pick quit or settings; choosing settings leaves this
		// activity open underneath.
		builder.setCancelable(false);
		builder.show();
	}

	private boolean allGranted(@NonNull int[] grantResults) {
		if (grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	// 启动应用的设置
	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI selects this app's own details page.
		Uri uri = Uri.parse("package:" + getPackageName());
		intent.setData(uri);
		startActivity(intent);
	}
}
