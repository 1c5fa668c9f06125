/*
 * Asks for Android runtime permissions on behalf of an Activity or support Fragment, and answers
 * by calling the target's methods annotated with the matching request code. A request is built
 * with from, requestCode and permissions, then run with start. Below Android 6.0, or when every
 * permission is already held, the granted methods run at once; otherwise only the missing
 * permissions are sent to the system. handleResult takes the system's answer arrays and picks the
 * granted or denied callbacks.
 */
package com.norvino.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.List;

public class PermissionRequest {
    private Object target;
    private int requestCode;
    private String[] permissions;

    private PermissionRequest(Object target) {
        this.target = target;
    }

    public static void request(Activity activity, int requestCode, String[] permissions) {
        from(activity)
                .requestCode(requestCode)
                .permissions(permissions)
                .start();
    }

    public static void request(Fragment fragment, int requestCode, String[] permissions) {
        from(fragment)
                .requestCode(requestCode)
                .permissions(permissions)
                .start();
    }

    /**
     * 处理授权结果
     *
     * @param target       调用处 Activity 或 Fragment
     * @param requestCode  请求码
     * @param permissions  授权权限列表
     * @param grantResults 授权结果列表
     */
    public static void handleResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        // Grant needs at least one result and no denial, so both {GRANTED, DENIED} and an empty
        // array lead to the denied methods.
        boolean result = grantResults.length >= 1;
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                result = false;
                break;
            }
        }
        if (result) {
            PermissionUtil.invokeGranted(target, requestCode);
        } else {
            PermissionUtil.invokeDenied(target, requestCode);
        }
    }

    public static PermissionRequest from(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest from(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void start() {
        // On pre-6.0 devices nothing is checked, and the permissions array is never read.
        if (!PermissionUtil.isOverMarshmallow()) {
            PermissionUtil.invokeGranted(target, requestCode);
        } else {
            // On 6.0 and above, permissions must be set before start, because the array is
            // iterated here.
            List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(target, permissions);
            if (deniedPermissions.size() == 0) {
                PermissionUtil.invokeGranted(target, requestCode);
            } else if (target instanceof Activity) {
                ActivityCompat.requestPermissions(((Activity) target), deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                ((Fragment) target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            }
        }
    }
}
