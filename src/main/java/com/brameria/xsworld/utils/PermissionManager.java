/*
 * Asks the user for Android runtime permissions and reports the outcome through one
 * PermissionCallback. requestDangerPermissions stores the callback, then either answers at once
 * (already granted, or a rationale is due) or starts the system prompt with request code 0. The
 * hosting Activity must then forward its onRequestPermissionsResult here, which reports SUCCESS or
 * REJECT to that same callback. The context is cast to Activity whenever a prompt or a rationale
 * check is needed, so it has to be one.
 */
package com.brameria.xsworld.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

public class PermissionManager {
    private Context context;
    /**
     * Set by each requestDangerPermissions call, so overlapping requests all report to the newest
     * callback.
     */
    private PermissionCallback permissionCallback;

    public PermissionManager(Context context) {
        this.context = context;
    }

    public interface PermissionCallback {
        /**
         * 权限回调
         */
        void permissionCallback(Constant.RequestPermissionResult requestPermissionResult,
                                Constant.RequestPermissionType requestPermissionType,
                                String[] permission);
    }

    /**
     * 申请危险权限
     *
     * @param permissionCallback 权限回调
     * @param permissions        要申请的权限
     */
    public final void requestDangerPermissions(PermissionCallback permissionCallback, String... permissions) {
        this.permissionCallback = permissionCallback;
        // With no permissions, it returns without calling back, though the callback is still
        // stored. With one permission: if it is missing and the platform says a rationale is due,
        // it reports SHOULD_SHOW_RATIONALE instead of prompting, otherwise it prompts; if the
        // permission is already held, it reports SUCCESS at once.
        if (permissions.length == 0) {
            return;
        } else if (permissions.length == 1) {
            //请求单个权限
            if (ContextCompat.checkSelfPermission(context, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                //未获得改权限
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[0])) {
                    //提示用户前往权限申请界面手动打开权限
                    this.permissionCallback.permissionCallback(Constant.RequestPermissionResult.SHOULD_SHOW_RATIONALE,
                            Constant.RequestPermissionType.SINGLE, permissions);
                } else {
                    //第一次请求该权限
                    ActivityCompat.requestPermissions((Activity) context, permissions, 0);
                }
            } else {
                //已获得该权限
                this.permissionCallback.permissionCallback(Constant.RequestPermissionResult.SUCCESS,
                        Constant.RequestPermissionType.SINGLE, permissions);
            }
        } else {
            //请求多个权限
            if (isAllGranted(permissions)) {
                // Reports SUCCESS without prompting only when isAllGranted counts every entry as
                // granted.
                this.permissionCallback.permissionCallback(Constant.RequestPermissionResult.SUCCESS,
                        Constant.RequestPermissionType.MANY, permissions);
            } else {
                // The whole array is passed to the prompt, including permissions already held; the
                // outcome arrives later through onRequestPermissionsResult.
                ActivityCompat.requestPermissions((Activity) context, permissions, 0);
            }
        }
    }

    /**
     * 再次请求权限(先调用requestDangerPermissions,再进行此操作)
     */
    public final void againRequestPermission(String... permissions) {
        // The result arrives through onRequestPermissionsResult and reaches the callback saved by
        // the earlier requestDangerPermissions call, which is why that call must come first.
        if (permissions.length == 0) {
            return;
        }
        if (permissions.length == 1) {
            ActivityCompat.requestPermissions((Activity) context, permissions, 0);
        } else {
            //再次请求全部权限(部分权限已经拿到)
            ActivityCompat.requestPermissions((Activity) context, permissions, 0);
        }
    }

    /**
     * 权限回调是否为对应权限
     *
     * @param permissions           传递的权限
     * @param requestPermissionName 要相同的权限名
     */
    public final boolean isPermissionEquals(String[] permissions, String requestPermissionName) {
        // Returns true when the name is among the delivered permissions; an empty array goes to
        // the list branch and returns false.
        if (permissions.length == 1) {
            return permissions[0].equals(requestPermissionName);
        } else {
            return Arrays.asList(permissions).contains(requestPermissionName);
        }
    }

    /**
     * 权限是否已经被全部授予
     */
    private boolean isAllGranted(String[] permissions) {
        // Counts the granted entries. For example, three permissions with two granted gives 2, not
        // 3, so the result is false; an empty array gives 0 == 0 and returns true.
        int grantedCounts = 0;
        for (String permissionName : permissions) {
            if (ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED) {
                grantedCounts++;
            }
        }
        return grantedCounts == permissions.length;
    }

    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode is not checked, so every forwarded result is treated as belonging to this
        // manager.
        if (permissionCallback == null) {
            throw new RuntimeException("请先调用PermissionManager#requestDangerPermissions");
        }
        // An empty array, which the platform delivers when a request is interrupted, falls to the
        // many branch and reports REJECT.
        if (permissions.length == 1) {
            //请求单个权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获取某个权限
                permissionCallback.permissionCallback(Constant.RequestPermissionResult.SUCCESS,
                        Constant.RequestPermissionType.SINGLE, permissions);
            } else {
                //禁止某个权限
                permissionCallback.permissionCallback(Constant.RequestPermissionResult.REJECT,
                        Constant.RequestPermissionType.SINGLE, permissions);
            }
        } else {
            //请求多个权限
            if (permissions.length > 0 && isAllGranted(permissions)) {
                // For several permissions, the verdict re-queries the current grant state through
                // isAllGranted instead of reading grantResults.
                permissionCallback.permissionCallback(Constant.RequestPermissionResult.SUCCESS,
                        Constant.RequestPermissionType.MANY, permissions);
            } else {
                permissionCallback.permissionCallback(Constant.RequestPermissionResult.REJECT,
                        Constant.RequestPermissionType.MANY, permissions);
            }
        }
    }
}
