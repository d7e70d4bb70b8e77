package com.obridor.android.myhttplibrary.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log with one fixed tag. It runs inside catch blocks everywhere,
 * so it never throws.
 */
public class MyLog {

    private static final String TAG = "MyLog";

    public static void d(String msg) {
        try {
            Log.d(TAG, "" + msg);
        } catch (Exception e) {
        }
    }

    public static void e(String msg) {
        try {
            Log.e(TAG, "" + msg);
        } catch (Exception e) {
        }
    }

    public static void v(String msg) {
        try {
            Log.v(TAG, "" + msg);
        } catch (Exception e) {
        }
    }
}
