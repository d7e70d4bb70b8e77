package com.obridor.android.myhttplibrary.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.obridor.android.app.R;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Shows a wait dialog while the request runs (only with isLoading and an activity) and passes the
 * result to the HttpListener. The queue calls it on the main thread. With canCancel, cancelling
 * the dialog cancels the request, so the listener hears nothing more.
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    private Activity mActivity;
    private ProgressDialog mWaitDialog;
    private Request<?> mRequest;
    private HttpListener<T> callback;
    private boolean canCancel;
    private boolean isLoading;

    /**
     * activity may be null: then no dialog is shown.
     */
    public HttpResponseListener(Activity activity, Request<?> request, HttpListener<T> httpCallback,
                                boolean canCancel, boolean isLoading) {
        this.mActivity = activity;
        this.mRequest = request;
        this.callback = httpCallback;
        this.canCancel = canCancel;
        this.isLoading = isLoading;
    }

    @Override
    public void onStart(int what) {
        if (isLoading && mActivity != null && !mActivity.isFinishing()) {
            mWaitDialog = new ProgressDialog(mActivity);
            mWaitDialog.setMessage(mActivity.getString(R.string.lib_http_wait));
            mWaitDialog.setCancelable(canCancel);
            mWaitDialog.setCanceledOnTouchOutside(false);
            mWaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mRequest.cancel();
                }
            });
            mWaitDialog.show();
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        callback.onSucceed(what, response);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        callback.onFailed(what, response);
    }

    @Override
    public void onFinish(int what) {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
}
