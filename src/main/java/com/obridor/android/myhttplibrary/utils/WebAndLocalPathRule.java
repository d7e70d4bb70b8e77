package com.obridor.android.myhttplibrary.utils;

import android.content.Context;

import java.io.File;

/**
 * Local folders under the app's files dir. Each call creates the folder again, because the
 * temp-upload folder is wiped at start-up and written straight after.
 */
public class WebAndLocalPathRule {

    /**
     * Returns the folder path ending in a separator, so callers can append a file name.
     */
    public static String getLocaLPath(Context context, String subDir) {
        File dir = new File(context.getFilesDir(), subDir);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getTempUploadFilePath(Context context) {
        return getLocaLPath(context, "TempUpload/");
    }
}
