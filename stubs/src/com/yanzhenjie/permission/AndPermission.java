package com.yanzhenjie.permission;

// Stand-in for the AndPermission library, 1.0.x API (hasPermission, with(..).requestCode(..).permission(..)
// .send(), onRequestPermissionsResult with a PermissionListener, hasAlwaysDeniedPermission,
// defaultSettingDialog). No served version of com.yanzhenjie:permission has this API (1.0.7 and 1.1.2 differ),
// so these few members are written here on the support library's ActivityCompat / ContextCompat.

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

	public static boolean hasPermission(Context context, String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static Request with(Activity activity) {
		return new Request(activity);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			PermissionListener listener) {
		List<String> granted = new ArrayList<>();
		List<String> denied = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		if (denied.isEmpty()) {
			listener.onSucceed(requestCode, granted);
		} else {
			listener.onFailed(requestCode, denied);
		}
	}

	public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
		for (String permission : deniedPermissions) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				return true;
			}
		}
		return false;
	}

	public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
		return new SettingDialog(activity, requestCode);
	}
}
