package com.obridor.android.app.ui.live.qiniu.utils;

import android.os.Build;

public class Util {

    /**
     * Screen capture (MediaProjection) exists from Android 5.0 (API 21).
     */
    public static boolean isSupportScreenCapture() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
