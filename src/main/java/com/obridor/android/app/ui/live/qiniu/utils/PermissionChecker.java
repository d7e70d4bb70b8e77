package com.obridor.android.app.ui.live.qiniu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.obridor.android.myhttplibrary.utils.MyLog;

import java.util.ArrayList;

/**
 * Camera, microphone and storage permissions needed for streaming and scanning. The activity
 * forwards onRequestPermissionsResult here.
 */
public class PermissionChecker {
    private static final int REQUEST_CODE_PERMISSIONS = 100;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity mActivity;

    public PermissionChecker(Activity activity) {
        mActivity = activity;
    }

    /**
     * @return true when all are granted; otherwise asks for the missing ones and returns false.
     */
    public boolean checkPermission() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        return false;
    }

    /**
     * Only logs the answers: the caller checks again on the user's next try.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            MyLog.d("permission " + permissions[i] + " granted:" + (grantResults[i] == PackageManager.PERMISSION_GRANTED));
        }
    }
}
