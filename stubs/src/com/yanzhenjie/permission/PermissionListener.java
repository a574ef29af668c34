package com.yanzhenjie.permission;

// Stand-in for AndPermission 1.0.x's result listener (see AndPermission.java for why a stand-in).

import java.util.List;

public interface PermissionListener {

	void onSucceed(int requestCode, List<String> grantPermissions);

	void onFailed(int requestCode, List<String> deniedPermissions);
}
