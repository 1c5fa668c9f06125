/*
 * Permission checks and reflection helpers used by PermissionRequest. getDeniedPermissions filters
 * a permission list through checkSelfPermission against the target's Activity. invokeGranted and
 * invokeDenied scan the target's class for methods annotated with the matching request code and
 * call each one with no arguments. Any target other than an Activity or a support Fragment causes
 * a RuntimeException.
 */
package com.norvino.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static Activity asActivity(Object target) {
        Activity activity;
        if (target instanceof Activity) {
            activity = (Activity) target;
        } else if (target instanceof Fragment) {
            activity = ((Fragment) target).getActivity();
        } else {
            throw new RuntimeException("object must be a Activity or Fragment");
        }
        return activity;
    }

    public static List<String> getDeniedPermissions(Object target, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(target, permissions[i])) {
                denied.add(permissions[i]);
            }
        }
        return denied;
    }

    private static boolean hasPermission(Object target, String permission) {
        if (target instanceof Activity) {
            return ActivityCompat.checkSelfPermission((Activity) target, permission) == PackageManager.PERMISSION_GRANTED;
        } else if (target instanceof Fragment) {
            // A Fragment is checked through its host Activity, so it must be attached when this
            // runs.
            return ActivityCompat.checkSelfPermission(((Fragment) target).getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            throw new RuntimeException("object must be a Activity or Fragment");
        }
    }


    public static void invokeGranted(Object target, int requestCode) {
        // getDeclaredMethods covers only methods declared in the target's own class, not inherited
        // ones, so annotated methods in a superclass are never found; every match runs, in no
        // guaranteed order.
        Method[] methods = target.getClass().getDeclaredMethods();
        for (Method method : methods) {
            Log.e("TAG", method + "");
            PermissionGranted annotation = method.getAnnotation(PermissionGranted.class);
            if (annotation != null && annotation.requestCode() == requestCode) {
                Log.e("TAG", "找到了该方法 ：" + method);
                invokeMethod(target, method);
            }
        }
    }

    public static void invokeDenied(Object target, int requestCode) {
        Method[] methods = target.getClass().getDeclaredMethods();
        for (Method method : methods) {
            Log.e("TAG", method + "");
            PermissionDenied annotation = method.getAnnotation(PermissionDenied.class);
            if (annotation != null && annotation.requestCode() == requestCode) {
                Log.e("TAG", "找到了该方法 ：" + method);
                invokeMethod(target, method);
            }
        }
    }

    private static void invokeMethod(Object object, Method method) {
        try {
            // setAccessible lets private annotated methods run; invoke passes no arguments, so an
            // annotated method with parameters fails with an uncaught IllegalArgumentException.
            method.setAccessible(true);
            method.invoke(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
