// Stand-in for NoHttp's Request (com.yanzhenjie.nohttp.rest): url, method and params of one
// request; the body is sent form-encoded (UTF-8), or as multipart once a file part is added.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class Request<T> {

    private static final String BOUNDARY = "----NoHttpFormBoundary7MA4YWxk";

    private final String url;
    private final RequestMethod method;
    private final MultiValueMap<String, Object> params = new MultiValueMap<String, Object>();
    private boolean multipart = false;
    private Object cancelSign;
    private volatile boolean canceled = false;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        params.add(key, value);
    }

    public void add(String key, BasicBinary binary) {
        params.add(key, binary);
        multipart = true;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public MultiValueMap<String, Object> getParamKeyValues() {
        return params;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    Object getCancelSign() {
        return cancelSign;
    }

    /**
     * Nothing more of this request reaches its listener.
     */
    public void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }

    /**
     * Sets the content type and writes the params as the body.
     */
    void writeBody(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        if (!multipart) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            StringBuilder body = new StringBuilder();
            for (String key : params.keySet()) {
                for (Object value : params.getValues(key)) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return;
        }
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = connection.getOutputStream();
        for (String key : params.keySet()) {
            for (Object value : params.getValues(key)) {
                String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"";
                if (value instanceof BasicBinary) {
                    BasicBinary binary = (BasicBinary) value;
                    head += "; filename=\"" + binary.getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                    out.write(head.getBytes("UTF-8"));
                    binary.writeTo(out);
                } else {
                    out.write((head + "\r\n\r\n" + value).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
    }
}
