// Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest): the result of one request.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {

    private final Request<T> request;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    Response(Request<T> request, Headers headers, T result, Exception exception) {
        this.request = request;
        this.headers = headers;
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Request<T> request() {
        return request;
    }

    /**
     * Set only on failed responses.
     */
    public Exception getException() {
        return exception;
    }
}
