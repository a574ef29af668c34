package com.yanzhenjie.permission;

// Stand-in for AndPermission 1.0.x's permission request (see AndPermission.java for why a stand-in):
// send() asks the system through ActivityCompat.requestPermissions; the answer comes to the activity's
// onRequestPermissionsResult with the same request code.

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class Request {

	private Activity activity;
	private int requestCode;
	private String[] permissions;

	Request(Activity activity) {
		this.activity = activity;
	}

	public Request requestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public Request permission(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	public void send() {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}
}
