/*
 * Callback for a permission request: either everything was granted, or it receives the denied
 * permissions.
 */
package com.taltevio.app.tool;

import java.util.List;

public interface PermissionListener {
    //允许授权的权险
    void onGranted();
    //拒绝授权的权限
    void onDenied(List<String> deniedPermission);
}
