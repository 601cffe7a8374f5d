/*
 * Wraps the runtime permission flow for subclasses: requestRunPermisssion filters out permissions
 * already held and then either answers at once or asks the system. onRequestPermissionsResult then
 * sorts the answers into granted or denied and calls the stored listener once.
 */
package com.taltevio.app.base;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.taltevio.app.tool.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通界面的基类：运行时权限申请
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The only request code this class answers to; results for other codes pass through to super
     * and nothing more.
     */
    private static final int REQUEST_RUN_PERMISSION = 1;

    /**
     * Holds one pending listener; a new request replaces it, and it is cleared when a result with
     * this code arrives.
     */
    private PermissionListener mPermissionListener;

    /**
     * 申请运行时权限：已全部授权时立即回调 onGranted()，否则只申请还没有授权的权限，
     * 结果在 onRequestPermissionsResult 中回调。
     */
    public void requestRunPermisssion(String[] permissions, PermissionListener listener) {
        // Stored even when nothing needs asking, in which case it stays set until the next result
        // with this request code.
        mPermissionListener = listener;
        List<String> permissionLists = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionLists.add(permission);
            }
        }
        if (permissionLists.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
        } else {
            ActivityCompat.requestPermissions(this, permissionLists.toArray(new String[permissionLists.size()]),
                    REQUEST_RUN_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_RUN_PERMISSION || mPermissionListener == null) {
            return;
        }
        // Cleared before calling out, so a listener that starts a new request from its callback
        // keeps that new listener in place.
        PermissionListener listener = mPermissionListener;
        mPermissionListener = null;
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // 没有结果（申请被打断）也算拒绝
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(deniedPermissions);
        }
    }
}
