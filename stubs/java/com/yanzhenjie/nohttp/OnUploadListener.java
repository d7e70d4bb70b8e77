// Stand-in for NoHttp's OnUploadListener (com.yanzhenjie.nohttp): progress of one file upload,
// called on the main thread.
package com.yanzhenjie.nohttp;

public interface OnUploadListener {

    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
