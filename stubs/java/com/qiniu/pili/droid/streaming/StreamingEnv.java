// Stand-in for the Qiniu streaming SDK's StreamingEnv (PLDroidMediaStreaming): set-up and log
// level. The SDK is not rebuilt; MediaStreamingManager only logs what it would push.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.util.Log;

public class StreamingEnv {
    private static boolean initialized = false;
    private static int logLevel = Log.INFO;

    public static void init(Context context) {
        initialized = true;
        log("init " + context.getPackageName());
    }

    /** android.util.Log levels: messages below this level are not logged. */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    static boolean isInitialized() {
        return initialized;
    }

    static void log(String message) {
        if (logLevel <= Log.INFO) {
            Log.i("StreamingEnv", message);
        }
    }
}
