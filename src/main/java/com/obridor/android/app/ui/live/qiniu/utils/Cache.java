package com.obridor.android.app.ui.live.qiniu.utils;

import android.content.Context;

import com.obridor.android.myhttplibrary.utils.MyUtils;

/**
 * The last publish address used for streaming, kept in the shared preferences.
 */
public class Cache {
    private static final String Shared_KEY_live_url = "Shared_KEY_live_url";

    public static void saveURL(Context context, String url) {
        MyUtils.saveSharedPreferencesData(context, Shared_KEY_live_url, url);
    }

    /**
     * @return "" before the first stream
     */
    public static String retrieveURL(Context context) {
        return MyUtils.loadSharedPreferencesData(context, Shared_KEY_live_url);
    }
}
