// Stand-in for the Qiniu streaming SDK's MediaStreamingManager (camera capture, encoding and the
// push to the publish address). Nothing is captured or sent: it keeps the push state and logs each
// change with the address and the settings.
package com.qiniu.pili.droid.streaming;

import android.os.Bundle;

public class MediaStreamingManager {
    private final String publishUrl;
    private final Bundle settings;
    private boolean streaming = false;

    public MediaStreamingManager(String publishUrl, Bundle settings) {
        this.publishUrl = publishUrl;
        this.settings = settings;
    }

    /** @return false when StreamingEnv.init was not called */
    public boolean startStreaming() {
        streaming = StreamingEnv.isInitialized();
        StreamingEnv.log((streaming ? "streaming to " : "not initialized, not streaming to ") + publishUrl + " " + settings);
        return streaming;
    }

    public void stopStreaming() {
        StreamingEnv.log("stopped " + publishUrl + " (was streaming: " + streaming + ")");
        streaming = false;
    }
}
