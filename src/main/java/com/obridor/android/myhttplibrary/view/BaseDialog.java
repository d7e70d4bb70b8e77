/*
 * Sends NoHttp string requests from a dialog through the dialog's own request queue and hands each
 * successful body to onNoHttpDataFinish for subclasses to handle. The queue is built in the
 * constructor, rebuilt in onStart and by the five-argument noHttp when it is null, and cancelled,
 * stopped and cleared in onStop. Requests tagged with the shared cancelSign are the ones onStop
 * cancels. Every request's parameters are logged before it is queued.
 */
package com.obridor.android.myhttplibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.obridor.android.myhttplibrary.http.HttpListener;
import com.obridor.android.myhttplibrary.http.HttpResponseListener;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

public abstract class BaseDialog extends Dialog {

	/**
	 * Passed to NoHttp.newRequestQueue as the queue size; it is static, so changing it affects
	 * every queue created afterwards by any dialog.
	 */
	public static int mQueueNumber = 10;

	private RequestQueue mQueue;

	private Context mContext = null;

	private Activity mActivity = getOwnerActivity();

	private boolean m_IsFinish = false;

	/**
	 * Marker set on requests so that onStop can cancel all of them at once with cancelBySign.
	 */
	private Object cancelSign = new Object();

	public BaseDialog(Context context) {
		super(context);
		mContext = context;
		if (mQueue == null) {
			mQueue = NoHttp.newRequestQueue(mQueueNumber);
		}
	}

	private HttpListener<String> httpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) {

			// Only a response that is not 501, not for a HEAD request and not 405 reaches
			// onNoHttpDataFinish; the other cases end here without calling it.
			if (response.getHeaders().getResponseCode() == 501) {
				MyLog.e("Error 501 Result: 服務器不支持的請求方法。");

			} else if (RequestMethod.HEAD == response.request()
					.getRequestMethod()) {// 請求方法為HEAD，一般請求下載大小的時候用，只請求頭，不請求內容實際內容。
				MyLog.e("Error 501 Result: 請求方法為HEAD，沒有響應內容。 ");

			} else if (response.getHeaders().getResponseCode() == 405) {
				response.getHeaders().getValues("Allow");

			} else {
				String resultStr = response.get();
				MyLog.d("Response: ========>\n\n" + resultStr + "\n\n");
				onNoHttpDataFinish(what, resultStr);

			}

		}

		@Override
		public void onFailed(int what, Response<String> response) {
			MyUtils.toastString(getContext(), response.getException().getMessage());

		}
	};

	/**
	 * Empty hook that subclasses override to get the body of a successful response, along with the
	 * what passed when the request was queued.
	 */
	public void onNoHttpDataFinish(int what, String response) {
	};

	/**
	 * Returns the errorcode value from the JSON body, or 999 when the body does not parse or lacks
	 * that key; for example {"errorcode":"0"} gives 0.
	 */
	public String erroJsonCode(String strResult) {
		String erroCoder = "999";
		try {
			MyLog.d(" \n" + strResult + " \n\n");
			JSONObject root = new JSONObject(strResult);
			erroCoder = root.getString("errorcode");
		} catch (Exception e) {
			MyLog.e("Error Respone-------->" + strResult);
			MyLog.e("-----> Error:" + e.toString());
		}
		return erroCoder;

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A dialog shown again after a dismiss gets a new queue in place of the stopped one.
		if (mQueue == null) {
			mQueue = NoHttp.newRequestQueue(mQueueNumber);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pending requests are cancelled before the queue stops, and the field is cleared so that
		// onStart or noHttp build a fresh queue.
		mQueue.cancelBySign(cancelSign);
		mQueue.stop();
		mQueue = null;
	}

	public <T> void request(int what, Request<T> request, HttpListener<T> httpListener,
			boolean canCancel, boolean isLoading) {
		// Always tags the request, unlike noHttp, which tags it only when cancelUnfinished is
		// true.
		request.setCancelSign(cancelSign);
		mQueue.add(what, request,
				new HttpResponseListener<T>(mActivity, request, httpListener, canCancel, isLoading));
	}

	public boolean noHttp(int what, Request<String> request, boolean isShowDialog, boolean isCancelable, boolean cancelUnfinished) {
		try {
			if (mQueue == null) {
				mQueue = NoHttp.newRequestQueue(mQueueNumber);
			}

			String show = "  \n\n" + "Http 請求：--------------" + what + "------>\n" + request.url();
			for (String key : request.getParamKeyValues().keySet()) {
				show += "\n" + key + " : " + request.getParamKeyValues().getValue(key);
			}
			MyLog.d(show + "\n");

			if (request != null) {
				// Without this flag the request carries no sign, so onStop's cancelBySign leaves
				// it running.
				if (cancelUnfinished) {
					MyLog.e("***  取消未完成的Http請求");
					request.setCancelSign(cancelSign);
				}
				mQueue.add(what, request, new HttpResponseListener<>(mActivity, request, httpListener, isCancelable, isShowDialog));
				return true;
			}

			return false;

		} catch (Exception e) {

			MyLog.e("error  noHttp: " + e.toString());
			return false;
		}
	}

	public boolean noHttp(int what, Request<String> request, boolean isShowDialog, boolean isCancelable) {

		try {
			// Unlike the five-argument version, this one does not send when the queue is null, as
			// after onStop, and never tags the request with cancelSign.
			if (mQueue == null) {
				MyLog.e("error  mQueue== null ");
				return false;
			}

			if (mQueue == null) {
				mQueue = NoHttp.newRequestQueue(mQueueNumber);
			}
			String show = "  \n\n" + "Http 請求：--------------" + what + "------>\n" + request.url();
			for (String key : request.getParamKeyValues().keySet()) {
				show += "\n" + key + " : " + request.getParamKeyValues().getValue(key);
			}
			MyLog.d(show + "\n");

			if (request != null) {
				mQueue.add(what, request, new HttpResponseListener<>(mActivity, request, httpListener, isCancelable, isShowDialog));
				return true;
			}
			return false;

		} catch (Exception e) {

			MyLog.e("error  noHttp: " + e.toString());
			return false;
		}
	}

}
