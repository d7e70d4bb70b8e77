package com.obridor.android.myhttplibrary.http;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * Receives the result of one request on the main thread.
 */
public interface HttpListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
