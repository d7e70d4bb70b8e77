// Stand-in for NoHttp's Headers (com.yanzhenjie.nohttp): status code and headers of a response.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;

public class Headers {

    private final int responseCode;
    private final Map<String, List<String>> headers;

    public Headers(int responseCode, Map<String, List<String>> headers) {
        this.responseCode = responseCode;
        this.headers = headers;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The values of a header, matched without regard to case, or null when it is absent.
     */
    public List<String> getValues(String key) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) return entry.getValue();
        }
        return null;
    }
}
