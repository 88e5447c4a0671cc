/*
 * Checks a set of runtime permissions and reports through an IPermissionsResult. If all are
 * granted, passPermissons runs at once; otherwise only the missing ones are requested with code
 * 100. The Activity must then forward its onRequestPermissionsResult here, which calls
 * forbitPermissons if any result is a denial and passPermissons otherwise. One shared, lazily
 * created instance keeps only the latest callback, so a second chekPermissions before the answer
 * replaces the first listener.
 */
package com.mk.mfsg;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态申请权限：全部已授予则直接通过，否则申请缺少的权限，在回调中判断结果
 */
public class PermissionsUtils {
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils permissionsUtils;
    private IPermissionsResult mPermissionsResult;

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            ActivityCompat.requestPermissions(context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        // An empty grantResults array holds no denial, so it leads to passPermissons.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                mPermissionsResult.forbitPermissons();
                return;
            }
        }
        mPermissionsResult.passPermissons();
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
